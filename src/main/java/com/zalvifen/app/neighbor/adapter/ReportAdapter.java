/*
 * Shows each string of the given array as a row with a text and an image. getView inflates a new
 * row on every call without reusing convertView, and it stores that row's image view in iv_report,
 * so the field holds the image of the row bound most recently.
 */
package com.zalvifen.app.neighbor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;

public class ReportAdapter extends BaseAdapter {
	private Context context;
	private String[] items;
	private ImageView iv_report;

	public ReportAdapter(Context context, String[] items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return this.items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflated with a null parent, so the layout's root parameters are not applied by a
		// parent.
		convertView = View.inflate(context, R.layout.item_listview_report,
				null);

		TextView tv_report = (TextView) convertView
				.findViewById(R.id.textView_report);
		tv_report.setText(items[position]);

		iv_report = (ImageView) convertView.findViewById(R.id.imageview_report);

		return convertView;
	}

}
