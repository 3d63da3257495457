/*
 * A ViewPager whose swipe paging can be switched off; when it is disabled, it neither intercepts
 * nor consumes touches, so page content still receives them and only swiping stops.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NotMoveViewPager extends ViewPager {


    /**
     * Defaults to true, so the pager behaves as a plain ViewPager until setPagerMoving(false) is
     * called.
     */
    private boolean pagingEnabled = true;

    public NotMoveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled ? super.onTouchEvent(event) : false;
    }

    /**
     * 可以设置viewpager是否可以移动
     * @param enabled 参数为false是禁止，反之。
     */
    public void setPagerMoving(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
