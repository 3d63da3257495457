/*
 * Shows the user's door-opening records in a pull-to-refresh list, fetched page by page from the
 * server. onChanged posts the current page along with the stored user id and mid, and its handler
 * passes a successful list to showRecords, which appends the items and advances page. Three paths
 * call onChanged: startup and onRestart with page at 1, pulling down to refresh, and a scroll that
 * stops on the footer row, which loads more. The page counter and the loadingMore flag are shared
 * by all of these, and loadingMore keeps a second load-more from starting while one is still
 * pending.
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
import com.zalvifen.app.home.adapter.DoorRecordAdapter;
import com.zalvifen.app.home.entity.SmartHomeDrrosRecordItemListResponseEntity;
import com.zalvifen.app.home.entity.SmartHomeDrrosRecordListResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * 开门记录
 */
public class SmartHomeDoorsRecordActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private PullToRefreshListView refreshListView;
	private ListView listView;
	private LinearLayout loadingLayout;
	private TextView noRecordText;
	/**
	 * Next page to request, counting from 1. Only showRecords advances it, and only after a
	 * non-empty page, so an empty reply leaves the same page to be asked for again.
	 */
	private int page = 1;
	/**
	 * True while a load-more request started from scrolling has not finished.
	 */
	private boolean loadingMore;
	private ArrayList<SmartHomeDrrosRecordItemListResponseEntity> records;
	private DoorRecordAdapter adapter;

	/**
	 * Copied from each onScroll call so that onScrollStateChanged can tell, once scrolling stops,
	 * whether every row already fits on screen.
	 */
	private int visibleCount;
	private int totalCount;
	private int firstVisibleItem;
	/**
	 * Top offset of the first visible child, saved each time scrolling comes to rest.
	 */
	private int scrollTop;
	private ProgressBar footerProgress;
	private LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_shake_record);

		loadingDialog = new LoadingDialog(this);
		// The views must be found before the first request, because its callbacks touch
		// loadingLayout, footerProgress and the list.
		initViews();
		footerProgress.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		onChanged();
	}

	/**
	 * 加载用户开门记录数据
	 */
	private void onChanged() {
		RequestParams params = RequestHelper.createParams(this);
		params.put("page", page + "");
		// Records which page this request asked for, so onSuccess can drop a reply that no longer
		// matches page.
		final int requestPage = page;
		params.put("userid", prefs.getUserId() + "");
		params.put("mid", prefs.getMid() + "");
		RequestHelper.post(this, UrlData.URL_GET_DOORS_RECORD, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.showToast(SmartHomeDoorsRecordActivity.this,
								R.string.get_data_error);
						loadingLayout.setVisibility(View.GONE);
						footerProgress.setVisibility(View.GONE);
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingMore = false;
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
						// Drops stale replies. If a pull-to-refresh reset page to 1 while a
						// request for page 3 was still out, the late page-3 reply is ignored
						// instead of being appended to the refreshed list.
						if (requestPage != page) {
							return;
						}
						SmartHomeDrrosRecordListResponseEntity result = JsonUtils
								.fromJson(content,
										SmartHomeDrrosRecordListResponseEntity.class);
						// A reply that cannot be parsed means there are no records when it is for
						// the first page, but only the end of the list on later pages.
						if (page == 1) {
							if (result == null) {
								noRecordText.setVisibility(View.VISIBLE);
								return;
							}
						} else {
							if (result == null) {
								ToastUtils.showToast(SmartHomeDoorsRecordActivity.this, R.string.no_more_data);
								footerProgress.setVisibility(View.GONE);
								return;
							}
						}
						// Status is compared as the string "200". Any other status on the first
						// page shows the empty-list text; on later pages it shows only a
						// no-more-data toast.
						if ("200".equals(result.getStatus())) {
							showRecords(result.getResult());
							noRecordText.setVisibility(View.GONE);
						} else {
							if (page == 1) {
								ToastUtils.showToast(SmartHomeDoorsRecordActivity.this,R.string.no_content_hint_str);
								noRecordText.setVisibility(View.VISIBLE);
							} else {
								ToastUtils.showToast(SmartHomeDoorsRecordActivity.this, R.string.no_more_data);
							}
							footerProgress.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * 显示开门记录数据列表
	 * 
	 * @param list
	 */
	private void showRecords(
			ArrayList<SmartHomeDrrosRecordItemListResponseEntity> list) {
		// An empty page ends paging: page is left unchanged and the footer spinner is hidden.
		if (list.isEmpty()) {
			loadingLayout.setVisibility(View.GONE);
			if (refreshListView.isRefreshing()) {
				refreshListView.onRefreshComplete();
			}
			footerProgress.setVisibility(View.GONE);
		} else {
			// Clearing only for page 1 makes a refresh replace the list, while later pages append
			// to it. For example, page 1 returns 10 items, so the list is cleared and then holds
			// 10, and page becomes 2. A scroll to the bottom then asks for page 2 and grows the
			// list.
			if (page == 1) {
				records.clear();
			}
			page++;
			records.addAll(list);
			adapter.notifyDataSetChanged();
			footerProgress.setVisibility(View.GONE);
		}
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Installs the scroll listener that drives load-more. It is called from initViews before the
	 * footer and adapter exist, and the listener only reads them later, once scrolling happens.
	 */
	private void initRightTextView() {

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				SmartHomeDoorsRecordActivity.this.visibleCount = visibleItemCount;
				SmartHomeDoorsRecordActivity.this.totalCount = totalItemCount;
				SmartHomeDoorsRecordActivity.this.firstVisibleItem = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// getChildAt(0) is the first row currently on screen, not the first data item.
					ViewGroup moreView = (ViewGroup) listView.getChildAt(0);

					if (moreView != null) {
						scrollTop = moreView.getTop();
					}
					// 当滑动到底部时
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// Skips the request while a pull-to-refresh is running or while an earlier
						// load-more has not finished; onFinish resets loadingMore.
						if (!refreshListView.isRefreshing() && !loadingMore) {
							loadingMore = true;
							// 加载更多功能的代码
							footerProgress.setVisibility(View.VISIBLE);
							onChanged();
						}
					}
					// When all rows fit on screen there is nothing more to scroll to; otherwise
					// the footer spinner is shown.
					if (visibleCount == totalCount) {
						loadingLayout.setVisibility(View.GONE);
					} else {
						footerProgress.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		});
	}

	private void setupRefreshListener() {
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Resets to the first page so that showRecords clears the old rows when
						// the reply arrives.
						page = 1;
						onChanged();
						// With no network, the refresh indicator and the loading layout are closed
						// from a posted Runnable, which runs after this listener has returned.
						if (!NetworkUtils.isNetworkAvailable(SmartHomeDoorsRecordActivity.this)) {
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

	private void initViews() {
		((TextView) findView(R.id.textView_titleBarTitle)).setText("开门记录");
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

		loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
		noRecordText = (TextView) findView(R.id.textView_no_record_msg);
		refreshListView = (PullToRefreshListView) findView(R.id.refreshListView_my_shake_list);

		// Scroll, click and footer calls all go to the inner ListView, not to the pull-to-refresh
		// wrapper.
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		initRightTextView();
		setupRefreshListener();
		listView.setOnItemClickListener(this);

		View footerView = LayoutInflater.from(this).inflate(
				R.layout.footer_loading_layout, null);
		LayoutInflater.from(this);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.footer_load_pb);
		// The footer is added before setAdapter and counts as one extra row in getCount and in
		// item positions.
		listView.addFooterView(footerView);

		records = new ArrayList<SmartHomeDrrosRecordItemListResponseEntity>();
		adapter = new DoorRecordAdapter(this, records);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			this.finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (records.size() + 1 == position) {
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen reloads from the first page, so the list is replaced rather
		// than extended.
		page = 1;
		onChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reload keeps page as it stands. When page is above 1, the reply is appended to the
		// emptied list instead of refilling it from page 1.
		records.clear();
		adapter.notifyDataSetChanged();
		onChanged();
	}
}
