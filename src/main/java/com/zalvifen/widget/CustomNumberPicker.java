/*
 * A NumberPicker subclass that adds no behavior: its constructor and its setAlpha and setClickable
 * overrides only pass their arguments on to NumberPicker.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * <p>Class: CustomNumberPicker</p>
 */
public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context, AttributeSet atts) {
        super(context, atts);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
    }
}
