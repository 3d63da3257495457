/*
 * A GridView that cannot be scrolled by dragging, and whose height, when set to wrap_content, is
 * capped at maxHeight.
 */
package com.zalvifen.widget.selectimagehelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

public class LimitMaxHeightGridView extends GridView {

	private int maxHeight;

	public LimitMaxHeightGridView(Context context) {
		super(context);
	}

	public LimitMaxHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LimitMaxHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Move events are consumed before the grid sees them, so dragging never scrolls it, while
		// down and up events still reach it and taps work.
		if(ev.getAction() == MotionEvent.ACTION_MOVE){
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT){
			// Zero means no limit, and the field keeps MEASURED_SIZE_MASK from then on.
			if(this.maxHeight == 0){
				maxHeight = MEASURED_SIZE_MASK;
			}
			// AT_MOST lets the grid be shorter than the cap; for example, with maxHeight 600 and
			// 400 of content, it measures 400.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}
}
