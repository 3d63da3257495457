/*
 * Connects LoadImageFragment's image view and loading progress bar to the views with ids image and
 * loading in the source, failing if either is missing, and clears both fields on unbind.
 */
package com.zalvifen.widget.selectimagehelper.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class LoadImageFragment$$ViewBinder<T extends LoadImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'mImageView'"), R.id.image, "field 'mImageView'");
    target.mProgressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'"), R.id.loading, "field 'mProgressBar'");
  }

  @Override
  public void unbind(T target) {
    target.mImageView = null;
    target.mProgressBar = null;
  }
}
