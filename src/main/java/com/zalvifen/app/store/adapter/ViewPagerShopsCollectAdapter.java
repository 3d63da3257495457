/*
 * Feeds a ViewPager from a fixed list of fragments, with tab titles taken from a parallel list of
 * strings at the same index. As a FragmentStatePagerAdapter it may destroy pages that leave the
 * screen and save their state, and getItem hands back the stored fragment instance for a position.
 */
package com.zalvifen.app.store.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPagerShopsCollectAdapter extends FragmentStatePagerAdapter {
	private Context context;
	private List<Fragment> fragments;
	private List<String> titles;

	public ViewPagerShopsCollectAdapter(Context context, FragmentManager fm,
			List<String> titles, List<Fragment> fragments) {
		super(fm);
		this.context = context;
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}
