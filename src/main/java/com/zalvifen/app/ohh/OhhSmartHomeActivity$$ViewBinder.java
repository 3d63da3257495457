/*
 * Connects the smart-home screen's views to the activity once its layout is set. Seven views are
 * stored in the activity's fields. Clicks on the right title-bar button, the reload text and the
 * left title-bar button go to the activity's onClick through debouncing listeners. The left button
 * has no field and is looked up only to attach its listener, so unbind clears just the seven
 * fields.
 */
package com.zalvifen.app.ohh;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvifen.R;

public class OhhSmartHomeActivity$$ViewBinder<T extends com.zalvifen.app.ohh.OhhSmartHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, using the quoted description
    // in its message, so every one of these views must exist.
    view = finder.findRequiredView(source, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight' and method 'onClick'");
    target.imageButtonTitleBarRight = finder.castView(view, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight'");
    // Debouncing drops a further tap that arrives before the posted re-enable runs, so a double
    // tap opens the edit screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.main_home_recycler_view, "field 'mainHomeRecyclerView'");
    target.mainHomeRecyclerView = finder.castView(view, R.id.main_home_recycler_view, "field 'mainHomeRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload' and method 'onClick'");
    target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    target.llNetWorkParent = finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    view = finder.findRequiredView(source, R.id.ll_no_data_parent, "field 'll_no_data'");
    target.ll_no_data = finder.castView(view, R.id.ll_no_data_parent, "field 'll_no_data'");
    view = finder.findRequiredView(source, R.id.textView_noOrderMsg, "field 'text_no_data'");
    target.text_no_data = finder.castView(view, R.id.textView_noOrderMsg, "field 'text_no_data'");
    view = finder.findRequiredView(source, R.id.progressBar_id, "field 'progressBarId'");
    target.progressBarId = finder.castView(view, R.id.progressBar_id, "field 'progressBarId'");
    // Looked up only to attach the click listener; no activity field receives this view.
    view = finder.findRequiredView(source, R.id.imageButton_titleBarLeft, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
  }

  /**
   * The click listeners set in bind stay attached to the views; only the references are dropped.
   */
  @Override public void unbind(T target) {
    target.imageButtonTitleBarRight = null;
    target.mainHomeRecyclerView = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.ll_no_data = null;
    target.text_no_data = null;
    target.progressBarId = null;
  }
}
