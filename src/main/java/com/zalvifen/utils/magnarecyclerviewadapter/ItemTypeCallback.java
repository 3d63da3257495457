package com.zalvifen.utils.magnarecyclerviewadapter;

/**
 * Tells a MultiTypeAdapter the type of each row and the layout of each type.
 */
public interface ItemTypeCallback<T> {

	int getLayoutId(int itemType);

	int getItemType(int position, T item);
}
