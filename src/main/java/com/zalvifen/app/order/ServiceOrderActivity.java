/*
 * Shows service orders on five ViewPager pages, each a ServiceOrderFragment built for one tab
 * index and the current service type, and switches pages through five tab views with a cursor that
 * slides under the selected tab. The right title button opens LifeStewardTypeServiceOrderActivity
 * with the current type. The picked type returns through onActivityResult, which changes the
 * title, rebuilds all five fragments and selects the same tab again. When the activity restarts,
 * onRestart asks the visible fragment to refresh, and onBackPressed returns isRefresh to the
 * caller.
 */
package com.zalvifen.app.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.lifeSteward.LifeStewardTypeServiceOrderActivity;
import com.zalvifen.app.order.adapter.CommonFragmentAdapter;
import com.zalvifen.app.order.fragment.ServiceOrderFragment;
import com.zalvifen.widget.NotMoveViewPager;

import java.util.ArrayList;

public class ServiceOrderActivity extends BaseActivity implements View.OnClickListener {

	private NotMoveViewPager viewPager;
	/**
	 * Rebuilt by createFragments. onRestart indexes it by the pager's current item, so its order
	 * must match the tabs.
	 */
	private ArrayList<Fragment> fragments;
	
	private int selectedIndex;
	/**
	 * Remembered with selectedIndex so onActivityResult can select the same tab after rebuilding
	 * the pages.
	 */
	private View selectedTab;
	
	
	private int cursorOffset = 0;//动画图片偏移量
	private TextView cursorView;
	
	private TextView titleView;
	/**
	 * The type code from 0 to 7, passed to every fragment and to the type picker as "classType".
	 */
	private int serviceType = 0;

