/*
 * Shows question entries as rows of title text, a yyyy-MM-dd date built from an update time in
 * seconds, and a publisher name. The name's container layout is hidden when the name is null or
 * empty. The constructor and setEntities replace a null list with an empty one. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.YouJiangWenDaListEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class YouJiangWenDaAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<YouJiangWenDaListEntity> entities;
	private Context context;
	public YouJiangWenDaAdapter(Context context,ArrayList<YouJiangWenDaListEntity> entities){
		this.context=context;
		inflater=LayoutInflater.from(context);
		setEntities(entities);
	}
	
	public YouJiangWenDaListEntity getEntity(int index){
		return entities.get(index);
	}
	
	 /**
	  * Formats epoch milliseconds in the device's default time zone, with a new SimpleDateFormat
	  * created for each call.
	  */
	 public String formatDate(long number){
	        Date date = new Date(number);
	        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	        return formatter.format(date);
	    }
	
	/**
	 * Null becomes an empty list. notifyDataSetChanged is not called here, so a caller swapping
	 * data after construction must call it to refresh the list.
	 */
	public void setEntities(ArrayList<YouJiangWenDaListEntity> entities){
		if(entities == null){
			this.entities = new ArrayList<YouJiangWenDaListEntity>();
		}else{
			this.entities = entities;
		}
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

	class ViewHolder{
		private TextView contentView;
		private TextView timeView;
		private TextView publishView;
		private LinearLayout containerLayout;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_youjiangwenda,null);
			holder = new ViewHolder();
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_youjiangwenda_item);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_youjiangwenda_item_time);
			holder.publishView = (TextView) convertView.findViewById(R.id.tv_youjiangwenda_item_publish);
			holder.containerLayout = (LinearLayout) convertView.findViewById(R.id.ll_youjiangwenda);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		YouJiangWenDaListEntity entity = getEntity(position);
		holder.contentView.setText(entity.getTitle());
		// updatetime holds seconds as a decimal string and is multiplied by 1000 to get
		// milliseconds. For example, "86400" becomes 86400000, which is 1970-01-02 in UTC. A null
		// or non-numeric value makes parseLong throw.
		holder.timeView.setText(formatDate(Long.parseLong(entity.getUpdatetime()) * 1000L));
		// The container is hidden for a null or empty name. The publish text is replaced only when
		// a name is shown.
		if(!(entity.getName() == null || entity.getName().equals(""))) {
			holder.publishView.setText(entity.getName());
			holder.containerLayout.setVisibility(View.VISIBLE);
		}else{
			holder.containerLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
