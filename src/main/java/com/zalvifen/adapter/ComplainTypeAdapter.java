/*
 * Backs a grid of complaint types where one chosen position is drawn with a highlighted
 * background. The caller sets the choice with setSelectedPosition and must refresh the grid
 * itself, because the setter does not notify.
 */
package com.zalvifen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.TypeArrEntity;

import java.util.ArrayList;

/**
 *投诉类型 列表的adapter
 * 
 */
public class ComplainTypeAdapter extends BaseAdapter {
	private ArrayList<TypeArrEntity> types;
	/**
	 * Starts at 100, so no cell is highlighted until a position is set, unless the list has more
	 * than 100 types.
	 */
	private int selectedPosition = 100;

	public ComplainTypeAdapter(ArrayList<TypeArrEntity> types) {
		this.types = types;
	}
	
	public void setSelectedPosition(int position){
		selectedPosition = position;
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
		// Inflates a new cell on every call and ignores convertView, so no state carries over
		// between positions.
		convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.complain_gridview_selctor, null);
		TextView textView = (TextView) (convertView.findViewById(R.id.person_repair_selctor_item));
		if (types.size() != 0) {
			textView.setText(types.get(position).getType_name());
		}
		
		textView.setBackgroundResource(R.drawable.bg_gray_red_normal);;
		// Only the selected position swaps the normal background for the highlighted one.
		if (position == selectedPosition) {
			textView.setBackgroundResource(R.drawable.bg_red_nocoron);
		}
		return convertView;
	}

	
}
