/*
 * Extends the date wheel with an adapter setter typed to ArrayWheelAdapter, and adapts this
 * package's change listener to the date wheel's listener type so callers are handed this subclass.
 */
package com.zalvifen.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvifen.widget.wheelview.adapters.ArrayWheelAdapter;

/**
 * The date wheel taking its items from an ArrayWheelAdapter and reporting changes to this
 * package's listener.
 */
public class WheelView extends com.zalvifen.widget.dateview.WheelView {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		setAdapter(adapter);
	}

	/**
	 * Each call wraps the listener in a new date-wheel listener that passes WheelView.this, so the
	 * listener gets this package's type.
	 */
	public void addChangingListener(final OnWheelChangedListener listener) {
		addChangingListener(new com.zalvifen.widget.dateview.OnWheelChangedListener() {
			@Override
			public void onWheelChanged(com.zalvifen.widget.dateview.WheelView wheel, int oldValue, int newValue) {
				listener.onWheelChanged(WheelView.this, oldValue, newValue);
			}
		});
	}
}
