/*
 * Shows a paged ranking list of users from the DAREN_RANK endpoint, with a header view and a
 * tap-to-load-more footer. loadRankPage sends the current page number. On a status "0" reply it
 * appends the parsed rows to rankList, creates the adapter on page 0 and notifies it afterwards,
 * then advances page. Pull-to-refresh resets page and the list and loads again, and onFinish stops
 * the refresh spinner and hides the loading view after every request.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.UserRankAdapter;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.UserRankEntity;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DarenMoreActivity extends Activity {

	/**
	 * Zero-based index of the next page to request; it advances only after a page's rows are
	 * added.
	 */
	private int page = 0;

	private Context context;

	private ImageButton backButton;
	private View headerView;
	private TextView titleText;
	private ListView rankListView;
	private PullToRefreshListView rankPullToRefreshListView;
	private UserRankAdapter rankAdapter;
	private List<UserRankEntity> rankList;
	private Logger logger = LoggerFactory.getLogger();

	private TextView loadMoreText;
	private LinearLayout loadMoreView;
	private ProgressBar loadProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daren_more);

		context = this;

		rankList = new ArrayList<UserRankEntity>();
		loadingView = this.findViewById(R.id.view_loading);
		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		titleText.setText(context.getString(R.string.daren_estate_order));
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		backButton.setOnClickListener(backClickListener);
		rankPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView_darenMore);
		rankPullToRefreshListView.setOnRefreshListener(refreshListener);
		rankListView = rankPullToRefreshListView.getRefreshableView();
		initListHeaderAndFooter();
		loadRankPage();
	}

	private View footerView;

	// 初始化顶部和底部
	private void initListHeaderAndFooter() {
		headerView = LayoutInflater.from(context).inflate(
				R.layout.headview_daren_rank_more, null);
		rankListView.addHeaderView(headerView);

		footerView = LayoutInflater.from(context).inflate(
				R.layout.zhoukan_list_last, null);
		footerView.setBackgroundColor(getResources().getColor(
				R.color.activity_bg));// 设置更多的背景色
		loadMoreView = (LinearLayout) footerView
				.findViewById(R.id.getold_ll);
		loadMoreText = (TextView) footerView.findViewById(R.id.get_old);
		loadMoreText.setTextColor(getResources().getColor(
				R.color.integral_auction_lv_text_color));
		loadProgress = (ProgressBar) footerView.findViewById(R.id.load_more_pb);
		// The footer's container acts as the load-more button: a tap shows the loading text and
		// progress bar, then requests the page held in page.
		loadMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMoreText.setText(context.getString(R.string.loading));
				loadProgress.setVisibility(View.VISIBLE);
				loadRankPage();
			}
		});

		rankListView.addFooterView(footerView);
	}

	private View loadingView;

	private void loadRankPage() {
		RequestParams params = RequestHelper.createParams(this);
		// Sent as a string, so page 3 goes out as "3".
		params.put("page", page + "");
		logger.logInfo("get at page:" + page);

		RequestHelper.get(context, UrlData.DAREN_RANK, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						ToastUtils.showToast(context, R.string.get_data_failure);
						loadMoreText.setText(context
								.getString(R.string.home_get_more));
						loadProgress.setVisibility(View.GONE);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingView.setVisibility(View.GONE);
						rankPullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						logger.logInfo("获取达人排行:" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Any status other than "0" leaves the list, page and footer
							// unchanged.
							if (jsonObject.getString("status").equals("0")) {
								String memberrank = jsonObject
										.getString("memberrank");
								List<UserRankEntity> userRanks = new Gson()
										.fromJson(
												memberrank,
												new TypeToken<ArrayList<UserRankEntity>>() {
												}.getType());
								// 如果数据为空或第十页，不再请求下一页
								if (userRanks == null || userRanks.size() == 0
										|| page > 9) {
									// Ten pages, indexes 0 to 9, can be added. A later tap still
									// requests page 10, but its rows are dropped and only the
									// limit message shows; a null or empty list gives the same
									// message and leaves page where it is.
									loadMoreText
											.setText(context
													.getString(R.string.only_50_daren));
									loadProgress.setVisibility(View.GONE);
								} else {
									rankList.addAll(userRanks);
									// Page 0 installs a new adapter over the current rankList,
									// which is how a refresh replaces the old rows; later pages
									// reuse the adapter, which was built over the same list that
									// addAll just grew.
									if (page == 0) {
										rankAdapter = new UserRankAdapter(
												context,
												rankListView,
												rankList);
										rankListView.setAdapter(rankAdapter);
									} else {
										rankAdapter.notifyDataSetChanged();
									}
									// Advanced only on an accepted page, so a failed request is
									// retried at the same index.
									page++;
									loadMoreText.setText(context
											.getString(R.string.home_get_more));
									loadProgress.setVisibility(View.GONE);
									logger.logInfo("list size：" + rankList.size());
								}
							}
						} catch (JSONException e) {
							// A malformed reply resets the footer and shows the same failure toast
							// as a network error.
							e.printStackTrace();
							loadMoreText.setText(context
									.getString(R.string.home_get_more));
							loadProgress.setVisibility(View.GONE);
							ToastUtils.showToast(context, R.string.get_data_failure);
						}
					}

				});
	}

	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// A fresh list object means the adapter built for the next page 0 holds only the new
			// rows.
			page = 0;
			rankList = new ArrayList<UserRankEntity>();
			loadRankPage();
		}
	};

	/**
	 * Only the title-bar back button is handled, and it closes the screen.
	 */
	View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.imageButton_titleBarLeft:
				finish();
				break;
			}
		}
	};
}
