/*
 * Shows a two-character value in two TextViews from an inflated layout, optionally preset from the
 * DisplayTime styleable attributes. setValues replaces both texts and setDisplayTextColor recolors
 * them.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.styles.StyleableAttrs;

public class DisplayTimerFrame extends FrameLayout {
	private int textStyle;
	private String firstValue;
	private String secondValue;
	private TextView firstText;
	private TextView secondText;
	private Context context;

	public DisplayTimerFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// attributes must be read before binding so the initial texts apply
		readAttributes(attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.item_day_time, this);
		bindViews(view);
	}

	private void readAttributes(AttributeSet attrs) {
		// Indices 0 to 2 follow the order of StyleableAttrs.DisplayTime. recycle returns the array
		// for reuse, so every value is read before it.
		TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableAttrs.DisplayTime);
		textStyle = array.getInt(0, 0);
		firstValue = array.getString(1);
		secondValue = array.getString(2);
		array.recycle();
	}

	private void bindViews(View view) {
		firstText = (TextView) ViewCache.findCachedView(view, R.id.textView_parking_day_1);
		secondText = (TextView) ViewCache.findCachedView(view, R.id.textView_parking_day_2);
		// An absent attribute leaves null here, and the layout's own text is kept.
		if (firstValue != null) {
			firstText.setText(firstValue);
		}
		if (secondValue != null) {
			secondText.setText(secondValue);
		}
	}

	public void setValues(String first, String second){
		firstText.setText(first);
		secondText.setText(second);
	}

	public void setDisplayTextColor(int color){
		// color is a color resource id, resolved through the stored context.
		firstText.setTextColor(context.getResources().getColor(color));
		secondText.setTextColor(context.getResources().getColor(color));
	}
}
