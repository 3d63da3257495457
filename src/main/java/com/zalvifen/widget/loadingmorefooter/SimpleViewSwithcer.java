package com.zalvifen.widget.loadingmorefooter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds one child view at a time; setView puts the given view in place of the one shown.
 */
public class SimpleViewSwithcer extends FrameLayout {

	public SimpleViewSwithcer(Context context) {
		super(context);
	}

	public SimpleViewSwithcer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setView(View view) {
		removeAllViews();
		addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
