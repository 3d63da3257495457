/*
 * Shows two fragment pages in a swipe pager under a pair of tabs, with a cursor view that slides
 * between the tabs as the pages move. onCreate builds the fragment list first, then the views and
 * pager adapter, then sizes the cursor. PageChangeHandler shares currentPage, lastPage,
 * scrollState and cursorBaseX with the activity: state changes rebase the cursor, scroll events
 * translate it, and selections record the page and flip the tab highlights. Returning after a
 * pause reloads the first page of whichever fragment is showing.
 */
package com.zalvifen.app;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.adapter.ActivityFragmentPagerAdapter;
import com.zalvifen.app.fragment.ApplyActivityFragment;
import com.zalvifen.app.fragment.RemindActivityFragment;
import com.zalvifen.widget.NotMoveViewPager;

import java.util.ArrayList;

public class MyActivitysActivity extends FragmentActivity implements
		View.OnClickListener {

	public NotMoveViewPager viewPager;
	public ArrayList<Fragment> fragments;
	private ApplyActivityFragment applyFragment;
	private RemindActivityFragment remindFragment;

	private TextView cursorView;
	/**
	 * Width of one tab in pixels, the screen width divided by TAB_COUNT; the cursor travels this
	 * far for one page of swipe.
	 */
	private float pageWidth;
	/**
	 * Cursor translation at the start of the current scroll, reset to currentPage * pageWidth on
	 * every scroll-state change.
	 */
	private float cursorBaseX;

	public FrameLayout applyTab;
	public FrameLayout participateTab;
	private TextView applyTabText, participateTabText;

	/**
	 * These belong to each instance, so a new instance starts on page 0.
	 */
	private int currentPage = 0, lastPage = 0, scrollState;

	private boolean active;

	private static final int TAB_INDEX_REMIND = 1;
	private static final int TAB_INDEX_EXTRA = 2;

	private static final int TAB_COUNT = 2;

	/**
	 * Must run before initViews, which hands this list to the pager adapter; list order sets page
	 * order, with apply as page 0 and remind as page 1.
	 */
	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		applyFragment = ApplyActivityFragment.newInstance();
		fragments.add(applyFragment);
		remindFragment = RemindActivityFragment.newInstance();
		fragments.add(remindFragment);
	}

	/**
	 * The cast is unchecked, so a wrong target type only fails with a ClassCastException where the
	 * result is assigned.
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V findView(final int viewId) {
		return (V) this.findViewById(viewId);
	}

	public void initViews() {
		TextView textView = findView(R.id.textView_titleBarTitle);
		textView.setText(R.string.title_my_activity);
		ImageButton backButton = findView(R.id.imageButton_titleBarLeft);
		backButton.setOnClickListener(this);

		applyTab = findView(R.id.apply_fl_tab0);
		applyTab.setOnClickListener(this);
		participateTab = findView(R.id.participate_fl_tab1);
		participateTab.setOnClickListener(this);

		cursorView = findView(R.id.cursor_text);
		initCursor();
		applyTabText = findView(R.id.apply_tabtext0);
		// Page 0 starts highlighted, and onPageSelected only flips the tabs from this state.
		applyTabText.setSelected(true);
		participateTabText = findView(R.id.participate_tabtext1);

		ColorStateList selector = getBaseContext().getResources()
				.getColorStateList(R.color.tab_text_color_selector);
		if (selector != null) {
			applyTabText.setTextColor(selector);
			participateTabText.setTextColor(selector);
		}

		viewPager = findView(R.id.activity_pager);
		// A limit of TAB_COUNT keeps both fragments alive while offscreen, so switching tabs does
		// not recreate them.
		viewPager.setOffscreenPageLimit(TAB_COUNT);
		PagerAdapter adapter = new ActivityFragmentPagerAdapter(this,
				fragments, getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeHandler());
	}

	/**
	 * 移动引导线
	 * 
	 * @param left
	 *            是否向左移
	 * @param moved
	 *            位移
	 */
	public void moveCursor(boolean left, int moved) {
		// The cursor moves half the pixel offset, since a full-screen swipe equals one tab width;
		// moved / 2 is integer division. With a 1080-pixel screen (pageWidth 540): from page 0 at
		// offset 400 it sits at 0 + 200 = 200; from page 1 swiping back at offset 800 it sits at
		// 540 - (540 - 400) = 400.
		if (left) {
			cursorView.setTranslationX(cursorBaseX + moved / 2);
		} else {
			cursorView.setTranslationX(cursorBaseX - (pageWidth - moved / 2));
		}
	}

	/**
	 * 获取分辨率宽度
	 */
	@SuppressWarnings("deprecation")
	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 初始化引线
	 */
	public void initCursor() {
		int width = getScreenWidth();
		width = width / TAB_COUNT;
		// width is truncated to an int for the layout, while pageWidth keeps the fraction; a
		// 1081-pixel screen gives width 540 and pageWidth 540.5.
		pageWidth = getScreenWidth() / (float) TAB_COUNT;
		int height = (int) getResources().getDimension(R.dimen.cursor_height);
		ViewGroup.LayoutParams params = cursorView.getLayoutParams();
		params.height = height;
		params.width = width;
		cursorView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_fl_tab0:
			// The pager only moves when the other page is showing, so tapping the current tab does
			// nothing.
			if (currentPage == TAB_INDEX_REMIND) {
				viewPager.setCurrentItem(0, true);
			}
			break;
		case R.id.participate_fl_tab1:
			if (currentPage == 0) {
				viewPager.setCurrentItem(1, true);
			}
			break;
		// 返回
		case R.id.imageButton_titleBarLeft:
			finish();
			break;

		default:
			break;
		}
	}

	class PageChangeHandler implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// setTranslationX 需要 API 11
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Rebases the cursor on the page current at this state change and saves that page
				// as lastPage, which onPageScrolled uses while settling.
				cursorBaseX = currentPage * pageWidth;
				scrollState = state;
				lastPage = currentPage;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// setTranslationX 需要 API 11
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
					&& positionOffsetPixels != 0) {
				// position is the page left of the visible offset, so when it matches the starting
				// page the swipe heads right and the cursor moves right from its base; a zero
				// offset means the pager rests on a page and is skipped.
				if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) { // 手指拖动时
					moveCursor(currentPage == position, positionOffsetPixels);
				} else if (scrollState == ViewPager.SCROLL_STATE_SETTLING) { // 滚动结束时
					moveCursor(lastPage == position, positionOffsetPixels);
				}
			}
		}

		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			// With two pages every selection is a switch, so flipping both tabs keeps exactly one
			// highlighted.
			applyTabText.setSelected(!applyTabText.isSelected());
			participateTabText.setSelected(!participateTabText.isSelected());
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_activitys);

		initFragments();
		initViews();
		initCursor();

		active = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		active = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// active is false only after onPause, so the first onResume after onCreate reloads
		// nothing; later resumes reset the visible fragment to page 0 and reload it.
		if (!active) {
			if (viewPager.getCurrentItem() == 0) {
				applyFragment.page = 0;
				applyFragment.loadActivities();
			} else {
				remindFragment.page = 0;
				remindFragment.loadData();
			}
		}
	}

}
