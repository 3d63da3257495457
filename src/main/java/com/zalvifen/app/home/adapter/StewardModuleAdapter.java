/*
 * Supplies rows for a list of Data items, using one layout for position 0 and another for the
 * rest, each row showing the shared icon and card title plus the item's image. Child views are
 * looked up once per inflated row and cached in a StewardModuleHolder on the row's tag. Tapping
 * either the header or the image opens NearStoreListActivity with no extras.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.Data;
import com.zalvifen.app.store.NearStoreListActivity;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

public class StewardModuleAdapter extends BaseAdapter {

	private ArrayList<Data> items;
	private String subtitle, cardTitle, iconUrl, moreLabel;
	private Context context;

	public StewardModuleAdapter(Context context, String subtitle,
			String cardTitle, String iconUrl, String moreLabel,
			ArrayList<Data> items) {
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (items == null) {
			items = new ArrayList<Data>();
		}
		this.items = items;
		this.context = context;
		this.subtitle = subtitle;
		this.cardTitle = cardTitle;
		this.iconUrl = iconUrl;
		this.moreLabel = moreLabel;
	}

	public <V extends View> V findView(View convertView, int id) {
		return (V) convertView.findViewById(id);
	}

	public Data getDataAt(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getDataAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Type 0 only for position 0 and type 1 for the rest, matching the layout choice in getView so
	 * recycled views always come from the right layout.
	 */
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null entry skips all binding and returns convertView as passed in.
		Data data = getDataAt(position);
		if (data != null) {
			StewardModuleHolder holder = null;
			if (convertView == null) {
				if (position == 0) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_d1_steward_module, parent, false);
				} else {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_d2_steward_module, parent, false);
				}
				holder = new StewardModuleHolder();
				holder.headerLayout = findView(convertView,
						R.id.relativeLayout_title);
				holder.iconView = findView(convertView, R.id.imageView_icon);
				holder.cardTitleView = findView(convertView, R.id.textView_cardTitle);
				holder.moreView = findView(convertView, R.id.textView_more);
				holder.imageView = findView(convertView,
						R.id.imageView_module_image);
				convertView.setTag(holder);
			} else {
				holder = (StewardModuleHolder) convertView.getTag();
			}
			// The icon URL and card title come from the constructor, so every row shows the same
			// header; only the module image depends on the item.
			ImageLoader2.withDefaultImage(R.drawable.default_icon_option1).displayImage(holder.iconView, iconUrl);
			holder.cardTitleView.setText(cardTitle);
			ImageLoader2.withDefaultImage(R.drawable.default_icon_2).displayImage(holder.imageView,
					data.getImg1());

			// Listeners are replaced on every bind; they capture position directly rather than
			// reading the tag set here.
			holder.headerLayout.setTag(position);
			holder.headerLayout.setOnClickListener(new View.OnClickListener() {
				Intent intent;
				@Override
				public void onClick(View v) {
					// The activity opens the same way for every row, with no data from the item
					// passed on.
					getDataAt(position);
					intent = new Intent(context,NearStoreListActivity.class);
					context.startActivity(intent);
				}
			});

			holder.imageView.setTag(position);
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				Intent intent;
				@Override
				public void onClick(View v) {
					getDataAt(position);
					intent = new Intent(context,NearStoreListActivity.class);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	class StewardModuleHolder {
		RelativeLayout headerLayout;
		ImageView iconView;
		TextView cardTitleView;
		TextView moreView;
		ImageView imageView;
	}
}
