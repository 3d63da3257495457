/*
 * Pages a list of fragments and titles page i with the channel name of topic i. The page count
 * follows fragments, so topics needs at least as many entries. The state-saving base class can
 * drop fragments and request them again through getItem.
 */
package com.zalvifen.app.shopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalvifen.app.shopping.entity.TescoHomeSpecialEnity;

import java.util.List;

public class TescoTopicsPagerAdapter extends FragmentStatePagerAdapter{

	private List<TescoHomeSpecialEnity> topics;
	private List<Fragment> fragments;
	
	public TescoTopicsPagerAdapter(FragmentManager fm, List<TescoHomeSpecialEnity> topics,List<Fragment> fragments){
		super(fm);
		this.topics=topics;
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
	
	@Override
	public CharSequence getPageTitle(int position) {
		return topics.get(position).getChannel_name();
	}

}
