/*
 * Shows an order list screen with four tabs (all, unpaid, cancelled, completed) above a swipeable
 * ViewPager, titled and filled according to the "type" intent extra. onCreate finds the views,
 * then setupData sizes the tabs to a quarter of the screen width, builds the radio-button tabs and
 * attaches the pager adapter. bindListeners ties the two together: selecting a page clicks the
 * matching radio button, and checking a radio button moves the pager, animates the indicator line
 * under it and scrolls the tab bar. The tab index is the shared key, since each radio button's id
 * equals both its position and its page index.
 */
package com.zalvifen.app.shopping;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.adapter.SyncHorizontalScrollView;
import com.zalvifen.app.fragment.DingDanGanXiFragment;
import com.zalvifen.app.fragment.DingDanQingXiFragment;

public class GanXiDingdanActivity extends FragmentActivity {

	private TextView titleText;
	private ImageButton backButton;

	/**
	 * Its length sets both the number of radio buttons built in setupTabs and the page count in
	 * the adapter, so tabs and pages stay paired by index.
	 */
	public static String[] TAB_TITLES = new String[] { "全部", "未支付", "已取消",
			"已完成" };

	/** 导航的滚动条 */
	private SyncHorizontalScrollView navScrollView;

	private TabFragmentPagerAdapter pagerAdapter;

	/** 分别TAB的标题 */
	private RadioGroup navGroup;

	/** TAB内容 */
	private ViewPager contentPager;
	/** Tab下面的横线 */
	private ImageView indicatorImage;
	/** 指示线的水平偏移量 */
	private int indicatorOffset = 0;

	/** 导航栏 */
	private RelativeLayout navLayout;
	/** Tab的宽度 */
	private int tabWidth;
	/** 左箭头 */
	private ImageView leftArrowImage;
	/** 右箭头 */
	private ImageView rightArrowImage;

	/** inflate用来动态加载布局 */
	private LayoutInflater inflater;
	/** 参数 */
	public final static String ARG_KEY = "arg";

	/**
	 * Read from the "type" extra; "ganxi" picks the title in setupData and "qingxi" picks the
	 * fragment class in the adapter, and any other value falls to the else branch of each.
	 */
	private String orderType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ganxi_dingdan);
		orderType = getIntent().getStringExtra("type");
		initViews();
		setupData();
		((RadioButton) navGroup.getChildAt(0)).performClick();
		bindListeners();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		navLayout = (RelativeLayout) findViewById(R.id.rl_nav);
		navScrollView = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		navGroup = (RadioGroup) findViewById(R.id.rg_nav_content);
		indicatorImage = (ImageView) findViewById(R.id.iv_nav_indicator);
		leftArrowImage = (ImageView) findViewById(R.id.iv_nav_left);
		contentPager = (ViewPager) findViewById(R.id.mViewPager);
	}

	private void setupTabs(int currentPosition) {
		navGroup.removeAllViews();
		contentPager.setCurrentItem(currentPosition);
		// 动态设置RadioButton
		for (int i = 0; i < TAB_TITLES.length; i++) {
			// 需要设置RadioButton的属性使每个tab大小一样
			RadioButton RbTemp = (RadioButton) inflater.inflate(
					R.layout.nav_radiogroup_red_item, null);
			// Using the index as the view id lets onCheckedChanged treat checkedId as both a child
			// position and a page index; ids must stay unique within the group.
			RbTemp.setId(i);
			RbTemp.setText(TAB_TITLES[i]);
			RbTemp.setLayoutParams(new ViewGroup.LayoutParams(tabWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			navGroup.addView(RbTemp);
		}
	}

	private void bindListeners() {
		// 左栏点击事件
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GanXiDingdanActivity.this.finish();
			}
		});
		// ViewPager滑动事件。
		contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				// 页卡切换过程监听切换、正好仅连续切换或不切换时的状态：0、1、2。
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// 页卡切换监听。参数：当前页卡，页卡的偏移量，偏移位置。
			}

			// Clicking the radio button routes through onCheckedChanged, which calls
			// setCurrentItem on the page already shown, so swiping does not loop back into another
			// page change; the child-count check skips positions without a tab.
			@Override
			public void onPageSelected(int position) {
				// 页卡被选择时的监听。
				if (navGroup != null
						&& navGroup.getChildCount() > position) {
					// 触发RadioButton的点击事件。
					((RadioButton) navGroup.getChildAt(position)).performClick();
				}
			}
		});

		// RadioButton点击事件
		navGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Null when checkedId is not a child index, for example -1 when the group's check
				// is cleared, so nothing moves.
				if (navGroup.getChildAt(checkedId) != null) {
					// 动画效果，指示线。从上一次落脚处水平移动到checkedId位置。
					TranslateAnimation animation = new TranslateAnimation(
							indicatorOffset, (navGroup.getChildAt(checkedId))
									.getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					// Keeps the indicator drawn at the animation's end position, because the
					// view's layout position itself never changes.
					animation.setFillAfter(true);

					// 指示线移到checkedId的TAB下面
					indicatorImage.startAnimation(animation);
					contentPager.setCurrentItem(checkedId);
					// Saved after starting the animation so the next move begins where this one
					// ended.
					indicatorOffset = (navGroup.getChildAt(checkedId))
							.getLeft();

					// Scrolls so the checked tab sits two tab-widths from the left, using the
					// third tab's left edge as that distance. With a 1080-pixel screen and
					// 270-pixel tabs, checking tab 3 (left 810) scrolls to 810 - 540 = 270, while
					// tabs 0 and 1 give 0 - 540, a negative target.
					navScrollView
							.smoothScrollTo(
									(checkedId > 1 ? (navGroup
											.getChildAt(checkedId)).getLeft()
											: 0)
											- (navGroup.getChildAt(2)).getLeft(),
									0);
				}
			}
		});

	}

	private void setupData() {
		if (orderType.equals("ganxi"))
			titleText.setText("干洗订单");
		else {
			titleText.setText("家电清洗订单");
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 动态设置Item宽度
		tabWidth = dm.widthPixels / 4;
		// 动态设置指示线长度
		ViewGroup.LayoutParams para = indicatorImage.getLayoutParams();
		para.width = tabWidth;
		indicatorImage.setLayoutParams(para);
		// 将View填充到导航
		navScrollView.bind(navLayout, leftArrowImage, rightArrowImage, this);
		// Must be set before setupTabs, which inflates each tab with it.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		setupTabs(0);
		// 设置ViewPager
		pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		contentPager.setAdapter(pagerAdapter);
	}

	/**
	 * TAB页面适配
	 */
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// 指定要创建的页面数量
			return TAB_TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {

			// 获取当前要创建的页面，根据当前的页码position来创建指定页面
			Fragment result;
			// Both branches build the same fragment, chosen only by orderType; the tab position
			// reaches the fragment only through its arguments below.
			switch (position) {
			case 0:
				if (orderType.equals("qingxi"))
					result = new DingDanQingXiFragment();
				else {
					result = new DingDanGanXiFragment();
				}
				break;
			default:
				if (orderType.equals("qingxi"))
					result = new DingDanQingXiFragment();
				else {
					result = new DingDanGanXiFragment();
				}
				break;
			}
			// The page's tab (0 all, 1 unpaid, 2 cancelled, 3 completed) picks the orders it lists.
			Bundle args = new Bundle();
			args.putInt(ARG_KEY, position);
			result.setArguments(args);
			return result;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
