/*
 * Asks the callback for each row's type, from its position and item, and for that type's layout,
 * which the base adapter inflates; the 0 layoutId passed up goes unused.
 */
package com.zalvifen.utils.magnarecyclerviewadapter;

import java.util.List;

/**
 * A RecyclerAdapter2 whose rows have several layouts, chosen by an ItemTypeCallback.
 */
public abstract class MultiTypeAdapter<T> extends RecyclerAdapter2<T> {

	private final ItemTypeCallback<T> typeCallback;

	public MultiTypeAdapter(List<T> data, ItemTypeCallback<T> typeCallback) {
		super(0, data);
		this.typeCallback = typeCallback;
	}

	@Override
	public int getItemViewType(int position) {
		return typeCallback.getItemType(position, getItem(position));
	}

	@Override
	protected int getLayoutId(int viewType) {
		return typeCallback.getLayoutId(viewType);
	}
}
