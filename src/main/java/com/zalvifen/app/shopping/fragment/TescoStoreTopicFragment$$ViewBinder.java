/*
 * Puts the five views used by TescoStoreTopicFragment into its fields and clears them again. bind
 * finds each required id in the source, casts it to the field's declared type and assigns it.
 * unbind nulls the same five fields.
 */
package com.zalvifen.app.shopping.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.widget.MyFootXRecycler;

public class TescoStoreTopicFragment$$ViewBinder<T extends TescoStoreTopicFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text names the field in the error ButterKnife raises when a view is missing or has
   * the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_fg_topics, "field 'rvFgTopics'");
    target.rvFgTopics = finder.castView(view, R.id.rv_fg_topics, "field 'rvFgTopics'");
    view = finder.findRequiredView(source, R.id.view_empty_data, "field 'viewEmptyData'");
    target.viewEmptyData = finder.castView(view, R.id.view_empty_data, "field 'viewEmptyData'");
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
    view = finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    target.llNetWorkParent = finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
    target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
  }

  /**
   * After this runs, the fragment's response callbacks find llLoading null and drop the reply.
   */
  @Override public void unbind(T target) {
    target.rvFgTopics = null;
    target.viewEmptyData = null;
    target.llLoading = null;
    target.llNetWorkParent = null;
    target.tvReload = null;
  }
}
