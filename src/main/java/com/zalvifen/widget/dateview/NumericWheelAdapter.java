/*
 * Lists the integers from minValue to maxValue, both included, as wheel items, each optionally
 * formatted with a String.format pattern. getItem also records the text it returns, and
 * getCurrentText hands that text back, so callers read the last item the wheel asked for rather
 * than a stored selection.
 */
package com.zalvifen.widget.dateview;

public class NumericWheelAdapter implements WheelAdapter {

    public static final int DEFAULT_STEP = 9;
    
    private static final int DEFAULT_OFFSET = 0;

    private int rawMin;
    
    private int rawMax;
    
    private double scale;
    
    private double offset;
    
    // Values
    private int minValue;
    private int maxValue;
    
    private String currentText = null;
    

    // format
    private String format;

    /**
     * Default constructor
     * 
     * @param minValue
     *            the wheel min value
     * @param maxValue
     *            the wheel max value
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
    	
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
    
    private String[] texts = new String[215];
    
    public NumericWheelAdapter(int rawMin, int rawMax, Object scale2, Object offset2){
    	
    }
    
    public NumericWheelAdapter(int rawMin, int rawMax, String format){
    	this.minValue = rawMin;
    	this.maxValue = rawMax;
    	this.format = format;
    }
    
    public String getCurrentText(){
    	return currentText;
    }
    

    @Override
    public String getItem(int index) {
    	String itemValue = null;
    	if(index >= 0 && index < getItemsCount()){
    		// The item value is minValue plus the index: with min 5 and "%02d", index 2 gives
    		// "07".
    		int item = minValue + index;
    		
    		if(format != null){
    			itemValue = String.format(format, item);
    		}else{
    			itemValue = Integer.toString(item);
    		}
    		// Kept for getCurrentText; an out-of-range index returns null and leaves the earlier
    		// text in place.
    		currentText = itemValue;
    		setCurrentText(currentText);
    	}else{
    		return null;
    	}
 
        return currentText;
    }
    
    public void setCurrentText(String currentText){
    	this.currentText = currentText;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        
        int stringLength = Integer.toString(Math.max(Math.abs(maxValue), 
                Math.abs(minValue))).length();

        // Adds room for the minus sign: min -5 and max 3 give length 1 + 1 = 2.
        if (minValue < 0) {
            stringLength++;
        }

        // Returns the text length of the widest value, sign included.
        return stringLength;
    }
}
