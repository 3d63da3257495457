/*
 * Lets the user reorder rows of a DoorDragAdapter-backed list by dragging a row's sort handle. A
 * touch-down on the handle floats a bitmap of the row in its own window, marks the row in the
 * adapter and snapshots it. Each move repositions the image, auto-scrolls near the top or bottom
 * third, and moves the item within the snapshot while sliding the rows passed over. Release or
 * cancel removes the image, restores the adapter from its snapshot and clears the mark.
 */
package com.zalvifen.device.door.DragListView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalvifen.R;
import com.zalvifen.device.door.DragListView.adapter.DoorDragAdapter;
import com.zalvifen.device.door.DragListView.entity.DragItemInfo;

@SuppressLint({"NewApi", "HandlerLeak"})
public class DragListView extends ListView {

    public static final int MSG_FINISH_DRAG = 0x1001;
    public static final int MSG_DRAG_MOVE = 0x1002;

    // Keeps upward auto-scroll at one pixel or more per move.
    private static final int MIN_SCROLL_STEP = 1;
    private static final int ANIMATION_DURATION = 200;

    // Non-null from drag start until stopDrag; onTouchEvent handles events only while it is set.
    private ImageView dragImage;
    private WindowManager.LayoutParams dragLayoutParams;
    private WindowManager windowManager;

    private int dragPosition;
    private int dragOffsetX;

    // originPosition stays where the drag began; currentPosition moves one row per slide step
    // until it equals the target.
    private int originPosition;
    private int currentPosition;
    private int firstVisibleOnDrag;
    private int upperSwapPosition;
    private int lowerSwapPosition;

    // touchOffset is the finger's Y inside the dragged row and rawOffsetY is the list's offset on
    // screen; together they give the image's screen top.
    private int touchOffset;
    private int rawOffsetY;

    private int scrollStep;
    private int scrollUpThreshold;
    private int scrollDownThreshold;

    private int animPosition;
    // Distance between adjacent row tops, also used as the slide distance.
    private int itemSpacing;
    private boolean locked;

    private DragItemInfo dragItemInfo;

    private boolean isDragging = false;
    private boolean isBusy = false;
    private boolean spacingMeasured = false;

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH_DRAG:
                    stopDrag();
                    endDrag(msg.arg1);
                    break;

