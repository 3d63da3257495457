package com.zalvifen.utils.magnarecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A RecyclerView holder that looks up the views of its item by id once and keeps them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

	private final SparseArray<View> views = new SparseArray<View>();

	public BaseViewHolder(View itemView) {
		super(itemView);
	}

	/** The view with this id inside the item, or null when the item has none. */
	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			if (view != null) {
				views.put(viewId, view);
			}
		}
		return (V) view;
	}

	public <V extends View> V getView(int viewId) {
		return findView(viewId);
	}
}
