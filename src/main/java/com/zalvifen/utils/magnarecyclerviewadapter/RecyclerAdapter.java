/*
 * Lays rows out as headers, then list items, then footers; each header and footer gets its own
 * view type, so its holder wraps that exact view instead of inflating a layout. Only list rows go
 * to convert.
 */
package com.zalvifen.utils.magnarecyclerviewadapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerAdapter2 that can also show header views above the rows and footer views below them.
 * convert gets the position in the list, not counting the headers.
 */
public abstract class RecyclerAdapter<T> extends RecyclerAdapter2<T> {

	/**
	 * List row types must stay below 100000, and headers below 100000 in number, or
	 * onCreateViewHolder takes them for headers or footers.
	 */
	private static final int TYPE_HEADER_BASE = 100000;
	private static final int TYPE_FOOTER_BASE = 200000;

	private final List<View> headerViews = new ArrayList<View>();
	private final List<View> footerViews = new ArrayList<View>();

	public RecyclerAdapter(int layoutId, List<T> data) {
		super(layoutId, data);
	}

	public void addHeaderView(View view) {
		headerViews.add(view);
		// Redraws everything, since a new header shifts the position of every later row.
		notifyDataSetChanged();
	}

	public void addFooterView(View view) {
		footerViews.add(view);
		notifyDataSetChanged();
	}

	public int getHeadersCount() {
		return headerViews.size();
	}

	private int getDataCount() {
		return super.getItemCount();
	}

	@Override
	public int getItemCount() {
		return headerViews.size() + getDataCount() + footerViews.size();
	}

	@Override
	public int getItemViewType(int position) {
		if (position < headerViews.size()) {
			return TYPE_HEADER_BASE + position;
		}
		int dataPosition = position - headerViews.size();
		if (dataPosition >= getDataCount()) {
			// With 2 headers, 5 items and position 8, dataPosition is 6, giving type 200001, the
			// second footer.
			return TYPE_FOOTER_BASE + dataPosition - getDataCount();
		}
		return super.getItemViewType(dataPosition);
	}

	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Footers are checked first because their types are also at or above the header base.
		if (viewType >= TYPE_FOOTER_BASE) {
			return new RecyclerViewHolder(footerViews.get(viewType - TYPE_FOOTER_BASE));
		}
		if (viewType >= TYPE_HEADER_BASE) {
			return new RecyclerViewHolder(headerViews.get(viewType - TYPE_HEADER_BASE));
		}
		return super.onCreateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerViewHolder holder, int position) {
		int dataPosition = position - headerViews.size();
		if (dataPosition >= 0 && dataPosition < getDataCount()) {
			convert(holder, getItem(dataPosition), dataPosition);
		}
	}
}
