/*
 * Shows a list of month entries as grid cells and keeps one of them marked as selected. The
 * constructor registers the adapter as the grid's item click listener; a click stores the clicked
 * position and asks for a redraw, and getView then gives the cell at that position the chosen
 * background and every other cell the plain one.
 */
package com.zalvifen.app.mycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.mycar.entity.MonthDataEntity;
import com.zalvifen.widget.MyGridView;
import com.zalvifen.widget.ViewCache;

import java.util.List;

public class MonthGridAdapter  extends BaseAdapter implements AdapterView.OnItemClickListener{

	private Context context;
	private List<MonthDataEntity> entities;
	private MyGridView gridView;
	/**
	 * Position of the marked cell; starting at 0 marks the first entry before any click, and with
	 * an empty list no cell matches.
	 */
	private int selectedIndex = 0;
	
	public MonthGridAdapter(Context context,MyGridView gridView ,List<MonthDataEntity> entities){
		this.context = context;
		this.gridView = gridView;
		this.entities = entities;
		gridView.setOnItemClickListener(this);
	}


	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MonthDataEntity entity = entities.get(position);
		convertView = LayoutInflater.from(context).inflate(R.layout.view_renew_month_times, null);
		RelativeLayout layout = ViewCache.findCachedView(convertView, R.id.relativeLayout_choice_time);
		TextView month = ViewCache.findCachedView(convertView, R.id.textView_month_choice);
		month.setText(entity.getMonth());
		
		if(selectedIndex == position){
			layout.setBackground(context.getResources().getDrawable(R.drawable.bg_add_cart_choose));
			
		}else{
			layout.setBackground(context.getResources().getDrawable(R.drawable.bg_renew_month_times));
		}
		
		return convertView;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Only the index changes here; notifyDataSetChanged makes the grid call getView again so
		// the old and new cells swap backgrounds.
		selectedIndex = position;
		notifyDataSetChanged();
	}

}
