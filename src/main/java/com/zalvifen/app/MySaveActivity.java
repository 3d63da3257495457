/*
 * Shows the user's saved items in three tabs (service merchants, delivery goods and posts), each
 * backed by a fragment in a pager that cannot be swiped. Three buttons call selectTab, which
 * recolors them and sets the pager page. The page change then clicks the matching radio button in
 * a scrollable nav strip, whose checked listener slides the indicator image and scrolls the strip.
 * onCreate must run bindViews, initRightTextView and onChanged in that order, since each uses
 * views or state set by the one before.
 */
package com.zalvifen.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.adapter.SyncHorizontalScrollView;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.fragment.MySaveBusinessFragment;
import com.zalvifen.app.fragment.SaveCommodityFragment;
import com.zalvifen.app.fragment.SaveTieziFragment;
import com.zalvifen.widget.NotMoveViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MySaveActivity extends BaseActivity {
	/**
	 * Sets both the number of nav radio buttons and the adapter's page count, so it must stay the
	 * same length as the fragments list, which has three entries.
	 */
	public  static String[] TAB_TITLES = new String[] { "服务商家", "快送商品", "帖子" };
	public static final int MAX_TABS = 5;
	public static final String EXTRA_ARG = "arg";
	private List<Fragment> fragments;
	private TabFragmentPagerAdapter tabAdapter;
	private NotMoveViewPager	mViewPager;
	/**
	 * Left edge, in pixels, of the checked radio button; the next indicator animation starts from
	 * here.
	 */
	private int indicatorOffset = 0;
	private ImageView indicatorImage;
	private ImageView leftArrowImage;
	private ImageView rightArrowImage;
	private SyncHorizontalScrollView navScrollView;
	private RadioGroup navRadioGroup;
	private RelativeLayout navLayout;
	private int tabWidth;
	private LayoutInflater inflater;
      private ImageButton titleBarLeftButton;
      private TextView titleTextView;
	

	/**
	 * Links the pager and the radio group both ways: a selected page clicks the radio button at
	 * the same index, and a checked change sets the pager to that index. Setting the pager to the
	 * page it already shows selects nothing new, so the two listeners do not loop.
	 */
	private void onChanged(){
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Page positions are used directly as child indexes, hence the bound check.
				if (navRadioGroup != null && navRadioGroup.getChildCount() > arg0)
					((RadioButton) navRadioGroup.getChildAt(arg0)).performClick();

			}
		});

		navRadioGroup
			.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// checkedId is used as a child index; this works because initNavTabs gives
					// each radio button its position as its id.
					if (navRadioGroup.getChildAt(checkedId) != null) {
						// Slides the indicator from the previous button's left edge to the new
						// one's, and fillAfter keeps it there. indicatorOffset is updated after
						// the animation starts, so the next animation starts from this spot.
						TranslateAnimation animation = new TranslateAnimation(
								indicatorOffset, (navRadioGroup.getChildAt(checkedId))
										.getLeft(), 0f, 0f);
						animation.setInterpolator(new LinearInterpolator());
						animation.setDuration(100);
						animation.setFillAfter(true);
						indicatorImage.startAnimation(animation);
						mViewPager.setCurrentItem(checkedId);
						indicatorOffset = (navRadioGroup.getChildAt(checkedId))
								.getLeft();
						// The target is the checked button's left minus the third button's left,
						// or 0 minus that for the first two tabs. On a 1080-pixel screen tabWidth
						// is 360, child 2 sits at 720, and tab 2 gives 720 − 720 = 0. The negative
						// target for tabs 0 and 1 is clamped to 0 by the scroll view.
						navScrollView.smoothScrollTo((checkedId > 1 ? (navRadioGroup
								.getChildAt(checkedId)).getLeft() : 0)
								- (navRadioGroup.getChildAt(2))
										.getLeft(), 0);
					}
				}
			});

	}

	private void initRightTextView() {
		titleTextView=(TextView)findViewById(R.id.textView_titleBarTitle);
		titleTextView.setText("我的收藏");
		titleBarLeftButton=(ImageButton)findViewById(R.id.imageButton_titleBarLeft);
		titleBarLeftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		
		////////////////////头部横条viewpage
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		tabWidth = dm.widthPixels / 3;
		// A third of the screen width makes three tabs fill the strip, and the indicator gets the
		// same width so it sits under one button.
		ViewGroup.LayoutParams params = indicatorImage.getLayoutParams();
		params.width = tabWidth;
		indicatorImage.setLayoutParams(params);
		navScrollView.bind(navLayout, leftArrowImage, rightArrowImage,
				this);

		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must run after tabWidth is set, since each radio button takes that width. The checked
		// listener is not attached yet, so the first button's click here only marks it checked.
		initNavTabs();
		
		if (fragments == null)
			fragments = new ArrayList<Fragment>();
		
		// The order of these adds must match TAB_TITLES, because the adapter returns fragments by
		// page index.
		fragments.add(new MySaveBusinessFragment());//服务商家
		fragments.add(new SaveCommodityFragment());//快送商品
		fragments.add(new SaveTieziFragment());//帖子
		

		tabAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(tabAdapter);
		mViewPager.setPagerMoving(false); //不滑动viewpage

		View button = findView(R.id.button_saveShop);
		button.setOnClickListener(this);
		// Runs after setAdapter so that setCurrentItem has pages to select.
		selectTab(button, 0);
		findView(R.id.button_saveGood).setOnClickListener(this);
		findView(R.id.button_savePost).setOnClickListener(this);
	
	}

	private View selectedTab;

	/**
	 * On the first call there is no earlier tab to reset, so the tab is only recorded. Later calls
	 * unselect the old button and turn its text back to common_red before the new one turns white.
	 * Once onChanged has run, the page change also checks the matching nav radio button.
	 */
	private void selectTab(View tab, int position) {
		if (selectedTab == null) {
			selectedTab = tab;
		} else {
			selectedTab.setSelected(false);
			((Button) selectedTab).setTextColor(getResources().getColor(R.color.common_red));
		}
		((Button)tab).setTextColor(Color.parseColor("#ffffff"));
		tab.setSelected(true);
		selectedTab = tab;
		mViewPager.setCurrentItem(position);
	}

	/**
	 * Gives the radio button at index i the view id i, which onCheckedChanged relies on.
	 */
	private void initNavTabs() {
		navRadioGroup.removeAllViews();
		for (int i = 0; i < TAB_TITLES.length; i++) {
			RadioButton radioButton = (RadioButton) inflater.inflate(
					R.layout.nav_radiogroup_red_item, null);
			radioButton.setId(i);
			radioButton.setText(TAB_TITLES[i]);
			radioButton.setLayoutParams(new ViewGroup.LayoutParams(tabWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			navRadioGroup.addView(radioButton);
		}
		((RadioButton) navRadioGroup.getChildAt(0)).performClick();
	}

	
	private void bindViews() {
		navLayout = (RelativeLayout) findViewById(R.id.rl_nav);
		navScrollView = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		navRadioGroup = (RadioGroup) findViewById(R.id.rg_nav_content);
		indicatorImage = (ImageView) findViewById(R.id.iv_nav_indicator);
		leftArrowImage = (ImageView) findViewById(R.id.iv_nav_left);
		rightArrowImage = (ImageView) findViewById(R.id.iv_nav_right);
		mViewPager = findView(R.id.mViewPager);
	}
	

	
	/**
	 * Only index 2 holds a SaveTieziFragment. On the other tabs the cast throws, the exception
	 * goes to logException, and nothing reloads.
	 */
	private void refreshCurrentFragment() {
		int currentItem = mViewPager.getCurrentItem();
		try {
			SaveTieziFragment fragment = (SaveTieziFragment) fragments.get(currentItem);
			if (fragment != null)
				fragment.reloadData();
		} catch (Exception e) {
			userDataManager.logException(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent or a missing isRefresh extra does nothing.
		if (data != null && data.getBooleanExtra("isRefresh", false))
			refreshCurrentFragment();
	}


	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch(view.getId()) {
			case R.id.button_saveShop:
				selectTab(view, 0);
				break;
			case R.id.button_saveGood:
				selectTab(view, 1);
				break;
			case R.id.button_savePost:
				selectTab(view, 2);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_dingdan_pager);
		bindViews();
		initRightTextView();
		onChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return TAB_TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {

			// Every case and the fall-through return the same entry, so an index past the list
			// throws IndexOutOfBoundsException.
			switch (position) {
			case 0:
				return fragments.get(position);
			case 1:
				return fragments.get(position);
			case 2:
				return fragments.get(position);
			}
			return fragments.get(position);

		}
	}
}
