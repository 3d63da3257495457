/*
 * Shows a star rating as five image views inside a frame. Each display first resets all five stars
 * to the gray drawable, then paints the first N red. N comes from the first styleable attribute at
 * inflation and can be replaced later through setVisbleStars, and getStarsNum returns the last
 * stored count. The constructor binds the views before loading attributes because loading already
 * draws the stars.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvifen.R;
import com.zalvifen.res.StyleableAttrs;

/**
 * 显示星级的自定义控件
 */
public class StarsView extends FrameLayout {

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;

    private int starsNum;
    private Context context;

    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_stars, this);
        bindViews(view);
        loadAttributes(attrs);
    }

    /**
     * Clearing all five stars first lets a lower count replace a higher one; without it, red stars
     * from an earlier call would remain lit.
     */
    private void resetStars() {
        star1.setImageResource(R.drawable.gray_star);
        star2.setImageResource(R.drawable.gray_star);
        star3.setImageResource(R.drawable.gray_star);
        star4.setImageResource(R.drawable.gray_star);
        star5.setImageResource(R.drawable.gray_star);
    }

    private void showStars(int starsNum) {
        resetStars();
        // Counts outside 1..5, including 0 and negatives, match no case, so every star stays gray.
        // Each case repaints the whole prefix: 3 turns star1 to star3 red and leaves star4 and
        // star5 gray.
        switch (starsNum) {
            case 1:
                star1.setImageResource(R.drawable.red_star);
                break;

            case 2:
                star1.setImageResource(R.drawable.red_star);
                star2.setImageResource(R.drawable.red_star);
                break;

            case 3:
                star1.setImageResource(R.drawable.red_star);
                star2.setImageResource(R.drawable.red_star);
                star3.setImageResource(R.drawable.red_star);
                break;

            case 4:
                star1.setImageResource(R.drawable.red_star);
                star2.setImageResource(R.drawable.red_star);
                star3.setImageResource(R.drawable.red_star);
                star4.setImageResource(R.drawable.red_star);
                break;

            case 5:
                star1.setImageResource(R.drawable.red_star);
                star2.setImageResource(R.drawable.red_star);
                star3.setImageResource(R.drawable.red_star);
                star4.setImageResource(R.drawable.red_star);
                star5.setImageResource(R.drawable.red_star);
                break;
        }
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.StarsView);
        // Index 0 is the first attribute of StyleableAttrs.StarsView. When the layout does not set
        // it, the count defaults to 0, which shows five gray stars.
        starsNum = typedArray.getInt(0, 0);
        // Recycled before drawing because only the single int read above is needed from the typed
        // array.
        typedArray.recycle();
        showStars(starsNum);
    }

    private void bindViews(View view) {
        star1 = (ImageView) ViewCache.findCachedView(view, R.id.imageView_star1);
        star2 = (ImageView) ViewCache.findCachedView(view, R.id.imageView_star2);
        star3 = (ImageView) ViewCache.findCachedView(view, R.id.imageView_star3);
        star4 = (ImageView) ViewCache.findCachedView(view, R.id.imageView_star4);
        star5 = (ImageView) ViewCache.findCachedView(view, R.id.imageView_star5);
    }

    /**
     * @return int 获取当前星数
     */
    public int getStarsNum() {
        return starsNum;
    }

    /**
     * @param starsNum 设置当前星数
     */
    public void setVisbleStars(int starsNum) {
        // The raw count is stored even when it falls outside 1..5, so getStarsNum returns it
        // unchanged while all the stars show gray.
        this.starsNum = starsNum;
        showStars(starsNum);
    }

}
