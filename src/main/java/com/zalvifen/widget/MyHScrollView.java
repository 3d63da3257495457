/*
 * Forwards each scroll change, after the scroller has handled it, to the single listener set
 * through setOnScrollListener, passing the new and old left and top offsets unchanged.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroller that tells its listener every time it scrolls.
 */
public class MyHScrollView extends HorizontalScrollView {
	private ScrollChangeListener scrollListener;

	public MyHScrollView(Context context) {
		super(context);
	}

	public MyHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(ScrollChangeListener listener) {
		this.scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// A listener is optional; with none set, the scroller behaves as a plain
		// HorizontalScrollView.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public interface ScrollChangeListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
