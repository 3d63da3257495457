/*
 * Binds the order list activity's tab strip and page view from the inflated layout into its
 * fields, failing if either view is missing, and sets both fields back to null on unbind.
 */
package com.zalvifen.app.store;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class NearStoreOrderActivity$$ViewBinder<T extends NearStoreOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_store, "field 'tabStore'");
    target.tabStore = finder.castView(view, R.id.tab_store, "field 'tabStore'");
    view = finder.findRequiredView(source, R.id.vp_store_order, "field 'vpStoreOrder'");
    target.vpStoreOrder = finder.castView(view, R.id.vp_store_order, "field 'vpStoreOrder'");
  }

  @Override
  public void unbind(T target) {
    target.tabStore = null;
    target.vpStoreOrder = null;
  }
}
