/*
 * Shows service categories laid out four to a row, each with a name, an icon and a right divider.
 * The adapter keeps its own list, which setItems refills from the caller's list. Rows are reused
 * through a ViewHolder tag, and the divider is hidden on every fourth position.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.ServiceDataEntity;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * 服务类别列表，每行四项
 */
public class ServiceDataListAdapter extends BaseAdapter{

	private Context context;
	/**
	 * This list is created by this adapter and never shared, so later changes to the caller's list
	 * do not reach it.
	 */
	private ArrayList<ServiceDataEntity> items;
	
	public ServiceDataListAdapter( ArrayList<ServiceDataEntity> items, Context context) {
		super();
		this.setItems(items);
		this.context = context;
	}

	/**
	 * A null argument leaves the list empty. The method does not call notifyDataSetChanged, so
	 * after construction the caller must.
	 */
	public void setItems(ArrayList<ServiceDataEntity> items){
		if(this.items == null){
			this.items = new ArrayList<ServiceDataEntity>();
		}
		// Clearing first makes each call replace the contents instead of appending; for example,
		// calling it twice with 3 items gives 3, not 6.
		this.items.clear();
		
		if(items!= null){
			this.items.addAll(items);
		}
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) { 
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The inflater is only needed on the convertView == null branch below.
		LayoutInflater inflater = LayoutInflater.from(context);
		
		//listView item对象未实例化组件时的初始化
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_service_option2, null);
			
			holder.nameView = (TextView)convertView.findViewById(R.id.textView_name);
			holder.iconView = (ImageView)convertView.findViewById(R.id.imageView_icon);
			holder.rightLine = convertView.findViewById(R.id.view_rightLine);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		ServiceDataEntity item = items.get(position);
		
		//循环填充每个item对象的各个组件的内容
		if(item != null){
			holder.nameView.setText(item.getName());
			// picurl is passed as-is to ImageLoader2, and the default head image covers loading.
			ImageLoader2.withDefaultImage(R.drawable.default_head_circle).display(holder.iconView,item.getPicurl());
			
			//是否显示右边的分割线,如果为最后一个，则隐藏
			if(position % 4 == 3){
				holder.rightLine.setVisibility(View.GONE);
			}else{
				holder.rightLine.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	
	final class ViewHolder{
		public TextView nameView;
		public ImageView iconView;
		View rightLine;
	}
}
