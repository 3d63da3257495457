/*
 * onTouchEvent turns downward moves at the top of the list into header height, scaled down by
 * PULL_RATIO, and on release either starts a refresh at refreshHeight or collapses the header back
 * to one pixel. The view is its own scroll listener: onScroll passes each call on to the listener
 * given through setOnScrollListener and calls onLoadMore when the last row comes into view. The
 * refreshing and loadingMore flags keep each callback from firing again until the caller ends it
 * with stopRefresh or stopLoadMore.
 */
package com.zalvifen.swipe.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with pull-to-refresh at its top and load-more at its bottom. Its refresh header is the
 * list's first row (position 0), so the adapter's rows start at position 1. Pulling the header
 * past its height and letting go calls onRefresh until stopRefresh(); reaching the last row calls
 * onLoadMore until stopLoadMore().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * The finger moves this much farther than the header grows; a 90 px pull adds 50 px of header.
	 */
	private static final float PULL_RATIO = 1.8f;

	private final LinearLayout headerView;
	private final TextView headerText;
	/**
	 * 60 dp in pixels; a header pulled to this height or more starts a refresh on release and is
	 * also the height held while refreshing.
	 */
	private final int refreshHeight;
	private IXlistViewListener listener;
	private OnScrollListener userScrollListener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loadingMore;
	/**
	 * -1 means no starting point, for example after a pointer change, so the next move counts as
	 * zero distance.
	 */
	private float lastY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				context.getResources().getDisplayMetrics());
		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.CENTER);
		headerText = new TextView(context);
		headerText.setTextColor(Color.GRAY);
		headerView.addView(headerText);
		// The header starts one pixel high, the collapsed height; a height above 1 is how the code
		// tells that the header is pulled out.
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		// The header is not selectable and counts as position 0, so adapter row n sits at list
		// position n + 1.
		addHeaderView(headerView, null, false);
		// The list registers itself through super; the overridden setOnScrollListener only stores
		// the caller's listener, so callers cannot replace this one.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXlistViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			// Collapses a header that may be partly pulled, since pulling no longer works.
			setHeaderHeight(1);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void stopRefresh() {
		refreshing = false;
		// Collapses the header, and because refreshing is cleared first, its label resets to the
		// pull prompt.
		setHeaderHeight(1);
	}

	public void stopLoadMore() {
		loadingMore = false;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;
	}

	private int getHeaderHeight() {
		return headerView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerView.getLayoutParams();
		// Never below 1, so pushing up past the top leaves the header collapsed rather than at
		// zero or negative.
		params.height = Math.max(1, height);
		headerView.setLayoutParams(params);
		if (refreshing) {
			headerText.setText("正在刷新...");
		} else {
			// The label follows the height: at refreshHeight or more it asks the user to let go,
			// below it asks to pull.
			headerText.setText(params.height >= refreshHeight ? "松开刷新" : "下拉刷新");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The first move after a pointer change has no starting point and moves nothing.
			float deltaY = lastY < 0 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Acts only at the top of the list, and when the finger goes down or the header is
			// already out, so pushing up shrinks an open header before the list scrolls.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (deltaY > 0 || getHeaderHeight() > 1)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
				setSelection(0);
				// The move is taken here and not passed to ListView, so the list does not scroll
				// while the header grows.
				return true;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// A second finger would make the raw Y jump, so the starting point is dropped.
			lastY = -1;
			break;
		// Up, cancel and any other action end the pull.
		default:
			lastY = -1;
			if (!refreshing && getHeaderHeight() > 1) {
				// Pulled far enough starts a refresh; otherwise the header snaps shut.
				if (pullRefreshEnable && getHeaderHeight() >= refreshHeight) {
					startRefresh();
				} else {
					setHeaderHeight(1);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		refreshing = true;
		// The flag is set before the height, so the header shows the refreshing text, and
		// onRefresh is called after the header is resized.
		setHeaderHeight(refreshHeight);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Only adapter rows count; with just the header and footers, no load is started.
		int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
		// Fires when the last item is visible and the list is longer than what fits on screen, and
		// only once until stopLoadMore, never during a refresh.
		if (pullLoadEnable && !loadingMore && !refreshing && rows > 0 && listener != null
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& visibleItemCount < totalItemCount) {
			loadingMore = true;
			listener.onLoadMore();
		}
	}

	public interface IXlistViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
