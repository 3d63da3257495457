/*
 * Lists collected goods with a cover image, a name and a price, and can switch into an edit mode
 * that shows a checkbox on each row. The edit flag lives in the adapter and is read only in
 * getView, so a change made through setEditMode appears only when rows are bound again. Each
 * checkbox takes its state from its entity's checked flag. Row views are reused through a holder
 * kept in the view's tag.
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
import com.zalvifen.app.store.entity.NearStoreGoodsCollectFragmentItemEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;

public class NearStoreGoodsCollectAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NearStoreGoodsCollectFragmentItemEntity> entities;
	private boolean editMode = false;
	public HashMap<Integer, Boolean> checkedStates;

	public NearStoreGoodsCollectAdapter(Context context,
			ArrayList<NearStoreGoodsCollectFragmentItemEntity> entities) {
		this.entities = entities;
		this.context = context;
	}

	/**
	 * This only stores the flag: rows already on screen keep their checkbox visibility until
	 * getView runs for them again.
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
		GoodsViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_goods_collect, null);
			holder = new GoodsViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_image_shops_collect_one);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.iv_textview_store_name);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.iv_textview_store_time);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox_item);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		// The image URL is built by appending the entity's cover path to the server image base.
		NearStoreGoodsCollectFragmentItemEntity entity = entities.get(position);
		ImageLoader2
				.getDefault()
				.display(holder.image,
						UrlData.SERVER_IMAGE_URL
								+ entity.getCover_img());
		holder.nameView.setText(entity.getName());
		// The price is shown after a currency sign, so a price of 12.5 shows as ￥12.5.
		holder.timeView.setText("￥" + entity.getPrice());
		// In edit mode the tick is set from the entity on every bind, so a reused row does not
		// keep the previous item's state. Outside edit mode the checkbox is hidden with GONE, so
		// it takes no space.
		if (editMode == true) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(entities.get(position).getChecked());
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		return convertView;
	}

	class GoodsViewHolder {
		public ImageView image;
		public TextView nameView;
		public TextView timeView;
		public CheckBox checkBox;
	}
}
