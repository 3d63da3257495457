/*
 * Serves a fixed list of fragments to a ViewPager and titles page i with the i-th string of the
 * title list. The fragment list sets the page count, so the title list must be at least as long.
 * FragmentPagerAdapter keeps the fragments it has created in memory.
 */
package com.zalvifen.app.lifeSteward.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class RechargeCentreFragmentAdapter  extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;

    public RechargeCentreFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> list) {
        super(fm);
        this.fragments = fragments;
        this.titles=list;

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

       return titles.get(position);
    }
}
