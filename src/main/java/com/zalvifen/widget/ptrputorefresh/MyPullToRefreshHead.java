/*
 * Header view for the pull-to-refresh frame: it inflates a layout holding an image whose
 * background is a frame animation, and drives that animation from the frame's callbacks. When a
 * refresh is being prepared, the animation restarts from its first frame. When the refresh
 * completes, it stops and rewinds. The other callbacks do nothing.
 */
package com.zalvifen.widget.ptrputorefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvifen.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * 自定义下拉刷新头部布局
 */
public class MyPullToRefreshHead extends FrameLayout implements PtrUIHandler {

    private ImageView imageView;

    private AnimationDrawable animationDrawable;

    public MyPullToRefreshHead(Context context) {
        super(context);
        initView(null);
    }

    public MyPullToRefreshHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public MyPullToRefreshHead(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater tLayoutInflater = LayoutInflater.from(getContext());
        View lView = tLayoutInflater.inflate(R.layout.layout_head_view, this);
        imageView = (ImageView) lView.findViewById(R.id.img);
        // The cast requires the image's background to be an AnimationDrawable; any other drawable
        // makes construction throw ClassCastException.
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        // Stopping here keeps the header still until the first pull prepares a refresh.
        if (animationDrawable.isRunning())
            animationDrawable.stop();
    }

    @Override
    public void onUIReset(PtrFrameLayout layout) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout layout) {
        // Selecting frame 0 before start makes every pull begin the animation from its start,
        // whatever frame the previous run stopped on.
        animationDrawable.selectDrawable(0);
        animationDrawable.start();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout layout) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout layout) {
        animationDrawable.stop();
        animationDrawable.selectDrawable(0);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout layout, boolean isUnderTouch, byte status, in.srain.cube.views.ptr.indicator.PtrIndicator ptrIndicator) {


    }
}
