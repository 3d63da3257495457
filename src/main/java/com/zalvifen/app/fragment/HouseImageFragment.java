/*
 * Shows one house ad picture in a pager page. The host creates the fragment with newInstance and
 * passes a HouseAdsEntity through setAdsEntity. onCreateView inflates the layout and, when the
 * entity and its image path are both non-null, loads the server image base URL plus that path into
 * the image view. The load uses the options built in onCreate.
 */
package com.zalvifen.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.entity.HouseAdsEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.YouJiangWenDaBEntity;
import com.zalvifen.utils.UserPreferences;

public class HouseImageFragment extends Fragment {

	private Activity activity;
	private ImageView imageView;
	private HouseAdsEntity adsEntity = null;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions imageOptions;
	private UserPreferences userInfo;

	private Dialog loadingDialog = null;
	private YouJiangWenDaBEntity wenDaData;

	/**
	 * With a null entity or a null image path no request is made, so the view keeps what the
	 * layout defines.
	 */
	private void setupImageView(View view) {
		imageView = (ImageView) view.findViewById(R.id.iv_fragment_viewpager_home);

		if (adsEntity != null) {
			if (adsEntity.getImg() != null)
				imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + adsEntity.getImg(), imageView, imageOptions);
		}
	}

	public static HouseImageFragment newInstance() {
		return new HouseImageFragment();
	}

	public HouseAdsEntity getAdsEntity() {
		return adsEntity;
	}

	/**
	 * Must be called before the view is created, because setupImageView reads the entity only when
	 * the view is built.
	 */
	public void setAdsEntity(HouseAdsEntity adsEntity) {
		userInfo = UserPreferences.getInstance(getActivity());
		this.adsEntity = adsEntity;
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// One drawable covers loading, empty-URI and failure; RGB_565 halves bitmap memory
		// compared with four-byte pixels.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.c_gd)
				.showImageForEmptyUri(R.drawable.c_gd)
				.showImageOnFail(R.drawable.c_gd).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_ads_image, container,
				false);

		setupImageView(view);

		return view;
	}
}
