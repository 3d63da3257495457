/*
 * Lists the comments on one citizen-window item, identified by the "cid" intent extra. It loads
 * them page by page, with pull-to-refresh and a loading footer, and fetches the next page when the
 * scroll stops at the bottom. loadReviews posts the estate id, cid and page number. appendReviews
 * replaces the rows on page 0 and advances page only when a non-empty batch arrives. Tapping your
 * own comment offers to delete it and tapping another user's comment offers a reply. The reply
 * dialog and the title-bar button both open CitizenWindowInfoReviewActivity for a result, and a
 * "successReview" result reloads from page 0. isLoading keeps scroll-triggered loads from
 * overlapping. Back and the left title button both finish with result code 1.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.ReviewListAdapter3;
import com.zalvifen.entity.CitizenWindowReviewListEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;
import java.util.List;

public class CitizenWindowReviewListActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private PullToRefreshListView refreshListView;
	private int page = 0;
	private ArrayList<CitizenWindowReviewListEntity.ReviewListEntity> reviewList;
	private ReviewListAdapter3 reviewAdapter;
	private String cid;
	private LinearLayout loadingLayout;
	private TextView noDataView;
	private UserPreferences userSession;
	/**
	 * firstVisiblePosition and firstItemTop are recorded by the scroll listener. appendReviews
	 * uses them to put the list back where the user was after new rows are added.
	 */
	private int firstVisiblePosition;
	private int firstItemTop;
	/**
	 * visibleItemCount and totalItemCount are cached from onScroll, because onScrollStateChanged
	 * receives only the scroll state.
	 */
	private int visibleItemCount;
	private int totalItemCount;
	private ProgressBar footerProgressBar;
	private ListView listView;
	private DefaultDialog replyDialog;
	/**
	 * Set to true when a request is sent and cleared in that request's onFinish. While it is true,
	 * bottom-of-list scrolling does not start another load.
	 */
	private boolean isLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_list);
		// initViews creates reviewList and the adapter, and initData reads cid. Both must run
		// before loadReviews. The loading layout stays visible until the first request finishes.
		initViews();
		initData();
		loadingLayout.setVisibility(View.VISIBLE);
		userSession = UserPreferences.getInstance(this);
		loadReviews();
	}

	private void initData() {
		userSession = UserPreferences.getInstance(this);
		Intent intent = getIntent();
		this.cid = intent.getStringExtra("cid");
	}

	private void appendReviews(List<CitizenWindowReviewListEntity.ReviewListEntity> list) {

		// A null or empty batch leaves page unchanged, so the next scroll asks for the same page
		// again.
		if (list != null && !list.isEmpty()) {	
			if(page == 0) {
				reviewList.clear();
			}
			reviewList.addAll(list);
			// page advances only here. After two batches it is 2. A refresh sets it back to 0, and
			// the next batch clears the list before adding.
			page ++;
			reviewAdapter.notifyDataSetChanged();
			// Restores the first visible row and its top offset saved when scrolling last stopped,
			// so adding rows does not move the view the user sees.
			listView.setSelectionFromTop(firstVisiblePosition, firstItemTop);
		} else {
			ToastUtils.showToastText(this, "没有更多评论了");
			footerProgressBar.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		TextView textView_titleBarRight = findView(R.id.textView_titleBarRight);
		textView_titleBarRight.setText(R.string.title_review);
		textView_titleBarRight.setTextSize(19);
		textView_titleBarRight.setTextColor(getResources().getColor(
				R.color.common_red));
		textView_titleBarRight.setVisibility(View.VISIBLE);
		textView_titleBarRight.setOnClickListener(this);
		ImageButton imageButton_titleBarLeft = findView(R.id.imageButton_titleBarLeft);
		imageButton_titleBarLeft.setOnClickListener(this);
		TextView textView_titleBarTitle = findView(R.id.textView_titleBarTitle);
		textView_titleBarTitle.setText(R.string.title_review_list);
		loadingLayout = findView(R.id.linearLayout_loading);
		noDataView = findView(R.id.textView_no_data_msg);
		refreshListView = findView(R.id.refreshViewReviewList);
		setupRefresh();
		listView = refreshListView.getRefreshableView();
		//添加正在加载的footer
		LayoutInflater inflater = LayoutInflater.from(this);
		View footerView = inflater.inflate(R.layout.footer_loading_layout, null);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
		// The footer is added before setAdapter, which older ListView versions require. The
		// progress bar inside it is shown and hidden on its own.
		listView.addFooterView(footerView);
		
		reviewList = new ArrayList<CitizenWindowReviewListEntity.ReviewListEntity>();
		reviewAdapter = new ReviewListAdapter3(this, reviewList);
		listView.setAdapter(reviewAdapter);
		listView.setOnItemClickListener(this);
		initScrollListener(); 
		
	}

	private void initScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					//保存上方与顶端的距离
					ViewGroup zLayout01  = (ViewGroup) listView.getChildAt(0);
					if (zLayout01 != null) {
						firstItemTop = zLayout01.getTop();
					}
					// 当不滚动时
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// 滚动到底部
						if (!refreshListView.isRefreshing() && !isLoading) {
							// The refresh and isLoading checks stop a second request for the same
							// page from starting before the first one's onFinish has run.
							footerProgressBar.setVisibility(View.VISIBLE);
							loadReviews();
						}
					}
					// When all rows fit on screen, the full-screen loading layout is hidden.
					// Otherwise the footer spinner is shown, and the next onFinish or empty batch
					// hides it again.
					if (visibleItemCount == totalItemCount) {
						loadingLayout.setVisibility(View.GONE);
					} else {
						footerProgressBar.setVisibility(View.VISIBLE);
					}
				}
			}
            
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				CitizenWindowReviewListActivity.this.visibleItemCount = visibleItemCount;
				CitizenWindowReviewListActivity.this.totalItemCount = totalItemCount;
				firstVisiblePosition = firstVisibleItem;
			}
		});
	}

	private void setupRefresh() {
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The page is reset before loading so the reply replaces the list. When
						// offline, the refresh indicator is ended in a runnable posted to run
						// after this callback returns.
						page = 0;
						loadReviews();
						if (!NetworkUtils.isNetworkAvailable(CitizenWindowReviewListActivity.this)) {
							refreshView.post(new Runnable() {
								
								@Override
								public void run() {
									refreshListView.onRefreshComplete();
								}
							});
						}
						
					}
				});
	}

	private void loadReviews() {
		// Without a cid, no request is sent and none of the handlers run.
		if (cid != null) {
			RequestParams params = RequestHelper.getBaseParams(this);
			params.put("eid", "" + userSession.getEstateIdInt());
			params.put("cid", cid);
			params.put("page", "" + page);
			isLoading = true;

			// log输出全局参数
			Logger.printDebug(params.toString());
			RequestHelper.sendRequest(this,
					UrlData.CITIZENWINDOW_REVIEW_LIST_URL, params,
					new AsyncHttpResponseHandler() {

				// onFailure clears the same indicators as onFinish, so the UI is reset even before
				// the finish callback runs.
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					if (refreshListView.isRefreshing()) {
						refreshListView.onRefreshComplete();
					}
					if (loadingLayout.getVisibility() == View.VISIBLE) {
						loadingLayout.setVisibility(View.GONE);
					}
					footerProgressBar.setVisibility(View.GONE);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					isLoading = false;
					if (refreshListView.isRefreshing()) {
						refreshListView.onRefreshComplete();
					}
					if (loadingLayout.getVisibility() == View.VISIBLE) {
						loadingLayout.setVisibility(View.GONE);
					}
					footerProgressBar.setVisibility(View.GONE);
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					CitizenWindowReviewListEntity reviewListEntity = CitizenWindowReviewListEntity
							.getInstance(content);
					if (reviewListEntity != null) {
						// A null revList shows the no-data view if nothing has loaded yet, and
						// otherwise shows the "no more comments" toast. A non-null but empty list
						// is handled in appendReviews instead.
						if (reviewListEntity.getRevList() != null) {
							noDataView.setVisibility(View.GONE);
							appendReviews(reviewListEntity.getRevList());
						} else {
							if(reviewList.isEmpty()){
								noDataView.setVisibility(View.VISIBLE);
							}else{
								ToastUtils.showToastText(CitizenWindowReviewListActivity.this, "没有更多评论了");
							}
							footerProgressBar.setVisibility(View.GONE);
						}
					}
				}

			});
		}
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int id) {
		// The unchecked cast means a view of the wrong type fails with ClassCastException where
		// the result is assigned, not inside this method.
		return (V) findViewById(id);
	}

	/**
	 * replyDialog is shared with the delete dialog. Its title, message and buttons are therefore
	 * set again before each show, and create() is called each time.
	 */
	public void showReplyDialog(final CitizenWindowReviewListEntity.ReviewListEntity entity) {
		if (replyDialog == null) {
			replyDialog = new DefaultDialog(CitizenWindowReviewListActivity.this);
		}
		replyDialog.setTitle(R.string.title_tip);
		replyDialog.setMessage("回复评论？");
		replyDialog.setOneButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(CitizenWindowReviewListActivity.this,
								CitizenWindowInfoReviewActivity.class);
						intent.putExtra("reviewOrReply", 1);
						intent.putExtra("rvtype", "inform");
						intent.putExtra("cid", cid);
						intent.putExtra("nickname", entity.getNickname());
						// mid "1" puts the review screen in reply mode, so it puts this entity's
						// nickname in front of the text. The cid stays that of the item being
						// viewed.
						intent.putExtra("mid", "1");
						startActivityForResult(intent, 0);
					}
				});
		replyDialog.create().show();
	}
	
	public void showDeleteDialog(final CitizenWindowReviewListEntity.ReviewListEntity entity) {
		if (replyDialog == null) {
			replyDialog = new DefaultDialog(CitizenWindowReviewListActivity.this);
		}
		replyDialog.setTitle(R.string.title_tip);
		replyDialog.setMessage("确定要删除此评论吗？");
		replyDialog.setTwoButtons(R.string.sure, R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only a which value of 1 deletes. Every other button value closes the dialog
				// without doing anything.
				switch (which) {
				case 1:
					deleteReview(entity);
					break;
				default:
					break;
				}
			}
		});
		replyDialog.create().show();
	}

	/**
	 * On status "0" the entity is removed from the local list and the adapter is refreshed, with
	 * no reload. page is left unchanged. The server message is shown whenever the reply parses.
	 */
	protected void deleteReview(final CitizenWindowReviewListEntity.ReviewListEntity entity) {
		RequestParams params = RequestHelper.getBaseParams(this);
		params.put("id", entity.getId());
		params.put("cid", cid);
		RequestHelper.sendRequest(this,
                UrlData.CITIZENWINDOW_DELETE_REVIEW_URL,
				params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MessageResponseEntity msgResp = MessageResponseEntity.getInstance(content);
				if (msgResp != null) {
					if ("0".equals(msgResp.getStatus())) {
						if (reviewList.contains(entity))
							reviewList.remove(entity);
						reviewAdapter.notifyDataSetChanged();

					}
					ToastUtils.showToastText(CitizenWindowReviewListActivity.this, msgResp.getMsg());
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent is ignored. Result code 0 with the "successReview" extra, which the
		// review screen sets on success, resets page and reloads the list.
		if (data != null) {
			switch (resultCode) {
			case 0:
				String isSuccess = data.getStringExtra("successReview");
				if (isSuccess != null && "successReview".equals(isSuccess)) {
					page = 0;
					loadReviews();
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with result code 1, the same code as the left title button, and reports
		// the key as handled. Other keys return false.
		boolean isKeyDown = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1, new Intent());
			finish();
		} else {
			isKeyDown = false;
		}
		return isKeyDown;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			setResult(1, new Intent());
			finish();
			break;
		case R.id.textView_titleBarRight:
			Intent reviewIntent = new Intent(this, CitizenWindowInfoReviewActivity.class);
			reviewIntent.putExtra("cid", cid);
			// mid "0" tells the review screen this is a top-level comment, with no nickname
			// prefix.
			reviewIntent.putExtra("mid", "0");
			startActivityForResult(reviewIntent, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition accounts for the header and footer rows. The loading footer, which was
		// added without data, gives null, so tapping it does nothing.
		CitizenWindowReviewListEntity.ReviewListEntity reviewListEntity = (CitizenWindowReviewListEntity.ReviewListEntity) (((ListView)parent).getItemAtPosition(position));
		if (reviewListEntity != null) {
			//自己点评
			if(reviewListEntity.getMid().equals("" + userSession.getMid2())) {
				showDeleteDialog(reviewListEntity);
			}else {
				showReplyDialog(reviewListEntity);
			}
		}
	}
}
