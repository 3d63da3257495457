/*
 * Feeds a list of RoomEntity records into a list widget, one single-line row per room showing its
 * name in a fixed color. Rows are reused through a holder kept in the tag.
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
import com.zalvifen.app.home.entity.RoomEntity;

import java.util.List;

public class RoomAdapter extends BaseAdapter
{
	private List<RoomEntity> items = null;

	private Context context = null;

	private LayoutInflater inflater = null;

	public RoomAdapter(List<RoomEntity> items, Context context)
	{

		// The list is not null-checked, so a null list makes getCount() throw.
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
		RoomViewHolder viewHolder = null;
		// Only a fresh row is inflated and has its TextView looked up; a recycled row takes it
		// from the tag. Text and color are set again on every bind.
		if (arg1 == null)
		{
			arg1 = inflater.inflate(R.layout.register1_data_item, null);
			viewHolder = new RoomViewHolder();
			viewHolder.nameView = (TextView) arg1.findViewById(R.id.tv_d);
			arg1.setTag(viewHolder);
		}
		else
		{
			viewHolder = (RoomViewHolder) arg1.getTag();
		}
		RoomEntity entity = items.get(arg0);
		viewHolder.nameView.setText(entity.getName());
		viewHolder.nameView.setTextColor(Color.parseColor("#8C6B4C"));
		return arg1;
	}

	final class RoomViewHolder
	{
		private TextView nameView;
	}
}
