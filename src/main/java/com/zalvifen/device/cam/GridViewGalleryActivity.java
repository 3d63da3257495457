/*
 * Shows the files of the directory named by the images_path extra as a grid of thumbnails.
 * onCreate fills the file list once, and the inner adapter decodes a downscaled bitmap for each
 * cell as it is requested.
 */
package com.zalvifen.device.cam;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 摄像机截图相册：以网格列出该摄像机截图目录中的图片
 */
public class GridViewGalleryActivity extends BaseActivity {

	private final List<File> images = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gridview_gallery);
		getTitleView().setText(getIntent().getStringExtra("snap"));
		initLeftButton();
		String path = getIntent().getStringExtra("images_path");
		// A missing path, or a path listFiles cannot read, gives null and leaves the grid empty.
		File[] files = path == null ? null : new File(path).listFiles();
		if (files != null) {
			// Files compare by path name, so they appear in lexicographic name order.
			Arrays.sort(files);
			images.addAll(Arrays.asList(files));
		}
		GridView grid = findView(R.id.gridView_gallery);
		grid.setAdapter(new ImageAdapter());
	}

	private class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled ImageView when one is passed in.
			ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(GridViewGalleryActivity.this);
			// Each cell is a third of the grid's width, so 1080 px gives 360 px squares. Before
			// layout the width is 0, and the cells wrap their content.
			int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of each dimension, so a 1920x1080 image becomes 480x270 and
			// uses one sixteenth of the pixel memory.
			options.inSampleSize = 4;
			Bitmap bitmap = BitmapFactory.decodeFile(images.get(position).getAbsolutePath(), options);
			image.setImageBitmap(bitmap);
			return image;
		}
	}
}
