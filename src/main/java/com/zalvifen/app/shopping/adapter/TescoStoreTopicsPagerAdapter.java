/*
 * Pages topic fragments with parallel titles: page i shows fragments.get(i) under titles.get(i),
 * so titles needs at least as many entries as fragments or getPageTitle throws. The state adapter
 * may destroy and rebuild pages, and getItem hands back the same instances from the list each
 * time.
 */
package com.zalvifen.app.shopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Spanned;

import com.zalvifen.app.shopping.fragment.TescoStoreTopicFragment;

import java.util.List;

public class TescoStoreTopicsPagerAdapter extends FragmentStatePagerAdapter{
	
	private List<Spanned> titles;
	private List<TescoStoreTopicFragment> fragments;
	
	public TescoStoreTopicsPagerAdapter(FragmentManager fm,List<Spanned> titles,
			List<TescoStoreTopicFragment> fragments){
		super(fm);
		this.titles=titles;
		this.fragments=fragments;
	}

    /**
     * Gives direct access to the fragment at a position; getItem delegates here.
     */
    public TescoStoreTopicFragment getFragment(int position){
        return fragments.get(position);
    }

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
        return getFragment(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

}
