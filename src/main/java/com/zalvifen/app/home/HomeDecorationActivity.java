/*
 * Shows two decoration fragments in a ViewPager under a title bar, with two tab labels and a
 * cursor view that slides beneath them. onCreate builds the fragment list first, then initViews
 * hands that list to the adapter and wires the tabs and a page-change listener. Whenever the
 * scroll state changes, the listener stores the page and scroll state in static fields. During
 * each scroll callback it moves the cursor by half the pixel offset from that stored position. Tab
 * clicks and swipes both reach onPageSelected, which marks the matching label selected.
 */
package com.zalvifen.app.home;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.HomeDecorationTabFragmentAdapter;
import com.zalvifen.app.home.fragment.TabDecoratePlanFragment;
import com.zalvifen.app.home.fragment.TabHouseholdFragment;

import java.util.ArrayList;

/**
 * 家居装饰页面，里面包括两个选项卡Fragment
 */
public class HomeDecorationActivity extends BaseActivity implements
		View.OnClickListener {
	private ViewPager viewPager;
	/**
	 * Page index that onPageScrollStateChanged turns into cursorOffset; being static, it is shared
	 * by every instance of this activity.
	 */
	private static int currentPage = 0;
	private static int lastSettledPage = 0;
	private static int scrollState;
	/**
	 * These equal ViewPager's dragging and settling scroll-state constants, which onPageScrolled
	 * compares against.
	 */
	private static final int STATE_DRAGGING = 1;
	private static final int STATE_SETTLING = 2;
	private float tabWidth;
	private TextView cursorView;
	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Cursor translation in pixels, taken when the scroll state last changed; moveCursor adds to
	 * or subtracts from it.
	 */
	private float cursorOffset;
	// 两个选项卡fragment
	private TabDecoratePlanFragment planFragment;
	private TabHouseholdFragment householdFragment;
	private static final int TAB_PLAN = 0;
	private static final int TAB_HOUSEHOLD = 2;

	// 初始化fragments
	private void initFragments() {
		// Cleared first so a repeated call does not append a second pair; list order sets page
		// order, plan at 0 and household at 1.
		fragments.clear();
		planFragment = new TabDecoratePlanFragment();
		fragments.add(planFragment);
		householdFragment = new TabHouseholdFragment();
		fragments.add(householdFragment);
	}

	private void initViews() {
		((TextView) findView(R.id.textView_titleBarTitle)).setText("家居装饰--家装新时尚");
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		cursorView = (TextView) findView(R.id.cursor_text);
		// Cursor and tab each take half the screen width, e.g. 540 pixels on a 1080-pixel display;
		// the cursor width is truncated to int, while the tab width stays a float for the offset
		// math.
		int cursor_width = onChanged() / 2; // 光标的宽度
		tabWidth = onChanged() / 2.0f; // 选项卡的宽度
		// 光标的高度
		int cursor_height = (int) getResources().getDimension(
				R.dimen.cursor_height);
		ViewGroup.LayoutParams params = cursorView.getLayoutParams();
		params.height = cursor_height;
		params.width = cursor_width;
		cursorView.setLayoutParams(params);
		TextView tab0 = (TextView) findView(R.id.textView_tab0);
		tab0.setSelected(true);
		TextView tab1 = (TextView) findView(R.id.textView_tab1);
		viewPager = (ViewPager) findView(R.id.viewPager_home_decoration);
		// With only two pages, a limit of 2 keeps both fragments attached while the other page is
		// shown.
		viewPager.setOffscreenPageLimit(2); // 设置预加载页面的数量
		HomeDecorationTabFragmentAdapter fragmentAdapter = new HomeDecorationTabFragmentAdapter(
				getSupportFragmentManager(), fragments, this);
		viewPager.setAdapter(fragmentAdapter);
		// The listener's constructor selects tab0 again, so it agrees with the setSelected call
		// above.
		viewPager.setOnPageChangeListener(new TabSelectionListener(tab0, tab1));
		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
	}

	/**
	 * 获取屏幕的宽度
	 */
	@SuppressWarnings("deprecation")
	public int onChanged() {
		// Display width in pixels, used for both cursor and tab widths.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * When isScrollMoveLeft is true, the cursor moves right from cursorOffset by half the offset,
	 * e.g. 0 + 400 / 2 = 200. Otherwise it sits a tab width minus half the offset left of
	 * cursorOffset, e.g. 540 - (540 - 200) = 200. Because d / 2 is integer division, odd offsets
	 * drop half a pixel.
	 */
	@SuppressLint("NewApi")
	public void moveCursor(boolean isScrollMoveLeft, int positionOffsetPixels) {
		int d = positionOffsetPixels;
		if (isScrollMoveLeft) {
			// 光标从原来的位置移动到（cursorOffset + d / 2）位置
			cursorView.setTranslationX(cursorOffset + d / 2);
		} else {
			cursorView.setTranslationX(cursorOffset - (tabWidth - d / 2));
		}
	}

	/**
	 * viewPager中的fragment切换
	 */
	class TabSelectionListener extends ViewPager.SimpleOnPageChangeListener {
		/**
		 * Label currently marked selected; null until the constructor's first update.
		 */
		private View selectedTab;
		private TextView tabOne;
		private TextView tabTwo;
		public TabSelectionListener(TextView one,TextView two){
			this.tabOne = one;
			this.tabTwo = two;
			updateSelectedTab(0);
		}
		
		/**
		 * Positions other than 0 and 1 leave selectedTab as it was, so the same tab is deselected
		 * and then reselected.
		 */
		private void updateSelectedTab(int position){
            if(selectedTab != null) selectedTab.setSelected(false);
            switch(position){
            case 0:
                selectedTab = tabOne;
                break;
            case 1:
                selectedTab = tabTwo;
                break;
            }
            if(selectedTab != null) selectedTab.setSelected(true);
		}
		
		@Override
		public void onPageSelected(int i) {
			updateSelectedTab(i);
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			// setTranslationX exists only from Honeycomb on, so on older systems the cursor never
			// moves. Each state change snapshots cursorOffset from currentPage, and later scroll
			// offsets are applied from there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				cursorOffset = currentPage * tabWidth;
				scrollState = state;
				lastSettledPage = currentPage;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// A zero pixel offset means the pager rests on a page, so the cursor is not moved.
				// When position equals the stored page, the page to its right is being revealed.
				if (positionOffsetPixels != 0) {
					if (scrollState == STATE_DRAGGING) {
						boolean isScrollMoveLeft = currentPage == position;
						moveCursor(isScrollMoveLeft, positionOffsetPixels);
					} else if (scrollState == STATE_SETTLING) {
						boolean isScrollMoveLeft = lastSettledPage == position;
						moveCursor(isScrollMoveLeft, positionOffsetPixels);
					}
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Fragments must exist before initViews, because the adapter receives the list when it is
		// built.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_decoration_frame);
		initFragments();
		initViews();
	}

	@Override
	public void onClick(View v) {
		// A tab click animates the pager, and the page listener then updates the selection; the
		// title bar's left button closes the activity.
		switch (v.getId()) {
		case R.id.textView_tab0:
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.textView_tab1:
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.imageButton_titleBarLeft:
			finish();
		}
	}
}
