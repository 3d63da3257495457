/*
 * Inflates a five-star layout into this horizontal container and keeps the five star images in an
 * array in id order. setRate then gives the first N of them the filled drawable as background.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvifen.R;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.Logger;

/**
 * 显示星级的自定义控件
 */
public class StarsLine extends LinearLayout {

    private Logger styleHelper = LoggerFactory.getLogger();
    private ImageView[] stars;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;

    public StarsLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.star_line, this);
        star1 = (ImageView) findViewById(R.id.imageView_star1);
        star2 = (ImageView) findViewById(R.id.imageView_star2);
        star3 = (ImageView) findViewById(R.id.imageView_star3);
        star4 = (ImageView) findViewById(R.id.imageView_star4);
        star5 = (ImageView) findViewById(R.id.imageView_star5);
        // Array order decides which star fills first: index 0 is star1, so setRate always fills
        // from star1 onward.
        stars = new ImageView[]{star1, star2, star3, star4, star5};

    }

    /**
     * @param value 设置当前星数
     */
    public void setRate(int value) {

        // Only the first value stars are touched, and stars past value keep whatever background
        // they had. value must stay within 0..5 to remain inside the five-element array; for
        // example, 3 fills stars[0] through stars[2].
        for (int i = 0; i < value; i++) {
            stars[i].setBackgroundResource(R.drawable.xing_max);
        }

    }
}
