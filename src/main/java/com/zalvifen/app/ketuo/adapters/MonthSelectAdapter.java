/*
 * Shows the choosable renewal periods in a grid with one cell highlighted. The adapter registers
 * itself as the grid's item click listener. A tap stores the new position and redraws every cell:
 * the selected one in white on the chosen background, the rest in gray on the plain one.
 */
package com.zalvifen.app.ketuo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.ketuo.entity.KetuoMonthDataEntity;
import com.zalvifen.widget.MyGridView;
import com.zalvifen.widget.ViewCache;

import java.util.List;

public class MonthSelectAdapter extends BaseAdapter implements OnItemClickListener{
	private Context context;
	private List<KetuoMonthDataEntity> months;
	/**
	 * Index into months of the highlighted cell. It starts from the constructor argument and is
	 * not range-checked, so a value outside the list highlights nothing.
	 */
	private int selectedPosition = 0;
	private MyGridView gridView;
	public MonthSelectAdapter(Context context,MyGridView gridView,List<KetuoMonthDataEntity> months,int selectedPosition){
		this.context=context;
		this.gridView = gridView;
		this.months = months;
		this.selectedPosition = selectedPosition;
		gridView.setOnItemClickListener(this);
	}
	@Override
	public int getCount() {
		return months.size();
	}
	@Override
	public Object getItem(int position) {
		return months.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KetuoMonthDataEntity month = months.get(position);
		// A new cell is inflated without a parent on every call, so recycled views are not reused
		// and the redraw after a tap rebuilds all cells.
		convertView = LayoutInflater.from(context).inflate(R.layout.ketuo_view_renew_month_times,null);
		RelativeLayout relativeLayout = (RelativeLayout) ViewCache.findCachedView(convertView, R.id.relativeLayout_choice_time);
		TextView textViewMonthChoice = (TextView) ViewCache.findCachedView(convertView, R.id.textView_month_choice);
		textViewMonthChoice.setText(month.getMonth());
		if(selectedPosition==position){
			textViewMonthChoice.setTextColor(context.getResources().getColor(R.color.white));
			relativeLayout.setBackgroundResource(R.drawable.bg_add_cart_choose);
		}else {
			textViewMonthChoice.setTextColor(context.getResources().getColor(R.color.common_text_gray_dark));
			relativeLayout.setBackgroundResource(R.drawable.bg_renew_month_times);
		}
		return convertView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the cell that is already selected still triggers a full redraw.
		selectedPosition = position;
		notifyDataSetChanged();
	}

}
