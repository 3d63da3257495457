/*
 * Connects the scene-setting screen's views to the activity once its layout is set. bind looks up
 * the list and the two title-bar controls by id and stores them in the activity's fields. Taps on
 * both title-bar controls go to the activity's onClick; unbind clears the three fields again.
 */
package com.zalvifen.app.ohh;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvifen.R;

public class OhhSceneModeSettingActivity$$ViewBinder<T extends com.zalvifen.app.ohh.OhhSceneModeSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, so each of these views must
    // exist in it.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
    target.imageButtonTitleBarLeft = finder.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'");
    // The debouncing listener drops a further tap that arrives before its posted re-enable runs,
    // so a quick double tap dispatches once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.textView_titleBarRight, "field 'textViewTitleBarRight' and method 'onClick'");
    target.textViewTitleBarRight = finder.castView(view, R.id.textView_titleBarRight, "field 'textViewTitleBarRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.imageButtonTitleBarLeft = null;
    target.textViewTitleBarRight = null;
  }
}
