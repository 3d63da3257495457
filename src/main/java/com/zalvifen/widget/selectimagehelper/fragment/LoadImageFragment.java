/*
 * Shows one zoomable preview image inside a pager page. newInstance stores the path and initial
 * selected flag as arguments; onCreate reads them back, letting saved state override the flag; and
 * onCreateView binds the views and tries to display the image. attachPhotoView can be called again
 * later. It does work only while the progress bar is still visible, and hides the bar once
 * SelectImageActivity.previewLoader reports the image shown.
 */
package com.zalvifen.widget.selectimagehelper.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.widget.selectimagehelper.SelectImageActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

public class LoadImageFragment extends BaseFragment {
    /**
     * Key for the selected flag in both the arguments and the saved instance state.
     */
    public static String SELECT_KEY = "is_select";
    @Bind(R.id.image)
    ImageView mImageView;
    @Bind(R.id.loading)
    ProgressBar mProgressBar;

    private String imagePath;
    private boolean selected;
    private PhotoViewAttacher photoAttacher;
    private OnImageTapListener tapListener;

    public static LoadImageFragment newInstance(String imagePath, boolean selected) {
        Bundle args = new Bundle();
        args.putString("DATA_KEY", imagePath);
        args.putBoolean(SELECT_KEY, selected);
        LoadImageFragment fragment = new LoadImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setTapListener(OnImageTapListener tapListener) {
        this.tapListener = tapListener;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void attachPhotoView() {
        try {
            // A visible progress bar marks the image as not yet shown; after a successful load it
            // is hidden, so further calls do nothing.
            if (mProgressBar.getVisibility() == View.VISIBLE) {
                // Any earlier attacher is cleaned up before a new one is attached to the same
                // view.
                if (photoAttacher != null) {
                    photoAttacher.cleanup();
                }
                photoAttacher = new PhotoViewAttacher(mImageView);
                photoAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        if (tapListener != null) {
                            tapListener.onImageTapped();
                        }
                    }
                });
                if (SelectImageActivity.previewLoader.showImage(mImageView, imagePath)) {
                    // On a false result the bar stays visible, so a later call retries.
                    photoAttacher.update();
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("必须使用 LoadImageFragment.newInstance() 初始化!");
        }
        imagePath = args.getString("DATA_KEY");
        selected = args.getBoolean(SELECT_KEY, false);
        // A saved flag wins over the argument, so a toggle made before recreation survives.
        if (savedInstanceState != null) {
            selected = savedInstanceState.getBoolean(SELECT_KEY, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_load_image, container, false);
        // Views must be bound before attachPhotoView, which uses both of them.
        ButterKnife.bind(this, rootView);
        attachPhotoView();
        return rootView;
    }

    public interface OnImageTapListener {
        void onImageTapped();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the selected flag is saved; the path comes back from the arguments.
        outState.putBoolean(SELECT_KEY, selected);
    }
}
