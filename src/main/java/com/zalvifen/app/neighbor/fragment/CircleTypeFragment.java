/*
 * Shows one type of neighbourhood post as a paged list with pull-to-refresh. requestList sends the
 * member id, the type and the current page. When the reply holds posts, the response handler
 * appends them, moves page on by one and puts the scroll position back, so page always names the
 * next page to fetch. Pull refresh and loadIfEmpty reset page to 0. Coming to rest at the last row
 * fetches the next page, and onItemChanged steps page back to fetch the last page again. All these
 * paths share the footer spinner, autoShowLoading and the loading dialog with the response
 * handler.
 */
package com.zalvifen.app.neighbor.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.app.neighbor.entity.CircleResponseEntity;
import com.zalvifen.app.neighbor.entity.PostEntity;
import com.zalvifen.app.order.adapter.NeighborPostAdapter;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * The fragment passes itself to the adapter as its PositionCallback, so the adapter reports item
 * changes through onItemChanged.
 */
public class CircleTypeFragment extends BaseFragment implements	NeighborPostAdapter.PositionCallback {
	private PullToRefreshListView refreshView;
	protected ListView listView;
	/**
	 * initScrollView creates this list and hands it to the adapter, so every later change is made
	 * to the same list before notifyDataSetChanged.
	 */
	private ArrayList<PostEntity> posts;
	private NeighborPostAdapter adapter;
	private View parentView;
	private String type;
	public static final int TYPE_FIRST = 1;
	public static final int TYPE_SECOND = 2;
	private ProgressBar footerProgress;
	private View headerView;
	private ImageView imageView;
	public TextView textView;
	public ViewPager viewPager;
	/**
	 * Pager position of this fragment. The loading dialog shows only while the pager's current
	 * item equals it, and onCreateView loads at once only when it is 0.
	 */
	public int tabIndex = 0;
	/**
	 * Set by the first successful reply; after that, loadIfEmpty skips its request.
	 */
	public boolean hasLoaded;
	private boolean loading = false;
	/**
	 * firstVisibleItem and scrollTop come from the scroll listener, and onSuccess passes them to
	 * setSelectionFromTop so that appending a page does not move the view.
	 */
	private int firstVisibleItem;
	private int scrollTop;

	private LoadingDialog loadingDialog;
	/**
	 * Only loadIfEmpty sets this to true. Pull refresh and scroll paging clear it, so those
	 * requests show their own spinner instead of the dialog.
	 */
	private boolean autoShowLoading = true;
	private int tempCount;

	private boolean flagX = false;
	private boolean resumed = false;
	private View tintLayout;

	private int lastPosition = -1;
	private int countB = 0;

	/**
	 * Receives the reply string of each successful page that holds posts.
	 */
	public interface ReplyListener {
		void onReply(String reply);
	}

	/**
	 * Zero-based number of the next page to request; a reply to page 0 replaces the whole list.
	 */
	private int page;
	private ReplyListener listener;
	/**
	 * Index in posts where the latest page begins. When replaceLast is set, the next page that
	 * holds posts first removes everything from this index on.
	 */
	private int lastPageStart;
	private boolean replaceLast = false;

