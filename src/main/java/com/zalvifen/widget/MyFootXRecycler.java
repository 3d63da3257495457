/*
 * Wraps whatever adapter the screen sets in a FooterAdapter that adds one footer row after the
 * screen's rows, and watches scrolling to find when that footer comes into view. A scroll that
 * comes to rest and a downward scroll both call checkLoadMore. It needs a linear or staggered
 * layout manager, reads the last visible position and, if that reaches the footer, sets loading,
 * puts the footer in its loading state and calls onLoadMore. The loading and noMore flags are what
 * prevent a second request; the screen clears loading through loadMoreComplete or setIsnomore. The
 * footer view is created once and reused by each footer holder.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalvifen.widget.loadingmorefooter.LoadingMoreFooter;

/**
 * A list with a "loading more" footer after its rows. When the footer comes into view while
 * loading more is enabled, the footer shows it is loading and the listener's onLoadMore runs once;
 * the screen then reports loadMoreComplete() (or onLoadComplete()/loadComplete()), or
 * setIsnomore(true) when the data is exhausted, which shows "no more" and asks for nothing more
 * until setIsnomore(false).
 */
public class MyFootXRecycler extends RecyclerView {
	/**
	 * Any inner adapter view type equal to this value would also be created as the footer, so
	 * inner types must differ from it.
	 */
	private static final int TYPE_FOOTER = -0x4650;

	private LoadingMoreFooter footerView;
	private LoadingListener loadingListener;
	private boolean loadingMoreEnabled = true;
	private boolean loading;
	private boolean noMore;
	private FooterAdapter footerAdapter;

	public MyFootXRecycler(Context context) {
		this(context, null);
	}

