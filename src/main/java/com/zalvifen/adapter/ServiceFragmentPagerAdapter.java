/*
 * Pager adapter over a fixed fragment list. Its state-saving base class removes off-screen
 * fragments and restores their saved state later.
 */
package com.zalvifen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ServiceFragmentPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> fragments;
	
    public ServiceFragmentPagerAdapter(ArrayList<Fragment> fragments, FragmentManager fm) {
        super(fm);
        // A null list is replaced by an empty one here, so getCount and getItem need no null
        // check.
        this.fragments = fragments==null? new ArrayList<Fragment>() :fragments;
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
