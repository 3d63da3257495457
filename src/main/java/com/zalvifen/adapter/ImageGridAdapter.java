/*
 * Backs an image-picking grid that shows up to four bitmaps plus a trailing add tile. Callers fill
 * it through the constructor, setData, addBitmap and addPath, and each of these ends with
 * notifyDataSetChanged so the grid redraws; clear swaps in new empty lists. getCount and getView
 * share one rule: with fewer than four bitmaps the last cell is the add tile, and with exactly
 * four there is none.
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
 * 我的资料----------头像和资料空间上传GRIDVIEW
 * 
 * 
 */
public class ImageGridAdapter extends BaseAdapter {
	private ArrayList<Bitmap> bitmaps;
	
	private ArrayList<String> paths;
	Context context;

	public ImageGridAdapter(Context context, ArrayList<Bitmap> bitmaps,
			ArrayList<String> paths) {

		this.context = context;

		// A null or empty list is replaced by a new one, so a caller's empty list is not kept and
		// later additions do not appear in it; a non-empty list is held by reference.
		if (bitmaps == null || bitmaps.size() == 0) {
			this.bitmaps = new ArrayList<Bitmap>();
		} else {
			this.bitmaps = bitmaps;
		}
		if (paths == null || paths.size() == 0) {
			this.paths = new ArrayList<String>();
		} else {
			this.paths = paths;
		}
	}
	
	public Bitmap getBitmap(int position) {
		return this.bitmaps.get(position);
	}

	/**
	 * 清除图片
	 */
	public void clear(){
		this.bitmaps = new ArrayList<Bitmap>();
		this.paths = new ArrayList<String>();
		this.notifyDataSetChanged();
	}
	/**
	 * 添加图片
	 * 
	 * @param bitmap
	 */
	public void addBitmap(Bitmap bitmap) {
		this.bitmaps.add(bitmap);
		this.notifyDataSetChanged();
	}

	/**
	 * 添加图片路径
	 * 
	 * @param path
	 */
	public void addPath(String path) {
		this.paths.add(path);
		this.notifyDataSetChanged();
	}

	/**
	 * 设置全部数据
	 * 
	 * @param bitmaps
	 * @param paths
	 */
	public void setData(ArrayList<Bitmap> bitmaps, ArrayList<String> paths) {

		this.context = context;

		if (bitmaps == null || bitmaps.size() == 0) {
			this.bitmaps = new ArrayList<Bitmap>();
		} else {
			this.bitmaps = bitmaps;
			this.notifyDataSetChanged();
		}
		if (paths == null || paths.size() == 0) {
			this.paths = new ArrayList<String>();
		} else {
			this.paths = paths;
			this.notifyDataSetChanged();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// Four bitmaps fill the grid with no add tile; otherwise one extra cell is reserved for
		// it. For example, two bitmaps give three cells: positions 0 and 1 are images and position
		// 2 is the add tile.
		if (this.bitmaps.size() == 4) {
			return 4;
		} else {
			return this.bitmaps.size() + 1;
		}
	}

	public int getBitmapCount() {
		return this.bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		// Only positions below getBitmapCount map to a bitmap; the add tile has no backing item.
		return getBitmap(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.myself_gridview_item, null);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv);
		// 加载没有图片的时候
		if (bitmaps.size() == 0) {
			// With no bitmaps getCount is 1, so the single cell is the add tile.
			imageView.setImageResource(R.drawable.pic_add);
			// 加载到四张图片的时候
		} else if (bitmaps.size() == 4) {
			imageView.setImageBitmap(getBitmap(position));
		} else {
			// 结尾位置加一

			if (position == (getCount() - 1)) {
				imageView.setImageResource(R.drawable.pic_add);
			} else {
				Bitmap bitmap = getBitmap(position);

				// 图片解析出来为空图片
				if (bitmap == null) {

					// 采用默认照片
					imageView.setImageResource(R.drawable.default_icon_1);

				} else {
					imageView.setImageBitmap(bitmap);
				}
			}

		}
		return convertView;
	}
}
