/*
 * A TextView whose only change is to report itself as focused at all times; the four constructors
 * pass straight through to TextView.
 */
package com.zalvifen.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {
	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(21)
	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	/**
	 * Returning true regardless of real focus lets marquee ellipsizing keep scrolling, which
	 * TextView otherwise runs only for a focused or selected view.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