	/**
	 * All changes to the list happen in the response handler, not here.
	 */
	private void requestList(final String type) {
		RequestParams params = RequestHelper.createParams(activity);
		params.put("mid", prefs.getMid2() + "");
		params.put("type", type);
		params.put("page", page + "");
		RequestHelper.send(activity, UrlData.URL_NEIGHBOR_CIRCLE, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						footerProgress.setVisibility(View.GONE);
						// Closes the pull header only when this request came from a pull refresh.
						if (refreshView.isRefreshing()) {
							refreshView.onRefreshComplete();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						footerProgress.setVisibility(View.GONE);
						if (refreshView.isRefreshing()) {
							refreshView.onRefreshComplete();
						}
						// onStart runs before onFinish and creates the dialog when it is missing,
						// so it exists here.
						loadingDialog.dismiss();

					}

					@Override
					public void onStart() {
						super.onStart();
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(getActivity());
						}
						// The dialog shows only for the tab the user is on; while viewPager is
						// unset it never shows.
						if (viewPager != null
								&& viewPager.getCurrentItem() == tabIndex
								&& autoShowLoading) {
							loadingDialog.show();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						CircleResponseEntity instance = CircleResponseEntity
								.getInstance(content);
						// A reply that cannot be parsed, or whose status is not "0", changes
						// nothing.
						if (instance != null
								&& "0".equals(instance.getStatus())) {
							hasLoaded = true;
							ArrayList<PostEntity> newPosts = instance.getList();
							
							if (newPosts != null && !newPosts.isEmpty()) {
								// Removes the page fetched again by onItemChanged before its new
								// copy is appended. Example: with 20 posts and lastPageStart 10,
								// posts 10 to 19 are removed.
								if (replaceLast) {
									posts.subList(lastPageStart, posts.size()).clear();
									replaceLast = false;
								}
								// This check runs before page is incremented, so it applies only
								// to the reply for page 0.
								if (page == 0) {
									posts.clear();
								}
								page++;

								// Example: appending 10 posts to 20 sets lastPageStart to 20,
								// leaves 30 posts and moves page on by one.
								lastPageStart = posts.size();
								posts.addAll(newPosts);
								adapter.notifyDataSetChanged();
								if (listener != null) {
									listener.onReply(instance.getReply());
								}
								// Puts the list back at the spot the scroll listener last
								// recorded.
								listView.setSelectionFromTop(firstVisibleItem,
										scrollTop);

							} else {
								// An empty reply with nothing shown means there is no data at all;
								// with posts already shown, it means the end of the list.
								if (posts.isEmpty()) {
									ToastUtils.showToastText(activity, "没有数据");
								} else
									ToastUtils.showToast(activity,
											R.string.no_more_data);
							}
						}
					}
				});
	}

	
	/**
	 * A pull refresh starts again at page 0 and does not show the dialog.
	 */
	private void initRefreshListener() {
		refreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						page = 0;
						autoShowLoading = false;
						requestList(type);
						// Without a network, closing the pull header is posted so it runs after
						// this callback returns.
						if (!NetworkUtils.isNetworkAvailable(activity)) {
							refreshView.post(new Runnable() {
								@Override
								public void run() {
									CircleTypeFragment.this.refreshView
											.onRefreshComplete();
								}
							});
						}
					}
				});
	}

	/**
	 * Must run before any request, because the response handler uses refreshView, footerProgress,
	 * posts and adapter.
	 */
	private void initScrollView(View v) {
		// 下拉刷新view
		refreshView = (PullToRefreshListView) findChildView(v, R.id.refreshView);
		refreshView.setPullToRefreshOverScrollEnabled(false);
		initRefreshListener();

		listView = refreshView.getRefreshableView();

		posts = new ArrayList<PostEntity>();
		adapter = new NeighborPostAdapter(getActivity(), posts, this);
		listView.setAdapter(adapter);

		// footer progress
		View footer = LayoutInflater.from(activity).inflate(
				R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footer
				.findViewById(R.id.footer_load_pb);
		// The footer row is counted in the list count that the scroll listener compares against.
		listView.addFooterView(footer);

		// Pauses image loading while the list scrolls or flings.
		PostScrollListener listener = new PostScrollListener(ImageLoader2
				.getInstance().getImageLoader(), true, true);
		listView.setOnScrollListener(listener);
	}

	/**
	 * Loads page 0 with the dialog, but only once the views exist and no reply has succeeded yet.
	 */
	public void loadIfEmpty() {
		if (refreshView != null && !hasLoaded) {
			page = 0;
			autoShowLoading = true;
			requestList(type);
		}
	}

	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	public void setReplyListener(ReplyListener listener) {
		this.listener = listener;
	}

	/**
	 * Requests whatever page is current, so paging continues rather than starting over.
	 */
	public void reload(final boolean first) {
			requestList(type);
	}

	@Override
	public void onItemChanged(final int position) {
		// Steps back one page so the last fetched page is requested again. For example, page 2
		// requests page 1. It never goes below 0, and at 0 the list is replaced. The posts of
		// the page fetched again replace those it held before.
		if (page > 0) {
			page--;
			replaceLast = true;
		}
		requestList(type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_circle_type, null);

		headerView = inflater.inflate(R.layout.tiezi_list_headerview, null);
		
		initScrollView(v);
		// type must be read before loadIfEmpty, because the request sends it.
		type = getArguments().getString("type");
		footerProgress.setVisibility(View.GONE);
		// Only the first tab loads when its view is created; other tabs wait until loadIfEmpty is
		// called.
		if (tabIndex == 0) {
			loadIfEmpty();
		}
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}

	
	/**
	 * Adds position tracking and end-of-list paging on top of pausing image loads.
	 */
	class PostScrollListener extends PauseOnScrollListener {
		public PostScrollListener(ImageLoader imageLoader,
				boolean pauseOnScroll, boolean pauseOnFling) {
			super(imageLoader, pauseOnScroll, pauseOnFling);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			super.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
			// Stores the first visible row for setSelectionFromTop in onSuccess.
			CircleTypeFragment.this.firstVisibleItem = firstVisibleItem;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			super.onScrollStateChanged(view, scrollState);
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Offset of the first visible child from the top of the list, used together with
				// firstVisibleItem.
				ViewGroup child = (ViewGroup) listView.getChildAt(0);
				if (child != null) {
					scrollTop = child.getTop();
				}
				// load the next page once the list rests at its last item
				if (view.getLastVisiblePosition() == view.getCount() - 1) {

					// A visible footer marks a paging request in flight, and onFinish or onFailure
					// hides it again. So only one scroll-triggered request runs at a time, and
					// none starts during a pull refresh.
					if (!refreshView.isRefreshing()
							&& footerProgress.getVisibility() == View.GONE) {
						footerProgress.setVisibility(View.VISIBLE);
						autoShowLoading = false;
						requestList(type);
					}
				}
				break;
			}
		}
	}
}
