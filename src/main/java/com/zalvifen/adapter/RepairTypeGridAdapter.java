/*
 * Shows repair type names as grid cells and highlights the cell at selectedIndex. getView inflates
 * a new cell on every call instead of reusing convertView. It resets each cell's background, then
 * switches it to the selected style when the position matches.
 */
package com.zalvifen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.TypeListEntity;

import java.util.ArrayList;

public class RepairTypeGridAdapter extends BaseAdapter {
	private ArrayList<TypeListEntity> types;
	/**
	 * The initial 100 matches no position in a grid of up to 100 items, so nothing is highlighted
	 * until setSelectedIndex is called.
	 */
	private int selectedIndex = 100;
	private TextView itemText;

	public RepairTypeGridAdapter(ArrayList<TypeListEntity> result) {
		types = result;
	}

	/**
	 * Only stores the index; the highlight moves when the grid rebinds, for example after
	 * notifyDataSetChanged.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convertView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.repair_gridview_selctor, null);
		itemText = (TextView) convertView1.findViewById(R.id.person_repair_selctor_item);
		if (types.size() != 0) {
			itemText.setText(types.get(position).getName());
		}
		itemText.setBackgroundResource(R.drawable.bg_gray_red_normal);
		if (position == selectedIndex) {
			itemText.setBackgroundResource(R.drawable.bg_red_nocoron);
		}

		return convertView1;
	}

}
