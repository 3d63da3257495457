/*
 * Shows the paged reviews for one piece of content, lets the user post a comment or reply to
 * another user's review, and lets them delete their own. onCreate builds the views, reads the
 * content id, type and starting count from the intent, then calls loadReviews, whose success
 * handler passes each page to appendReviews. Pull-to-refresh, a successful post and a successful
 * child-activity result reset page to 1 and reload, while the idle-scroll check asks for the next
 * page. onItemClick sets replyMode and selectedReview, which submitReply reads when the send
 * button is pressed. reviewCount is adjusted on post and delete and returned to the caller when
 * the back button finishes.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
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
import com.zalvifen.adapter.NotificationReviewAdapter;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.NotificationReviewListResponseEntity;
import com.zalvifen.entity.NotificationReviewListResponseEntity.NotificationReview;
import com.zalvifen.entity.NotificationReviewResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;

public class ReviewListNewActivity extends Activity implements OnClickListener,
		OnItemClickListener {
	private UserPreferences userSession;
	/**
	 * 信息id
	 */
	private String contentId;
	/**
	 * 评论类型，如inform（公告）
	 */
	private String reviewType;
	/**
	 * 评论数
	 */
	private int reviewCount; 

	private EditText replyInput;
	/**
	 * 提示对话框
	 */
	private DefaultDialog dialog;
	/**
	 * 1:回复;0:评论
	 */
	private int replyMode;

	private LinearLayout loadingLayout;

	/** 刷新的listView */
	private PullToRefreshListView refreshListView;
	/** 真实的listView */
	private ListView listView;
	/** footer view中包含的progressbar */
	private ProgressBar footerProgress;
	/** 第一个可见的item的top距离 */
	private int firstItemTop;
	/** 第一个可见的item */
	private int firstVisibleItem;
	private int visibleCount;// 当前可见的item 的个数
	/**
	 * 评论对象集合
	 */
	private ArrayList<NotificationReview> reviews;
	/**
	 * Next page number to request; it goes up only when a page returns rows, and reloads set it
	 * back to 1.
	 */
	private int page = 1;
	/** 是否有分页请求正在进行 */
	private boolean loading;
	/**
	 * 总数
	 */
	private int totalCount;

	/**
	 * Review tapped last; submitReply receives it as the target of a reply.
	 */
	private NotificationReview selectedReview;

	private NotificationReviewAdapter adapter;

	private void readIntent() {
		contentId = getIntent().getStringExtra("id");
		reviewType = getIntent().getStringExtra("rvtype");
		userSession = UserPreferences.getInstance(this);
		// The count arrives as a string; a non-numeric value makes Integer.valueOf throw
		// NumberFormatException, and a missing extra leaves reviewCount at 0.
		String count = getIntent().getStringExtra("totalReviewCount");
		if (count != null) {
			reviewCount = Integer.valueOf(count);
		}
	}

	private void handleReviewResponse(
			NotificationReviewResponseEntity responseEntity) {
		if (responseEntity != null) {
			String status = responseEntity.getStatus();
			// Status "0" is success; "401" and "402" only show the server message, and any other
			// status does nothing.
			if ("0".equals(status)) {// 评论成功
				// The mode is copied before it is reset to 0, because the score check below must
				// see the mode that was actually sent.
				int sentMode = replyMode;
				replyMode = 0;
				replyInput.setText("");
				replyInput.setHint("说两句，评论一下");
				InputMethodManager inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				ToastUtils.showToastText(this, responseEntity.getMsg());
				Intent intent = new Intent();
				intent.putExtra("successReview", "successReview");
				// Tells the activity that started this one that a review was posted.
				setResult(0, intent);
				if (responseEntity.getScore() != null && sentMode == 1) {// 回复并且显示得到了积分，发送增加积分广播
					Intent intent2 = new Intent();
					intent2.putExtra("score", responseEntity.getScore());
					intent2.setAction("com.qimeilife.add.score");
					sendBroadcast(intent2);
					ToastUtils.showToastText(this, "增加"+responseEntity.getScore()+"积分");
				}
				// Reloads from the first page so the new review shows up, replacing the old rows
				// instead of appending to them.
				page = 1;
				loadReviews();
				reviewCount++;
			} else if ("401".equals(status)) {
				ToastUtils.showToastText(this, responseEntity.getMsg());
			} else if ("402".equals(status)) {
				ToastUtils.showToastText(this, responseEntity.getMsg());
			}
		}
	}

	/**
	 * 保存评论内容
	 * 
	 * @param reviewArr
	 */
	private void appendReviews(ArrayList<NotificationReview> reviewArr) {
		if (reviewArr != null && !reviewArr.isEmpty()) {
			// The first page replaces the list; later pages append to it. For example, after pages
			// 1 and 2 have loaded, page is 3 and the next rows are added at the end.
			if (page == 1) {// 如果是重新加载，则清除原数据
				reviews.clear();
			}
			reviews.addAll(reviewArr);
			page++;
			adapter.notifyDataSetChanged();
			// Puts back the first visible row and its pixel offset, both recorded when scrolling
			// stopped, so adding rows does not jump the list.
			listView.setSelectionFromTop(firstVisibleItem, firstItemTop);
		} else {
			// An empty batch leaves page unchanged, so the same page is requested again the next
			// time the bottom is reached.
			ToastUtils.showToastText(this, "没有更多评论了");
			footerProgress.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		replyInput = findView(R.id.editext_review_reply_list);
		findView(R.id.editext_review_commit_list).setOnClickListener(this);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		((TextView) findView(R.id.textView_titleBarTitle))
				.setText(R.string.title_review_list);

		loadingLayout = findView(R.id.linearLayout_loading);
		refreshListView = (PullToRefreshListView) findView(R.id.refreshViewReviewList);
		initRefreshListener();
		listView = refreshListView.getRefreshableView();

		View footerView = LayoutInflater.from(this).inflate(
				R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.footer_load_pb);
		// The footer is added before setAdapter, which older Android versions require for footer
		// views.
		listView.addFooterView(footerView);

		reviews = new ArrayList<NotificationReview>();
		// The adapter and this activity share one list, so every change to reviews must be
		// followed by notifyDataSetChanged.
		adapter = new NotificationReviewAdapter(this, reviews);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		initScrollListener();
	}

	/** ---为listview初始化滑动监听器--- **/
	private void initScrollListener() {
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Records counts on every scroll; the decisions are made only when scrolling
				// stops.
				visibleCount = visibleItemCount;
				totalCount = totalItemCount;
				ReviewListNewActivity.this.firstVisibleItem = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// 计算滑动到第一个可见的item的top
					ViewGroup firstChild = (ViewGroup) listView.getChildAt(0);
					if (firstChild != null) {
						// Saved so appendReviews can restore the exact offset of the first row.
						firstItemTop = firstChild.getTop();
					}

					// The last position includes the footer, so this is true when the footer row
					// is visible; it does not start a new request during a pull-to-refresh or
					// while a page is loading.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)
							&& !refreshListView.isRefreshing() && !loading) {// 加载更多
						footerProgress.setVisibility(View.VISIBLE);
						loadReviews();
					}
					// Equal counts mean every row fits on screen, so the full-screen loading view
					// is hidden.
					if (visibleCount == totalCount) {
						//设置隐藏底下的加载页面
						loadingLayout.setVisibility(View.GONE);
						
					} else {
						footerProgress.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * ---设置下拉刷新的监听器---
	 */
	private void initRefreshListener() {
		refreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						page = 1;
						loadReviews();
						if (!NetworkUtils.isNetworkAvailable(ReviewListNewActivity.this)) {
							// Without a network the refresh indicator is ended explicitly; it is
							// posted to the view so it runs after this refresh callback returns.
							refreshView.post(new Runnable() { // 无网络时结束刷新状态
								public void run() {
									refreshListView.onRefreshComplete();
								}
							});
						}
					}
				});
	}

	private void loadReviews() {
		// Does nothing when the intent gave no "id".
		if (contentId != null) {
			RequestParams params = RequestHelper.createParams(this);
			params.put("eid", "" + userSession.getEstateIdInt());
			params.put("rvtype", reviewType);
			params.put("cid", contentId);
			// The flag is set only when a network is available, so a load with no network does not
			// block later scroll-triggered loads.
			loading = NetworkUtils.isNetworkAvailable(this);
			// The page number goes in the query string, while the estate, type and content id go
			// in the request parameters.
			RequestHelper.sendRequest(this, UrlData.NOTIFICATION_REVIEW_LIST_URL + "?curpage=" + page, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							if (refreshListView.isRefreshing()) {
								refreshListView.onRefreshComplete();
							}
							// Failure and finish both reset the pull indicator, the loading view
							// and the footer, so no spinner is left running whichever callback
							// fires.
							if (loadingLayout.getVisibility() == View.VISIBLE) {
								loadingLayout.setVisibility(View.GONE);
							}
							footerProgress.setVisibility(View.GONE);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							loading = false;
							if (refreshListView.isRefreshing()) {
								refreshListView.onRefreshComplete();
							}
							if (loadingLayout.getVisibility() == View.VISIBLE) {
								loadingLayout.setVisibility(View.GONE);
							}
							footerProgress.setVisibility(View.GONE);
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							NotificationReviewListResponseEntity responseEntity = NotificationReviewListResponseEntity
									.getInstance(content);
							if (responseEntity != null) {
								// A missing list shows a "no reviews" tip if nothing has loaded
								// yet, and a "no more reviews" message otherwise.
								if (responseEntity.getRevList() != null) {
									appendReviews(responseEntity.getRevList());
								} else {
									if (reviews.isEmpty()) {
										ToastUtils.showToast(
												ReviewListNewActivity.this,
												R.string.tip_no_review);
									}else{
										ToastUtils.showToastText(ReviewListNewActivity.this, "没有更多评论了");
									}
									footerProgress.setVisibility(View.GONE);
								}
							}
						}
					});
		}
	}

	/**
	 * The return type comes from the assignment target, so a wrong target type fails with
	 * ClassCastException when the value is assigned.
	 */
	public <V extends View> V findView(int id) {
		return (V) findViewById(id);
	}

	/**
	 * 提交回复或者评论
	 * 
	 * @param review 回复的评论对象
	 */
	public void submitReply(NotificationReview review) {
		if (dialog == null) {
			dialog = new DefaultDialog(this);
		}
		RequestParams params = RequestHelper.createParams(this);
		params.put("eid", "" + userSession.getEstateIdInt());
		params.put("mid", "" + userSession.getMid2());
		params.put("rvtype", reviewType);
		params.put("cid", contentId);
		if (replyMode == 1){//回复
			String nickName = review.getNickname();
			// For a reply, the reply_prefix resource has its "*" replaced with the target's
			// nickname, and the typed text is added after it.
			params.put("content", getResources().getString(
					R.string.reply_prefix).replace("*", nickName)
					+ replyInput.getText().toString());
		}else if (replyMode == 0){//评论
			params.put("content", replyInput.getText().toString());
		}
		RequestHelper.sendRequest(this, UrlData.NOTIFICATION_REVIEW_URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						loadingLayout.setVisibility(View.GONE);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingLayout.setVisibility(View.GONE);
					}

					@Override
					public void onStart() {
						super.onStart();
						// The loading view stays visible from request start until onFinish or
						// onFailure hides it again.
						loadingLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						NotificationReviewResponseEntity responseEntity = NotificationReviewResponseEntity
								.getInstance(content);
						handleReviewResponse(responseEntity);
					}
				});
	}

	public void confirmDelete(final NotificationReview review) {
		if (dialog == null) {
			dialog = new DefaultDialog(this);
		}
		dialog.setTitle(R.string.title_tip);
		dialog.setMessage("删除评论？");
		// A single-button dialog: the review is deleted only if the user confirms.
		dialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteReview(review);
				}
			});
		dialog.create().show();
	}

	protected void deleteReview(final NotificationReview review) {
		RequestParams params = RequestHelper.createParams(this);
		params.put("id", review.getId());
		params.put("rvtype", reviewType);
		params.put("cid", contentId);
		RequestHelper.sendRequest(this, UrlData.NOTIFICATION_DELETE_REVIEW_URL,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageResponseEntity result = MessageResponseEntity
								.getInstance(content);
						if (result != null) {
							if ("0".equals(result.getStatus())) {
								// The review is removed only when the server reports status "0";
								// the server message is shown for any response that parses.
								if (reviews.contains(review)) {
									reviews.remove(review);
								}
								ReviewListNewActivity.this.reviewCount = ReviewListNewActivity.this.reviewCount - 1;
								adapter.notifyDataSetChanged();
							}
							ToastUtils.showToastText(ReviewListNewActivity.this,
									result.getMsg());
						}
						
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (intent != null) {
			// Result code 0 with the "successReview" extra means a review was posted from a child
			// screen, so the list reloads and the count goes up by one.
			if (resultCode == 0) {
				String str = intent.getStringExtra("successReview");
				if (str != null && "successReview".equals(str)) {
					page = 1;
					loadReviews();
					this.reviewCount = this.reviewCount + 1;
				}
			}
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			Intent intent1 = new Intent();
			intent1.putExtra("reviewCount", this.reviewCount);
			// Returns the current review count with result code 1, so the caller can update its
			// own count.
			setResult(1, intent1);
			finish();
			break;
		case R.id.textView_titleBarRight:
			intent = new Intent(this, NotificationReviewActivity.class);
			intent.putExtra("reviewOrReply", 0);
			intent.putExtra("rvtype", "inform");
			intent.putExtra("cid", contentId);
			// Request code 0; the child's result is handled in onActivityResult.
			startActivityForResult(intent, 0);
			break;
		case R.id.editext_review_commit_list:// 输入框提交
			// Empty input only shows a toast; nothing is sent.
			if (replyInput.getText().length() != 0) {
				submitReply(selectedReview);
			} else {
				ToastUtils.showToastText(this.getApplicationContext(), "请输入回复内容！");
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_list_new);
		initViews();
		readIntent();
		// The loading view stays up until the first request's onFinish or onFailure hides it.
		loadingLayout.setVisibility(View.VISIBLE);
		userSession = UserPreferences.getInstance(this);
		loadReviews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// When ensureLoggedIn returns true the tap is ignored.
		if(AccountUtils.ensureLoggedIn(this)){
			return;
		}
		
		ListView listView = (ListView) parent;
		if (listView != null) {
			NotificationReview obj = (NotificationReview) listView
					.getItemAtPosition(position);
			selectedReview = obj;
			// Rows with no item behind them, such as the footer, give null and are ignored.
			if (obj != null) {
				// 如果是自己的评论，点击删除
				String mid = obj.getMid();
				// Tapping one's own review asks whether to delete it and returns the input to
				// comment mode. Tapping anyone else's switches to reply mode and opens the
				// keyboard on the input.
				if (mid.equals(""+userSession.getMid2())) {
					replyMode = 0;
					replyInput.setText("");
					replyInput.setHint("说两句，评论一下");
					confirmDelete(obj);
				} else {
					replyMode = 1;
					replyInput.setHint("回复" + obj.getNickname());
					replyInput.setFocusable(true);
					replyInput.setFocusableInTouchMode(true);
					replyInput.requestFocus();
					Context mContext = replyInput.getContext();
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(replyInput, 0);
				}
			}
		}
	}
}
