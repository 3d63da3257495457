/*
 * Binds a list of camera device entities to rows of the item_addcamera_device layout for an
 * Android list view. Each row shows the device's name, a subtitle chosen by its id, and an icon
 * loaded from the server image base URL plus the device's image path. The constructor keeps the
 * list by reference, and the count, item and id methods treat a null list as empty.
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
import com.zalvifen.app.home.entity.CameraDeviceEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

public class CameraDeviceAdapter extends BaseAdapter {
	private ArrayList<CameraDeviceEntity> devices;
	private Context context;

	public CameraDeviceAdapter(ArrayList<CameraDeviceEntity> devices, Context context) {
		super();
		this.devices = devices;
		this.context = context;
	}

	/**
	 * Returns null only when the list is null; otherwise position must lie between 0 and
	 * getCount() minus one, or ArrayList.get throws.
	 */
	public CameraDeviceEntity getDeviceAt(int position) {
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
		return devices == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		// A new row is inflated and its views are looked up once, with the holder stored as the
		// view tag; recycled rows reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_addcamera_device, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.textView_name);
			
			holder.iconView = (ImageView) convertView.findViewById(R.id.imageView_icon);
			holder.subtitleText=(TextView) convertView.findViewById(R.id.textView_name2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CameraDeviceEntity device = getDeviceAt(position);
		if (device != null) {
			holder.nameText.setText(device.getDevices_name());//摄像头标题
			
			switch(device.getId()){
			case"1":
				holder.subtitleText.setText("安全生活用萤石");
				break;
			case"2":
				holder.subtitleText.setText("易视眼，新视线");
				break;
			// Clearing the subtitle for other ids stops a recycled row from showing the text left
			// by a previous device.
			default:
				holder.subtitleText.setText("");
				break;
			}
			
			ImageLoader2.withDefaultImage(R.drawable.default_head_circle).displayImage(holder.iconView, UrlData.SERVER_IMAGE_URL+device.getDevices_img());
		}
		return convertView;
	}

	class ViewHolder {
		public TextView nameText;
		public ImageView iconView;
		public TextView subtitleText;//子标题
	}
}
