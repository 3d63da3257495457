/*
 * Feeds a grid of option items, showing each one as an icon taken from a drawable resource id. The
 * constructor also prepares the Universal Image Loader singleton and a set of display options.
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
import com.zalvifen.entity.OptionItemEntity;

import java.util.List;

public class OptionAdapter extends BaseAdapter {
	private List<OptionItemEntity> items;
	private Context context;
	/**
	 * ImageLoader.getInstance returns the library's process-wide singleton, so the init in the
	 * constructor acts on the instance every caller shares.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
	DisplayImageOptions displayOptions;
	public OptionAdapter(List<OptionItemEntity> items, Context context) {
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Options use c_beauty as the loading, empty-URI and failure image, cache in memory and on
		// disk, honor EXIF orientation and decode as RGB_565.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.c_beauty) // Set image from resource
				.showImageForEmptyUri(R.drawable.c_beauty)
				.showImageOnFail(R.drawable.c_beauty)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_gridview_option, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.textView_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.imageView_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OptionItemEntity entity = items.get(position);
		// getImage is treated as a drawable resource id and set directly, without the image
		// loader.
		holder.iconView.setImageResource(entity.getImage());
		return convertView;
	}

	final class ViewHolder {
		public ImageView iconView;
		public TextView nameView;
	}
}
