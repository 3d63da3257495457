/*
 * View pager whose swipe paging can be switched on and off by a flag. Both touch entry points
 * check the flag, so when it is off the pager neither claims nor handles touches and leaves them
 * to its children.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends  ViewPager {

    /**
     * Defaults to false, so swiping stays off until setScrollable(true) is called.
     */
    private boolean scrollable;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder,
                                   PageTransformer transformer) {
        // The reverse-drawing argument is ignored, so pages are always drawn in normal order.
        super.setPageTransformer(false, transformer);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning false lets child views keep the gesture.
        if(!scrollable){
            return false;
        }else{
            return super.onInterceptTouchEvent(ev);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Not consuming the event means no drag is tracked while paging is off.
        if(!scrollable){
            return false;
        }else{
            return super.onTouchEvent(ev);
        }
    }
}
