/*
 * Wires the fragment's pull-to-refresh list view into its field when the view tree is bound, and
 * nulls that field on unbind.
 */
package com.zalvifen.app.store.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.R;

public class NearStoreGoodsCollectFragment$$ViewBinder<T extends NearStoreGoodsCollectFragment> implements ButterKnife.ViewBinder<T>{

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails binding if the layout lacks refresh_ListView; castView then types
        // the found view.
        target.refreshListView = (PullToRefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.refresh_ListView, "field 'refreshListView'"), R.id.refresh_ListView, "field 'refreshListView'");
	}

	@Override
	public void unbind(T target) {
		target.refreshListView = null;
	}

}
