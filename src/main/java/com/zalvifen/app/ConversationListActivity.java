/*
 * Shows private conversations in a two-page pager, with neighbor conversations at index 0 and
 * management conversations at index 1, switched by two tab views under the title bar. onCreate
 * reads the title and type extras and builds the fragments. onChanged then wires up the title bar,
 * tabs, cursor and pager, and opens page 1 when type is "2". A PageChangeListener keeps the static
 * currentTab, previousTab and scrollState in step with the pager and slides the cursor view by
 * half the screen width per page. A receiver registered in onStart refreshes the neighbor page on
 * each broadcast, and returning from another activity refreshes whichever page is showing.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.adapter.ActivityFragmentPagerAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.fragment.ManagementConversationFragment;
import com.zalvifen.app.fragment.NeighborConversationFragment;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.NotMoveViewPager;

import java.util.ArrayList;

/**
 * 私信
 */
public class ConversationListActivity extends BaseActivity {

	private Activity activity8 = this;
	private TextView participateTabText;
	public NotMoveViewPager pager;
	public FrameLayout participateTabLayout;

	public ArrayList<Fragment> fragments;
	private ActivityFragmentPagerAdapter pagerAdapter;

	// 需要一个临时变量保存tab ID
	private static int currentTab = 0;
	/**
	 * Static, so these three values are shared by every instance and outlive a destroyed activity;
	 * onCreate resets only currentTab.
	 */
	private static int previousTab = 0;
	private static int scrollState = 0;

	/**
	 * TAB_APPLY_INDEX is the second pager page (management) and is used by onChanged; TAB_LIMIT
	 * keeps up to two pages on each side of the current one alive, which covers both fragments.
	 */
	private static final int TAB_APPLY_INDEX = 1;
	private static final int TAB_PARTICIPATE_INDEX = 2;
	private static final int TAB_LIMIT = 2;

	private TextView cursorText;
	private float halfScreenWidth; // 屏幕宽的一半
	private float cursorTranslation; // 游标默认位置

	/**
	 * Becomes null when the launching intent has no type extra, since onCreate overwrites this
	 * default with getStringExtra.
	 */
	private String type = "";
	private Logger logger = LoggerFactory.getLogger();

	private String pageTitle;

	private ConversationReceiver receiver;

	private TextView applyTabText;

	private NeighborConversationFragment neighborFragment;
	private ManagementConversationFragment managementFragment;
	private TextView titleBarRightText;

	public FrameLayout applyTabLayout; // 选项卡

	private final int requestCode = 1111;

	/**
	 * Detaching the adapter leaves the pager with no pages; only the title-bar right text leads
	 * here, and onChanged hides that view.
	 */
	private void clearAdapter() {
		pager.setAdapter(null);
	}

	// 初始化每个页面的fragment
	private void initFragments() {
		// List order fixes the page index: refreshCurrentFragment casts by position, so the
		// neighbor fragment must stay at 0 and management at 1.
		fragments = new ArrayList<Fragment>();

		// 向我的对话
		neighborFragment = NeighborConversationFragment.newInstance();
		fragments.add(neighborFragment);

		// 物业对话
		managementFragment = ManagementConversationFragment.newInstance();
		fragments.add(managementFragment);

	}

	private void registerTabReceiver() {
		// onStart runs each time the activity becomes visible, so this guard keeps the same
		// receiver from being registered twice; it stays registered until onDestroy.
		if (receiver != null) {
			return;
		}
		receiver = new ConversationReceiver();
		// 获取向我的对话广播的Filter
		IntentFilter filter = new IntentFilter(
				"com.qimeilife.obtain_chat_neighbor");
		registerReceiver(receiver, filter);
	}

	/**
	 * Handles the neighbor-conversation broadcast. It refreshes the neighbor fragment on every
	 * broadcast, and when the type extra is "1" it also moves the pager to page 0; its local type
	 * hides the activity's type field.
	 */
	class ConversationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent
					.getStringExtra("type");
			// neighborFragment is assigned in initFragments during onCreate, which runs before
			// onStart registers this receiver.
			neighborFragment.startRefresh();

