/*
 * Shows a grid of service entries and opens a screen for the tapped one. newInstance gives the
 * fragment its list, and onCreateView inflates the layout and calls initView, which binds that
 * list to a ServiceOptionAdapter and installs the click listener. A click on one of three specific
 * service names starts that name's own activity. Any other name opens BusinessListActivity with
 * the name passed as the "type" extra.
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
import com.zalvifen.adapter.ServiceOptionAdapter;
import com.zalvifen.app.BusinessListActivity;
import com.zalvifen.app.GanXiActivity;
import com.zalvifen.app.JiaZhengActivity;
import com.zalvifen.app.QingXiActivity;
import com.zalvifen.entity.ServiceMainItemEntity;
import com.zalvifen.utils.UserSession;

import java.util.ArrayList;

public class ServiceZOptionFragment3 extends Fragment
{
	/**
	 * Static, so every newInstance call replaces the list for all instances of this class. Each
	 * grid is built from its own instance's list instead.
	 */
	public static ArrayList<ServiceMainItemEntity> services;
	/**
	 * Set only by newInstance and not kept in the fragment arguments, so a fragment created any
	 * other way has null here and shows an empty grid.
	 */
	private ArrayList<ServiceMainItemEntity> items;
	private GridView gridView;
	private UserSession userSession;
	/**
	 * Kept from onAttach and used as the Context for two of the click intents; the other two use
	 * getActivity().
	 */
	private Activity activity;

	@Override
	public void onAttach(Activity activity)
	{
		this.activity = activity;
		super.onAttach(activity);
	}

	public static ServiceZOptionFragment3 newInstance(ArrayList<ServiceMainItemEntity> services)
	{
		ServiceZOptionFragment3 fragment = new ServiceZOptionFragment3();
		ServiceZOptionFragment3.services = services;
		fragment.items = services;
		return fragment;
	}

	private void initView(View view)
	{
		userSession = UserSession.getInstance(getActivity());
		// A null list falls back to an empty one, so neither the adapter nor the listener sees
		// null. The listener reads this same final list, so a click position indexes exactly the
		// entries the grid shows.
		final ArrayList<ServiceMainItemEntity> services = items != null ? items : new ArrayList<ServiceMainItemEntity>();
		gridView = (GridView) view.findViewById(R.id.gv_option);
		gridView.setAdapter(new ServiceOptionAdapter(services, getActivity()));
		gridView.setAdapter(new ServiceOptionAdapter(services, getActivity()));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// 按服务名称跳转到对应页面，其他服务进入商家列表
				if (services.get(position).getName().equals("家政保洁"))
				{
					Intent intent = new Intent(activity, JiaZhengActivity.class);
					startActivity(intent);
				}
				else if (services.get(position).getName().equals("家电清洗"))
				{
					Intent intent = new Intent(getActivity(), QingXiActivity.class);
					startActivity(intent);
				}
				else if (services.get(position).getName().equals("干洗"))
				{
					Intent intent = new Intent(getActivity(), GanXiActivity.class);
					startActivity(intent);
				}
				else
				{
					// Fallback for any name not matched above: the business list screen filters by
					// the service name sent as "type".
					Intent intent = new Intent(activity, BusinessListActivity.class);
					intent.putExtra("type", services.get(position).getName());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_viewpager_main_home_option_one, null);
		initView(view);
		return view;
	}
}
