/*
 * Shows a list of CityEntity objects as item_city_list2 rows holding only the city name, the same
 * row layout CityListAdapter uses for ordinary cities. A null list is treated as empty.
 */
package com.zalvifen.app.home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.CityEntity;
import com.zalvifen.widget.ViewCache;

import java.util.ArrayList;

/**
*	描述：城市名称列表的 adapter
*/
@SuppressLint("InflateParams")
public class CityNameAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<CityEntity> cities;

	public CityNameAdapter(Activity activity, ArrayList<CityEntity> json) {
		if (json == null) {
			json = new ArrayList<CityEntity>();
		}
		this.activity = activity;
		this.cities = json;
	}

	public CityEntity getCity(int position) {
		return cities.get(position);
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int pos) {
		return getCity(pos);
	}

	@Override
	public long getItemId(int pos) {

		return pos;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_city_list2, parent, false);
		}

		// The name view is fetched through ViewCache and overwritten on every bind, so a recycled
		// row never keeps an earlier city's name.
		TextView tv_name = (TextView) ViewCache.findCachedView(view, R.id.name);
		tv_name.setText(getCity(pos).getName());

		return view;
	}

}
