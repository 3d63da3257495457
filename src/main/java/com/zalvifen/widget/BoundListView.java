/*
 * A pull-to-refresh list that allows pulling from both ends. It clears every label and image of
 * the loading layouts, so a pull shows no text or indicator.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BoundListView extends PullToRefreshListView {

	public BoundListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLoadingLayout();
	}

	public void initLoadingLayout() {
		setMode(PullToRefreshBase.Mode.BOTH);
		// getLoadingLayoutProxy(true, true) covers both the start and the end loading layouts, so
		// each setting below applies to both ends.
		ILoadingLayout loadingLayout = getLoadingLayoutProxy(true, true);
		loadingLayout.setPullLabel("");
		loadingLayout.setRefreshingLabel("");
		loadingLayout.setReleaseLabel("");
		loadingLayout.setLoadingDrawable(null);
		loadingLayout.setPullDrawable(null);
		loadingLayout.setRefreshingDrawable(null);
		loadingLayout.setReleaseLabel(null);
		loadingLayout.setLoadingDrawableVisibility(View.GONE);
	}
}
