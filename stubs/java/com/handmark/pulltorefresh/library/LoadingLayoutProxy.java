/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library), which no
 * registry serves here: a small working replacement written from the app's calls only.
 */
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Passes each setting on to the header, the footer, or both. */
class LoadingLayoutProxy implements ILoadingLayout {

	private final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();

	void add(LoadingLayout layout) {
		layouts.add(layout);
	}

	@Override
	public void setPullLabel(CharSequence label) {
		for (LoadingLayout layout : layouts) layout.setPullLabel(label);
	}

	@Override
	public void setRefreshingLabel(CharSequence label) {
		for (LoadingLayout layout : layouts) layout.setRefreshingLabel(label);
	}

	@Override
	public void setReleaseLabel(CharSequence label) {
		for (LoadingLayout layout : layouts) layout.setReleaseLabel(label);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		for (LoadingLayout layout : layouts) layout.setLastUpdatedLabel(label);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		for (LoadingLayout layout : layouts) layout.setLoadingDrawable(drawable);
	}

	@Override
	public void setPullDrawable(Drawable drawable) {
		for (LoadingLayout layout : layouts) layout.setPullDrawable(drawable);
	}

	@Override
	public void setRefreshingDrawable(Drawable drawable) {
		for (LoadingLayout layout : layouts) layout.setRefreshingDrawable(drawable);
	}

	@Override
	public void setLoadingDrawableVisibility(int visibility) {
		for (LoadingLayout layout : layouts) layout.setLoadingDrawableVisibility(visibility);
	}
}
