/*
 * Pages a fixed list of fragments by hand rather than through a fragment pager. Each page's object
 * is the fragment's root view, which is attached to the pager container when the page is needed
 * and detached when the pager drops it. Fragments are added to the FragmentManager on first
 * display and stay added afterwards.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalvifen.R;

import java.util.List;
import java.util.Locale;

public class HomeDecorationTabFragmentAdapter extends PagerAdapter{
	private List<Fragment> fragments;
	private FragmentManager fragmentManager;
	private Context context;
	public HomeDecorationTabFragmentAdapter(FragmentManager fm,List<Fragment> fragments,Context context){
		this.fragments = fragments;
		this.fragmentManager = fm;
		this.context = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(fragments.get(position).getView());
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		Locale l = Locale.getDefault();
	    // Positions 0 to 3 map to four string resources, upper-cased in the default locale; any
	    // other position gets null.
	    switch (position) {
        case 0:
            return context.getString(R.string.tab_home).toUpperCase(l);
        case 1:
            return context.getString(R.string.tab_shopping).toUpperCase(l);
        case 2:
            return context.getString(R.string.tab_neighbor).toUpperCase(l);
        case 3:
            return context.getString(R.string.tab_mine).toUpperCase(l);
	    }
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment f = fragments.get(position);
		if(!f.isAdded()){
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(f, f.getClass().getSimpleName());
			ft.commit();
			// Runs the add at once, so the fragment's view has been created before getView() is
			// read below.
			fragmentManager.executePendingTransactions();
		}
		// After destroyItem the fragment is still added, so only its detached view needs adding
		// back. A view that still has a parent is left as it is, since addView would throw on it.
		if(f.getView().getParent() == null) {
			container.addView(f.getView());
		}
		return f.getView();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
