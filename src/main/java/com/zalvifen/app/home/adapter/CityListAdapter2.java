/*
 * Adapter that shows a list of CityJzyEntity items as city-name rows, inflating one row layout and
 * reusing recycled rows through a ViewHolder kept in the row's tag.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.CityJzyEntity;

import java.util.List;

/** 
 * 城市列表的适配器
 */
public class CityListAdapter2 extends BaseAdapter {

	private List<CityJzyEntity> cities = null;

	private Context context = null;

	private LayoutInflater inflater = null;

	/**
	 * Keeps the caller's list reference, so changes the caller makes to that list show up after
	 * notifyDataSetChanged; a null list makes getCount throw.
	 */
	public CityListAdapter2(List<CityJzyEntity> cities, Context context) {
		this.cities = cities;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates and caches the TextView only for a new row; a recycled row gets its holder back
	 * from the tag, and both paths then bind the city name.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// With a null root, the layout's root layout params are not applied when the row is
			// inflated.
			convertView = inflater.inflate(R.layout.register1_data_item,
					null);
			holder = new ViewHolder();
			holder.cityName = (TextView) convertView.findViewById(R.id.tv_d);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CityJzyEntity item = cities.get(position);
		holder.cityName.setText(item.getCity());
		// The colour is set again on every bind, so a recycled row always ends up with the same
		// text colour.
		holder.cityName.setTextColor(Color.parseColor("#8C6B4C"));
		return convertView;
	}

	final class ViewHolder {
		private TextView cityName;
	}
}
