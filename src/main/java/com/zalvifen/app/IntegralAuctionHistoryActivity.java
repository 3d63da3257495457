/*
 * Lists auction history with pull-to-refresh and a "load more" footer. loadData fetches the first
 * page and posts what 0 to handler, which replaces the list, resets page to 1, rebuilds the
 * adapter and adds the footer once there are at least 5 items. A footer click calls loadPage,
 * which posts what 1 with arg1 1; the handler appends the rows, advances page and restores the
 * scroll position that the two scroll callbacks recorded. An empty extra page removes the footer.
 * Tapping an item opens the detail screen with that item's id.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zalvifen.app.home.adapter.IntegralAuctionHistoryAdapter;
import com.zalvifen.entity.IntegralAuctionHistoryData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * 拍卖历史
 */
public class IntegralAuctionHistoryActivity extends Activity implements AbsListView.OnScrollListener {
	private ImageButton backButton;
	private TextView titleText;
	private PullToRefreshListView refreshList;
	private ListView listView;

	/**
	 * Tracks whether the footer is attached, so it is added at most once and can be added again
	 * after an empty page removes it.
	 */
	protected boolean hasFooter;
	private View footerView;
	private LinearLayout footerLayout;
	private TextView footerText;
	private ProgressBar footerProgress;

	private UserPreferences session;
	private Logger logger = LoggerFactory.getLogger();
	private ArrayList<IntegralAuctionHistoryData> historyList = null;
	private IntegralAuctionHistoryAdapter adapter = null;
	/**
	 * The page number the footer requests next: it is reset to 1 by each full load and incremented
	 * after each non-empty extra page.
	 */
	private int page = 1;

	/**
	 * listOffset and firstVisiblePosition are written by the scroll callbacks and passed to
	 * setSelectionFromTop after rows are appended.
	 */
	private int listOffset;
	private int firstVisiblePosition;
	private LoadingDialog loadingDialog;

	public static final String EXTRA_ID = "id";

