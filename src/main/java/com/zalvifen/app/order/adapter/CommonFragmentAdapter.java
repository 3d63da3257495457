/*
 * Serves a fixed list of fragments to a view pager by position, with the page count equal to the
 * list size; a null list yields zero pages.
 */
package com.zalvifen.app.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class CommonFragmentAdapter extends FragmentStatePagerAdapter {

	// fragment列表
	private ArrayList<Fragment> fragments;

	public CommonFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fms) {

		super(fm);

		if (fms == null) {

			fms = new ArrayList<Fragment>();
		}

		this.fragments = fms;
	}

	@Override
	public Fragment getItem(int position) {

		return this.fragments.get(position);
	}

	@Override
	public int getCount() {

		return this.fragments.size();
	}
}
