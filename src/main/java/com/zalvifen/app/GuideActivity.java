/*
 * Shows the feature guide as a ViewPager of full-screen images, one page per entry in GUIDE_PAGES.
 * The start button appears only on the last page. Tapping it closes the guide, first opening the
 * main screen when the guide was launched with tag "1".
 */
package com.zalvifen.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;

/**
 * 功能指南
 */
public class GuideActivity extends BaseActivity {

	/**
	 * Page count and order come only from this array, so adding a drawable adds a page with no
	 * other change.
	 */
	private static final int[] GUIDE_PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

	private View startButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewPager viewPager = findView(R.id.viewPager_guide);
		startButton = findView(R.id.button_guide_start);
		startButton.setOnClickListener(this);
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return GUIDE_PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(GuideActivity.this);
				// FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
				page.setScaleType(ImageView.ScaleType.FIT_XY);
				page.setImageResource(GUIDE_PAGES[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 最后一页显示“立即体验”
				startButton.setVisibility(position == GUIDE_PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		// onPageSelected does not fire for the first page shown, so the button's starting state is
		// set here. With a single page the button shows at once.
		startButton.setVisibility(GUIDE_PAGES.length == 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.button_guide_start) {
			// 从设置进入（tag 为 "1"）时设置页已关闭，回到主界面
			if ("1".equals(getIntent().getStringExtra("tag"))) {
				startActivity(new Intent(this, FrameActivity.class));
			}
			finish();
		}
	}
}
