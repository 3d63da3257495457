/*
 * Binds the six views of the service-provider list screen to the activity's fields by id, casting
 * each one to its field type. These are the pull-to-refresh list, two loading layouts, the no-data
 * text, the reload text and the network-state container. unbind nulls the same six fields. Any new
 * @Bind field on the activity needs a matching line in both methods.
 */
package com.zalvifen.app.lifeSteward;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class SelectServiceProviderActivity$$ViewBinder<T extends SelectServiceProviderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks any of these ids, so no field is
    // left null.
    view = finder.findRequiredView(source, R.id.refreshListView_list, "field 'refreshListView'");
    target.refreshListView = finder.castView(view, R.id.refreshListView_list, "field 'refreshListView'");
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.ll_loading, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.linearLayout_loading, "field 'linearLayoutLoading'");
    target.linearLayoutLoading = finder.castView(view, R.id.linearLayout_loading, "field 'linearLayoutLoading'");
    view = finder.findRequiredView(source, R.id.textView_no_data_msg, "field 'textViewNoDataMsg'");
    target.textViewNoDataMsg = finder.castView(view, R.id.textView_no_data_msg, "field 'textViewNoDataMsg'");
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
    target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
    view = finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    target.llNetWorkParent = finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
  }

  @Override public void unbind(T target) {
    target.refreshListView = null;
    target.loadingLayout = null;
    target.linearLayoutLoading = null;
    target.textViewNoDataMsg = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
  }
}
