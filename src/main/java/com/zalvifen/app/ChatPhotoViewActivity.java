/*
 * Shows a local image file, named by the filePath extra, in a view made zoomable by
 * PhotoViewAttacher.
 */
package com.zalvifen.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ChatPhotoViewActivity extends BaseActivity {

	private ImageView imageView;
	private PhotoViewAttacher photoAttacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_photo_view_activity);
		imageView = (ImageView) findViewById(R.id.image_iv);
		photoAttacher = new PhotoViewAttacher(imageView);
		
		final String path = getIntent().getStringExtra("filePath");
		// A missing or unreadable path gives a null bitmap, which leaves the view empty.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if(bitmap != null){
			imageView.setImageBitmap(bitmap);
		}
		// Refreshes the attacher after the image is set so its zoom state matches the new
		// drawable.
		photoAttacher.update();
	}

}
