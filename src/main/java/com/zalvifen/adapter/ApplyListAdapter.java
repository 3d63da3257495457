/*
 * Feeds a list of application records into an Android list view, one row per record, showing each
 * record's detail text, add time, a status icon and a coloured status label chosen from the
 * record's state. The backing list is set through setEntities, which the constructor also uses,
 * and getView reads it by position. The adapter never calls notifyDataSetChanged itself, so a
 * caller that swaps the list has to notify the view.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.entity.WoDeShenQingListEntity;

import java.util.ArrayList;

public class ApplyListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;	
    private ArrayList<WoDeShenQingListEntity> entities;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;
	public ApplyListAdapter(Context context,ArrayList<WoDeShenQingListEntity> entities) {
		this.context=context;
		this.inflater = LayoutInflater.from(context); 
		setEntities(entities);
	}
	
	public WoDeShenQingListEntity getEntity(int position){
		return entities.get(position);
	}
	
	/**
	 * A null argument becomes an empty list, so getCount returns 0 instead of failing; a non-null
	 * list is stored by reference, not copied.
	 */
	public void setEntities(ArrayList<WoDeShenQingListEntity> entities){
		if (entities == null)
			this.entities = new ArrayList<WoDeShenQingListEntity>();
		else
			this.entities = entities;
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ApplyViewHolder holder;
		// Views are inflated only when there is none to recycle; the holder caches the four child
		// views in the view's tag so later binds skip findViewById.
		if (view == null) {  
			view = inflater.inflate(R.layout.item_wodeshenqing, null); 
			holder = new ApplyViewHolder();  
			holder.timeView = (TextView)view.findViewById(R.id.tv_wodeshenqing_item_time);
			holder.contentView = (TextView)view.findViewById(R.id.tv_wodeshenqing_item_content);
			holder.image=(ImageView) view.findViewById(R.id.iv_wodeshenqing_item_head);
			holder.statusView=(TextView) view.findViewById(R.id.item_wangcheng);
			view.setTag(holder);
		} else {
			holder = (ApplyViewHolder) view.getTag();
		}
		WoDeShenQingListEntity en =getEntity(position);
		holder.contentView.setText(en.getDetail());
		holder.timeView.setText(en.getAddTime());
		// Only the state "已关闭" gets the finished icon, green colour and label "已完成"; every other
		// state, "新建" included, gets the waiting icon, orange colour and label "已受理". Text and
		// colour are set on every bind because a recycled row still carries the previous record's
		// values.
		if(en.getState().equals("已关闭")){
			holder.image.setImageResource(R.drawable.fuwushenqing_over);
			holder.statusView.setTextColor(Color.parseColor("#A6DB52"));
			holder.statusView.setText("已完成");
		}else if(en.getState().equals("新建")){
			holder.image.setImageResource(R.drawable.fuwushenqing_dengdai);
			holder.statusView.setText("已受理");
			holder.statusView.setTextColor(Color.parseColor("#FF8001"));
		}else{
			holder.image.setImageResource(R.drawable.fuwushenqing_dengdai);
			holder.statusView.setText("已受理");
			holder.statusView.setTextColor(Color.parseColor("#FF8001"));
		}
		return view;
	}

	class ApplyViewHolder{
		private TextView timeView;
		private TextView statusView;
		private TextView contentView;
		private ImageView image;
	}
}
