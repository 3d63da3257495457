/*
 * Hosts three collection lists as tabbed pages of a ViewPager. onCreate binds the pager and tab
 * views, builds the titles and matching fragments, and only then creates the pager adapter and
 * links the tabs to it, so that order must hold. When an activity started from here returns data
 * with isRefresh set, the page on screen is asked to refresh.
 */
package com.zalvifen.app.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.store.adapter.ViewPagerShopsCollectAdapter;
import com.zalvifen.app.store.fragment.NearStoreGoodsCollectFragment;
import com.zalvifen.app.store.fragment.NearStoreShopsCollectFragment;
import com.zalvifen.app.store.fragment.TiezsCollectFragment;

import java.util.ArrayList;
import java.util.List;

public class NearStoreCollectActivity extends BaseActivity implements View.OnClickListener {

	private NearStoreCollectActivity context;
	@Bind(R.id.vp_get_goods)
	ViewPager viewpage;
	@Bind(R.id.tab_times)
	TabLayout tabTimes;

	private ViewPagerShopsCollectAdapter adapter;
	private List<Fragment> fragments;
	private ArrayList<String> titles;
	private int currentPage = 0;
	
	/**
	 * Titles and fragments are parallel lists: the title at index i labels the fragment at the
	 * same index.
	 */
	private void onChanged() {

		titles = new ArrayList<String>();
		titles.add("商家");
		titles.add("商品");
		titles.add("帖子");
		fragments = new ArrayList<Fragment>();
		fragments.add(new NearStoreShopsCollectFragment());
		fragments.add(new NearStoreGoodsCollectFragment());
		fragments.add(new TiezsCollectFragment());
	}
	
	private void initRightTextView(){
		initLeftButton();
		setTitleResource(R.string.my_collect);
		adapter = new ViewPagerShopsCollectAdapter(this, getSupportFragmentManager(), titles, fragments);
		viewpage.setAdapter(adapter);
		tabTimes.setupWithViewPager(viewpage);
		// With a limit equal to the page count, all three pages stay alive once created instead of
		// being rebuilt on tab switches.
		viewpage.setOffscreenPageLimit(titles.size());
		viewpage.setCurrentItem(currentPage);
	}
	
	/**
	 * 刷新当前页面
	 */
	private void refreshCurrentFragment(){
		// Only a TiezsCollectFragment can be refreshed; on any other page the cast throws, and the
		// exception is logged instead of rising further.
		int currentPage = viewpage.getCurrentItem();
		try {
			final TiezsCollectFragment fragment = (TiezsCollectFragment) fragments.get(currentPage);
			if (fragment != null) {
				fragment.refresh();
			}
		} catch (Exception e) {
			userDataManager.logException(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are ignored, and a missing isRefresh extra counts as false.
		if (data != null) {
			boolean isRefresh = data.getBooleanExtra("isRefresh", false);
			if (isRefresh) {
				refreshCurrentFragment();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		switch (viewId) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_store_collect);
		ButterKnife.bind(this);
		context = this;
		onChanged();
		initRightTextView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
