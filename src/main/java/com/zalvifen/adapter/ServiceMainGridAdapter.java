/*
 * Shows ServiceMainItemEntity items as grid cells, each with a name and an icon loaded from the
 * server image prefix plus the entity's picurl. A null list is accepted and treated as empty by
 * getCount, getItem and getItemId. The constructor initialises the shared image loader with a
 * default configuration, and cells reuse their views through a ViewHolder.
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
import com.zalvifen.entity.ServiceMainItemEntity;
import com.zalvifen.entity.UrlData;

import java.util.ArrayList;

public class ServiceMainGridAdapter extends BaseAdapter {

	private ArrayList<ServiceMainItemEntity> items;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	public ServiceMainGridAdapter(ArrayList<ServiceMainItemEntity> items,
			Context context) {
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head_circle)
				.showImageForEmptyUri(R.drawable.default_head_circle)
				.showImageOnFail(R.drawable.default_head_circle)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Stored as given, and may be null, in which case the grid has no cells.
		this.items = items;
		this.context = context;
	}

	public ServiceMainItemEntity getEntity(int position) {
		// Null-safe for a missing list, but a position past the end still throws from get.
		return items == null ? null : items.get(position);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getEntity(position);
	}

	@Override
	public long getItemId(int position) {
		return items == null ? 0 : position;
	}

	final class ViewHolder {
		public TextView nameText;
		public ImageView iconImage;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Gets an inflater from the stored context on every call instead of keeping one in a
		// field.
		LayoutInflater mInflater = LayoutInflater.from(context);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_gridview_option, null);

			holder.nameText = (TextView) convertView
					.findViewById(R.id.textView_name);
			holder.iconImage = (ImageView) convertView
					.findViewById(R.id.imageView_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reads the list directly, relying on getView only being called for positions below
		// getCount, which is 0 for a null list.
		ServiceMainItemEntity entity = items.get(position);
		holder.nameText.setText(entity.getName());
		// The URL is the server image prefix plus picurl, so the entity supplies only the path
		// part.
		imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + entity.getPicurl(),
				holder.iconImage, displayOptions);
		return convertView;
	}

}
