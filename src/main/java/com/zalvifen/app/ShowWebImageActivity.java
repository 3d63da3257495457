/*
 * Shows one image whose path arrives in the "image" extra, along with the path as text. A loading
 * dialog appears while a background thread fetches the bitmap through ImageLoader2. The handler
 * then dismisses the dialog and displays the bitmap on the UI thread.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.widget.ZoomableImageView;
import com.zalvifen.widget.dialog.LoadingDialog;

public class ShowWebImageActivity extends Activity {
	
	private TextView pathView = null;
	private String imagePath;
	private ZoomableImageView imageView = null;
	
	private LoadingDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_webimage);
		imagePath = getIntent().getStringExtra("image");
		pathView = (TextView)findViewById(R.id.show_webimage_imagepath_textview);
		pathView.setText(imagePath);
		imageView = (ZoomableImageView)findViewById(R.id.show_webimage_imageview);
		loadingDialog = new LoadingDialog(ShowWebImageActivity.this);
		loadingDialog.show();
		new Thread(new Runnable(){
			@Override
			public void run() {
				Message msg = new Message();
				// The load runs off the UI thread, and its result travels in the message's obj
				// field.
				msg.obj = ImageLoader2.getInstance().loadBitmap(imagePath);
				imageHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * This handler is created during field initialisation on the main thread, so handleMessage
	 * runs there and can safely touch the views.
	 */
	private Handler imageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
			Bitmap bitmap = (Bitmap) msg.obj;
			imageView.setImageBitmap(bitmap);
		}
	};
}
