/*
 * Supplies the cells of a post's picture grid from a list of image URLs, one cell per URL in list
 * order. Each new cell inflates tiezi_image_gridview_item once and keeps its ImageView in a holder
 * stored as the view's tag. Every bind passes that view and the URL at its position to the shared
 * ImageLoader2 instance.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvifen.R;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * 帖子 - 图片Grid的Adapter
 */
public class PostImageAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<String> imageUrls;

	public PostImageAdapter(ArrayList<String> urls, Context context) {
		this.imageUrls = urls;
		inflater = LayoutInflater.from(context);
	}

	public String getUrl(int position) {
		return imageUrls.get(position);
	}

	@Override
	public int getCount() {
		// A null list yields zero cells, so getView and getUrl are never asked for a position;
		// getUrl called directly still needs a non-null list and a position in range.
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return getUrl(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageHolder holder;

		if (convertView == null) {
			holder = new ImageHolder();
			convertView = inflater.inflate(
					R.layout.tiezi_image_gridview_item, parent, false);

			holder.imageView = (ImageView) convertView.findViewById(R.id.album_image);

			convertView.setTag(holder);
		} else {
			holder = (ImageHolder) convertView.getTag();
		}

		String imageUrl = getUrl(position);
		ImageLoader2.getInstance().display(holder.imageView, imageUrl);

		return convertView;
	}

	class ImageHolder {
		ImageView imageView;
	}
}
