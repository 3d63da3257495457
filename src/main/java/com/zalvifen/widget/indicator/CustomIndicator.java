/*
 * Draws a short bar along the bottom edge that slides between two slots, one centred in each half
 * of the screen, following a ViewPager's scrolling. setupWithViewPager attaches a listener whose
 * onPageScrolled recomputes the shared indicatorRect and invalidates the view, and onDraw just
 * paints that rectangle. The left and right edges move with different interpolators, so the bar
 * stretches during a swipe and then shrinks back.
 */
package com.zalvifen.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.zalvifen.R;
import com.zalvifen.utils.DensityUtils;

public class CustomIndicator extends View {

    private PageChangeListener pageListener;

    private Paint paint;
    private float indicatorHeight;
    private float indicatorWidth;
    /**
     * Stays empty until the first scroll callback, so nothing is drawn before the pager reports a
     * position.
     */
    private RectF indicatorRect = new RectF();
    private float centerOffset;
    private Interpolator startInterpolator = new AccelerateInterpolator();
    private Interpolator endInterpolator = new DecelerateInterpolator(1.5f);

    public CustomIndicator(Context context) {
        this(context, null);
    }

    public CustomIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // Pages 0 and 2 sit in the left half of the screen, the others in the right half.
    private float getOffset(int position) {
        if (position == 0 || position == 2) {
            return 0;
        }
        return centerOffset;
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(context, R.color.blue));
        paint.setStyle(Paint.Style.FILL);
        indicatorHeight = DensityUtils.dpToPx(context, 4.0F);
        indicatorWidth = DensityUtils.dpToPx(context, 40.0F);
        // Half of the first screen-size value; it serves as the width of each slot and also as the
        // start of the right slot.
        centerOffset = DensityUtils.getScreenSize(context)[0] / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(indicatorRect, paint);
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            // Removing the earlier listener first keeps a repeated call with the same pager from
            // registering two listeners; a null pager is ignored.
            if (pageListener != null) {
                viewPager.removeOnPageChangeListener(pageListener);
            }
            pageListener = new PageChangeListener();
            viewPager.addOnPageChangeListener(pageListener);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            final float left;
            float leftX = getOffset(position);
            float nextLeftX = getOffset(position + 1);
            // Each edge is the slot start plus half the space left around a bar of indicatorWidth,
            // which centres the bar in its slot. With a 540px slot and a 120px bar, page 0 spans
            // 210 to 330 and page 1 spans 750 to 870.
            left = leftX + (centerOffset - indicatorWidth) / 2;
            float nextLeft = nextLeftX + (centerOffset - indicatorWidth) / 2;
            final float right;
            float rightX = leftX;
            float nextLeftY = nextLeftX;
            right = rightX + (centerOffset + indicatorWidth) / 2;
            float nextRight = nextLeftY + (centerOffset + indicatorWidth) / 2;
            // The left edge accelerates and the right edge decelerates. At positionOffset 0.5 from
            // page 0, 0.5 squared gives 0.25 and 1 minus 0.5 cubed gives 0.875, so left is 345 and
            // right is 802.5 and the bar is stretched mid-swipe.
            indicatorRect.left = left + (nextLeft - left) * startInterpolator.getInterpolation(positionOffset);
            indicatorRect.right = right + (nextRight - right) * endInterpolator.getInterpolation(positionOffset);
            // Top and bottom are read from the current view height, so the bar stays on the bottom
            // edge after a resize.
            indicatorRect.top = getHeight() - indicatorHeight;
            indicatorRect.bottom = getHeight();
            invalidate();
        }

        @Override
        public void onPageSelected(final int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
