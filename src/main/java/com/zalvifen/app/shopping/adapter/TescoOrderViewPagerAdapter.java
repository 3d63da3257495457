/*
 * Serves a caller-supplied list of fragments as pager pages by position. FragmentPagerAdapter
 * keeps created fragments in the manager, so getItem runs only when a page's fragment is first
 * needed.
 */
package com.zalvifen.app.shopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TescoOrderViewPagerAdapter extends FragmentPagerAdapter {
	
	private List<Fragment> fragments;
	
	public TescoOrderViewPagerAdapter(FragmentManager fm,List<Fragment> fragments){
		super(fm);
		this.fragments=fragments;
	}
	@Override
	public int getCount() {
		return fragments.size();
	}
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}
