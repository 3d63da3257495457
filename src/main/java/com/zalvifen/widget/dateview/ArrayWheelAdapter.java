package com.zalvifen.widget.dateview;

public class ArrayWheelAdapter<T> implements WheelAdapter {
    
    /**
     * The default value reported as maximum length
     */
    public static final int NO_SELECTION = -1;
    // items
    private T items[];
    // value reported as maximum length
    private int currentIndex;
    
    /**
     * Constructor
     * 
     * @param items
     *            the items
     * @param currentIndex
     *            the value reported as maximum length
     */
    public ArrayWheelAdapter(T items[], int currentIndex) {
        this.items = items;
        this.currentIndex = currentIndex;
    }
    
    /**
     * Constructor
     * 
     * @param items
     *            the items
     */
    public ArrayWheelAdapter(T items[]) {
        this(items, NO_SELECTION);
    }
    
    @Override
    public String getItem(int i) {
        // Out-of-range indexes, including negatives, give null instead of throwing; in-range items
        // are shown through their toString().
        if (i >= 0 && i < items.length) return items[i].toString();
        return null;
    }
    
    @Override
    public int getItemsCount() {
        return items.length;
    }
    
    @Override
    public int getMaximumLength() {
        // Returns the constructor's second argument unchanged, so NO_SELECTION (-1) unless a value
        // was passed.
        return currentIndex;
    }

}
