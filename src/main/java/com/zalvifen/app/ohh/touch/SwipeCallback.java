/*
 * Configures an ItemTouchHelper for a RecyclerView. It grants drag directions, reports moves and
 * swipes by adapter position, fades items during a swipe and restores them when the gesture ends.
 * The SwipeActionListener given to the constructor must not be null, because onMove and onSwiped
 * call it directly. The ClearViewListener is optional and hears about every finished gesture.
 */
package com.zalvifen.app.ohh.touch;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SwipeCallback extends ItemTouchHelper.Callback {
    private ClearViewListener clearListener;
    private SwipeActionListener swipeListener;

    private Drawable background = null;
    /**
     * -1 is the "nothing to restore" value that clearView checks.
     */
    private int backgroundColor = -1;

    /**
     * Create a swipe callback which responds to swipe and move (drag)
     * events using the given {@link SwipeActionListener}
     *
     * @param listener an event listener
     */
    public SwipeCallback(SwipeActionListener listener) {
        this.swipeListener = listener;
    }

    public SwipeCallback setClearListener(ClearViewListener clearListener) {
        this.clearListener = clearListener;
        return this;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press dragging is off, so a drag has to be started by calling startDrag on the
        // ItemTouchHelper.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // The swipe flags are 0 in both branches, so only drag directions are granted: all four
        // for a grid, and only up and down for any other layout manager.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, 0);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        swipeListener.onMoved(from, to);
        // Dragging the item at position 2 over the one at 5 reports onMoved(2, 5). Returning true
        // tells ItemTouchHelper the move happened, so the listener has to reorder its data to
        // match.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the fade from onChildDraw, since the same view may be reused for another item.
        viewHolder.itemView.setAlpha(1.0f);
        if (background != null) {
            viewHolder.itemView.setBackgroundDrawable(background);
        }
        if (backgroundColor != -1) {
            viewHolder.itemView.setBackgroundColor(backgroundColor);
        }
        if (clearListener != null) {
            clearListener.onChanged();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while adapter updates are
        // pending, and it is passed on as is.
        int position = viewHolder.getAdapterPosition();
        swipeListener.onSwiped2(position);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades linearly with distance: on a 400 px item, a dX of -100 gives 1 - 100/400 =
            // 0.75, and a full-width swipe reaches 0. Setting the translation here replaces the
            // default drawing; other states fall through to super.
            float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    public interface ClearViewListener {
        void onChanged();
    }

    public interface SwipeActionListener {

        /**
         * Called after an item has been swiped
         *
         * @param position of the item being swiped
         */
        void onSwiped2(int position);

        /**
         * Called after an item is moved using drag/drop
         *
         * @param from source position
         * @param to   destination position
         */
        void onMoved(int from, int to);
    }
}
