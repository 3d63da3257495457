/*
 * Lists saved commodities, each row showing a remote picture loaded through Universal Image
 * Loader, the item's name and its price in red. Rows are inflated once and reused through a holder
 * kept as the view's tag. addItem appends to the list passed to the constructor and refreshes the
 * view, so that list is shared with the caller.
 */
package com.zalvifen.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.entity.SaveCommodityData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.UserPreferences;

import java.util.List;

public class SaveCommodityAdapter extends BaseAdapter {

	private List<SaveCommodityData> items;
	private LayoutInflater inflater;
	/**
	 * Universal Image Loader's shared singleton; it has to be initialised with a configuration
	 * before displayImage is used.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Activity activity;
	private UserPreferences userInfo;
	DisplayImageOptions displayOptions;

	public SaveCommodityAdapter(Activity activity,
			List<SaveCommodityData> homeItems) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.items = homeItems;
		userInfo = UserPreferences.getInstance(activity);
		// Shows the default icon while loading, for an empty URI and on failure, caches in memory
		// and on disk, honours EXIF orientation, and decodes as RGB_565, which uses 2 bytes per
		// pixel instead of 4 and has no alpha.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon_1)
				.showImageForEmptyUri(R.drawable.default_icon_1)
				.showImageOnFail(R.drawable.default_icon_1).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions; the 0 for a null list is never requested since the count is then
		// zero.
		return items == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads the list directly, relying on the count being zero when the list is null.
		final SaveCommodityData item = items.get(position);
		CommodityViewHolder holder;
		if (convertView == null) {
			holder = new CommodityViewHolder();
			convertView = inflater.inflate(R.layout.save_commdity_item, null);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.tiezi_item_touxiang_iv);
			holder.content = (TextView) convertView
					.findViewById(R.id.tiezi_item_content_tv);
			holder.time = (TextView) convertView
					.findViewById(R.id.tiezi_item_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (CommodityViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(UrlData.SERVER_IMAGE_URL+item.getS_picurl(), holder.avatar, displayOptions);
		
		// Colour and size are set on every bind, so recycled rows always get the price styling.
		holder.time.setTextColor(activity.getResources().getColor(
				R.color.common_red));
		holder.time.setTextSize(15);
		// The price is appended as returned after the yuan sign, e.g. a price of 25 shows as
		// "￥25".
		holder.time.setText("￥"+item.getPrice());
		holder.content.setText(item.getName());
		return convertView;
	}
	
	class CommodityViewHolder {
		ImageView avatar;
		TextView content;
		TextView time;
	}
	
	/**
	 * The list must be non-null and support add; the item is also added to the caller's list,
	 * since the constructor keeps that reference.
	 */
	public void addItem(SaveCommodityData item) {
		items.add(item);
		notifyDataSetChanged();
	}

}
