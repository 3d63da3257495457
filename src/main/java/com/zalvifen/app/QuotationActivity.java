/*
 * Shows one quotation image whose path comes from the value stored in UserPreferences, appended to
 * the server image base URL.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.UserPreferences;

public class QuotationActivity extends Activity
{

	UserPreferences userSession;

	String quotation;

	DisplayImageOptions displayOptions;
	ImageView imageView;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_quotation);

		imageView = (ImageView) findViewById(R.id.imageView);

		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		userSession = UserPreferences.getInstance(this);
		quotation = userSession.getQuotation();
		// No image is requested when no quotation is stored. When one is, the image is cached in
		// memory and on disk and decoded as RGB_565.
		if (quotation != null)
		{
			imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + quotation,
					imageView, displayOptions);
		}
	}

}
