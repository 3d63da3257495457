/*
 * Keeps a ViewPager and a row of dots in one frame. setPages builds a looping CBViewPagerAdapter,
 * jumps to its middle start page and makes one dot per real item, and every page change maps the
 * pager position back to the real item to light its dot. Auto turning is a runnable that re-posts
 * itself on the main-thread handler, gated by turning and touching; attaching and detaching
 * re-post it and remove it. Page taps go through the adapter's click listener to whichever of the
 * two listeners are set.
 */
package com.zalvifen.widget.convenientbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalvifen.widget.convenientbanner.adapter.CBViewPagerAdapter;
import com.zalvifen.widget.convenientbanner.holder.CBViewHolderCreator;
import com.zalvifen.widget.convenientbanner.holder.Holder;
import com.zalvifen.widget.convenientbanner.listener.OnBannerItemClickListener;
import com.zalvifen.widget.convenientbanner.listener.OnItemClickListener;

import java.util.List;

/**
 * A picture banner: pages made by a holder creator from a list, dots under them for the page
 * shown, turning by itself every interval while auto scrolling (held while a finger is on it),
 * and a tap on a page reported with the item's position. The a(...) forms are the same calls under
 * their short names.
 */
public class ConvenientBanner<T> extends FrameLayout {
	private final ViewPager viewPager;
	private final LinearLayout indicator;
	private CBViewPagerAdapter<T> adapter;
	private OnBannerItemClickListener bannerItemClickListener;
	private OnItemClickListener itemClickListener;
	private long interval;
	/**
	 * True between startAutoScroll and stopAutoScroll; it is kept across detaching so that
	 * onAttachedToWindow can restart the turning.
	 */
	private boolean turning;
	/**
	 * Set on finger down and cleared on up or cancel in dispatchTouchEvent.
	 */
	private boolean touching;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable turner = new Runnable() {
		@Override
		public void run() {
			if (!turning) {
				return;
			}
			// Skips only this turn while touched and never turns a single page. Moving one page
			// forward is enough because the adapter repeats the items: with 3 items the pager
			// starts on page 450 of 900, so 449 turns remain before the last page.
			if (!touching && adapter != null && adapter.getCount() > 1) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
			}
			// Re-posts even while touched, so the first turn after the finger lifts comes within
			// one interval.
			handler.postDelayed(this, interval);
		}
	};

	public ConvenientBanner(Context context) {
		this(context, null);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		viewPager.setId(View.generateViewId());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		indicatorParams.bottomMargin = dp(8);
		addView(indicator, indicatorParams);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Maps the looping pager position to the item index; with 3 items, page 451 lights
				// dot 1.
				showDot(adapter == null ? 0 : adapter.getRealPosition(position));
			}
		});
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> creator, List<T> data) {
		adapter = new CBViewPagerAdapter<T>(creator, data);
		adapter.setOnPageClickListener(new CBViewPagerAdapter.OnPageClickListener() {
			@Override
			public void onPageClick(int position) {
				if (bannerItemClickListener != null) {
					bannerItemClickListener.onBannerItemClick(position);
				}
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position);
				}
			}
		});
		viewPager.setAdapter(adapter);
		// Starts on the middle page showing item 0, so the banner can be swiped back as well as
		// forward.
		viewPager.setCurrentItem(adapter.getStartPosition(), false);
		// Built after the jump so that showDot reads the new current item.
		buildDots(adapter.getRealCount());
		return this;
	}

	@SuppressWarnings("unchecked")
	public ConvenientBanner<T> a(CBViewHolderCreator creator, List<T> data) {
		return setPages(creator, data);
	}

	public CBViewPagerAdapter<T> getAdapter() {
		return adapter;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public int getCurrentItem() {
		return adapter == null ? 0 : adapter.getRealPosition(viewPager.getCurrentItem());
	}

	private void buildDots(int count) {
		indicator.removeAllViews();
		// One item or none gets no dots.
		if (count <= 1) {
			return;
		}
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
			params.leftMargin = params.rightMargin = dp(3);
			indicator.addView(dot, params);
		}
		showDot(getCurrentItem());
	}

	private void showDot(int selected) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			// Every dot gets a fresh oval: white for the selected dot and translucent white for
			// the rest.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == selected ? Color.WHITE : 0x88FFFFFF);
			indicator.getChildAt(i).setBackground(dot);
		}
	}

	public ConvenientBanner<T> startAutoScroll(long interval) {
		this.interval = interval;
		turning = true;
		// Removing first keeps repeated calls from queueing a second runner that would turn the
		// banner twice per interval.
		handler.removeCallbacks(turner);
		handler.postDelayed(turner, interval);
		return this;
	}

	public ConvenientBanner<T> a(long interval) {
		return startAutoScroll(interval);
	}

	public void stopAutoScroll() {
		turning = false;
		handler.removeCallbacks(turner);
	}

	public void a() {
		stopAutoScroll();
	}

	public boolean isTurning() {
		return turning;
	}

	public ConvenientBanner<T> setOnItemClickListener(OnBannerItemClickListener listener) {
		this.bannerItemClickListener = listener;
		return this;
	}

	public ConvenientBanner<T> a(OnItemClickListener listener) {
		this.itemClickListener = listener;
		return this;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Watched here, before the pager sees the event, so the flag follows the finger whichever
		// child handles it.
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// onDetachedFromWindow removed the pending runner but left turning set, so turning
		// restarts here after one interval.
		if (turning) {
			handler.removeCallbacks(turner);
			handler.postDelayed(turner, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(turner);
		super.onDetachedFromWindow();
	}
}
