/*
 * Shows a grid of main service items and opens a screen chosen by the name of the item tapped. The
 * item list arrives through newInstance and is held only in a field. onCreateView inflates the
 * shared grid layout and calls setupGrid, which binds the adapter and the click handler to that
 * same list. Three exact names get their own activities, and every other name opens the business
 * list.
 */
package com.zalvifen.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalvifen.R;
import com.zalvifen.adapter.ServiceMainGridAdapter;
import com.zalvifen.app.BusinessListActivity;
import com.zalvifen.app.GanXiActivity;
import com.zalvifen.app.JiaZhengActivity;
import com.zalvifen.app.QingXiActivity;
import com.zalvifen.entity.ServiceMainItemEntity;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

public class ServiceZOptionFragment2 extends Fragment {
	// extra:用来保存初始化数据
	private ArrayList<ServiceMainItemEntity> items;
	private GridView optionGrid;
	private Activity activity;
	private UserPreferences userInfo;

	public static ServiceZOptionFragment2 newInstance(ArrayList<ServiceMainItemEntity> pItems) {
		ServiceZOptionFragment2 serviceZOptionFragment2 = new ServiceZOptionFragment2();
		// The list is kept only in this field, not in the fragment arguments, so a fragment the
		// system recreates starts without it.
		serviceZOptionFragment2.items = pItems;
		return serviceZOptionFragment2;
	}

	private void setupGrid(View v) {
		userInfo = UserPreferences.getInstance(getActivity());
		optionGrid = (GridView) v.findViewById(R.id.gv_option);
		optionGrid.setAdapter(new ServiceMainGridAdapter(items, getActivity()));
		optionGrid.setAdapter(new ServiceMainGridAdapter(items, getActivity()));
		optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes the same items list the adapter shows. The match is
				// an exact string comparison, so any difference in the name falls through to the
				// last branch.
				if (items.get(position).getName().equals("家政保洁")) {
					Intent intent = new Intent(activity, JiaZhengActivity.class);
					startActivity(intent);
				} else if (items.get(position).getName().equals("家电清洗")) {
					Intent intent = new Intent(getActivity(), QingXiActivity.class);
					startActivity(intent);
				} else if (items.get(position).getName().equals("干洗")) {
					Intent intent = new Intent(getActivity(), GanXiActivity.class);
					startActivity(intent);
				} else {
					// Fallback: the item name is sent as the "type" extra and no title is added.
					Intent intent = new Intent(activity, BusinessListActivity.class);
					intent.putExtra("type", items.get(position).getName());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		// Saved for the click handler, which passes it to two of its intents. onAttach precedes
		// onCreateView, so the field is set before the grid exists.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_viewpager_main_home_option_one, null);
		setupGrid(view);
		return view;
	}
}
