/*
 * Shows an image that arrives as Base64 text in the "base" intent extra: onCreate reads the extra,
 * decodes it into a bitmap and puts it into the layout's image view. Pause and resume report page
 * analytics under a fixed page name.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;

import com.zalvifen.R;
import com.zalvifen.entity.UMengHelper;

public class FuWuImgActivity extends Activity {
	private String base64Image;
	private ImageView imageView;

	/**
	 * Base64.decode throws IllegalArgumentException on malformed text, and decodeByteArray returns
	 * null when the bytes are not a decodable image.
	 */
	public static Bitmap decodeBase64Image(String base64String) {
		byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedBytes, 0,
				decodedBytes.length);
	}

	public void showImage() {
		imageView = (ImageView) findViewById(R.id.iv_zhaocha_img_img);
		imageView.setImageBitmap(decodeBase64Image(base64Image));
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_zhaocha_img);
		base64Image = getIntent().getStringExtra("base");
		showImage();
	}
	
    @Override
    public void onPause() { 
        super.onPause();
        UMengHelper.onPause(this);
        UMengHelper.onPageEnd("ZhaoChaImgActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        UMengHelper.onResume(this);
        UMengHelper.onPageStart("ZhaoChaImgActivity");
    }

}
