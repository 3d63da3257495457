/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library), which no
 * registry serves here: a small working replacement written from the app's calls only.
 */
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

/** The labels and pictures of the header or footer shown while pulling. */
public interface ILoadingLayout {

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setLastUpdatedLabel(CharSequence label);

	void setLoadingDrawable(Drawable drawable);

	void setPullDrawable(Drawable drawable);

	void setRefreshingDrawable(Drawable drawable);

	void setLoadingDrawableVisibility(int visibility);
}
