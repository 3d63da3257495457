/*
 * Shows one image from a URL in a zoomable view. newInstance stores the URL in the arguments and
 * onCreate reads it back. onCreateView attaches a PhotoViewAttacher to the image, and
 * onActivityCreated starts the load with a progress bar. Tapping the photo finishes the host
 * activity.
 */
package com.zalvifen.app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalvifen.R;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片浏览页面的单张图片，按地址加载，可缩放，点击关闭页面
 */
public class PhotoViewFragment extends Fragment {

	private String imageUrl;
	private ImageView imageView;
	private ProgressBar progressBar;
	private PhotoViewAttacher photoViewAttacher;

	/**
	 * Use this instead of the constructor so the URL is kept in the arguments Bundle when the
	 * fragment is recreated.
	 */
	public static PhotoViewFragment newInstance(String imageUrl) {
		final PhotoViewFragment f = new PhotoViewFragment();
		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the URL stays null, and the loader shows the empty-URI placeholder.
		imageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.photo_view_fragment, container, false);
		imageView = (ImageView) v.findViewById(R.id.image);
		// The attacher is created here, before loading starts, because onLoadingComplete calls
		// update on it.
		photoViewAttacher = new PhotoViewAttacher(imageView);
		photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				getActivity().finish();
			}
		});
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The same drawable shows for an empty URI and for a failed load. RGB_565 uses two bytes
		// per pixel instead of ARGB_8888's four.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.c_gd)
				.showImageOnFail(R.drawable.c_gd).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A failure only hides the spinner; the fail placeholder set in the options stays
				// on screen.
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
				// Lets the attacher pick up the size of the newly loaded bitmap for zooming.
				photoViewAttacher.update();
			}
		});
	}
}
