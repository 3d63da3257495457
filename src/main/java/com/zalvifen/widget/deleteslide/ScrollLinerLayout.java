/*
 * A LinearLayout whose horizontal scroll position is driven by a Scroller. startScrollAt starts a
 * scroll, and computeScroll, run while the view draws, moves the view to the scroller's current x
 * until the scroll finishes. setSingleTapUp(false) keeps the view from showing a pressed state.
 */
package com.zalvifen.widget.deleteslide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollLinerLayout extends LinearLayout {

	/** 滑动组建对象 **/
	private Scroller scroller;
	private boolean pressEnabled = true ;

	public ScrollLinerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);// 初始化滑动组建对象
	}

	private void initScroller(Context context) {
		this.scroller = new Scroller(context);
	}

	/** 停止刷新滑动组建对象 **/
	public void stopScroll() {
		if (!this.scroller.isFinished()) {
			this.scroller.abortAnimation();
		}
	}

	/** 启动滑动组建对象滑动到指定的位置 **/
	public void startScrollAt(int distanceX) {
		// The start x is distanceX and the change is zero, so for all 50 ms the position stays at
		// distanceX and the view lands there.
		scroller.startScroll(distanceX, 0, 0, 0, 50);
		invalidate();
	}

	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			this.scrollTo(this.scroller.getCurrX(), 0);
			this.postInvalidate();
		}
	}

	/** 获取当前横向偏移量 **/
	public int getToX() {
		return this.scroller.getCurrX();
	}
	
	
	@Override
	public void setPressed(boolean pressed) {
		if(this.pressEnabled){
			super.setPressed(pressed);
		} else {
			// pressEnabled is false here, so the pressed state is always cleared.
			super.setPressed(pressEnabled);
		}
	}
	
	public void setSingleTapUp(boolean enable){
		this.pressEnabled = enable;
	}
	
}
