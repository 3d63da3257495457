/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library), which no
 * registry serves here: a small working replacement written from the app's calls only.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Header or footer of a pull-to-refresh view: a picture and a label that follows the state. */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private final ImageView image;
	private final TextView label;
	private final TextView subLabel;
	private CharSequence pullLabel = "下拉刷新";
	private CharSequence releaseLabel = "松开刷新";
	private CharSequence refreshingLabel = "正在加载...";
	private Drawable pullDrawable;
	private Drawable refreshingDrawable;

	LoadingLayout(Context context, boolean footer) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		image = new ImageView(context);
		addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		label = new TextView(context);
		subLabel = new TextView(context);
		subLabel.setVisibility(GONE);
		texts.addView(label);
		texts.addView(subLabel);
		addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		if (footer) {
			pullLabel = "上拉加载更多";
		}
		label.setText(pullLabel);
	}

	/** Shows the label and picture of the given state. */
	void show(PullToRefreshBase.State state) {
		// The picture is only swapped here and never animated, unlike the library's loading
		// layouts, which rotate or flip it while pulling and spin it while refreshing.
		switch (state) {
		case RELEASE_TO_REFRESH:
			label.setText(releaseLabel);
			break;
		case REFRESHING:
			label.setText(refreshingLabel);
			if (refreshingDrawable != null) {
				image.setImageDrawable(refreshingDrawable);
			}
			break;
		default:
			label.setText(pullLabel);
			image.setImageDrawable(pullDrawable);
			break;
		}
	}

	CharSequence getLabel() {
		return label.getText();
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
		label.setText(pullLabel);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence text) {
		subLabel.setText(text);
		subLabel.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		pullDrawable = drawable;
		refreshingDrawable = drawable;
		image.setImageDrawable(drawable);
	}

	@Override
	public void setPullDrawable(Drawable drawable) {
		pullDrawable = drawable;
		image.setImageDrawable(drawable);
	}

	@Override
	public void setRefreshingDrawable(Drawable drawable) {
		refreshingDrawable = drawable;
	}

	@Override
	public void setLoadingDrawableVisibility(int visibility) {
		image.setVisibility(visibility);
	}
}
