/*
 * Shows household photos in a grid, one image per entry, with images loaded from the server image
 * base URL plus each entry's picture path. A null list becomes empty, and recycled cells keep
 * their holder in the view tag.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.HouseholdEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * 晒家列表展示用适配器
 */
public class HouseholdPhotoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HouseholdEntity> entities;

	public HouseholdPhotoAdapter(Context context, ArrayList<HouseholdEntity> entity) {
		// A null list is replaced by an empty one, so getCount returns 0.
		this.entities = entity != null ? entity : new ArrayList<HouseholdEntity>();
		this.context = context;
	}

	public <V extends View> V findView(View v, int resourceId) {
		return (V) v.findViewById(resourceId);
	}

	public HouseholdEntity getEntity(int position) {
		return entities.get(position);
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HouseholdEntity entity = this.getEntity(position);
		// A null entry on a recycled cell returns that cell unchanged. With no cell to recycle, a
		// blank cell is inflated and left without an image.
		if (null == entity && convertView != null) {
			return convertView;
		}
		PhotoViewHolder holder = null;
		if (convertView == null) {
			// Passing parent with false applies the grid's layout params without attaching the
			// view, since the adapter view attaches it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_hoursehold_photo, parent, false);
			holder = new PhotoViewHolder();
			holder.photo = this.findView(convertView, R.id.imageView_photo);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}
		if (null != entity) {
			// The stored picture is a relative path, joined onto SERVER_IMAGE_URL.
			ImageLoader2.getDefault().display(holder.photo, UrlData.SERVER_IMAGE_URL + entity.getPicture());
		}
		return convertView;
	}

	class PhotoViewHolder {
		ImageView photo;
	}
}
