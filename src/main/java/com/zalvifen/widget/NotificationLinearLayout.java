/*
 * A vertical layout sized to show only its first child, which rotates its children upward.
 * startSlide animates the first child's top margin from 0 to minus its height, and when the
 * animation ends, computeScroll moves that child to the end. childHeight, set in onMeasure, is
 * shared by the measuring, the slide distance and the end-of-slide check.
 */
package com.zalvifen.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 通知栏
 */
public class NotificationLinearLayout extends LinearLayout {

    private int childHeight;
    private Scroller scroller;

    public NotificationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The decelerating scroller only supplies values for the margin; the view's own scroll
        // position is not moved.
        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    public void startSlide() {
        LayoutParams params1 = (LinearLayout.LayoutParams) getChildAt(0).getLayoutParams();
        int topMargin = params1.topMargin;
        LayoutParams prams2 = (LinearLayout.LayoutParams) getChildAt(getChildCount() - 1).getLayoutParams();

        // Runs y from 0 to childHeight over 1000 ms; at least one child is needed, since
        // getChildAt(0) is dereferenced first.
        scroller.startScroll(0, 0, 0, childHeight, 1000);
        postInvalidate();
    }

    public void updateChildOffset() {
        View child = getChildAt(0);
        LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
        // A negative margin pulls the first child up out of the clipped height, so the second
        // child moves into view.
        params.topMargin = -scroller.getCurrY();
        child.setLayoutParams(params);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            updateChildOffset();
            postInvalidate();
        } else {
            View first = getChildAt(0);
            if (first != null) {
                LayoutParams params = (LinearLayout.LayoutParams) first.getLayoutParams();
                // Example: with childHeight 60 the margin ends at -60, which matches, so the first
                // child is re-added last with margin 0 and the next slide moves the following
                // child.
                if (params.topMargin == -childHeight) {
                    removeView(first);
                    params.topMargin = 0;
                    addView(first, params);
                }
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getChildAt(0) != null) {
            int height = getChildAt(0).getMeasuredHeight();
            int width = getMeasuredWidth();
            childHeight = height;

            // The height is clamped to the first child's, so the layout shows one row at a time.
            setMeasuredDimension(width, height);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
}
