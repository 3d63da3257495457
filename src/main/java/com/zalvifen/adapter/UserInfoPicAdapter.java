/*
 * Shows a grid of picture entries whose picurl may be a local file path, a drawable marker or a
 * server path. getView picks the source for each entry in that order and has ImageLoader2 load it
 * into the cell, which is the layout's root ImageView.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zalvifen.R;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.UserInfoPicEntity;
import com.zalvifen.utils.ImageLoader2;

import java.io.File;
import java.util.ArrayList;

public class UserInfoPicAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<UserInfoPicEntity> pics;

	public UserInfoPicAdapter(Context context,
			ArrayList<UserInfoPicEntity> list) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0.
		if (list == null) {
			this.pics = new ArrayList<UserInfoPicEntity>();
		} else {
			this.pics = list;
		}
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
		
		//加载图片资源
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.userinfo_gridview_item, parent, false);
		}

		// The inflated root must be an ImageView, or this cast throws ClassCastException.
		ImageView imageView = (ImageView) convertView;
		if (imageView != null) {
			UserInfoPicEntity picEntity = pics.get(position);
			
			if( new File(picEntity.getPicurl()).exists()){
				String imageUri = ImageDownloader.Scheme.FILE.wrap(picEntity.getPicurl());
				ImageLoader2.getInstance().displayImage(imageView, imageUri);
			}else{
				if(picEntity.getPicurl().startsWith("drawable")){
					imageView.setImageResource(R.drawable.publish_info_add_picture_default); 
				}else{
					ImageLoader2.getInstance().displayImage(imageView, UrlData.SERVER_IMAGE_URL + picEntity.getPicurl());
				}
			}


			System.out.println("===========position="+position);
		}
		
		return convertView;
	}

}
