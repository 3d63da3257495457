/*
 * Shows a four-column grid of service entries and opens a screen chosen by the name of the tapped
 * entry. newInstance puts the list in the fragment arguments. onAttach keeps the host activity,
 * and onCreateView inflates the layout and calls setupGrid. setupGrid reads the list back, binds
 * it to the adapter and installs the click handler. Three exact names open their own activities,
 * and every other name opens the business list.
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
import com.zalvifen.adapter.ServiceDataListAdapter;
import com.zalvifen.app.BusinessListActivity;
import com.zalvifen.app.GanXiActivity;
import com.zalvifen.app.JiaZhengActivity;
import com.zalvifen.app.QingXiActivity;
import com.zalvifen.entity.ServiceDataEntity;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

public class ServicePageFragment2 extends Fragment {
	private Activity activity;
	private GridView optionGrid;
	// extra:用来保存初始化数据
	private ArrayList<ServiceDataEntity> serviceData;
	private UserPreferences userInfo;

	/**
	 * The list goes in the arguments, so a fragment that the system recreates has it too. The grid
	 * adapter and the click handler both read this same list, so positions in the grid index into
	 * it.
	 */
	public static ServicePageFragment2 newInstance(ArrayList<ServiceDataEntity> pData) {
		ServicePageFragment2 servicePageFragment2 = new ServicePageFragment2();
		Bundle args = new Bundle();
		args.putSerializable("serviceData", pData);
		servicePageFragment2.setArguments(args);
		return servicePageFragment2;
	}

	private void setupGrid(View v) {
		// Reads back the list that newInstance stored under the same "serviceData" key. The
		// adapter and the click handler below both use this one instance, so grid positions line
		// up with list indexes.
		serviceData = (ArrayList<ServiceDataEntity>) getArguments().getSerializable("serviceData");
		userInfo = UserPreferences.getInstance(getActivity());
		optionGrid = (GridView) v.findViewById(R.id.gv_option);
		// The column count is fixed here in code rather than left to the layout.
		optionGrid.setNumColumns(4);
		optionGrid.setAdapter(new ServiceDataListAdapter(serviceData, activity));
		optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Names are matched exactly and case-sensitively. A name that differs in any
				// character, for example by a trailing space, falls through to the business list
				// branch.
				if (serviceData.get(position).getName().equals("家政保洁")) {
					Intent intent = new Intent(activity, JiaZhengActivity.class);
					intent.putExtra("title", serviceData.get(position).getName());
					startActivity(intent);
				} else if (serviceData.get(position).getName().equals("家电清洗")) {
					Intent intent = new Intent(getActivity(), QingXiActivity.class);
					intent.putExtra("title", serviceData.get(position).getName());
					startActivity(intent);
				} else if (serviceData.get(position).getName().equals("干洗")) {
					Intent intent = new Intent(getActivity(), GanXiActivity.class);
					intent.putExtra("title", serviceData.get(position).getName());
					startActivity(intent);
				} else {
					// Fallback for all other names: the name goes out both as the screen title and
					// as the "type" the business list is filtered by.
					Intent intent = new Intent(activity, BusinessListActivity.class);
					intent.putExtra("title", serviceData.get(position).getName());
					intent.putExtra("type", serviceData.get(position).getName());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		// Stored before onCreateView runs, because onAttach comes first in the lifecycle. The
		// click handler uses this field to build two of its intents.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager adds the returned view to its container.
		View view = inflater.inflate(R.layout.fragment_viewpager_main_home_option_one, null);
		setupGrid(view);
		return view;
	}
}
