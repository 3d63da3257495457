/*
 * Shows a grid of picture entries: each cell is an ImageView that the shared Universal Image
 * Loader fills asynchronously from the server base URL plus the entry's picurl, using one options
 * object built in the constructor.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.entity.MineInformationPicEntity;
import com.zalvifen.entity.UrlData;

import java.util.ArrayList;

public class MineInfoPicAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MineInformationPicEntity> pics;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	public MineInfoPicAdapter(Context context,
			ArrayList<MineInformationPicEntity> pics) {
		this.context = context;
		// A null list is swapped for an empty one, so getCount returns 0 and no other method needs
		// a null check.
		if (pics == null) {
			this.pics = new ArrayList<MineInformationPicEntity>();
		} else {
			this.pics = pics;
		}

		// One placeholder covers loading, an empty URI and failure. Images are cached in memory
		// and on disk, and RGB_565 decodes at 2 bytes per pixel instead of 4.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon_1)
				.showImageForEmptyUri(R.drawable.default_icon_1)
				.showImageOnFail(R.drawable.default_icon_1)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on every call; convertView is not reused.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_user_info_grid_view, null);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_user_info);
		MineInformationPicEntity picEntity = pics.get(position);
		
		imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + picEntity.getPicurl(), imageView, displayOptions);
	
		return convertView;
	}

}