	/**
	 * Handles the results of both requests: what 0 is a full load, what 1 an extra page, and -1 to
	 * -3 are error codes.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Only loadPage sets arg1 to 1, so the footer returns to its idle text and hides its
			// spinner before the reply is handled.
			if (msg.arg1 == 1) {
				footerText.setText("点击加载更多");
				footerProgress.setVisibility(View.GONE);
			}
			switch (msg.what) {
			case 0:
				loadingDialog.dismiss();
				refreshList.onRefreshComplete();
				String data = JsonUtils2.extractJsonBody((String) msg.obj);
				logger.logInfo("data---->" + data);
				ArrayList<IntegralAuctionHistoryData> newList = JsonResponseParser.parseIntegralAuctionHistory(data);

				// A non-empty reply replaces the whole list. The footer appears only for 5 or more
				// rows, so for example 4 rows show no "load more".
				if (newList != null && newList.size() > 0) {
					historyList = newList;
					if (historyList.size() >= 5) {
						if (!hasFooter) {
							addFooterView();
							hasFooter = true;
						}
					}
					page = 1;
					adapter = new IntegralAuctionHistoryAdapter(IntegralAuctionHistoryActivity.this, historyList,
							listView);
					listView.setAdapter(adapter);
				} else {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					ToastUtils.showToast(IntegralAuctionHistoryActivity.this, R.string.no_data_found);
				}
				break;
			case 1:
				String data1 = JsonUtils2.extractJsonBody((String) msg.obj);
				logger.logInfo("data1--->" + data1);
				ArrayList<IntegralAuctionHistoryData> moreHistoryList = new ArrayList<>();
				moreHistoryList = JsonResponseParser.parseIntegralAuctionHistory(data1);
				if (moreHistoryList != null && moreHistoryList.size() > 0) {
					// When nothing is loaded yet, the new rows become the list itself; otherwise
					// they are appended to the list the adapter already holds.
					if (historyList == null || historyList.size() == 0) {
						historyList = moreHistoryList;
					} else {
						historyList.addAll(moreHistoryList);
					}
					page++;
					adapter.notifyDataSetChanged();
					// Appending would otherwise leave the list at a different position; this puts
					// the first visible row back at its recorded pixel offset.
					listView.setSelectionFromTop(firstVisiblePosition, listOffset);
				} else {
					// No more rows: the footer is detached and hasFooter is cleared, so the next
					// full load with 5 or more rows adds it again.
					listView.removeFooterView(footerView);
					hasFooter = false;
					ToastUtils.showToastText(getApplicationContext(), "没有更多了");
				}
				break;
			case -1:
				// Each error case stops the pull-to-refresh animation and shows a toast.
				refreshList.onRefreshComplete();
				ToastUtils.showToast(IntegralAuctionHistoryActivity.this, R.string.network_is_disabled);
				break;
			case -2:
				refreshList.onRefreshComplete();
				ToastUtils.showToast(IntegralAuctionHistoryActivity.this, R.string.getdata_exception);
				break;
			case -3:
				refreshList.onRefreshComplete();
				ToastUtils.showToast(IntegralAuctionHistoryActivity.this, R.string.network_is_busy);
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		refreshList = (PullToRefreshListView) findViewById(R.id.integral_auction_lv);
		listView = refreshList.getRefreshableView();
		listView.setDividerHeight(0);
		listView.setSelector(R.color.transparent);
	}

	/**
	 * Sends the page number as a string. On failure the footer is reset to idle; on success the
	 * body is posted as what 1 with arg1 1.
	 */
	private void loadPage(int page) {
		RequestParams params = RequestHelper.createParams(this);
		params.put("page", "" + page);
		RequestHelper.sendRequest(this, UrlData.IntegralAuctionHistoryUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				footerText.setText("点击加载更多");
				footerProgress.setVisibility(View.GONE);
				ToastUtils.showToastText(IntegralAuctionHistoryActivity.this, "请求失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				logger.logInfo("拍卖历史，获取分页：" + arg0);
				Message message = new Message();
				message.obj = arg0;
				message.what = 1;
				message.arg1 = 1;
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * The list starts empty before the first load, so an extra page that arrives before any full
	 * load is taken as the whole list.
	 */
	private void initData() {
		titleText.setText(getResources().getString(R.string.integral_auction_history_title));
		historyList = new ArrayList<>();
		bindListeners();
		loadData();
	}

	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});

		listView.setOnScrollListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position - 1 skips the pull-to-refresh header
				Intent intent = new Intent(IntegralAuctionHistoryActivity.this,
						IntegralAuctionHistoryDetailActivity.class);
				intent.putExtra(EXTRA_ID, historyList.get(position - 1).getId());
				startActivity(intent);

			}
		});

	}

	/**
	 * Shows the refresh indicator and requests without a page parameter. A failure closes the
	 * dialog and ends the refresh; a success posts the body as what 0.
	 */
	private void loadData() {
		refreshList.setRefreshing(true);
		RequestParams params = RequestHelper.createParams(this);
		RequestHelper.sendRequest(this, UrlData.IntegralAuctionHistoryUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				loadingDialog.dismiss();
				refreshList.onRefreshComplete();
				ToastUtils.showToastText(IntegralAuctionHistoryActivity.this, "请求失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				logger.logInfo("拍卖历史：" + arg0);
				Message message = new Message();
				message.obj = arg0;
				message.what = 0;
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Inflates the footer and keeps its text and spinner in fields. A click switches them to the
	 * loading state and requests the current page.
	 */
	private void addFooterView() {
		footerView = LayoutInflater.from(this).inflate(R.layout.zhoukan_list_last, null);
		footerView.setBackgroundColor(getResources().getColor(R.color.activity_bg));
		footerLayout = (LinearLayout) footerView.findViewById(R.id.getold_ll);
		footerText = (TextView) footerView.findViewById(R.id.get_old);
		footerText.setTextColor(getResources().getColor(R.color.integral_auction_lv_text_color));
		footerProgress = (ProgressBar) footerView.findViewById(R.id.load_more_pb);
		footerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				footerText.setText("正在加载...");
				footerProgress.setVisibility(View.VISIBLE);
				loadPage(page);
			}
		});
		listView.addFooterView(footerView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_auction);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		session = UserPreferences.getInstance(this);
		initViews();
		initData();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstVisiblePosition = firstVisibleItem;
		logger.logInfo("listPos=" + firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停止时记录第一项的顶部偏移，加载更多后用于恢复位置
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// The first child is cast to ViewGroup, so list rows are expected to be ViewGroups;
			// its top is zero or negative when the row is partly scrolled off.
			ViewGroup childAt = (ViewGroup) listView.getChildAt(0);
			if (childAt != null) {
				listOffset = childAt.getTop();
				logger.logInfo("offSetY=" + listOffset);
			}
		}
	}
}
