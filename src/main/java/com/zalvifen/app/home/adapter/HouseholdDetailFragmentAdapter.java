/*
 * Builds one HouseholdDetailFragment page per child of the given category, for a pager that shows
 * them as swipeable pages.
 */
package com.zalvifen.app.home.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalvifen.app.home.entity.HouseholdClassEntity;
import com.zalvifen.app.home.fragment.HouseholdDetailFragment;

import java.util.ArrayList;

public class HouseholdDetailFragmentAdapter extends FragmentPagerAdapter{

	private HouseholdClassEntity entity;
	Activity activity;
	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	public HouseholdDetailFragmentAdapter(Activity activity,FragmentManager fm,HouseholdClassEntity entity) {
		super(fm);
		// A category with three children gives three pages; one with no children gives a single
		// page showing the category itself. getChild() must not be null.
		if(entity.getChild().size()>0){
			for(int i=0;i<entity.getChild().size();i++){
				fragments.add(new HouseholdDetailFragment(entity.getChild().get(i)));
			}
		}else{
			fragments.add(new HouseholdDetailFragment(entity));
		}
	}
	/**
	 * Calls refresh() on the prebuilt fragment at that page index; an index outside
	 * 0..getCount()-1 throws.
	 */
	public void refresh(int position){
		if(fragments != null){
			((HouseholdDetailFragment)fragments.get(position)).refresh();
		}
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