	/**
	 * Returned to the caller as the "isRefresh" extra by onBackPressed.
	 */
	public boolean isRefresh;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_order);
		
		initViews();

		initRightTextView();
	}

	/**
	 * Clears the old tab's selected state, marks the new one, turns the pager, and slides the
	 * cursor from its last offset to the tab's left edge. On the first call there is no old tab to
	 * clear.
	 */
	private void selectTab(int index, View tab) {
		selectedIndex = index;
		
		if(selectedTab == null)
			selectedTab = tab;
		else 
			selectedTab.setSelected(false);
		tab.setSelected(true);
		selectedTab = tab;
		viewPager.setCurrentItem(selectedIndex);
		
		// For example, moving from a tab whose left edge is 0 to one at 432 animates from 0 to
		// 432. During onCreate, before layout, getLeft() is still 0.
		TranslateAnimation animation = new TranslateAnimation(cursorOffset, tab.getLeft()
				, 0, 0);// 平移动画
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
		cursorView.startAnimation(animation);
	    viewPager.setCurrentItem(selectedIndex);
	    // The cursor's layout position never changes, so the next animation must start from this
	    // drawn offset.
	    cursorOffset = tab.getLeft();
	}

	private void initViews() {
		titleView = (TextView) findView(R.id.textView_titleBarTitle);
		titleView.setText(R.string.orders_service);
		ImageButton rightButton = (ImageButton) findView(R.id.imageButton_titleBarRight);
		rightButton.setImageResource(R.drawable.selector_icon_service_type);
		rightButton.setVisibility(View.VISIBLE);

		cursorView = (TextView) findView(R.id.textView_cursor);
		
		viewPager = (NotMoveViewPager) findView(R.id.viewPager_serviceOrder);
		// A limit of 5 keeps all five pages alive as the tabs switch.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setPagerMoving(false);
		rightButton.setOnClickListener(this);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		
		View tabView = findView(R.id.relativeLayout_tab0);
		tabView.setOnClickListener(this);
		// Selected before the other tabs are wired, so selectedTab is set before onActivityResult
		// can reuse it.
		selectTab(0, tabView);
		
		findView(R.id.relativeLayout_tab1).setOnClickListener(this);
		findView(R.id.relativeLayout_tab2).setOnClickListener(this);
		findView(R.id.relativeLayout_tab3).setOnClickListener(this);
		findView(R.id.relativeLayout_tab4).setOnClickListener(this);
		
		viewPager.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager()
				, createFragments()));
	}

	/**
	 * Replaces the list with five new fragments, one per tab index, each built with the current
	 * serviceType.
	 */
	private ArrayList<Fragment> createFragments()
	{
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < 5; i++) {
			fragments.add(new ServiceOrderFragment(i, serviceType));
		}
		return fragments;
	}
	
	/**
	 * Returns the screen width in pixels.
	 */
	public int onChanged(){
        DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        return width;
	}
	
	public void initRightTextView(){
		int screenWidth=onChanged();
		// For example, a 1080 px screen gives a 216 px cursor.
		int width=screenWidth/5; //得到宽度
		int height = (int) getResources().getDimension(R.dimen.cursor_height);
		ViewGroup.LayoutParams params = cursorView.getLayoutParams();
		params.height = height;
		params.width = width;
		cursorView.setLayoutParams(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("onActivityResult");
		switch (requestCode)
		{
		// A null data, as when the picker closes without setting a result, leaves the title and
		// pages unchanged.
		case REQUEST_TYPE:
			if (data != null)
			{
				// Codes 0 to 7 pick the title, for example 3 gives "家电清洗". Any other code falls
				// back to the default title.
				serviceType = data.getIntExtra("types", 0);
				if (serviceType == 0){
					titleView.setText(R.string.orders_service);
				} else if (serviceType == 1){
					titleView.setText("钟点工");
				} else if (serviceType == 2){
					titleView.setText("干洗");
				} else if (serviceType == 3){
					titleView.setText("家电清洗");
				} else if (serviceType == 4){
					titleView.setText("家电维修");
				} else if (serviceType == 5){
					titleView.setText("保姆");
				} else if (serviceType == 6){
					titleView.setText("育儿嫂");
				} else if (serviceType == 7){
					titleView.setText("月嫂");
				} else {
					titleView.setText(R.string.orders_service);
				}
				// New fragments let every page reload for the new type, and selecting the saved
				// tab again puts back the page and cursor.
				viewPager.setAdapter(new CommonFragmentAdapter(getSupportFragmentManager()
						, createFragments()));
				selectTab(selectedIndex, selectedTab);
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		Intent data=new Intent();
		data.putExtra("isRefresh", isRefresh);
		// Always returns RESULT_CANCELED, carrying isRefresh in the data.
		setResult(RESULT_CANCELED,data);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			onBackPressed();
			break;
		case R.id.imageButton_titleBarRight:
			Intent intent = new Intent(ServiceOrderActivity.this
					, LifeStewardTypeServiceOrderActivity.class);
			intent.putExtra("classType", serviceType);
			startActivityForResult(intent, REQUEST_TYPE);
			break;
		case R.id.relativeLayout_tab0:
		{
			selectTab(0, v);
		}
			break;
		case R.id.relativeLayout_tab1:
		{
			selectTab(1, v);
		}
			break;
		case R.id.relativeLayout_tab2:
			{
				selectTab(2, v);
			}
			break;
		case R.id.relativeLayout_tab3:
			{
				selectTab(3, v);
			}
			break;
		case R.id.relativeLayout_tab4:
			{
				selectTab(4, v);
			}
			break;
		}
	}

	/**
	 * Skipped when TypeServiceOrderActivity has just cleared isNetworkAvailable, because
	 * onActivityResult rebuilds the pages instead; the flag is then set back for the next return.
	 * Otherwise the visible fragment gets codes 10/10 with isRefresh true.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if(EstateApplication.isNetworkAvailable)
		{
			Intent intent = new Intent();
			intent.putExtra("isRefresh", true);
			int position = viewPager.getCurrentItem();
			// The fragment is taken from the list at the pager's position, and a null entry ends
			// the method before the refresh.
			ServiceOrderFragment	mFragment = (ServiceOrderFragment) fragments.get(position);
			if (mFragment == null)
				return;
			// Called directly, with 10, the same value as REQUEST_REFRESH, as both the request
			// code and the result code.
			mFragment.onActivityResult(10, 10, intent);	
		}
		else
			EstateApplication.isNetworkAvailable = true;
		System.out.println("restart");
	}
	
	public static final int REQUEST_TYPE = 1;
	public final static int REQUEST_REFRESH = 10;
}
