/*
 * Binds the collect fragment's single pull-to-refresh list view from its layout into
 * refreshListView, and sets it back to null on unbind. The lookup fails with the quoted field text
 * if the id is missing or the view has the wrong type.
 */
package com.zalvifen.app.store.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.R;

public class NearStoreShopsCollectFragment$$ViewBinder<T extends com.zalvifen.app.store.fragment.NearStoreShopsCollectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_ListView, "field 'refreshListView'");
    target.refreshListView = (PullToRefreshListView) finder.castView(view, R.id.refresh_ListView, "field 'refreshListView'");
  }

  @Override public void unbind(T target) {
    target.refreshListView = null;
  }
}
