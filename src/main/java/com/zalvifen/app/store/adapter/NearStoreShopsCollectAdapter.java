/*
 * Lists collected shops with their logo, name, service time and distance, and shows a checkbox on
 * each row while edit mode is on. Child views are fetched through ViewCache on each bind rather
 * than through a holder. The flag set by setEditMode is read only in getView, so it appears once
 * rows are bound again. Each checkbox is set from its entity's checked flag.
 */
package com.zalvifen.app.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.store.entity.NearStoreShopsCollectItemEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.widget.ViewCache;

import java.util.ArrayList;

public class NearStoreShopsCollectAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NearStoreShopsCollectItemEntity> entities;
	private boolean editMode = false;
	
	public NearStoreShopsCollectAdapter(Context context,
			ArrayList<NearStoreShopsCollectItemEntity> entities) {
		this.context = context;
		this.entities = entities;
	}
	
	/**
	 * Setting the flag redraws nothing by itself; each row picks it up on its next bind.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
	
	public boolean isEditMode() {
		return this.editMode;
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_store_shop, null);
		}
		TextView nameView = ViewCache.findCachedView(convertView,
				R.id.tv_collect_business_name);
		TextView timeView = ViewCache.findCachedView(convertView,
				R.id.tv_collect_store_time);
		ImageView image = ViewCache
				.findCachedView(convertView, R.id.iv_image_shops);
		TextView nearStoreShopsDistance = ViewCache.findCachedView(convertView, R.id.near_store_shops_distance);
		NearStoreShopsCollectItemEntity entity = entities.get(position);
		nameView.setText(entity.getName());
		timeView.setText(entity.getServer_time());
		nearStoreShopsDistance.setText(entity.getDistance());
		// The first collect image serves as a placeholder while the logo loads from the server
		// image base joined with the entity's logo path.
		ImageLoader2
		.withPlaceholder(R.drawable.iv_image_shops_collect_one)
		.display(image,
				UrlData.SERVER_IMAGE_URL
						+ entity.getLogo());
		
		CheckBox checkbox_item = ViewCache.findCachedView(convertView, R.id.checkbox_item);
		
		// In edit mode the tick is reset from the entity on each bind, so a reused row never
		// carries the previous shop's state. Otherwise GONE removes the checkbox from the layout.
		if(editMode == true) {
			checkbox_item.setVisibility(View.VISIBLE);
			checkbox_item.setChecked(entities.get(position).getChecked());
		}else {
			checkbox_item.setVisibility(View.GONE);
		}
		return convertView;
	}

}
