/*
 * Supplies a view pager with fragments from a list given at construction and held by reference.
 */
package com.zalvifen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ScoreRewardFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public ScoreRewardFragmentPagerAdapter(ArrayList<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public int getCount() {
        // A null list reports zero pages instead of throwing.
        if (fragments == null) {
            return 0;
        }
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Called only for positions the fragment manager has not cached yet.
        return fragments.get(position);
    }
}
