/*
 * Fills grid cells with a service category's name, an icon and a red-highlighted count of orders
 * served. Child views are found through ViewCache on the cell instead of a holder class. A right
 * divider is shown or hidden from the parity of the position.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.ServiceDataEntity;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.widget.ViewCache;

import java.util.List;

/**
 * 服务类别网格列表
 */
public class ServiceDataGridAdapter extends BaseAdapter{

	private Context context;
	private List<ServiceDataEntity> items;
	
	public ServiceDataGridAdapter(List<ServiceDataEntity> items, Context context) {
		super();
		this.items = items;
		this.context = context;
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

		//listView item对象未实例化组件时的初始化
		ServiceDataEntity item = items.get(position);
		// The cell is inflated and bound only for a non-null entry.
		if(item != null){
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_service_option3, null);
			}
			
			// ViewCache.findCachedView stands in for a ViewHolder and is called with the cell and
			// an id on every bind.
			TextView titleView = ViewCache.findCachedView(convertView, R.id.textView_title);
			TextView descView = ViewCache.findCachedView(convertView, R.id.textView_desc);
			ImageView iconView = ViewCache.findCachedView(convertView, R.id.imageView_icon);
			View rightLine = ViewCache.findCachedView(convertView, R.id.view_rightLine);
			
			titleView.setText(item.getName());
			// A null count falls back to "0"; with fuwunum "12" the HTML reads 累计服务<font
			// color='#ff5a5f'>12</font>单, and Html.fromHtml turns the number red.
			String desc = "累计服务<font color='#ff5a5f'>"+ (item.getFuwunum() == null ? "0" : item.getFuwunum())+ "</font>单";
			descView.setText(Html.fromHtml(desc));
			// Unlike ServiceDataAdapter, picurl is passed without the server image base.
			ImageLoader2.withDefaultImage(R.drawable.default_head_circle).display(iconView,item.getPicurl());
			
			//是否显示右边的分割线,如果为奇数，则隐藏
			if(position % 2 == 0){
				rightLine.setVisibility(View.VISIBLE);
			}else{
				rightLine.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
