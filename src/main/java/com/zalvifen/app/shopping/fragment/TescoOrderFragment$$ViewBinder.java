/*
 * Puts the four views of a TescoOrderFragment layout into its fields and clears them again. bind
 * finds each required id in the source, casts it to the field's declared type and assigns it.
 * unbind sets the same four fields back to null, so the fragment stops holding those views once
 * unbound.
 */
package com.zalvifen.app.shopping.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.R;

public class TescoOrderFragment$$ViewBinder<T extends TescoOrderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text passed with each id names the field in the error ButterKnife raises when that
   * view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_list_order, "field 'pullListOrder'");
    target.pullListOrder = finder.castView(view, R.id.pull_list_order, "field 'pullListOrder'");
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
    target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
    view = finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    target.llNetWorkParent = finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
  }

  /**
   * The fragment calls this through ButterKnife.unbind in onDestroyView. Afterwards its null
   * checks on llLoading and llNetWorkParent see the view as gone.
   */
  @Override public void unbind(T target) {
    target.pullListOrder = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.llLoading = null;
  }
}
