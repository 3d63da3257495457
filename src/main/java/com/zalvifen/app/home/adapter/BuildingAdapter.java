/*
 * Shows each BuildingEntity's build value as one row of register1_data_item, recycling rows
 * through a BuildingViewHolder stored as the view tag. The adapter has no null guard, so the
 * buildings list must be non-null before the list view first queries the adapter.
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
import com.zalvifen.app.home.entity.BuildingEntity;

import java.util.List;

/**
 * @ClassName BuildingAdapter
 * @Description 楼栋列表
 */
public class BuildingAdapter extends BaseAdapter {

	/**
	 * Kept by reference and read on every getCount and getView, so a caller that changes it must
	 * call notifyDataSetChanged.
	 */
	private List<BuildingEntity> buildings = null;
	private Context context = null;
	private LayoutInflater inflater = null;

	public BuildingAdapter(List<BuildingEntity> buildings, Context context) {
		this.buildings = buildings;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return buildings.size();
	}

	@Override
	public Object getItem(int position) {
		return buildings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's single TextView so recycled rows skip the lookup.
	 */
	final class BuildingViewHolder {
		private TextView text;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BuildingViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.register1_data_item, null);
			holder = new BuildingViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.tv_d);
			convertView.setTag(holder);
		} else {
			holder = (BuildingViewHolder) convertView.getTag();
		}
		BuildingEntity entity = buildings.get(position);
		holder.text.setText(entity.getBuild());
		// The brown text color is applied on every bind, whether the row is new or recycled.
		holder.text.setTextColor(Color.parseColor("#8C6B4C"));

		return convertView;
	}

}
