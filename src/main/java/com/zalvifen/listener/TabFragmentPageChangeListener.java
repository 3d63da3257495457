/*
 * Highlights one of two tab views to match the ViewPager page, marking the new tab selected and
 * the previous one unselected; the first tab is selected as soon as the listener is built.
 */
package com.zalvifen.listener;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalvifen.app.home.fragment.TabHomeFragment;

/**
 * 实现ViewPager的页面切换监听器
 */
public class TabFragmentPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private TextView firstTab;
	private View selectedTab;
	private TextView secondTab;
	private TextView tabTitleB;
	private TextView tabTitleC;
	private TextView tabTitleD;
	
	private TabHomeFragment homeFragment;
	
	public TabFragmentPageChangeListener(TextView firstTab, TextView secondTab, TabHomeFragment homeFragment) {
		this.firstTab = firstTab;
		this.secondTab = secondTab;
		
		this.homeFragment = homeFragment;
		
		// 默认选中第一个
		selectTab(0);
	}

	private void selectTab(int pageIndex) {
		if (selectedTab != null) {
			selectedTab.setSelected(false);
		}
		// Only pages 0 and 1 have tabs; any other index leaves selectedTab unchanged, so the old
		// tab is unselected and then selected again.
		switch (pageIndex) {
		case 0:
			selectedTab = firstTab;
			break;
		case 1:
			selectedTab = secondTab;
			break;			
		default:
			break;
		}
		
		if (selectedTab!=null) {
			selectedTab.setSelected(true);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int pageIndex) {
		selectTab(pageIndex);
	}

}
