/*
 * Styles a single-line TextView as a tag: 12 dp side and 5 dp top and bottom padding, centred 14
 * sp text, and a rounded solid background built in code with a 14 dp corner radius. It is made
 * clickable so TagListView's click listener gets taps.
 */
package com.zalvifen.widget.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A rounded chip holding one tag's text.
 */
public class TagView extends TextView {

	public TagView(Context context) {
		this(context, null);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sizes in dp are multiplied by the density and truncated by the int cast.
		float density = getResources().getDisplayMetrics().density;
		int horizontal = (int) (12 * density);
		int vertical = (int) (5 * density);
		setPadding(horizontal, vertical, horizontal, vertical);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		setTextColor(0xFF555555);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xFFF2F2F2);
		background.setCornerRadius(14 * density);
		setBackground(background);
		setClickable(true);
	}
}
