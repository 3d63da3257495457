/*
 * Fills grid cells for service items with a name, a red order count and an icon, plus a right
 * divider that is hidden on every third position. Which image URL is used depends on the first
 * entry of the main-item list and on each item's type. Views are looked up through ViewCache on
 * each bind, and the holder is only a local grouping that is never stored on the view.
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
import com.zalvifen.entity.ServiceItemsEntity;
import com.zalvifen.entity.ServiceMainItemsEntity;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.widget.ViewCache;

import java.util.ArrayList;
import java.util.List;

public class ServiceItemListAdapter extends BaseAdapter{
	
	/**
	 * The list is held by reference; getView dereferences it without the null check that getCount
	 * has.
	 */
	private List<ServiceItemsEntity> serviceItems;
	private Context context;
	/**
	 * Only the first element's id is read. getView calls size() on it, so it must not be null.
	 */
	private ArrayList<ServiceMainItemsEntity> mainItems;
	
	
	public ServiceItemListAdapter( ArrayList<ServiceMainItemsEntity> mainItems,List<ServiceItemsEntity> itemList, Context context) {
		super();
		this.serviceItems = itemList;
		this.context = context;
		this.mainItems = mainItems;
	}

	@Override
	public int getCount() {
		return serviceItems == null ? 0 : serviceItems.size();
	}

	@Override
	public Object getItem(int positin) {
		return serviceItems == null ? null : serviceItems.get(positin);
	}

	@Override
	public long getItemId(int positin) {
		return serviceItems == null ? 0 : positin;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		//listView item对象未实例化组件时的初始化
		ServiceItemsEntity item = serviceItems.get(position);
		// The layout is inflated only when there is no recycled cell.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_service_option4, null);
		}
		// For a null item or an empty mainItems, the row is returned and nothing is bound.
		if(item != null && mainItems.size() > 0){
			
			// The holder is created anew on each bind and dropped afterwards; the reuse comes from
			// ViewCache, not from a tag.
			ViewHolder holder = new ViewHolder();
			holder.titleView = ViewCache.findCachedView(convertView, R.id.textView_title);
			holder.descView = ViewCache.findCachedView(convertView, R.id.textView_desc);
			holder.iconView = ViewCache.findCachedView(convertView, R.id.imageView_icon);
			holder.rightLine = ViewCache.findCachedView(convertView, R.id.view_rightLine);
			
			holder.titleView.setText(item.getName());
			// A null count shows as "0"; a count of "7" becomes 累计服务, a red 7, then 单.
			String desc = "累计服务<font color='#ff5a5f'>"+ (item.getFuwunum() == null ? "0" : item.getFuwunum())+"</font>单";
			holder.descView.setText(Html.fromHtml(desc));
			
			// When the first main item's id is "5", the icon depends on type: "1" uses picurl, "2"
			// uses picurl2, and any other type shows the default image.
			if("5".equals(mainItems.get(0).getId())){
				if("1".equals(item.getType())){
					ImageLoader2.withDefaultImage(R.drawable.default_head_circle).display(holder.iconView,item.getPicurl());
				}else if("2".equals(item.getType())){
					ImageLoader2.withDefaultImage(R.drawable.default_head_circle).display(holder.iconView,item.getPicurl2());
				}else{
					ImageLoader2.withDefaultImage(R.drawable.default_head_circle).display(holder.iconView,null);
				}
			}else{
				// For any main id other than "5", the icon is always picurl2, whatever the type.
				ImageLoader2.withDefaultImage(R.drawable.default_head_circle).display(holder.iconView,item.getPicurl2());
			}
			
			//是否显示右边的分割线,如果为最后一个，则隐藏
			if(position % 3 == 2){
				holder.rightLine.setVisibility(View.GONE);
			}else{
				holder.rightLine.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	
	public class ViewHolder{
		TextView titleView, descView;
		ImageView iconView;
		View rightLine;
	}
	
}
