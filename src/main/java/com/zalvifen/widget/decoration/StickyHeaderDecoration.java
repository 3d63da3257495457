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
    private final StickyHeaderHelper helper;

    public StickyHeaderDecoration(RecyclerView recyclerView, StickyHeaderCallback callback) {
        this(recyclerView, callback, null);
    }

    public StickyHeaderDecoration(RecyclerView recyclerView, StickyHeaderCallback callback, RecyclerView.Adapter adapter) {
        helper = new StickyHeaderHelper(recyclerView, callback, false);

        if (adapter != null) {
            registerObserver(adapter);
        }
    }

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
            helper.onItemRangeMoved(fromPosition, toPosition);
        }
    }

    private void drawStickyHeaders(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (!layoutParams.isViewInvalid() && !layoutParams.isItemRemoved()) {
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                if (parent.getAdapter().getItemCount() - 1 == holder.getAdapterPosition() || helper.hasHeader(holder)) {//判断是否有头部
                    View headerView = helper.getHeaderView(holder);
                    if (headerView.getVisibility() == View.VISIBLE) {
                        float translationY = ViewCompat.getTranslationY(child);
                        int bottomDecorationHeight = layoutManager.getBottomDecorationHeight(child);
                        int top = layoutManager.getDecoratedBottom(child) - bottomDecorationHeight;
                        if(bottomDecorationHeight <= 0){
                            parent.getAdapter().notifyDataSetChanged();
                            return;
                        }

                        c.save();
                        final int left = 0;
                        c.translate(left, (int) (top + translationY));
                        headerView.draw(c);
                        c.restore();
                    }

                }
            }
        }
    }

    public StickyHeaderHelper getHelper() {
        return helper;
    }

    public void registerObserver(RecyclerView.Adapter adapter) {
        adapter.registerAdapterDataObserver(new StickyDataObserver());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (layoutParams.isItemRemoved()) {
            if (helper.hasHeaderWhenRemoved(holder)) {
                outRect.set(0, 0, 0, helper.getHeaderHeight(holder));
            } else {
                outRect.set(0, 0, 0, 0);
            }
        } else {
            if (helper.hasHeader(holder)) {
                outRect.set(0, 0, 0, helper.getHeaderHeight(holder));
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawStickyHeaders(c, parent);
    }
}
