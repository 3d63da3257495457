/*
 * Feeds a grid of smart device shops, each cell showing a name, a description and an icon with a
 * divider on its right. A null shop list is tolerated: getCount returns 0, getShop returns null
 * and getView leaves the cell unfilled. Cells are recycled through a holder tag. Icons load via
 * ImageLoader2 with default_head_circle as the placeholder, from the server image prefix plus
 * picurl.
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
import com.zalvifen.app.home.entity.SmartDeviceShopEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

public class SmartDeviceShopAdapter extends BaseAdapter {

	private ArrayList<SmartDeviceShopEntity> shops;
	private Context context;
	
	
	public SmartDeviceShopAdapter(Context context, ArrayList<SmartDeviceShopEntity> shops) {
		this.shops = shops;
		this.context = context;
	}

	public SmartDeviceShopEntity getShop(int position) {
		// A non-null list still throws IndexOutOfBoundsException for a position outside its size.
		return (shops==null)?null:shops.get(position);
	}
	
	@Override
	public int getCount() {
		return (shops==null)? 0 : shops.size();
	}

	@Override
	public Object getItem(int position) {
		return getShop(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions; 0 is returned when no list is set.
		return (shops==null)?0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		
		SmartDeviceShopViewHolder holder = null;
		if(convertView == null){
			
			holder =new SmartDeviceShopViewHolder();
			convertView = inflater.inflate(R.layout.item_smart_device_shop, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.textView_name);
			holder.describeText = (TextView) convertView.findViewById(R.id.textView_describe);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.imageView_icon);
			holder.rightLine = convertView.findViewById(R.id.view_rightLine);
			
			convertView.setTag(holder);
		}else{
			holder = (SmartDeviceShopViewHolder)convertView.getTag();
		}
		
		// True for odd positions 1, 3, 5, so the divider is hidden on the right-hand cell of each
		// pair and shown on positions 0, 2, 4. Both branches are needed because a recycled cell
		// keeps its previous visibility.
		if((position+1)%2 == 0){
			holder.rightLine.setVisibility(View.GONE);
		}else{
			holder.rightLine.setVisibility(View.VISIBLE);
		}
		
		SmartDeviceShopEntity entity = getShop(position);
		if(entity != null){
			holder.nameText.setText(entity.getName());
			holder.describeText.setText(entity.getDescribe());
			ImageLoader2.withDefaultImage(R.drawable.default_head_circle).display(holder.iconImage, UrlData.SERVER_IMAGE_URL+entity.getPicurl());
		}
		
		return convertView;
	}
	
	class SmartDeviceShopViewHolder {
		public TextView nameText;
		public TextView describeText;
		public ImageView iconImage;
		View rightLine;
	}

}
