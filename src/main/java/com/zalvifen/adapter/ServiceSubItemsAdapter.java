/*
 * Shows the sub-items of one main service item, four to a row, each with a name, an icon and a
 * right divider. The adapter copies the caller's items into its own list through setItems. The
 * main item's id and each item's type decide which image URL loads, and rows are reused through a
 * ViewHolder tag.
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
import com.zalvifen.entity.ServiceItemsEntity;
import com.zalvifen.entity.ServiceMainItemsEntity;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * 服务项列表
 */
public class ServiceSubItemsAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<ServiceItemsEntity> items;
	/**
	 * It is read on every bind of a non-null item, so it must not be null.
	 */
	private ServiceMainItemsEntity mainItem;
	
	public ServiceSubItemsAdapter( ArrayList<ServiceItemsEntity> items, ServiceMainItemsEntity mainItem,Context context) {
		super();
		this.setItems(items);
		this.context = context;
		this.mainItem = mainItem;
	}

	/**
	 * The list is cleared and refilled, so repeated calls replace the contents, and null gives an
	 * empty list. The caller must call notifyDataSetChanged.
	 */
	public void setItems(ArrayList<ServiceItemsEntity> items){
		if(this.items == null){
			this.items = new ArrayList<ServiceItemsEntity>();
		}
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
		
		ServiceItemsEntity item = items.get(position);
		
		//循环填充每个item对象的各个组件的内容
		if(item != null){
			holder.nameView.setText(item.getName());

			// Under id "5", type "1" uses picurl and type "2" uses picurl2. Any other type makes
			// no display call, so a recycled row keeps its previous icon.
			if("5".equals(mainItem.getId())){
				if("1".equals(item.getType())){
					ImageLoader2.withDefaultImage(R.drawable.default_head_circle).display(holder.iconView,item.getPicurl());
				}else if("2".equals(item.getType())){
					ImageLoader2.withDefaultImage(R.drawable.default_head_circle).display(holder.iconView,item.getPicurl2());
				}
			}else{
				// For every other main id, picurl2 is used whatever the type.
				ImageLoader2.withDefaultImage(R.drawable.default_head_circle).display(holder.iconView,item.getPicurl2());
			}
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
