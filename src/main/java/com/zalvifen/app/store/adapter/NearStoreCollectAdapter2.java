/*
 * Shows a fixed two-row list: each row gets a drawable chosen by its position plus the name and
 * count of the entry at the same index. Row views are inflated once and then reused through a
 * ViewHolder kept in the view's tag.
 */
package com.zalvifen.app.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.store.entity.NearStoreCollectFragmentItemTokenEntity;

import java.util.ArrayList;

public class NearStoreCollectAdapter2 extends BaseAdapter{
	private Context context;
	/**
	 * Row data, indexed directly by row position; the list is held by reference from the
	 * constructor.
	 */
	private ArrayList<NearStoreCollectFragmentItemTokenEntity> entities;
	public NearStoreCollectAdapter2(Context context,ArrayList<NearStoreCollectFragmentItemTokenEntity> entities) 
	{
		this.context=context;
		this.entities=entities;
	}
	@Override
	public int getCount() 
	{
		// The count stays 2 whatever the list size, so a non-empty list needs at least two entries
		// or entities.get(1) throws IndexOutOfBoundsException.
		return 2;
	}
	@Override
	public Object getItem(int position)
	{
		return entities.get(position);
	}
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		ViewHolder viewHolder;
		// A null convertView means a fresh row: inflate it and cache its three child views in a
		// holder stored as the tag; a recycled row reads the holder back instead.
		if (convertView==null)
		{
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_goods_collect_good, null);
			viewHolder.image=(ImageView) convertView.findViewById(R.id.iv_image_shops_collect_one);
			viewHolder.businessTotal=(TextView) convertView.findViewById(R.id.tv_collect_business_total);
			viewHolder.storeTotal=(TextView) convertView.findViewById(R.id.tv_collect_store_total);
			convertView.setTag(viewHolder);
		}
		else 
		{
			viewHolder=(ViewHolder) convertView.getTag();
			
		}
		// With an empty list no child view is bound, so a new row keeps its layout defaults.
		if (!entities.isEmpty()) 
		{
			NearStoreCollectFragmentItemTokenEntity entity=entities.get(position);
			// Row 0 and row 1 differ only in their drawable; both take their text from the
			// matching entry.
			if (position==0) 
			{
				viewHolder.image.setImageResource(R.drawable.iv_image_shops_collect_one);
				viewHolder.businessTotal.setText(entity.getName());
			}else if (position==1) 
			{
				viewHolder.image.setImageResource(R.drawable.iv_image_shops_collect_two);
				viewHolder.businessTotal.setText(entity.getName());
			}
			viewHolder.storeTotal.setText(entity.getNum());
		}
		return convertView;
	}
	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	class ViewHolder
	{
		public ImageView image;
		public TextView businessTotal;
		public TextView storeTotal;
	}
}
