/*
 * Supplies a ViewPager with store-order fragments from a fixed list, and builds custom tab views
 * labelled from the titles array at the same index. createTabView is not one of the pager
 * callbacks; it inflates a fresh tab layout on every call.
 */
package com.zalvifen.app.store.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.store.fragment.NearStoreOrderFragment;

import java.util.List;

public class NearStoreOrderPagerAdapter extends FragmentPagerAdapter {
	private List<NearStoreOrderFragment> fragments;
	private Context context;
	private String[] titles;

	public NearStoreOrderPagerAdapter(FragmentManager fm,
			List<NearStoreOrderFragment> fragments, Context context,
			String[] titles) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	public View createTabView(int position) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_store_order_custom_view, null);
		TextView tv = (TextView) view.findViewById(R.id.textview);
		// Each new tab starts unselected, and titles must have an entry for every position asked
		// for.
		tv.setSelected(false);
		tv.setText(titles[position]);
		return view;
	}

}
