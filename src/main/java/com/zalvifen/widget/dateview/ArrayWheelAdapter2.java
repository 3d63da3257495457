/*
 * Wraps an array of any type as a WheelAdapter. getItem returns the element's toString for indexes
 * inside the array and null otherwise. getMaximumLength returns the index given to the second
 * constructor, or 0.
 */
package com.zalvifen.widget.dateview;

public class ArrayWheelAdapter2<T> implements WheelAdapter {

	public static final int NONE = -1;
	
	private int currentIndex;
	private T items[];
	private String label;

	public ArrayWheelAdapter2(T[] items) {
		this.items = items;
	}

	public ArrayWheelAdapter2(T[] items, int index) {
		this.items = items;
		this.currentIndex = index;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {

		return currentIndex;
	}

}
