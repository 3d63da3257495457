/*
 * Pager adapter that serves a fixed list of fragments by position, with upper-cased titles for the
 * first two tabs.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvifen.R;

import java.util.List;
import java.util.Locale;

public class TabFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Page order follows this list; getCount and getItem index it directly.
	 */
	private List<Fragment> fragments;
	private Context context;

	public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, Context context) {
		super(fm);
		this.fragments = fragments;
		this.context = context;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are upper-cased with the default locale; any position other than 0 or 1 gets a
		// null title.
		Locale l = Locale.getDefault();
		String title = null;
		switch (position) {
		case 0:
			title = context.getString(R.string.tab_home).toUpperCase(l);
			break;
		case 1:
			title = context.getString(R.string.tab_mine).toUpperCase(l);
			break;
		}
		return title;
	}
}
