/*
 * Shows ChangYongFuWuEntity items as rows, each with an icon loaded from the entity's url and its
 * name. The constructor initialises the shared image loader and stores the list through setItems,
 * which substitutes an empty list for null. Rows reuse their views through a ViewHolder.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalvifen.R;
import com.zalvifen.entity.ChangYongFuWuEntity;

import java.util.ArrayList;

public class CommonServiceAdapter extends BaseAdapter {

	private ArrayList<ChangYongFuWuEntity> items;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	// 定义平面加载器
	private LayoutInflater inflater;

	public CommonServiceAdapter(Context context,
			ArrayList<ChangYongFuWuEntity> items) {
		// Calls init on the shared loader singleton with a default configuration before any image
		// is displayed.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// setItems does not call notifyDataSetChanged, so a caller that replaces the list later
		// must refresh the view itself.
		setItems(items);
		inflater = LayoutInflater.from(context);
	}

	public ChangYongFuWuEntity getEntity(int id) {
		return items.get(id);
	}

	public void setItems(ArrayList<ChangYongFuWuEntity> items) {
		// Null becomes an empty list, which keeps getCount and getEntity from failing on a missing
		// list.
		if (items != null) {
			this.items = items;
		} else
			this.items = new ArrayList<ChangYongFuWuEntity>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private ImageView iconImage;
		private TextView nameText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_find_public, null);
			holder = new ViewHolder();

			holder.iconImage = (ImageView) convertView
					.findViewById(R.id.iv_public_service_item);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_find_public_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChangYongFuWuEntity entity = getEntity(position);
		// The entity's url is used as given, with no server prefix added.
		imageLoader.displayImage(entity.getUrl(), holder.iconImage,
				displayOptions);
		holder.nameText.setText(entity.getName());
		return convertView;
	}

}
