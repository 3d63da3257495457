/*
 * Draws sticky section headers over a RecyclerView. After the children are drawn, onDrawOver walks
 * the visible children from bottom to top and paints the header view found inside each header-type
 * child and inside the topmost child. Subclasses decide which view types carry headers, and every
 * view holder must be a BaseViewHolder.
 */
package com.zalvifen.widget;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.zalvifen.utils.magnarecyclerviewadapter.BaseViewHolder;

public abstract class StickyHeaderDecoration extends RecyclerView.ItemDecoration{
    private int headerLayoutId;

    public abstract boolean isHeaderType(int viewType);

    public StickyHeaderDecoration(int headerLayoutId) {
        this.headerLayoutId = headerLayoutId;
    }

    private float getClampedTop(View child, RecyclerView.LayoutManager layoutManager) {
        // Clamps a negative decorated top to 0, so the header of a row scrolled partly off the top
        // stays pinned at the top edge.
        return layoutManager.getDecoratedTop(child) < 0 ? 0 : layoutManager.getDecoratedTop(child);
    }

    private void drawHeaders(Canvas c, RecyclerView parent) {
        View currentHeader = null;
        final int childCount = parent.getChildCount();
        Float clampedHeaderY = null;

        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        Log.e("liming","childCount ; "+childCount);
        // Walking from bottom to top lets each header know where the header below it was drawn,
        // which clampedHeaderY holds.
        for (int i = childCount - 1; i >= 0; i--) {

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            final BaseViewHolder viewHolder  = (BaseViewHolder)holder;

            // if these conditions fail then this is a valid child view
            if (!(layoutParams.isItemRemoved() || layoutParams.isViewInvalid())) {
                float translationY = ViewCompat.getTranslationY(child);

                if(i==0||isHeaderType(holder.getItemViewType())){
                    View header = viewHolder.findView(headerLayoutId);
                    // without its own header view, the child reuses the last drawn one
                    if(header!=null)
                        currentHeader = header;
                    if(currentHeader==null)
                        continue;
                    final int headerHeight = currentHeader.getVisibility() == View.GONE?0:currentHeader.getMeasuredHeight();
                    float headerY = getClampedTop(child, layoutManager) + translationY;

                    // push the header up so it does not overlap the header drawn below it
                    if (clampedHeaderY != null && clampedHeaderY < headerHeight + headerY) {
                        headerY = clampedHeaderY - headerHeight;
                    }
                    c.save();
                    c.translate(0, headerY);
                    currentHeader.draw(c);
                    c.restore();
                    clampedHeaderY = headerY;

                    Log.e("li","y : "+headerY);
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHeaders(c, parent);
    }
}
