/*
 * Binds six views of SmartHomeKeyManageActvity to its fields by id, using findRequiredView so that
 * each id must be present in the inflated layout. No click listeners are attached here.
 */
package com.zalvifen.app.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class SmartHomeKeyManageActvity$$ViewBinder<T extends SmartHomeKeyManageActvity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight'");
    target.imageButtonTitleBarRight = finder.castView(view, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight'");
    // Each quoted string names the field and appears in the error raised when that required view
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.smart_home_key_manager, "field 'recycle_smart_home_key_manager'");
    target.recycle_smart_home_key_manager = finder.castView(view, R.id.smart_home_key_manager, "field 'recycle_smart_home_key_manager'");
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
    target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
    view = finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    target.llNetWorkParent = finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    view = finder.findRequiredView(source, R.id.ll_no_data_parent, "field 'll_no_data'");
    target.ll_no_data = finder.castView(view, R.id.ll_no_data_parent, "field 'll_no_data'");
    view = finder.findRequiredView(source, R.id.textView_noOrderMsg, "field 'text_no_data'");
    target.text_no_data = finder.castView(view, R.id.textView_noOrderMsg, "field 'text_no_data'");
  }

  /**
   * Nulls exactly the six fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.imageButtonTitleBarRight = null;
    target.recycle_smart_home_key_manager = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.ll_no_data = null;
    target.text_no_data = null;
  }
}
