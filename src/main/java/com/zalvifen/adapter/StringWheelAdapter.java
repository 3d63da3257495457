/*
 * Wheel adapter over a list of strings; getItem remembers the item it last returned, which
 * getCurrentValue then reports.
 */
package com.zalvifen.adapter;

import com.zalvifen.widget.dateview.WheelAdapter;

import java.util.ArrayList;

public class StringWheelAdapter implements WheelAdapter {
    private ArrayList<String> items;
    private String currentValue;

    public StringWheelAdapter(ArrayList<String> items) {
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
        // An index at or beyond the list size returns an empty string without touching the current
        // value.
        if (index >= items.size()) {
            return "";
        }
        String item = items.get(index);
        setCurrentValue(item);
        return item;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    /**
     * Reports the item count, not the length of any string.
     */
    @Override
    public int getMaximumLength() {
        return items.size();
    }

}