	public MyFootXRecycler(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyFootXRecycler(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		footerView = new LoadingMoreFooter(context);
		footerView.setState(LoadingMoreFooter.STATE_LOAD_MORE);
	}

	public View getFooterView() {
		return footerView;
	}

	public void setLoadingListener(LoadingListener listener) {
		this.loadingListener = listener;
	}

	public void setLoadingMoreEnabled(boolean enabled) {
		// Disabling also clears a pending load state so the footer stops showing loading; a
		// listener call that has already been made is not undone.
		loadingMoreEnabled = enabled;
		if (!enabled) {
			loading = false;
			footerView.setState(LoadingMoreFooter.STATE_LOAD_MORE);
		}
	}

	public boolean isLoadingMore() {
		return loading;
	}

	public void setIsnomore(boolean noMore) {
		this.noMore = noMore;
		// Clears loading as well, so calling this instead of loadMoreComplete() ends the current
		// request.
		loading = false;
		footerView.setState(noMore ? LoadingMoreFooter.STATE_NO_MORE : LoadingMoreFooter.STATE_LOAD_MORE);
	}

	public void loadMoreComplete() {
		loading = false;
		// Returns the footer to the state that matches noMore, so a list already marked as
		// exhausted keeps showing no more.
		footerView.setState(noMore ? LoadingMoreFooter.STATE_NO_MORE : LoadingMoreFooter.STATE_LOAD_MORE);
	}

	public void onLoadComplete() {
		loadMoreComplete();
	}

	public void loadComplete() {
		loadMoreComplete();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// A null adapter clears both the list and the wrapper; any other adapter gets a new
		// wrapper each time.
		footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
		super.setAdapter(footerAdapter);
	}

	@Override
	public void setLayoutManager(LayoutManager layout) {
		super.setLayoutManager(layout);
		// A grid manager set after the adapter also makes the footer span the full row; the other
		// order is handled in onAttachedToRecyclerView.
		if (footerAdapter != null) {
			footerAdapter.spanFooter(layout);
		}
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		if (state == SCROLL_STATE_IDLE) {
			checkLoadMore();
		}
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		// Only scrolling toward later rows (dy > 0) checks; scrolling back up never starts a load.
		if (dy > 0) {
			checkLoadMore();
		}
	}

	/** Starts loading more when the footer is reached and nothing stands in the way. */
	void checkLoadMore() {
		if (loadingListener == null || !loadingMoreEnabled || loading || noMore || footerAdapter == null) {
			return;
		}
		LayoutManager manager = getLayoutManager();
		// An empty inner list holds only the footer, which would be visible at once and start a
		// load on the first scroll.
		if (manager == null || footerAdapter.inner.getItemCount() == 0) {
			return;
		}
		int last;
		if (manager instanceof LinearLayoutManager) {
			last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
		} else if (manager instanceof StaggeredGridLayoutManager) {
			int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
			// A staggered grid reports one last position per column, and the largest is compared
			// with the footer, for example 9 from {7, 9}.
			last = 0;
			for (int position : positions) {
				last = Math.max(last, position);
			}
		} else {
			return;
		}
		// With 10 inner rows the wrapper has 11 and the footer sits at position 10, so last must
		// reach 10.
		if (last >= footerAdapter.getItemCount() - 1) {
			loading = true;
			footerView.setState(LoadingMoreFooter.STATE_LOADING);
			loadingListener.onLoadMore();
		}
	}

	public interface LoadingListener {
		void onLoadMore();
	}

	private static class FooterHolder extends ViewHolder {
		FooterHolder(View itemView) {
			super(itemView);
		}
	}

	/** The screen's adapter with the footer as one extra row at the end. */
	private class FooterAdapter extends Adapter<ViewHolder> {
		final Adapter inner;

		FooterAdapter(Adapter inner) {
			this.inner = inner;
			// Each change from the inner adapter is passed on at the same positions, which works
			// because the footer comes after all inner rows; moves are passed on as a full
			// refresh.
			inner.registerAdapterDataObserver(new AdapterDataObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeChanged(int positionStart, int itemCount) {
					notifyItemRangeChanged(positionStart, itemCount);
				}

				@Override
				public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
					notifyItemRangeChanged(positionStart, itemCount, payload);
				}

				@Override
				public void onItemRangeInserted(int positionStart, int itemCount) {
					notifyItemRangeInserted(positionStart, itemCount);
				}

				@Override
				public void onItemRangeRemoved(int positionStart, int itemCount) {
					notifyItemRangeRemoved(positionStart, itemCount);
				}

				@Override
				public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
					notifyDataSetChanged();
				}
			});
		}

		boolean isFooter(int position) {
			return position == inner.getItemCount();
		}

		@Override
		public int getItemCount() {
			return inner.getItemCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			return isFooter(position) ? TYPE_FOOTER : inner.getItemViewType(position);
		}

		@Override
		public long getItemId(int position) {
			return isFooter(position) ? NO_ID : inner.getItemId(position);
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == TYPE_FOOTER) {
				// The single footerView can have only one parent, so it is detached from any
				// earlier holder before a new holder takes it.
				if (footerView.getParent() instanceof ViewGroup) {
					((ViewGroup) footerView.getParent()).removeView(footerView);
				}
				return new FooterHolder(footerView);
			}
			return inner.onCreateViewHolder(parent, viewType);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// The footer has nothing to bind; its look is set only through setState.
			if (!isFooter(position)) {
				inner.onBindViewHolder(holder, position);
			}
		}

		@Override
		public void onAttachedToRecyclerView(RecyclerView recyclerView) {
			super.onAttachedToRecyclerView(recyclerView);
			inner.onAttachedToRecyclerView(recyclerView);
			spanFooter(recyclerView.getLayoutManager());
		}

		private void spanFooter(LayoutManager manager) {
			if (manager instanceof GridLayoutManager) {
				final GridLayoutManager grid = (GridLayoutManager) manager;
				final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
				grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
					@Override
					public int getSpanSize(int position) {
						// The footer takes the whole span count and so fills a grid row by itself;
						// other rows keep the lookup that was in place before wrapping.
						return isFooter(position) ? grid.getSpanCount() : lookup.getSpanSize(position);
					}
				});
			}
		}

		@Override
		public void onViewAttachedToWindow(ViewHolder holder) {
			if (holder instanceof FooterHolder) {
				ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
				// In a staggered grid the footer is made full-span so it lies below all columns.
				if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
					((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
				}
			} else {
				inner.onViewAttachedToWindow(holder);
			}
		}
	}
}
