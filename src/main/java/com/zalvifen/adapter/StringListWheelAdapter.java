/*
 * Wheel adapter over a string list that records the last item it returned as the current value.
 */
package com.zalvifen.adapter;

import com.zalvifen.widget.dateview.WheelAdapter;

import java.util.ArrayList;

public class StringListWheelAdapter implements WheelAdapter {
	private ArrayList<String> items;
	private String currentValue;

	public StringListWheelAdapter(ArrayList<String> items) {
		this.items = items;
	}

	private void setCurrentValue(String value) {
		currentValue = value;
	}

	public String getCurrentValue() {
		return this.currentValue;
	}

	@Override
	public String getItem(int index) {
		// An index past the end yields an empty string and leaves the current value unchanged.
		if (index >= items.size()) {
			return "";
		}
		String item = items.get(index);
		setCurrentValue(item);
		return item ;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public int getMaximumLength() {
		return items.size();
	}

}