			// 切换到 邻居对话
			if ("1".equals(type)) {
				pager.setCurrentItem(0);
			}
		}

	}

	private void refreshCurrentFragment() {
		try {
			// Returns quietly when the pager or the fragment list has not been set yet.
			if (pager == null || fragments == null) {
				return;
			}
			// 刷新当前fragment
			int position = pager.getCurrentItem();
			// The casts follow the order built in initFragments; any other position does nothing,
			// and a failed cast or lookup is only logged by the catch below.
			switch (position) {
			case 0:
				((NeighborConversationFragment) fragments.get(position))
						.startRefresh();
				break;
			case 1:
				((ManagementConversationFragment) fragments.get(position)).startRefresh();
				break;
			}
		} catch (Exception e) {
			logger.logExceptionIfEnabled(e);
		}
	}

	/**
	 * Must run after initFragments, because the pager adapter is built from the fragments list;
	 * calling it again re-finds the views and installs a new adapter.
	 */
	public void onChanged() {

		// The right title text gets a label and a click handler but is set to GONE, so it takes no
		// taps while hidden.
		titleBarRightText = (TextView) findView(R.id.textView_titleBarRight);
		titleBarRightText.setText("清空");
		titleBarRightText.setVisibility(View.GONE);
		titleBarRightText.setOnClickListener(this);

		TextView title = (TextView) findView(R.id.textView_titleBarTitle);
		// A null or empty title extra falls back to the private_letter string.
		if (pageTitle != null && pageTitle.length() > 0) {
			title.setText(pageTitle);
		} else {
			title.setText(R.string.private_letter);
		}

		ImageButton btn = (ImageButton) findView(R.id.imageButton_titleBarLeft);
		btn.setOnClickListener(this);

		applyTabLayout = (FrameLayout) findView(R.id.apply_fl_tab0);
		applyTabLayout.setOnClickListener(this);

		participateTabLayout = (FrameLayout) findView(R.id.participate_fl_tab1);
		participateTabLayout.setOnClickListener(this);

		cursorText = (TextView) findView(R.id.cursor_text);
		initCursor();

		applyTabText = (TextView) findView(R.id.apply_tabtext0);
		// The first tab starts selected; onPageSelected flips both tabs on every page change,
		// which keeps exactly one selected with two pages.
		applyTabText.setSelected(true);
		participateTabText = (TextView) findView(R.id.participate_tabtext1);
		ColorStateList csl = getBaseContext().getResources().getColorStateList(
				R.color.tab_text_color_selector);
		if (csl != null) {
			applyTabText.setTextColor(csl);
			participateTabText.setTextColor(csl);
		}

		pager = (NotMoveViewPager) findView(R.id.activity_pager);
		pager.setPagerMoving(false);
		pager.setOffscreenPageLimit(TAB_LIMIT);
		pagerAdapter = new ActivityFragmentPagerAdapter(this, fragments,
				getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new PageChangeListener());

		// A type of "2" opens on the management page: currentTab becomes 1 and moveCursor(true,
		// width) adds width/2 to the base of 0. For example, a 1080 px screen gives 540, the start
		// of the second half. Any other type, including null, stays on page 0.
		if (type != null && type.equals("2")) {
			logger.logInfo("滑动到物业信息");
			pager.setCurrentItem(1, true);
			currentTab = TAB_APPLY_INDEX;
			moveCursor(true, getScreenWidth());
		} else {
			logger.logInfo("未滑动" + type);
		}
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {// 在3.0以下不进行平移动画
				return;
			}
			// Each scroll-state change fixes the cursor's base at the current tab's slot,
			// currentTab × halfScreenWidth, and records the starting tab for the settling phase.
			cursorTranslation = (float) currentTab * halfScreenWidth;
			scrollState = state;
			previousTab = currentTab;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// A zero pixel offset means the page sits exactly in place, so there is nothing to
			// move.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
					|| positionOffsetPixels == 0) {// 在3.0以下不进行平移动画
				return;
			}
			// position is the left page of the two on screen. If it equals the starting tab, the
			// cursor moves right from its base; otherwise it is pulled back. At 1080 px, from tab
			// 0 an offset of 300 gives 0 + 150 = 150; from tab 1 (base 540) with position 0 it
			// gives 540 − (540 − 150) = 150.
			if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
				if (currentTab == position) {
					moveCursor(true, positionOffsetPixels);
				} else {
					moveCursor(false, positionOffsetPixels);
				}
			} else if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
				if (previousTab == position) {
					moveCursor(true, positionOffsetPixels);
				} else {
					moveCursor(false, positionOffsetPixels);
				}
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Toggling rather than setting by position keeps the two tabs opposite, which holds
			// only because the pager has two pages.
			currentTab = position;
			applyTabText.setSelected(!applyTabText.isSelected());
			participateTabText.setSelected(!participateTabText.isSelected());
		}
	}

	/**
	 * The offset is halved because the cursor spans half the screen while a full swipe is one
	 * screen width; integer division drops an odd pixel, so 301 becomes 150.
	 */
	public void moveCursor(boolean isCurrent, int positionOffsetPixels) {
		if (isCurrent) {
			cursorText.setTranslationX(cursorTranslation
					+ (positionOffsetPixels / 2));
		} else {
			cursorText.setTranslationX(cursorTranslation
					- (halfScreenWidth - (positionOffsetPixels / 2)));
		}
	}

	/**
	 * Both the title-bar back button and the back key end up here, and it only finishes the
	 * activity.
	 */
	public void initRightTextView() {
		if (EstateApplication.isDebugMode) {
		}
		finish();
	}

	@SuppressWarnings("deprecation")
	public int getScreenWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int screenWidth = metric.widthPixels;
		return screenWidth;
	}

	public void initCursor() {

		int displayWidth = getScreenWidth();
		// The cursor is half the screen wide to match one of two tabs, and it starts hidden.
		int cursorWidth = displayWidth / 2;
		halfScreenWidth = (float) displayWidth / 2;

		int cursorHeight = (int) getResources().getDimension(
				R.dimen.cursor_height);

		ViewGroup.LayoutParams layoutParams = cursorText.getLayoutParams();
		layoutParams.height = cursorHeight;
		layoutParams.width = cursorWidth;
		cursorText.setLayoutParams(layoutParams);
		cursorText.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		refreshCurrentFragment();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on a tab moves the pager only when the other tab is current; the page listener
		// then updates currentTab and the tab text states.
		case R.id.apply_fl_tab0:
			if (currentTab == 1) {
				pager.setCurrentItem(0, true);
			}
			break;
		case R.id.participate_fl_tab1:
			if (currentTab == 0) {
				pager.setCurrentItem(1, true);
			}
			break;
		case R.id.imageButton_titleBarLeft:
			initRightTextView();
			break;
		case R.id.textView_titleBarRight:
			clearAdapter();
			break;
		default:
			break;
		}
		// BaseActivity also receives every click, after the local handling above.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This app-wide flag is true while this activity exists and is set back to false in
		// onDestroy.
		EstateApplication.isLocationReady = true;
		setContentView(R.layout.activity_conversation);
		try {
			pageTitle = getIntent().getStringExtra("title");
			type = getIntent().getStringExtra("type");
			logger.logInfo("type:" + type);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// currentTab is static, so it is reset here in case an earlier instance left it at 1.
		currentTab = 0;
		initFragments();

		onChanged();

		initCursor();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EstateApplication.isLocationReady = false;
		// Releases the single receiver that registerTabReceiver stored in the field.
		unregisterReceiver(receiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// The back key is consumed here and closes the activity the same way the title-bar back
		// button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			initRightTextView();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * 取消推送通知
	 */
	@Override
	protected void onResume() {
		super.onResume();
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// cancelAll clears every notification this app has posted each time the screen returns to
		// the front, not only conversation ones.
		notificationManager.cancelAll();
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerTabReceiver();
	}

}
