/*
 * Shows a paged list of reviews for one content item and lets the user add, reply to or delete
 * reviews. onCreate reads the intent extras, builds the list and requests page 1. Later pages load
 * when the list comes to rest with its last row visible, and pull-to-refresh resets the page to 1.
 * Each server batch goes through appendReviews, which shares the page counter and the saved scroll
 * position with the scroll listener. The running review count is returned to the caller when the
 * title-bar back button is pressed.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.ReviewListAdapter;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.AllReviewListResponseEntity;
import com.zalvifen.entity.AllReviewListResponseEntity.NotificationReview;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.HttpUtils;
import com.zalvifen.utils.ClickGuard;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;

/**
 * The activity is its own handler for title-bar button clicks and list row clicks; both dispatch
 * on the clicked view or row.
 */
public class ReviewListActivity extends Activity implements
		OnClickListener, OnItemClickListener {

	private PullToRefreshListView pullToRefreshList;

	/**
	 * Next page number to request. It advances only after a non-empty batch is appended, and
	 * refresh or a new review sets it back to 1.
	 */
	private int page = 1;

	private ArrayList<NotificationReview> reviews;
	private ReviewListAdapter adapter;

	private ListView listView;
	private LinearLayout loadingLayout;
	private ProgressBar footerProgress;

	/**
	 * These four scroll values are captured by the scroll listener so appendReviews can put the
	 * list back where the user was after the data changes.
	 */
	private int firstVisibleItem;
	private int visibleItemCount;
	private int totalItemCount;
	private int firstItemTop;

	private String contentId;

	private UserPreferences userSession;

	private DefaultDialog dialog;

	/**
	 * Starts from the "totalReviewCount" extra (0 if absent), drops by one per successful delete
	 * and rises by one per new review; sent back as "reviewCount".
	 */
	private int totalReviewCount;

	private String reviewType;

	/**
	 * True from the moment a page request is sent until onFinish, so the scroll listener does not
	 * start a second load while one is pending.
	 */
	private boolean loadingPage;

	private void readIntentExtras() {
		contentId = getIntent().getStringExtra("id");
		reviewType = getIntent().getStringExtra("rvtype");
		userSession = UserPreferences.getInstance(this);

		String totalReviewCountStr = getIntent().getStringExtra(
				"totalReviewCount");
		if (totalReviewCountStr != null) {
			// A non-numeric extra makes Integer.valueOf throw NumberFormatException here, inside
			// onCreate.
			totalReviewCount = Integer.valueOf(totalReviewCountStr);
		}
	}

	/**
	 * Empty or null batch: shows a toast and hides the footer without advancing page, so the next
	 * scroll-to-bottom asks for the same page again.
	 */
	private void appendReviews(ArrayList<NotificationReview> reviewList) {
		if (reviewList == null || reviewList.isEmpty()) {
			ToastUtils.showToastText(this, "没有更多评论了");
			footerProgress.setVisibility(View.GONE);
			return;
		}

		// Page 1 replaces the list: after a refresh with 10 items the list is cleared, 10 are
		// added and page becomes 2.
		if (page == 1) {
			reviews.clear();
		}

		reviews.addAll(reviewList);
		page++;
		adapter.notifyDataSetChanged();

		// Restores the first visible row and its pixel offset recorded at the last idle scroll, so
		// appending does not jump the view.
		listView.setSelectionFromTop(firstVisibleItem, firstItemTop);
	}

	private void initViews() {
		// ------------------------title------------------------------
		TextView titleBarRight = findView(R.id.textView_titleBarRight);
		titleBarRight.setText(R.string.title_review);
		titleBarRight.setVisibility(View.VISIBLE);
		titleBarRight.setOnClickListener(this);

		ImageButton backImageButton = findView(R.id.imageButton_titleBarLeft);
		backImageButton.setOnClickListener(this);
		TextView titleTextView = findView(R.id.textView_titleBarTitle);
		titleTextView.setText(R.string.title_review_list);
		// ------------------------title------------------------------
		loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);

		pullToRefreshList = (PullToRefreshListView) findView(R.id.refreshViewReviewList);
		setupRefreshListener();
		listView = pullToRefreshList.getRefreshableView();

		// The footer holds the progress bar for page loads; it is added before setAdapter, which
		// older ListView versions require for footers.
		View footerLoadingLayout = LayoutInflater.from(this).inflate(
				R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footerLoadingLayout
				.findViewById(R.id.footer_load_pb);
		listView.addFooterView(footerLoadingLayout);

		reviews = new ArrayList<NotificationReview>();
		adapter = new ReviewListAdapter(this, reviews, reviewType);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setupScrollListener();
	}

	private void setupScrollListener() {
		// ------------------------scroll listener-----------------------------
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				ReviewListActivity.this.visibleItemCount = visibleItemCount;
				ReviewListActivity.this.totalItemCount = totalItemCount;
				ReviewListActivity.this.firstVisibleItem = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Only the idle state is handled: the offset of the first child is saved, and a
				// new page may be requested.
				case OnScrollListener.SCROLL_STATE_IDLE:
					// 滚动已经停止时
					View view2 = listView.getChildAt(0);
					if (view2 != null) {
						ViewGroup v = (ViewGroup) view2;
						firstItemTop = v.getTop();
					}

					// The last row (the footer) is visible, no pull refresh is running and no page
					// request is pending, so the next page is fetched.
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& !pullToRefreshList.isRefreshing() && !loadingPage) {
						footerProgress.setVisibility(View.VISIBLE);
						loadReviews();
					}

					// When every row fits on screen the full-screen loading overlay is hidden;
					// otherwise the footer spinner is shown.
					if (visibleItemCount == totalItemCount) {
						// 判断是否刷新再次获得Loading界面
						loadingLayout.setVisibility(View.GONE);
					} else {
						footerProgress.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		});
		// ------------------------scroll listener-----------------------------
	}

	private void setupRefreshListener() {
		pullToRefreshList
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Page is set to 1 before the reload, so the page == 1 clear in
						// appendReviews applies to this batch.
						page = 1;
						loadReviews();
						// Offline there may be no response to end the refresh, so completion is
						// posted to run after this callback returns and stop the spinner.
						if (!NetworkUtils.isNetworkAvailable(ReviewListActivity.this)) {
							refreshView.post(new Runnable() {
								@Override
								public void run() {
									pullToRefreshList.onRefreshComplete();
								}
							});
						}
					}
				});
	}

	/**
	 * 加载评论数据
	 */
	private void loadReviews() {
		// Without a content id no request is sent and loadingPage stays false.
		if (contentId != null) {
			RequestParams requestParams = HttpUtils
					.createRequestParams(this);
			requestParams.put("eid", "" + userSession.getEstateIdInt());
			requestParams.put("rvtype", reviewType);
			requestParams.put("cid", contentId);
			loadingPage = true;

			// The page number travels in the URL as curpage; the estate id, review type and
			// content id go in the request params.
			HttpUtils.sendRequest(this, UrlData.NOTIFICATION_REVIEW_LIST_URL
					+ "?curpage=" + page, requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					if (pullToRefreshList.isRefreshing()) {
						pullToRefreshList.onRefreshComplete();
					}
					if (loadingLayout.getVisibility() == View.VISIBLE) {
						loadingLayout.setVisibility(View.GONE);
					}
					footerProgress.setVisibility(View.GONE);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					loadingPage = false;
					if (pullToRefreshList.isRefreshing()) {
						pullToRefreshList.onRefreshComplete();
					}
					if (loadingLayout.getVisibility() == View.VISIBLE) {
						loadingLayout.setVisibility(View.GONE);
					}
					footerProgress.setVisibility(View.GONE);
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);

					AllReviewListResponseEntity responseEntity = AllReviewListResponseEntity
							.getInstance(content);
					if (responseEntity != null) {
						// A null list (as opposed to an empty one) shows a different toast
						// depending on whether anything has loaded yet; page does not advance.
						if (responseEntity.getList() != null) {
							appendReviews(responseEntity.getList());
						} else {
							if (reviews.isEmpty()) {
								ToastUtils.showToast(ReviewListActivity.this,
										R.string.tip_no_review);
							} else {
								ToastUtils.showToastText(ReviewListActivity.this, "没有更多评论了");
							}
							footerProgress.setVisibility(View.GONE);
						}
					}
				}
			});
		}
	}

	/**
	 * Unchecked cast: if the view is not of the type the caller assigns it to, a
	 * ClassCastException is thrown at the call site.
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int id) {
		return (V) findViewById(id);
	}

	public void showReplyDialog(
			final NotificationReview review) {
		// One dialog object is shared by the reply and delete prompts; each call overwrites its
		// title, message and button before showing a new dialog.
		if (dialog == null) {
			dialog = new DefaultDialog(this);
		}
		dialog.setTitle(R.string.title_tip);

		dialog.setMessage("回复评论？");

		dialog.setOneButton(R.string.sure,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								ReviewListActivity.this,
								NotificationReviewActivity.class);
						intent.putExtra("reviewOrReply", 1);
						intent.putExtra("rvtype", "inform");
						intent.putExtra("cid", contentId);
						intent.putExtra("nickname", review.getNickname());
						// Request code 0; a successful reply comes back through onActivityResult
						// and reloads the list.
						startActivityForResult(intent, 0);
					}
				});

		dialog.create().show();
	}

	public void showDeleteDialog(
			final NotificationReview review) {
		if (dialog == null) {
			dialog = new DefaultDialog(this);
		}
		dialog.setTitle(R.string.title_tip);

		dialog.setMessage("删除评论？");

		dialog.setOneButton(R.string.sure,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteReview(review);
					}
				});

		dialog.create().show();
	}

	protected void deleteReview(final NotificationReview review) {
		RequestParams requestParams = HttpUtils.createRequestParams(this);
		requestParams.put("id", review.getId());
		requestParams.put("rvtype", "inform");
		requestParams.put("cid", contentId);

		HttpUtils.sendRequest(this, UrlData.NOTIFICATION_DELETE_REVIEW_URL,
				requestParams, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageResponseEntity responseEntity = MessageResponseEntity
								.getInstance(content);

						if (responseEntity != null) {
							// Status "0" counts as success: the review is removed locally and the
							// count decremented. The server message is shown as a toast whatever
							// the status.
							if ("0".equals(responseEntity.getStatus())) {
								if (reviews.contains(review)) {
									reviews.remove(review);
								}
								totalReviewCount = totalReviewCount - 1;
								adapter.notifyDataSetChanged();
							}
							ToastUtils.showToastText(ReviewListActivity.this,
									responseEntity.getMsg());
						}
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (data != null) {
			// Reloads from page 1 and increments the count only for result code 0 with the
			// "successReview" extra; a null intent skips the super call too.
			if (resultCode == 0) {
				String successReview = data.getStringExtra("successReview");
				if (successReview != null && "successReview".equals(successReview)) {
					page = 1;
					loadReviews();
					totalReviewCount++;
				}
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Returns result code 1 carrying the current count so the caller can update its displayed
		// total.
		case R.id.imageButton_titleBarLeft:
			intent = new Intent();
			intent.putExtra("reviewCount", totalReviewCount);
			setResult(1, intent);
			finish();
			break;
		case R.id.textView_titleBarRight:
			intent = new Intent(ReviewListActivity.this,
					NotificationReviewActivity.class);
			// reviewOrReply 0 opens a new top-level review, while the reply dialog sends 1 with
			// the target nickname.
			intent.putExtra("reviewOrReply", 0);
			intent.putExtra("rvtype", "inform");
			intent.putExtra("cid", contentId);
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_list);

		readIntentExtras();

		// ------------------------- refresh list------------------------
		initViews();
		// ------------------------- refresh list------------------------

		// ------------------------- Data ------------------------
		loadingLayout.setVisibility(View.VISIBLE);
		userSession = UserPreferences.getInstance(this);

		loadReviews();
		// ------------------------- Data ------------------------
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rapid repeated taps are dropped so only one dialog opens.
		if (ClickGuard.shouldIgnoreClick(this)) {
			return;
		}
		ListView listView = (ListView) parent;
		if (listView != null) {
			NotificationReview notificationReview = (NotificationReview) listView
					.getItemAtPosition(position);
			if (notificationReview != null) {
				// 自己的评论
				if (notificationReview.getMid().equals(
						userSession.getMid2() + "")) {
					showDeleteDialog(notificationReview);
				} else {
					// 回复别人评论
					showReplyDialog(notificationReview);
				}
			}
		}
	}
}
