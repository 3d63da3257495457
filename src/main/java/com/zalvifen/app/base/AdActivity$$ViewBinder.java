/*
 * Connects AdActivity's ivAds and countDownView fields to the views with ids iv_ads and
 * countDownView, and unbind clears them again. The string passed with each lookup names the field
 * in ButterKnife's error message when a required view is missing or has the wrong type.
 */
package com.zalvifen.app.base;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.widget.CircleCountDownView;

public class AdActivity$$ViewBinder<T extends AdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_ads, "field 'ivAds'");
    target.ivAds = finder.castView(view, R.id.iv_ads, "field 'ivAds'");
    view = finder.findRequiredView(source, R.id.countDownView, "field 'countDownView'");
    target.countDownView = finder.castView(view, R.id.countDownView, "field 'countDownView'");
  }

  /**
   * Once unbind has run, the target's fields are null and must not be used.
   */
  @Override public void unbind(T target) {
    target.ivAds = null;
    target.countDownView = null;
  }
}
