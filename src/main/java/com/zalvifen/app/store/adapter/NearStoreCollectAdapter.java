/*
 * Binds a fixed pair of summary rows: each row gets a built-in image chosen by its position, plus
 * the name and count text of the entity at the same index. getView inflates the row layout only
 * when no view can be reused, and keeps the child views in a holder stored as the view's tag so
 * later binds skip the lookups.
 */
package com.zalvifen.app.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.store.entity.NearStoreCollectFragmentItemTokenEntity;

import java.util.ArrayList;

public class NearStoreCollectAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NearStoreCollectFragmentItemTokenEntity> entities;

	public NearStoreCollectAdapter(Context context,
			ArrayList<NearStoreCollectFragmentItemTokenEntity> entities) {
		this.context = context;
		this.entities = entities;
	}

	@Override
	public int getCount() {
		// The count is fixed at two whatever the list holds, so the list view always asks for rows
		// 0 and 1.
		return 2;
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
		CollectViewHolder holder = null;
		// A null convertView means no row can be reused, so the holder is built once here; every
		// later bind of that view reads the holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shops_collect, null);
			holder = new CollectViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_image_shops_collect_one);
			holder.businessTotal = (TextView) convertView
					.findViewById(R.id.tv_collect_business_total);
			holder.storeTotal = (TextView) convertView
					.findViewById(R.id.tv_collect_store_total);
			convertView.setTag(holder);
		} else {
			holder = (CollectViewHolder) convertView.getTag();
		}
		// With an empty list nothing is set, so the row keeps its previous text and image, or the
		// layout defaults for a new view.
		if (!entities.isEmpty()) {
			NearStoreCollectFragmentItemTokenEntity entity = entities
					.get(position);
			// Position picks the drawable: row 0 gets the first image and row 1 the second, while
			// the name text is set the same way for both.
			if (position == 0) {
				holder.image.setImageResource(R.drawable.iv_image_shops_collect_one);
				holder.businessTotal.setText(entity.getName());
			} else if (position == 1) {
				holder.image.setImageResource(R.drawable.iv_image_shops_collect_two);
				holder.businessTotal.setText(entity.getName());
			}
			holder.storeTotal.setText(entity.getNum());
		}
		return convertView;
	}

	class CollectViewHolder {
		public ImageView image;
		public TextView businessTotal;
		public TextView storeTotal;
	}
}
