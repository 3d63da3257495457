/*
 * Serves the items of a fixed array to the wheel as their String.valueOf text; an index outside
 * the array gives null. The context is only kept for getContext.
 */
package com.zalvifen.widget.wheelview.adapters;

import android.content.Context;

import com.zalvifen.widget.dateview.WheelAdapter;

/**
 * Wheel items taken from an array, shown by their text.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private final Context context;
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public String getItem(int index) {
		// A null element shows as the text "null", since String.valueOf is used.
		return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		return -1;
	}
}
