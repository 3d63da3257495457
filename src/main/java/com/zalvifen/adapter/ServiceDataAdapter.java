/*
 * Shows service categories as rows of a name and an icon. Each row is inflated once and its views
 * are held in a ViewHolder tag for reuse. Icons load through ImageLoader2, with the server image
 * base put in front of each item's picurl and a circular default head image as the placeholder.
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
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;

import java.util.List;

/**
 * 服务类别列表
 */
public class ServiceDataAdapter extends BaseAdapter{

	private Context context;
	private List<ServiceDataEntity> dataList;
	
	public ServiceDataAdapter(List<ServiceDataEntity> dataList, Context context) {
		super();
		this.dataList = dataList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no rows and getView is never reached.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) { 
		return dataList == null ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return dataList == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The inflater is fetched on every call, although it is only used when a new row is built.
		LayoutInflater inflater = LayoutInflater.from(context);
		
		//listView item对象未实例化组件时的初始化
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_service_option1, null);
			
			holder.nameView = (TextView)convertView.findViewById(R.id.textView_name);
			holder.iconView = (ImageView)convertView.findViewById(R.id.imageView_icon);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// A null entry skips binding, so a recycled row keeps the name and icon of the item it
		// last showed.
		ServiceDataEntity item = dataList.get(position);
		
		//循环填充每个item对象的各个组件的内容
		if(item != null){
			holder.nameView.setText(item.getName());
			// The URL is the server image base plus picurl; until the image arrives, the default
			// head image is shown.
			ImageLoader2.withDefaultImage(R.drawable.default_head_circle).display(holder.iconView,UrlData.SERVER_IMAGE_URL+ item.getPicurl());
		}
		return convertView;
	}
	
	final class ViewHolder{
		public TextView nameView;
		public ImageView iconView;
	}
}
