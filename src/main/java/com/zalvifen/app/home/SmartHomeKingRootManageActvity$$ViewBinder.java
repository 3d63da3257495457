/*
 * Wires the key-manager screen's views to its fields and its add button to a click handler, then
 * releases them. bind looks up each of six views by resource id in source, casts it to the field's
 * type and stores it on target; unbind sets the same six fields back to null, so the two methods
 * must be kept in step when a view is added or removed.
 */
package com.zalvifen.app.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvifen.R;

public class SmartHomeKingRootManageActvity$$ViewBinder<T extends com.zalvifen.app.home.SmartHomeKingRootManageActvity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup is required, so a layout lacking any of these ids fails here with the quoted field
   * name in the message, rather than leaving a null field for later code.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.smart_home_key_add_btn, "field 'smartHomeKeyAddBtn' and method 'onClick'");
    target.smartHomeKeyAddBtn = finder.castView(view, R.id.smart_home_key_add_btn, "field 'smartHomeKeyAddBtn'");
    // The add button's clicks go through a debouncing listener, so repeated taps in quick
    // succession call onClick only once until clicks are enabled again on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.recycle_smart_home_key_manager = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.ll_no_data = null;
    target.text_no_data = null;
    target.smartHomeKeyAddBtn = null;
  }
}
