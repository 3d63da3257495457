/*
 * Supplies a fixed list of fragments to a ViewPager. The page count is the list size, and each
 * position returns the fragment at that index. A null list becomes an empty one, which gives zero
 * pages.
 */
package com.zalvifen.app.neighbor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 左邻右舍界面的适配器
 */
public class NeighborFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public NeighborFragmentAdapter(FragmentManager fm,
                                   ArrayList<Fragment> fragments) {
        super(fm);
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        this.fragments = fragments;

    }

    @Override
    public int getCount() {

        return fragments.size();
    }

    @Override
    public Fragment getItem(int arg0) {

        return fragments.get(arg0);
    }

}
