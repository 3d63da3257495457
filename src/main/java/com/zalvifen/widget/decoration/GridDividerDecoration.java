/*
 * Reserves room for grid dividers and paints them under the items of a RecyclerView that uses
 * GridLayoutManager or StaggeredGridLayoutManager. The divider drawable comes from the theme's
 * listDivider attribute when the decoration is built. For each item, getItemOffsets uses the span
 * count and the adapter's item count to decide whether the item sits in the last column or the
 * last row, and leaves out the right or bottom gap there. onDraw then paints a horizontal strip
 * below and a vertical strip to the right of every attached child.
 */
package com.zalvifen.widget.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * One-element attribute array, so index 0 in the constructor refers to listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;

    public GridDividerDecoration(Context context) {
        // Resolved against the context's theme; the TypedArray is recycled right after the read
        // because it is a pooled object.
        final TypedArray array = context.obtainStyledAttributes(ATTRS);
        divider = array.getDrawable(0);
        array.recycle();
    }

    /**
     * Returns -1 for any other layout manager; the edge checks test the layout manager type before
     * using the count, so -1 never reaches a modulo and every item gets the full gap.
     */
    private int getSpanCount2(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        return spanCount;
    }

    private boolean isRightEdge(RecyclerView parent, int pos, int spanCount, int adapterItemCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            // Each position counts as one column, so with spanCount 3 the positions 2, 5 and 8 end
            // their rows.
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // In a horizontal staggered grid the last group of items forms the rightmost
                // column; with 10 items and spanCount 3, (9 % 3) + 1 = 1, so only position 9
                // qualifies, while with 9 items positions 6 to 8 do.
                if (pos >= adapterItemCount - ((adapterItemCount - 1) % spanCount + 1)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isBottomEdge(RecyclerView parent, int pos, int spanCount, int adapterItemCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            // Same last-group formula as the horizontal staggered right edge, applied here to the
            // bottom row.
            if (pos >= adapterItemCount - ((adapterItemCount - 1) % spanCount + 1)) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                if (pos >= adapterItemCount - ((adapterItemCount - 1) % spanCount + 1)) {
                    return true;
                }
            } else {
                // In a horizontal staggered grid items fill each column top-down, so the bottom
                // cell is the one whose position + 1 is a multiple of spanCount.
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The strip is widened by the divider's width so it also covers the corner where it meets the
     * vertical strip to the right.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin
                    + divider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Each vertical strip spans the child's height including its top and bottom margins.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount2(parent);
        // The adapter must be non-null here; its item count drives the last-row and last-column
        // checks.
        int childCount = parent.getAdapter().getItemCount();

        // Uses the layout position so the modulo checks match the order the items are currently
        // laid out in.
        int itemPosition = parent.getChildLayoutPosition(view);
        boolean isBottom = isBottomEdge(parent, itemPosition, spanCount, childCount);
        boolean isRight = isRightEdge(parent, itemPosition, spanCount, childCount);

        // The right gap is the divider's width and the bottom gap is its height, matching the
        // strips drawn in onDraw.
        if (isBottom && isRight)
            outRect.set(0, 0, 0, 0);//如果既在底部，又在行末
        else if (isBottom)  //如果在最底边
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        else if (isRight)  //如果靠近最右边
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        else
            outRect.set(0, 0,
                    divider.getIntrinsicWidth(), divider.getIntrinsicHeight());

    }

    /**
     * onDraw runs before the children are drawn, so the dividers sit beneath the item views.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }
}
