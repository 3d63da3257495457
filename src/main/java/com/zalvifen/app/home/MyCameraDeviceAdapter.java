/*
 * Binds a list of camera device entities to rows of the item_camera_device layout, showing only
 * each device's logo and a right-hand divider line. The logo is loaded from the server image base
 * URL plus the logo path. A null list counts as empty, and rows are recycled through a view holder
 * kept in the view tag.
 */
package com.zalvifen.app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.MyCameraDeviceEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

public class MyCameraDeviceAdapter extends BaseAdapter {
	private ArrayList<MyCameraDeviceEntity> devices;
	private Context context;

	public MyCameraDeviceAdapter(ArrayList<MyCameraDeviceEntity> devices, Context context) {
		super();
		this.devices = devices;
		this.context = context;
	}

	public MyCameraDeviceEntity getDeviceAt(int position) {
		return devices == null ? null : devices.get(position);
	}

	@Override
	public int getCount() {
		return devices == null ? 0 : devices.size();
	}

	@Override
	public Object getItem(int position) {
		return getDeviceAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just the position, or 0 when the list is null.
		return devices == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(context);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_camera_device, null);
			
			holder.iconView = (ImageView) convertView.findViewById(R.id.imageView_icon);
			holder.divider=convertView.findViewById(R.id.view_rightLine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Odd positions (1, 3, 5...) hide the divider and even ones show it; both branches must
		// set visibility because a recycled row keeps whatever state its earlier position left.
		if(position % 2 == 1){
			
			holder.divider.setVisibility(View.GONE);
		}else{
			
			holder.divider.setVisibility(View.VISIBLE);
		}

		MyCameraDeviceEntity device = getDeviceAt(position);
		if (device != null) {
			ImageLoader2.withDefaultImage(R.drawable.default_head_circle).displayImage(holder.iconView, UrlData.SERVER_IMAGE_URL+device.getDevices_logo());
		}

		return convertView;
	}

	class ViewHolder {
		public TextView nameText;
		public ImageView iconView;
		View divider;
	}
}
