/*
 * Supplies a view pager with pages taken from a fragment list given at construction. The adapter
 * holds that list by reference, and both the page count and the page lookup read it.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ActivityFragmentPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private ArrayList<Fragment> fragments;

    public ActivityFragmentPagerAdapter(Context context, ArrayList<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }


    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        if(fragments==null){
            return 0;
        }
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment manager caches created fragments, so this runs only for positions it has
        // not built yet.
        return fragments.get(position);
    }
}
