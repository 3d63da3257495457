package com.zalvifen.widget.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Section headers made from one layout and filled from the list's data. A subclass gives the
 * header id of each row and fills the header of a section from the section's first row; the fill
 * hook may be written under any of its names (bindHeader, onBind, bindView). One header view is
 * kept per header id.
 */
public abstract class StickyHeaderAdapter<T> implements StickyHeaderCallback {
	private final List<T> data;
	private final int layoutId;
	private final Map<Long, RecyclerViewHolder> holders = new HashMap<Long, RecyclerViewHolder>();

	public StickyHeaderAdapter(List<T> data, int layoutId) {
		this.data = data;
		this.layoutId = layoutId;
	}

	@Override
	public abstract long getHeaderId(int position);

	public void bindHeader(RecyclerViewHolder holder, T item, int position) {
		onBind(holder, item, position);
	}

	public void onBind(RecyclerViewHolder holder, T item, int position) {
		bindView(holder, item, position);
	}

	public void bindView(RecyclerViewHolder holder, T item, int position) {
	}

	public List<T> getData() {
		return data;
	}

	/** Forgets the header views, so each is made and filled again. */
	public void clearHeaders() {
		holders.clear();
	}

	@Override
	public View getHeaderView(RecyclerView parent, int position) {
		long id = getHeaderId(position);
		RecyclerViewHolder holder = holders.get(id);
		if (holder == null) {
			holder = new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
			holders.put(id, holder);
		}
		int index = Math.max(0, Math.min(position, data.size() - 1));
		if (!data.isEmpty()) {
			bindHeader(holder, data.get(index), index);
		}
		View header = holder.itemView;
		int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		header.measure(widthSpec, heightSpec);
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
		return header;
	}
}
