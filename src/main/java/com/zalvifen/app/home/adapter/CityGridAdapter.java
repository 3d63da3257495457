/*
 * Fills a grid with city names, one item_city view per name, and treats a null list as empty. Each
 * bind sets the name, then forces the name view to full width and the city_grid_height dimension,
 * so every cell is equally tall whatever its text.
 */
package com.zalvifen.app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.widget.ViewCache;

import java.util.ArrayList;

/**
 * Grid适配器
 */
@SuppressLint("InflateParams")
public class CityGridAdapter extends BaseAdapter {
	private ArrayList<String> cities;
	private Context context;

	public CityGridAdapter(Context context, ArrayList<String> json) {
		if (json == null) {
			json = new ArrayList<String>();
		}
		this.context = context;
		this.cities = json;
	}

	public String getCity(int position) {
		return cities.get(position);
	}

	/**
	 * 设置grid高度
	 */
	private void applyGridLayout(View view) {
		// The cast requires the name view's parent in item_city to be a LinearLayout; any other
		// parent type throws ClassCastException here.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.height = context.getResources().getDimensionPixelSize(R.dimen.city_grid_height);
		view.setLayoutParams(lp);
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
			view = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
		}

		TextView textView_city = (TextView) ViewCache.findCachedView(view, R.id.textView_city);
		textView_city.setText(cities.get(pos));
		// This runs on every bind, not only at inflation, so a recycled view is sized again.
		applyGridLayout(textView_city);
		return view;
	}

}
