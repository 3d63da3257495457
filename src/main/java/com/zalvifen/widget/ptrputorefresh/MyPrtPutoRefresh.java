/*
 * Configures a PtrFrameLayout the same way from every constructor. It installs a
 * MyPullToRefreshHead as both the header view and a UI handler, so the header receives the pull
 * callbacks. It then sets the drag resistance and the refresh and close timings.
 */
package com.zalvifen.widget.ptrputorefresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 添加自定义头部，动画和数据加载在PrtFrameLayout上
 */
public class MyPrtPutoRefresh extends PtrFrameLayout {

    public MyPrtPutoRefresh(Context context) {
        super(context);
        init(context);
    }

    public MyPrtPutoRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyPrtPutoRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        MyPullToRefreshHead header = new MyPullToRefreshHead(context);
        // Registering the header as a UI handler is what delivers the prepare and complete
        // callbacks that drive its animation; setHeaderView only places it.
        addPtrUIHandler(header);
        setHeaderView(header);
        setResistance(1.7f);//高度拖拽的阻力系数
        setRatioOfHeaderHeightToRefresh(1.2f);//触发刷新时下拉高度与头部高度的比例
        setDurationToClose(200);//回弹到句柄高度所用时间
        setDurationToCloseHeader(1000);//回弹到开始位置所用时间
        setPullToRefresh(false);//下拉是否自动刷新
        setKeepHeaderWhenRefresh(true);//true刷新时显示句柄高度,false则隐藏
    }
}
