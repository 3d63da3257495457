/*
 * Supplies a grid of images from a list of path strings. getCount sizes the grid from the list,
 * and getView inflates one of two item layouts chosen by the type given at construction. It
 * recycles cells through a holder kept as the view tag, then hands each path to ImageLoader2's
 * default loader.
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

public class ImageGridAdapter2 extends BaseAdapter {

	LayoutInflater inflater;
	
	ArrayList<String> paths;
	
	int type;
	
	public ImageGridAdapter2(ArrayList<String> paths,Context context,int type) {
		this.paths = paths;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}
	
	public String getPath(int position) {
		return this.paths.get(position);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid never calls getView or getPath in that case.
		return (paths==null)?0:paths.size();
	}
	@Override
	public Object getItem(int position) {
		return getPath(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		
		ImageGridViewHolder holder;
		
		if(convertView == null){
			holder = new ImageGridViewHolder();
			
			// Only type 1 selects the first layout; any other value falls to the second, and both
			// layouts must contain album_image.
			if(type == 1){
				view = inflater.inflate(R.layout.tiezidetail_image_gridview_item, parent,false);
			}else{
				view = inflater.inflate(R.layout.tousudetail_image_gridview_item, parent,false);
			}
			
			holder.image = (ImageView) view.findViewById(R.id.album_image);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ImageGridViewHolder) view.getTag();
		}
		
		String path = getPath(position);
		ImageLoader2.getDefault().display(holder.image, path);
		
		return view;
	}

	class ImageGridViewHolder {
		ImageView image;
	}
}
