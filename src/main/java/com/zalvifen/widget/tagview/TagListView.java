/*
 * Holds the tag records and one TagView per record in the same order, and wraps the views into
 * rows. onMeasure and onLayout run the same walk over the visible children: each is placed to the
 * right of the last with an 8 dp gap, a new row starts when the next would pass the right edge,
 * and a row is as tall as its tallest child. setTags and clearTags reset the records and the views
 * together.
 */
package com.zalvifen.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its tags out left to right, wrapping to a new line when a row is full. A tap on a tag tells
 * the listener the tag's view and its record.
 */
public class TagListView extends ViewGroup {
	private final List<SearchRecordTag> tags = new ArrayList<SearchRecordTag>();
	private OnTagClickListener onTagClickListener;
	/**
	 * Gap in pixels (8 dp), used both between tags in a row and between rows.
	 */
	private final int spacing;

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.onTagClickListener = listener;
	}

	public List<SearchRecordTag> getTags() {
		return tags;
	}

	/**
	 * Replaces all tags; a null list leaves the view empty.
	 */
	public void setTags(List<? extends SearchRecordTag> list) {
		removeAllViews();
		tags.clear();
		if (list != null) {
			for (SearchRecordTag tag : list) {
				addTag(tag);
			}
		}
	}

	/**
	 * The listener is read when the click happens, so one set after the tag was added is still
	 * told.
	 */
	public void addTag(final SearchRecordTag tag) {
		tags.add(tag);
		final TagView tagView = new TagView(getContext());
		tagView.setText(tag.getContent());
		tagView.setTag(tag);
		tagView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onTagClickListener != null) {
					onTagClickListener.onTagClick(tagView, tag);
				}
			}
		});
		addView(tagView);
	}

	public void clearTags() {
		tags.clear();
		removeAllViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit everything stays on one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Each tag is measured no wider than the inner width, so a single tag never exceeds
			// the row.
			measureChild(child, MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth,
					maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST), heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// The x > 0 check keeps an over-wide tag on its own row rather than leaving an empty
			// one. Example with inner width 300 and widths 120, 120, 100: x is 128 then 256, and
			// 256 + 100 > 300 moves the third tag to a new row.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			x += w + spacing;
			// The trailing gap after the last tag is not counted.
			usedWidth = Math.max(usedWidth, x - spacing);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// The last row's top plus its height gives the content height.
		int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
		// EXACTLY takes the given width; otherwise the widest row plus padding, capped by the
		// limit under AT_MOST.
		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: usedWidth + getPaddingLeft() + getPaddingRight();
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Mirrors onMeasure, shifted by the left and top padding; the two must wrap the same way
		// or rows would not match the measured height.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}

	/**
	 * Told of taps on a tag, with its view and its record.
	 */
	public interface OnTagClickListener {
		void onTagClick(TagView tagView, SearchRecordTag tag);
	}
}
