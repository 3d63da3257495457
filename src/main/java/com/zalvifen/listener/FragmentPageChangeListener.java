/*
 * Updates page indicator dots after a ViewPager selection and records the position in currentPage.
 * The dot for the new page gets the selected drawable and every other dot gets the unselected one,
 * using the pair of drawables chosen by style.
 */
package com.zalvifen.listener;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.zalvifen.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * ViewPager页面Fragment切换后监听器;
 */
public class FragmentPageChangeListener implements ViewPager.OnPageChangeListener {

	private ImageView[] dots;

	/** 标识页号 **/
	private AtomicInteger currentPage = new AtomicInteger(0);

	/**
	 * 0代表大圆带圈的样式 ;1:代表小圆点
	 */
	private int style;

	/**
	 * 
	 * @param dots
	 *            页码指示点
	 * @param style
	 *            指示点样式
	 */
	public FragmentPageChangeListener(ImageView[] dots, int style) {
		this.dots = dots;
		this.style = style;

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		currentPage.getAndSet(position);
		for (int i = 0; i < dots.length; i++) {
			if (style == 0) {
				// Pages wrap onto dots by modulo, so with 5 dots position 7 lights dot 2; the
				// selected drawable is set again on every pass of the loop, which leaves the
				// result unchanged.
				dots[position % dots.length].setBackgroundResource(R.drawable.yuan);
			} else {
				dots[position % dots.length]
						.setBackgroundResource(R.drawable.icon_dian02);
			}

			if (!((position % dots.length) == i)) {
				if (style == 0) {
					dots[i].setBackgroundResource(R.drawable.yuan1);
				} else {
					dots[i].setBackgroundResource(R.drawable.icon_dian01);
				}
			}
		}
	}

}
