/*
 * Supplies Gallery items built from two parallel lists: an image resource and a name for each
 * position. The count comes from names, so images must hold at least as many entries.
 * setSelectedPosition stores the index and refreshes the views.
 */
package com.zalvifen.device.cam;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 智能开关的位置画廊：每个位置一张图和名称，选中的位置高亮
 */
public class PositionGalleryAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<Integer> images;
	private final ArrayList<String> names;
	/**
	 * -1 matches no position, so every item is dimmed until a selection is made.
	 */
	private int selectedPosition = -1;

	public PositionGalleryAdapter(Context context, ArrayList<Integer> images, ArrayList<String> names) {
		this.context = context;
		this.images = images;
		this.names = names;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new layout is built on each call, and convertView is not reused.
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView image = new ImageView(context);
		image.setImageResource(images.get(position));
		// The selected item is fully opaque with black text; the others draw at half alpha with
		// gray text.
		image.setAlpha(position == selectedPosition ? 1f : 0.5f);
		item.addView(image);
		TextView name = new TextView(context);
		name.setText(names.get(position));
		name.setTextColor(position == selectedPosition ? Color.BLACK : Color.GRAY);
		item.addView(name);
		item.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return item;
	}
}
