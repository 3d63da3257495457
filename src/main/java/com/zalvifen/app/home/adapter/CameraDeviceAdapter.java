/*
 * Binds a list of cameras to rows of the device_list layout, pairing each camera with the
 * CameraSession at the same index in a static list that every instance of the adapter shares. Rows
 * are recycled through a holder kept in the view tag. A row is filled only when both its camera
 * and its session exist, and is cleared otherwise. Tapping a row's event area forwards to the
 * OnRefreshListener given at construction.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.listener2.OnRefreshListener;
import com.zalvifen.device.cam.CameraDevice;
import com.zalvifen.device.cam.CameraSession;

import java.util.ArrayList;
import java.util.List;

/**
 * @类说明：摄像头列表 适配器
 */
public class CameraDeviceAdapter extends BaseAdapter {

	public List<CameraDevice> cameras;
	/**
	 * Static, so constructing any CameraDeviceAdapter replaces this list for every instance.
	 * getView indexes it by the same position as cameras, so it must hold at least as many entries
	 * or get throws IndexOutOfBoundsException.
	 */
	public static List<CameraSession> devices = new ArrayList<CameraSession>();
	private LayoutInflater inflater;
	private OnRefreshListener listener;

	public CameraDeviceAdapter(Context context, List<CameraDevice> cameras, List<CameraSession> listDevice, OnRefreshListener listener) {
		this.cameras = cameras;
		devices = listDevice;
		this.listener = listener;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return cameras.size();
	}

	@Override
	public Object getItem(int position) {
		return cameras.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		CameraDeviceHolder holder = null;
		final CameraDevice camera = cameras.get(position);
		final CameraSession device = devices.get(position);
		// A row view is always returned; when either entry is null it is left unbound.
		if (convertView == null) {
			view = inflater.inflate(R.layout.device_list, null);
			holder = new CameraDeviceHolder();

			holder.imageView = (ImageView) view.findViewById(R.id.img);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.infoView = (TextView) view.findViewById(R.id.info);
			holder.statusView = (TextView) view.findViewById(R.id.status);
			holder.eventLayout = (FrameLayout) view.findViewById(R.id.eventLayout);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (CameraDeviceHolder) view.getTag();
		}

		if (holder != null && camera != null && device != null) {
			holder.imageView.setImageBitmap(camera.snapshot);
			holder.titleView.setText(camera.nickname);
			holder.infoView.setText(camera.uid);
			holder.statusView.setText(camera.connStatus);
			// The handler ignores which camera the row shows, so every bound row triggers the same
			// onRefresh. With a null listener the tap does nothing.
			holder.eventLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onRefresh();
					}
				}
			});
		} else if (holder != null) {
			// Clearing every view and removing the click handler stops a recycled row from still
			// showing an earlier camera's snapshot, text or refresh action.
			holder.imageView.setImageBitmap(null);
			holder.titleView.setText(null);
			holder.infoView.setText(null);
			holder.statusView.setText(null);
			holder.eventLayout.setOnClickListener(null);
		}
		
		return view;
	}

	/**
	 * listView items
	 * */
	public final class CameraDeviceHolder {
		public ImageView imageView;
		public TextView titleView;
		public TextView infoView;
		public TextView statusView;
		public FrameLayout eventLayout;
	}
}
