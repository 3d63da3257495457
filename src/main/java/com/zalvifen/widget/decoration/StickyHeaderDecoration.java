/*
 * Draws section headers for a RecyclerView through a StickyHeaderHelper, which answers whether a
 * holder starts a section and supplies its header view and height. getItemOffsets reserves the
 * header's height above each item that starts a section. onDrawOver paints those headers in that
 * space and, in sticky mode, also pins the header of the topmost visible item's section to the top
 * edge. An optional adapter observer forwards every data change to the helper so its answers
 * follow the adapter.
 */
package com.zalvifen.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalvifen.widget.sticky.StickyHeaderCallback;
import com.zalvifen.widget.sticky.StickyHeaderHelper;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private String TAG = "RecyclerSticky_TAG";
    public static final int TYPE_INLINE = 0;
    public static final int TYPE_STICKY = 1;
    private final StickyHeaderHelper helper;
    /**
     * Read on every draw, so changing it through setType takes effect on the next frame.
     */
    private boolean sticky;

    public StickyHeaderDecoration(RecyclerView recyclerView, StickyHeaderCallback callback, boolean sticky) {
        this(recyclerView, callback, sticky, null);
    }

    /**
     * The adapter is optional; registerObserver can be called later, and each call adds a separate
     * observer.
     */
    public StickyHeaderDecoration(RecyclerView recyclerView, StickyHeaderCallback callback, boolean sticky, RecyclerView.Adapter adapter) {
        helper = new StickyHeaderHelper(recyclerView, callback, false);
        this.sticky = sticky;

        if (adapter != null) {
            registerObserver(adapter);
        }
    }

    /**
     * Forwards each adapter notification to the same helper that the draw and offset code queries.
     */
    private class StickyDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            helper.onDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            helper.onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            helper.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            helper.onItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // The item count of the move is not passed on; only the from and to positions are.
            helper.onItemRangeMoved(fromPosition, toPosition);
        }
    }

    /**
     * Each section's header is drawn in the space above the section's first row. When sticky, the
     * header of the section at the top stays pinned there until the next section's header pushes
     * it up.
     */
    private void drawStickyHeaders(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int pinnedLimit = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Views that are being invalidated or removed are skipped, so only live items draw an
            // inline header.
            if (!layoutParams.isViewInvalid() && !layoutParams.isItemRemoved()) {
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                if (helper.hasHeader(holder)) {//判断是否有头部
                    View headerView = helper.getHeaderView(holder);
                    if (headerView.getVisibility() == View.VISIBLE) {
                        // getDecoratedTop includes the header offset from getItemOffsets, so top
                        // is where the header space starts; translationY makes the header follow
                        // item animations.
                        float translationY = ViewCompat.getTranslationY(child);
                        int top = layoutManager.getDecoratedTop(child);
                        // pinnedLimit keeps the nearest header top still below the parent's top
                        // edge; this is the header that pushes the pinned one up.
                        if (top > 0) {
                            pinnedLimit = Math.min(pinnedLimit, top);
                        }
                        drawHeader(c, headerView, top + translationY);
                    }
                }
            }
        }
        // Only the first attached child is used as the top item, and only when its own inline
        // header has started to scroll off, meaning its decorated top is negative.
        if (sticky && childCount > 0) {
            RecyclerView.ViewHolder first = parent.getChildViewHolder(parent.getChildAt(0));
            int position = first.getAdapterPosition();
            // A header id of -1 is treated as the item having no section header.
            if (position != RecyclerView.NO_POSITION && helper.getHeaderId(position) != -1
                    && layoutManager.getDecoratedTop(parent.getChildAt(0)) < 0) {
                View headerView = helper.getHeaderView(position);
                int height = headerView.getMeasuredHeight();
                // With a header height of 40 and the next header at 100, min(0, 60) keeps it at 0;
                // with the next header at 25 it is drawn at -15; with no such header MAX_VALUE
                // minus the height stays positive, so it stays at 0.
                drawHeader(c, headerView, Math.min(0, pinnedLimit - height));
            }
        }
    }

    /**
     * The header view is drawn at its own origin, so the canvas is shifted to the target y and
     * restored afterwards so later drawing is not shifted; x is always 0.
     */
    private void drawHeader(Canvas c, View headerView, float top) {
        c.save();
        c.translate(0, top);
        headerView.draw(c);
        c.restore();
    }

    /** TYPE_STICKY pins the top section's header; TYPE_INLINE leaves it with its section. */
    public void setType(int type) {
        // Any value other than TYPE_STICKY turns pinning off.
        sticky = type == TYPE_STICKY;
    }

    public StickyHeaderHelper getHelper() {
        return helper;
    }

    public void registerObserver(RecyclerView.Adapter adapter) {
        adapter.registerAdapterDataObserver(new StickyDataObserver());
    }

    /**
     * While an item is being removed, hasHeaderWhenRemoved decides whether it keeps its header
     * space instead of hasHeader.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (layoutParams.isItemRemoved()) {
            if (helper.hasHeaderWhenRemoved(holder)) {
                outRect.set(0, helper.getHeaderHeight(holder), 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        } else {
            if (helper.hasHeader(holder)) {
                outRect.set(0, helper.getHeaderHeight(holder), 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }

    }

    /**
     * onDrawOver runs after the children are drawn, so headers cover the item content below them.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawStickyHeaders(c, parent);
    }
}
