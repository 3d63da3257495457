/*
 * Backs a grid of up to four picked bitmaps, with a trailing "add" cell while fewer than four are
 * held. Callers change the list through addBitmap, setBitmaps or clear, each of which triggers a
 * redraw, and getView chooses the add drawable or a bitmap for each position from the current list
 * size.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvifen.R;

import java.util.ArrayList;

/**
 * 图片信息集合适配器
 */
public class BitmapGridAdapter extends BaseAdapter {

	Context context;
	private ArrayList<Bitmap> bitmaps;

	public BitmapGridAdapter(Context context,
			ArrayList<Bitmap> bitmaps) {
		this.context = context;
		// A null or empty argument is replaced with a new list, so bitmaps is never null; a
		// non-empty list is kept by reference, so later addBitmap calls append to the caller's own
		// list.
		if (bitmaps == null || bitmaps.size() == 0)
			this.bitmaps = new ArrayList<Bitmap>();
		else
			this.bitmaps = bitmaps;
	}

	public Bitmap getBitmap(int position) {
		return bitmaps.get(position);
	}

	/**
	 * 清空适配器数据
	 */
	public void clear() {
		this.bitmaps = new ArrayList<Bitmap>();
		this.notifyDataSetChanged();
	}

	/**
	 * add bitmap.
	 * @param bitmap
	 */
	public void addBitmap(Bitmap bitmap) {
		bitmaps.add(bitmap);
		this.notifyDataSetChanged();
	}

	public void setBitmaps(ArrayList<Bitmap> bitmaps) {
		this.context = context;
		if (bitmaps == null || bitmaps.size() == 0)
			this.bitmaps = new ArrayList<Bitmap>();
		else {
			this.bitmaps = bitmaps;
		}
		this.notifyDataSetChanged();
	}

	public int getBitmapCount() {
		return this.bitmaps.size();
	}

	// 未满4张时在末尾多出一个添加按钮
	@Override
	public int getCount() {
		// Example: two bitmaps give a count of 3, with positions 0 and 1 showing images and
		// position 2 the add cell; four bitmaps give exactly 4 cells and no add cell.
		return bitmaps.size() == 4 ? 4 : bitmaps.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return getBitmap(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		// A new view is inflated on every call and the recycled view argument is not used.
		View view = LayoutInflater.from(context).inflate(
				R.layout.myself_gridview_item, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		if (bitmaps.size() == 0) {
			iv.setImageResource(R.drawable.pic_add);
		} else if (bitmaps.size() == 4) {
			iv.setImageBitmap(getBitmap(position));
			return view;
		} else {
			if (position == getCount() - 1) {
				iv.setImageResource(R.drawable.pic_add);
			} else {
				iv.setImageBitmap(getBitmap(position));
			}
		}
		return view;
	}
}
