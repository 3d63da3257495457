/*
 * Feeds a list of XiaoQuEntity records into a list widget, one single-line row per record showing
 * its getShequ() text in a fixed color. Rows are inflated once and then reused through a view
 * holder stored in the row's tag.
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
import com.zalvifen.app.home.entity.XiaoQuEntity;

import java.util.List;

public class CommunityAdapter extends BaseAdapter
{
	private List<XiaoQuEntity> items = null;

	private Context context = null;

	private LayoutInflater inflater = null;

	/**
	 * The list is kept by reference and is not null-checked, so a null list makes getCount()
	 * throw.
	 */
	public CommunityAdapter(List<XiaoQuEntity> items, Context context)
	{

		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
		CommunityViewHolder viewHolder = null;
		// A null convertView means there is no row to reuse, so one is inflated and its TextView
		// is cached in the tag. Later binds of that row skip findViewById.
		if (arg1 == null)
		{
			arg1 = inflater.inflate(R.layout.register1_data_item, null);
			viewHolder = new CommunityViewHolder();
			viewHolder.communityView = (TextView) arg1.findViewById(R.id.tv_d);
			arg1.setTag(viewHolder);
		}
		else
		{
			viewHolder = (CommunityViewHolder) arg1.getTag();
		}

		XiaoQuEntity entity = items.get(arg0);

		viewHolder.communityView.setText(entity.getShequ());
		viewHolder.communityView.setTextColor(Color.parseColor("#8C6B4C"));
		return arg1;
	}

	final class CommunityViewHolder
	{
		private TextView communityView;
	}
}
