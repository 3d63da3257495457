/*
 * Serves a fixed list of prebuilt LoadImageFragment pages to a ViewPager through the
 * fragment-state adapter.
 */
package com.zalvifen.widget.selectimagehelper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalvifen.widget.selectimagehelper.fragment.LoadImageFragment;

import java.util.ArrayList;

public class LoadImageAdapter extends FragmentStatePagerAdapter {
    private boolean invalidateAll;
    private ArrayList<LoadImageFragment> fragments;

    public LoadImageAdapter(FragmentManager fm, ArrayList<LoadImageFragment> fragments, boolean invalidateAll) {
        super(fm);
        this.invalidateAll = invalidateAll;
        this.fragments = fragments;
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
    public int getItemPosition(Object object) {
        // When invalidateAll is set, every page reports POSITION_NONE, so notifyDataSetChanged
        // makes the pager discard and re-fetch all pages instead of keeping existing ones.
        return invalidateAll ? POSITION_NONE : super.getItemPosition(object);
    }
}
