/*
 * Feeds grid cells from a list of image URLs, one cell per URL in list order. A new cell is
 * inflated only when no recycled view is offered, and its album_image ImageView is cached in a
 * holder set as the view's tag. Each bind hands that ImageView and the URL at its position to the
 * shared ImageLoader2 instance, which loads the picture.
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

// 图片Grid的Adapter，使用tiezi_image_gridview_item0布局
public class PostImageAltAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<String> imageUrls;

	public PostImageAltAdapter(ArrayList<String> urls, Context context) {
		this.imageUrls = urls;
		inflater = LayoutInflater.from(context);
	}

	public String getUrl(int position) {
		return imageUrls.get(position);
	}

	@Override
	public int getCount() {
		// Treating a null list as empty keeps the grid blank instead of throwing; getUrl itself
		// still assumes a non-null list and an in-range position.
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

		AltImageHolder holder;

		if (convertView == null) {
			holder = new AltImageHolder();
			convertView = inflater.inflate(
					R.layout.tiezi_image_gridview_item0, parent, false);

			holder.imageView = (ImageView) convertView.findViewById(R.id.album_image);

			convertView.setTag(holder);
		} else {
			holder = (AltImageHolder) convertView.getTag();
		}

		String imageUrl = getUrl(position);
		ImageLoader2.getInstance().display(holder.imageView, imageUrl);

		return convertView;
	}

	class AltImageHolder {
		ImageView imageView;
	}
}
