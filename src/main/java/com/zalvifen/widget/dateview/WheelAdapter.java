package com.zalvifen.widget.dateview;

/**
 * Wheel adapter interface 
 */
public interface WheelAdapter {

    /**
     * Gets a wheel item by index
     * @return the wheel item text or null
     */
	String getItem(int index);
    
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();
    
    /**
     * Get maximum item length.
     * @return the maximum item length
     */
    int getMaximumLength();
}
