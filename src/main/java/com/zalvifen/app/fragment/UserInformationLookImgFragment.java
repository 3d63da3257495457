/*
 * Shows one image from a byte array with zoom and pan, and closes the host activity when the photo
 * is tapped. newInstance stores the bytes in the fragment arguments and onCreate reads them back.
 * onCreateView then attaches a PhotoViewAttacher to the image view and shows the decoded bitmap.
 */
package com.zalvifen.app.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalvifen.R;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看大图界面用的fragment
 */
public class UserInformationLookImgFragment extends Fragment
{

	private byte[] imageBytes;
	private ImageView imageView;
	private ProgressBar progressBar;
	private PhotoViewAttacher photoViewAttacher;

	/**创建一个显示 byte [] 图片数据的fragment*/
	public static UserInformationLookImgFragment newInstance(byte[] bytes)
	{
		final UserInformationLookImgFragment f = new UserInformationLookImgFragment();
		final Bundle args = new Bundle();
		args.putByteArray("array", bytes);
		f.setArguments(args);
		return f;
	}

	private Bitmap decodeBitmap(byte[] imageBytes)
	{
		// Null or empty input yields null without decoding. Data BitmapFactory cannot decode also
		// yields null, and so does any exception, so the caller always gets a bitmap or null.
		if (imageBytes != null && imageBytes.length != 0)
		{
			try
			{
				return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
			}
			catch (Exception e)
			{
				return null;
			}

		}
		else
		{
			return null;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Read from the arguments, so the image is restored when the fragment is created again.
		imageBytes = getArguments() != null ? getArguments().getByteArray("array") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View v = inflater.inflate(R.layout.photo_view_fragment, container, false);
		imageView = (ImageView) v.findViewById(R.id.image);
		photoViewAttacher = new PhotoViewAttacher(imageView);
		// Any tap on the photo closes the whole host screen, not just this fragment.
		photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener()
		{

			@Override
			public void onPhotoTap(View view, float x, float y)
			{
				getActivity().finish();
			}
		});
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		// A null bitmap leaves the view empty. update() follows so the attacher recomputes its
		// scaling for the drawable just set.
		imageView.setImageBitmap(decodeBitmap(imageBytes));
		photoViewAttacher.update();
		return v;
	}
}
