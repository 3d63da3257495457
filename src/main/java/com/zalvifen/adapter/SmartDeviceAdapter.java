/*
 * Feeds a grid of smart devices, each cell showing a name and an icon with a divider on its right.
 * A null device list is tolerated throughout: getCount returns 0, getDevice returns null and
 * getView skips filling. Cells are recycled through a holder tag. Icons load via ImageLoader2 with
 * default_head_circle as the placeholder, using entity.getImage() as the full URL.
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
import com.zalvifen.app.home.entity.SmartDeviceEntity;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

public class SmartDeviceAdapter extends BaseAdapter {

	private ArrayList<SmartDeviceEntity> devices;
	private Context context;
	
	
	public SmartDeviceAdapter(Context context, ArrayList<SmartDeviceEntity> devices) {
		this.devices = devices;
		this.context = context;
	}

	public SmartDeviceEntity getDevice(int position) {
		// A non-null list still throws IndexOutOfBoundsException for a position outside its size.
		return (devices==null)?null:devices.get(position);
	}
	
	@Override
	public int getCount() {
		return (devices==null)? 0 : devices.size();
	}

	@Override
	public Object getItem(int position) {
		return getDevice(position);
	}

	@Override
	public long getItemId(int position) {
		return (devices==null)?0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		
		SmartDeviceViewHolder holder = null;
		if(convertView == null){
			
			holder =new SmartDeviceViewHolder();
			convertView = inflater.inflate(R.layout.item_smart_device, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.textView_name);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.imageView_icon);
			holder.rightLine = convertView.findViewById(R.id.view_rightLine);
			
			convertView.setTag(holder);
		}else{
			holder = (SmartDeviceViewHolder)convertView.getTag();
		}
		
		// Positions 2, 5, 8 and so on hide the divider, which matches the last column when the
		// grid has three columns. Visibility is set in both branches because a recycled cell keeps
		// its old state.
		if(position%3 == 2){
			holder.rightLine.setVisibility(View.GONE);
		}else{
			holder.rightLine.setVisibility(View.VISIBLE);
		}
		
		SmartDeviceEntity entity = getDevice(position);
		if(entity != null){
			holder.nameText.setText(entity.getName());
			// Unlike the shop adapter, the image URL gets no server prefix here.
			ImageLoader2.withDefaultImage(R.drawable.default_head_circle).display(holder.iconImage, entity.getImage());
		}
		
		return convertView;
	}
	
	class SmartDeviceViewHolder {
		public TextView nameText;
		public ImageView iconImage;
		View rightLine;
	}

}