                case MSG_DRAG_MOVE:
                    moveDragImage(msg.arg1);
                    break;
            }
        }
    };

    // isForward says whether the next slide pushes a row aside or returns one to rest. moveState
    // is -1 before any move, 0 after a downward step and 1 after an upward one, and stopDrag
    // resets both.
    private boolean isForward = true;
    private int moveState = -1;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        dragItemInfo = new DragItemInfo();
        initWindowManager();
    }

    private void swapItems(int itemPostion, int targetPosition) {
        DoorDragAdapter dragAdapter = (DoorDragAdapter) getAdapter();
        if (itemPostion != targetPosition) {
            dragAdapter.moveSnapshotItem(itemPostion, targetPosition);
        }
    }

    // The window takes neither focus nor touches, so the finger's events keep reaching the list;
    // it starts at 80% opacity until moveDragImage makes it opaque.
    private void showDragImage(Bitmap bitmap, int touchY) {
        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP;
        dragLayoutParams.x = 0;
        // Example: a touch at list Y 250 on a row whose top is 200 gives touchOffset 50; with the
        // list 120 px down the screen, rawOffsetY is 120 and the image top lands at 320.
        dragLayoutParams.y = touchY - touchOffset + rawOffsetY;
        dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragLayoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragLayoutParams.windowAnimations = 0;
        dragLayoutParams.alpha = 0.8f;
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);

        windowManager.addView(imageView, dragLayoutParams);
        dragImage = imageView;
    }

    private void initWindowManager() {
        windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
    }

    private void resetAdapterState(int fromPosition, int targetPosition) {
        DoorDragAdapter dragAdapter = (DoorDragAdapter) getAdapter();
        dragAdapter.setDragPosition(AdapterView.INVALID_POSITION);
        dragAdapter.setHideDragged(true);
        dragAdapter.notifyDataSetChanged();
    }

    // Slides a row from rest by yTo vertically and holds it there via fill-after; callers pass 0
    // as yFrom, which is the horizontal end. Only the later, accelerating interpolator takes
    // effect.
    private Animation createForwardAnimation(int yFrom, int yTo) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, yFrom,
                Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, yTo);

        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(ANIMATION_DURATION);
        translateAnimation.setInterpolator(new AccelerateInterpolator());

        return translateAnimation;
    }

    private void endAdapterDrag() {
        DoorDragAdapter adapter = (DoorDragAdapter) getAdapter();
        adapter.setHideDragged(false);
    }

    // Inverse slide: starts displaced by yTo and ends at rest.
    private Animation createBackwardAnimation(int yFrom, int yTo) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, yFrom, Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, yTo, Animation.RELATIVE_TO_SELF, 0);

        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(ANIMATION_DURATION);
        translateAnimation.setInterpolator(new AccelerateInterpolator());

        return translateAnimation;
    }

    // Makes the row under touchY the target, moves the item there in the snapshot, then slides
    // each row in between, one loop step per row. A direction change flips isForward so that rows
    // pushed aside are returned on the way back; once the target passes the origin, rows are
    // pushed aside again.
    private void updateDragTarget(int touchY) {
        DoorDragAdapter dragAdapter = (DoorDragAdapter) getAdapter();
        int itemNumber = pointToPosition(0, touchY);

        if (itemNumber == AdapterView.INVALID_POSITION
                || itemNumber == currentPosition) {
            return;
        }
        firstVisibleOnDrag = getFirstVisiblePosition();
        dragPosition = itemNumber;
        swapItems(currentPosition, dragPosition);

        int offset = dragPosition - currentPosition;
        int absOffset = Math.abs(offset);
        // Example: dragging from row 2 down to row 4 in one move gives two steps, sliding rows 3
        // and 4 up by itemSpacing; a later move back to row 3 sets moveState to 1, turns isForward
        // false and slides row 4 back down to rest.
        for (int i = 1; i <= absOffset; i++) {
            int yFrom, yTo;
            if (offset > 0) {
                if (moveState == -1) {
                    moveState = 0;
                    isForward = true;
                }

                if (moveState == 1) {
                    upperSwapPosition = itemNumber;
                    moveState = 0;
                    isForward = !isForward;
                }

                if (isForward) {
                    animPosition = currentPosition + 1;
                } else {
                    // Example, moving one row per event: with origin 2, drag up to row 0 and then
                    // down again; reaching row 3 animates row 3 and restores forward mode.
                    if (originPosition < itemNumber) {
                        animPosition = currentPosition + 1;
                        isForward = !isForward;
                    } else {
                        animPosition = currentPosition;
                    }
                }

                yFrom = -itemSpacing;
                yTo = 0;

                currentPosition++;
            } else {
                if (moveState == -1) {
                    moveState = 1;
                    isForward = true;
                }
                if (moveState == 0) {
                    lowerSwapPosition = itemNumber;
                    moveState = 1;
                    isForward = !isForward;
                }
                if (isForward) {
                    animPosition = currentPosition - 1;
                } else {
                    if (originPosition > itemNumber) {
                        animPosition = currentPosition - 1;
                        isForward = !isForward;
                    } else {
                        animPosition = currentPosition;
                    }
                }

                yFrom = itemSpacing;
                yTo = 0;

                currentPosition--;
            }

            dragAdapter.setItemHeight(itemSpacing);
            dragAdapter.setCanDrag(isForward);
            dragAdapter.setAnimDirection(moveState);

            // Converts the adapter position to a child index; the slid row is expected to be on
            // screen.
            final ViewGroup moveViewGroup = (ViewGroup) getChildAt(animPosition
                    - getFirstVisiblePosition());
            final Animation animation;
            // Backward brings a row from where an earlier push left it back to rest.
            if (isForward) {
                animation = createForwardAnimation(0, yFrom - yTo);
            } else {
                animation = createBackwardAnimation(0, yTo - yFrom);
            }
            moveViewGroup.startAnimation(animation);
        }
    }

    // Sets the auto-scroll zones and measures itemSpacing from the screen tops of the first two
    // children. The flag is set first, so with fewer than two children itemSpacing keeps its
    // previous value and the method does not run again. Example: a height of 900 gives zones below
    // Y 300 and above Y 600.
    private void measureSpacing() {
        int[] xy = new int[2];
        int[] xy1 = new int[2];
        spacingMeasured = true;
        scrollUpThreshold = getHeight() / 3;
        scrollDownThreshold = getHeight() * 2 / 3;

        ViewGroup itemView0 = (ViewGroup) getChildAt(0);
        ViewGroup itemView1 = (ViewGroup) getChildAt(1);
        if (itemView0 != null) {
            itemView0.getLocationOnScreen(xy);
            if (itemView1 != null) {
                itemView1.getLocationOnScreen(xy1);
            } else {
                return;
            }
            itemSpacing = Math.abs(xy1[1] - xy[1]);
        } else {
            return;
        }

    }

    public void stopDrag() {
        isDragging = false;

        if (dragImage != null) {
            windowManager.removeView(dragImage);
            dragImage = null;
        }

        isForward = true;
        moveState = -1;
        DoorDragAdapter adapter = (DoorDragAdapter) getAdapter();
        adapter.setAnimDirection(moveState);
        adapter.restoreFromSnapshot();
    }

    // The image follows the finger only while its top stays at or below the list's top (touchY -
    // touchOffset >= 0); auto-scroll runs either way.
    public void moveDragImage(int touchY) {
        int position = touchY - touchOffset;
        if (dragImage != null) {
            if (position >= 0) {
                dragLayoutParams.alpha = 1f;
                dragLayoutParams.y = touchY - touchOffset + rawOffsetY;
                windowManager.updateViewLayout(dragImage, dragLayoutParams);
            }
        }
        autoScroll(touchY);
    }

    // Example with zones at 300 and 600: Y 100 gives (300 - 100) / 10 + 1 = 21, and Y 800 gives
    // -(800 - 600 + 1) / 10 = -20 after integer truncation. A positive step moves the target row
    // down, revealing earlier rows, and a Y between 300 and 600 gives 0.
    public void autoScroll(int touchY) {
        if (touchY < scrollUpThreshold) {
            scrollStep = (scrollUpThreshold - touchY) / 10 + MIN_SCROLL_STEP;
        } else if (touchY > scrollDownThreshold) {
            scrollStep = -(touchY - scrollDownThreshold + MIN_SCROLL_STEP) / 10;
        } else {
            scrollStep = 0;
        }

        final View view = getChildAt(dragPosition - getFirstVisiblePosition());
        int dragTo = view.getTop() + scrollStep;
        setSelectionFromTop(dragPosition, dragTo);
    }

    public void endDrag(int touchY) {
        resetAdapterState(0, touchY);
    }

    public Animation getScaleAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 0.0f, 0.0f,
                0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        scaleAnimation.setFillAfter(true);

        return scaleAnimation;
    }

    // Only a touch-down while the list is unlocked, not dragging and not busy can start a drag.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_DOWN || locked) {
            return super.onInterceptTouchEvent(ev);
        }

        if (isDragging || isBusy) {
            return super.onInterceptTouchEvent(ev);
        }

        int x = (int) ev.getX();
        int y = (int) ev.getY();
        dragPosition = pointToPosition(x, y);
        originPosition = dragPosition;
        currentPosition = dragPosition;

        if (dragPosition == AdapterView.INVALID_POSITION) {
            return super.onInterceptTouchEvent(ev);
        }

        if (!spacingMeasured)
            measureSpacing();

        ViewGroup itemView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
        DoorDragAdapter dragAdapter = (DoorDragAdapter) getAdapter();
        dragItemInfo.obj = dragAdapter.getItem(dragPosition);

        touchOffset = y - itemView.getTop();
        rawOffsetY = (int) (ev.getRawY() - y);

        // Start dragging when the sort handle is visible and the touch is
        // on or right of it
        View dragArea = itemView.findViewById(R.id.imageView_sort);

        if (dragArea != null && dragArea.getVisibility() == View.VISIBLE) {
            // Dragging starts 20 px left of the handle's left edge or anywhere to its right; with
            // the handle at 600, x from 581 on qualifies.
            boolean isDrag = x > dragArea.getLeft() - 20;
            if (isDrag) {
                itemView.destroyDrawingCache();
                itemView.setDrawingCacheEnabled(true);
                itemView.setBackgroundColor(0xffefefef);

                Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache(true));

                endAdapterDrag();
                dragAdapter.setDragPosition(originPosition);
                dragAdapter.notifyDataSetChanged();

                showDragImage(bitmap, y);

                isDragging = true;
                // The snapshot taken last is what swapItems edits and stopDrag restores.
                dragAdapter.takeSnapshot();
            }
        }
        // This path returns false whether or not a drag started; once dragImage exists,
        // onTouchEvent takes over the following moves.
        return false;
    }

    // While a drag image is shown and the list is unlocked, every event is consumed.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragImage != null && dragPosition != INVALID_POSITION
                && !locked) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // stopDrag runs first, so the snapshot is restored before endDrag clears the
                    // mark and redraws.
                    int currentY = (int) ev.getY();
                    stopDrag();
                    endDrag(currentY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int touchY = (int) ev.getY();
                    moveDragImage(touchY);
                    updateDragTarget(touchY);
                    break;
            }
            return true;
        }

        return super.onTouchEvent(ev);
    }

}
