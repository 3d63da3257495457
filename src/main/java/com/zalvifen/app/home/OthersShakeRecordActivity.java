/*
 * Shows a paged list of prize records fetched from the server with type "2", under a header whose
 * value text and link depend on the "type" Intent extra. onCreate reads the extras, onChanged
 * wires the views and adapter, and loadRecords requests the page held in pageIndex. A successful
 * response goes to onRecordsLoaded, which replaces the list on page 0 or appends to it and
 * advances pageIndex. Pull-to-refresh and onRestart reset to page 0 and reload, and scrolling to
 * the bottom asks for the next page. pageIndex and isLoadingMore are shared between the scroll
 * listener, the refresh listener and the response handler.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.ShakeRecordAdapter;
import com.zalvifen.app.home.entity.MyShakeRecordEntity;
import com.zalvifen.app.home.entity.MyShakeRecordResponseEntity;
import com.zalvifen.app.mine.MyVoucherListActivity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class OthersShakeRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private PullToRefreshListView refreshListView;
	/**
	 * This field and the next two take the values from the latest onScroll call;
	 * onScrollStateChanged compares visibleItemCount with totalItemCount to choose between hiding
	 * the loading layout and showing the footer spinner.
	 */
	private int visibleItemCount; // 屏幕显示Item数量
	private int totalItemCount;// 总数量
	private int firstVisibleItem;// 第一个被显示的Item的位置
	private int firstChildTop;// 第一个item的top值
	private ShakeRecordAdapter recordAdapter;
	private LoadingDialog loadingDialog;
	/**
	 * Sent as the "page" parameter and advanced only in onRecordsLoaded after a non-empty page;
	 * refresh and onRestart set it back to 0.
	 */
	private int pageIndex; // 加载的页数
	/**
	 * Set when a bottom load starts with a network available and cleared in onFinish, so a second
	 * bottom load is not sent while one is pending.
	 */
	private boolean isLoadingMore; // 底部加载请求未返回
	private MyShakeRecordEntity selectedEntity;
	private ArrayList<MyShakeRecordEntity> recordList;
	private ProgressBar footerProgress;
	private LinearLayout loadingLayout;
	/**
	 * Empty defaults mean the equals checks in initRightTextView and onClick do not see null when
	 * an extra is absent.
	 */
	private String extraName = "";
	private String extraValue = "";
	private String extraType = ""; // "score","voucher","goods"
	private TextView valueText;

	private TextView seeOthersText;

	/**
	 * Binds the views and sets up the list; it must run after setContentView and after the extras
	 * are read, because initRightTextView uses extraType.
	 */
	private void onChanged() {
		TextView titleText = (TextView) findView(R.id.textView_titleBarTitle);
		titleText.setText("摇门禁送代金劵详情");
		View backBtn = findView(R.id.imageButton_titleBarLeft);
		backBtn.setOnClickListener(this);
		valueText = (TextView) findView(R.id.textView_value);
		seeOthersText = (TextView) findView(R.id.textView_see_others);
		seeOthersText.setOnClickListener(this);
		// valueText and seeOthersText must be assigned before this call, since it writes to both.
		initRightTextView();
		loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
		refreshListView = (PullToRefreshListView) findView(R.id.refreshListView_others_shake_list);
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		setupScrollListener();
		setupRefreshListener();
		listView.setOnItemClickListener(this);
		// The footer is added before setAdapter, which ListView requires on older platform
		// versions.
		@SuppressWarnings("static-access")
		View footer = LayoutInflater.from(this).inflate(
				R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footer.findViewById(R.id.footer_load_pb);
		listView.addFooterView(footer);
		// The adapter's backing list is cleared and filled in place, so notifyDataSetChanged picks
		// up each change.
		recordList = new ArrayList<MyShakeRecordEntity>();
		recordAdapter = new ShakeRecordAdapter(this, recordList);
		listView.setAdapter(recordAdapter);
	}

	/**
	 * 加载记录成功
	 * 
	 * @param recordList
	 */
	private void onRecordsLoaded(ArrayList<MyShakeRecordEntity> recordList) {
		// On an empty page, page 0 clears stale rows and every indicator is stopped; pageIndex is
		// not advanced, so the next bottom scroll asks for the same page again.
		if (recordList.isEmpty()) {
			if (pageIndex == 0) {
				this.recordList.clear();
				recordAdapter.notifyDataSetChanged();
			}
			loadingLayout.setVisibility(View.GONE);
			if (refreshListView.isRefreshing()) {
				refreshListView.onRefreshComplete();
			}
			footerProgress.setVisibility(View.GONE);
		} else {
			// Page 0 replaces the list instead of appending to it.
			if (pageIndex == 0) {
				this.recordList.clear();
			}
			// Example: a refresh loads page 0, the list is replaced, pageIndex becomes 1, and the
			// next bottom load requests page 1.
			pageIndex++;
			this.recordList.addAll(recordList);
			recordAdapter.notifyDataSetChanged();
		}
		loadingLayout.setVisibility(View.GONE);

	}

	/**
	 * Picks the header texts by extraType; any other type leaves both views as the layout defines
	 * them.
	 */
	private void initRightTextView() {
		if (extraType.equals("voucher")) {
			valueText.setText(extraValue + "元");
			valueText.setBackgroundResource(R.drawable.shake_success_voucher);
			seeOthersText.setText("查看我的代金劵");
		} else if (extraType.equals("score")) {
			valueText.setText(extraName);
			seeOthersText.setText("查看我的记录");
		} else if (extraType.equals("goods")) {
			valueText.setText(extraName);
			seeOthersText.setText("查看我的记录");
		}
	}

	 /**
	 * 加载数据
	 */
	 private void loadRecords() {
		 RequestParams params = RequestHelper.getHttpRequestParams(this);
		 params.put("page", pageIndex + "");
		 params.put("type", "2");
		 RequestHelper.sendRequest(this, UrlData.URL_GET_PRIZE_RECORD, params,
				 new AsyncHttpResponseHandler() {
					 // Shows an error toast and stops every indicator; onFinish still runs
					 // afterwards and clears isLoadingMore.
					 @Override
					 public void onFailure(
							 Throwable error, String content) {
						 super.onFailure(error, content);
						 ToastUtils.showToast(OthersShakeRecordActivity.this, R.string.get_data_error);
						 loadingLayout.setVisibility(View.GONE);
						 footerProgress.setVisibility(View.GONE);
						 if (refreshListView.isRefreshing()) {
							 refreshListView.onRefreshComplete();
						 }
					 }

					 // Runs after success or failure, so isLoadingMore is always released and the
					 // next bottom scroll can load.
					 @Override
					 public void onFinish() {
						 super.onFinish();
						 isLoadingMore = false;
						 loadingLayout.setVisibility(View.GONE);
						 if (refreshListView.isRefreshing()) {
							 refreshListView.onRefreshComplete();
						 }
					 }

					 @Override
					 public void onStart() {
						 super.onStart();
					 }

					 @Override
					 public void onSuccess(String content) {
						 super.onSuccess(content);
						 LogUtils.log("-中奖记录-", content);
						 MyShakeRecordResponseEntity responseEntity = MyShakeRecordResponseEntity
								 .getIntance(content);
						 if (responseEntity != null) {
							 // Any code other than "200" is treated as no data: page 0 shows the
							 // no-content hint and later pages show no more data. A null parsed
							 // response changes nothing here.
							 if ("200".equals(responseEntity.getCode())) {
								 onRecordsLoaded(responseEntity.getMsg());
							 } else {
								 if (pageIndex == 0) {
									 ToastUtils.showToast(
											 OthersShakeRecordActivity.this,
											 R.string.no_content_hint_str);
								 } else {
									 ToastUtils.showToast(
											 OthersShakeRecordActivity.this,
											 R.string.no_more_data);
								 }
								 footerProgress.setVisibility(View.GONE);
							 }
						 }
					 }
				 });
	 }

	private void setupScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				OthersShakeRecordActivity.this.visibleItemCount = visibleItemCount;
				OthersShakeRecordActivity.this.totalItemCount = totalItemCount;
				OthersShakeRecordActivity.this.firstVisibleItem = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Acts only once scrolling stops, not on every scroll frame.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					ViewGroup topChildView = (ViewGroup) listView.getChildAt(0);
					if (topChildView != null) {
						firstChildTop = topChildView.getTop();
					}
					// The count includes footer views, so this holds once the footer row is the
					// last visible position.
					if (view.getLastVisiblePosition() == view.getCount() - 1) { // 滚到底部
						if (!refreshListView.isRefreshing() && !isLoadingMore) {
							footerProgress.setVisibility(View.VISIBLE);
							// The flag is set only when a network is available; the request is
							// sent either way, and onFinish clears the flag.
							isLoadingMore = NetworkUtils.isNetworkAvailable(OthersShakeRecordActivity.this);
							loadRecords();
						}
					}
					if (visibleItemCount == totalItemCount) {
						loadingLayout.setVisibility(View.GONE);
					} else {
						footerProgress.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	private void setupRefreshListener() {
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						pageIndex = 0;
						loadRecords();
						// Without a network the refresh is ended on a posted runnable, which runs
						// after this callback returns, so the pull header does not stay in its
						// refreshing state.
						if (!NetworkUtils.isNetworkAvailable(OthersShakeRecordActivity.this)) {
							// 无网络时结束刷新
							refreshView.post(new Runnable() {
								@Override
								public void run() {
									refreshListView.onRefreshComplete();
									loadingLayout.setVisibility(View.GONE);
								}
							});
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Clears the rows and requests again with the current pageIndex, whatever the request or
		// result code.
		recordList.clear();
		recordAdapter.notifyDataSetChanged();
		loadRecords();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.textView_see_others:
			// Score and goods both open MyShakeRecordActivity; any other type does nothing.
			if (extraType.equals("voucher")) {
				startActivity(new Intent(this, MyVoucherListActivity.class));
			} else if (extraType.equals("score")) {
				startActivity(new Intent(this, MyShakeRecordActivity.class));
			} else if (extraType.equals("goods")) {
				startActivity(new Intent(this, MyShakeRecordActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_others_shake_record);
		Intent intent = getIntent();
		// Each extra overrides its empty default only when it is present.
		if (intent.hasExtra("name")) {
			extraName = intent.getStringExtra("name");
		}
		if (intent.hasExtra("value")) {
			extraValue = intent.getStringExtra("value");
		}
		if (intent.hasExtra("type")) {
			extraType = intent.getStringExtra("type");
		}
		loadingDialog = new LoadingDialog(this);
		onChanged();
		// At start the full-screen loading layout is shown and the footer spinner stays hidden
		// until a bottom load.
		footerProgress.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadRecords();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (recordList.size() + 1 == position) {
			return;
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads page 0 on return to the screen; a successful response replaces the list.
		pageIndex = 0;
		loadRecords();
	}
}
