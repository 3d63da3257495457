/*
 * Watches touches on a RecyclerView without taking them over, and turns taps and long presses into
 * calls on four overridable hooks, which are empty here. Every MotionEvent goes to a
 * GestureDetectorCompat, whose callback finds the child view under the finger and its ViewHolder.
 * A tap calls onItemTap, or onEmptyAreaTap if no child is hit. A long press on a child calls
 * onItemLongPress and then onLongPressAt.
 */
package com.zalvifen.app.ohh.touch;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手势监听，支持 长按、轻触 ，支持坐标 和 itemView
 * <p>
 * a RecyclerView.OnItemTouchListener using the GestureDetectorCompat to detect taps and long presses
 */
public class GestureTouchListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;

    private GestureDetectorCompat gestureDetector;

    public GestureTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The callback is an inner class so it can read recyclerView and call the hooks of
        // whatever subclass is in use.
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureCallback());
    }

    /**
     * 长按 by Pos
     *
     * @param eventX x
     * @param eventY y
     */
    public void onLongPressAt(float eventX, float eventY) {
    }

    /**
     * 长按 by itemView
     *
     * @param itemView
     */
    public void onItemLongPress(RecyclerView.ViewHolder itemView) {
    }

    /**
     * 轻触 空白区域
     */
    public void onEmptyAreaTap(RecyclerView recyclerView) {
    }

    /**
     * 轻触  by itemView
     */
    public void onItemTap(RecyclerView.ViewHolder itemView) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false lets the event keep flowing to the RecyclerView and its children, so
        // scrolling and item clicks still work while the detector only observes.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // Hands the event to the same detector, so it sees one stream whichever entry point
        // delivers it.
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class GestureCallback extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            View target = recyclerView.findChildViewUnder(event.getX(), event.getY());
            if (target != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(target);
                onItemTap(viewHolder);
            } else {
                onEmptyAreaTap(recyclerView);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            // A long press over empty space is ignored; only a hit on a child fires both hooks,
            // the ViewHolder one first.
            View target = recyclerView.findChildViewUnder(event.getX(), event.getY());
            if (target != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(target);
                onItemLongPress(viewHolder);
                onLongPressAt(event.getX(), event.getY());
            }
        }
    }
}
