/*
 * Horizontal scroll view that shows or hides a left and a right arrow image, depending on whether
 * its content is at the start, at the end or in between. bind must be called first to supply the
 * content view, both arrows and the activity. The activity's display width becomes screenWidth.
 * Both visibility methods dereference the activity.
 */
package com.zalvifen.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class SyncHorizontalScrollView extends HorizontalScrollView {

	private Activity activity;
	private View contentView;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private int screenWidth = 0;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateArrowVisibility() {
		if (activity.isFinishing() || contentView == null)
			return;

		// Measures with an unspecified spec, so getMeasuredWidth gives the natural width to
		// compare with the screen width.
		measure(0, 0);
		if (screenWidth >= getMeasuredWidth()) {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
		} else {
			int left = getLeft();
			if (left == 0) {
				leftArrow.setVisibility(View.GONE);
				rightArrow.setVisibility(View.VISIBLE);
			} else if (getRight() == getMeasuredWidth() - screenWidth) {
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.GONE);
			} else {
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
			}
		}
	}

	public void bind(View view, ImageView left, ImageView right, Activity activity2) {
		this.activity = activity2;
		this.contentView = view;
		this.leftArrow = left;
		this.rightArrow = right;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldl, int oldt) {
		super.onScrollChanged(left, top, oldl, oldt);
		if (activity.isFinishing() || contentView == null || rightArrow == null || leftArrow == null)
			return;

		// For example, content 1500 px wide on a 1080 px screen, scrolled 420 px, gives 1500 - 420
		// = 1080, so the right arrow hides at the end. Content no wider than the screen hides both
		// arrows.
		if (contentView.getWidth() <= screenWidth) {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
		} else {
			if (left == 0) {
				leftArrow.setVisibility(View.GONE);
				rightArrow.setVisibility(View.VISIBLE);
			} else if (contentView.getWidth() - left == screenWidth) {
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.GONE);
			} else {
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
			}
		}
	}

}
