/*
 * Shows the user's vouchers as a paged list. The first load and each pull-to-refresh fetch page 0
 * and replace the list, and scrolling to the footer at the end fetches the next page and appends
 * it. pageIndex, noMoreData and loadingMore are shared by the two loaders and the scroll listener;
 * they pick the page and block overlapping requests. The scroll listener also saves the first
 * visible row and its top offset, which restore the position after appending and after a voucher's
 * detail is toggled.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.os.Bundle;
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

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.VoucherAdapter;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.VoucherEntity;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券列表
 */
public class MainMineVoucherActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener {
	private PullToRefreshListView refreshList;
	private ListView listView;
	private ImageButton backButton;
	private TextView titleText;
	private View loadingView;
	/**
	 * Preference singleton, assigned in onCreate before any request reads the member id from it.
	 */
	private UserPreferences userSession;
	private List<VoucherEntity> vouchers;
	private VoucherAdapter voucherAdapter;
	private LinearLayout expandLayout;
	private View footerView;
	/**
	 * Set when a next-page request gets a non-zero status and reset by a successful first page;
	 * while it is set, reaching the end shows a message instead of sending a request.
	 */
	private boolean noMoreData;
	private ProgressBar footerProgress;
	/**
	 * firstVisible is the adapter position of the first visible row and offsetTop is the top of
	 * the first child in pixels; both are kept by the scroll listener for setSelectionFromTop.
	 */
	private int firstVisible;
	private int offsetTop;
	/**
	 * True from the sending of a next-page request until its onFinish, so idle scroll events at
	 * the end do not start a second request.
	 */
	private boolean loadingMore;
	/**
	 * Next page number to request; the first page is 0, so a successful first load sets this to 1.
	 */
	int pageIndex = 0;

	private void initViews() {
		loadingView = findViewById(R.id.linearLayout_loading);
		// Needs only loadingView, which is found just above.
		showLoading();
		
		backButton =(ImageButton)findViewById(R.id.imageButton_titleBarLeft);
		titleText  =(TextView)findViewById(R.id.textView_titleBarTitle);
		titleText.setText("代金劵");
		refreshList =(PullToRefreshListView)findViewById(R.id.tiezi_pull_refresh_list);
		refreshList.setEmptyView(findViewById(R.id.empty_view));
		listView =refreshList.getRefreshableView();
		listView.setOnScrollListener(this);
		// The footer is added once and stays the last list row, so the last visible position
		// equals getCount()-1 exactly when the footer is on screen. Its progress bar starts
		// hidden.
		footerView = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar)footerView.findViewById(R.id.footer_load_pb);
		footerProgress.setVisibility(View.GONE);
		listView.addFooterView(footerView);
	}
	
	private void showLoading() {
		if (NetworkUtils.isNetworkAvailable(MainMineVoucherActivity.this)) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	private void loadFirstPage(){
		RequestParams params = RequestHelper.createParams(this);
		params.put("mid", ""+userSession.getMid2());
		params.put("page", "0");
		RequestHelper.sendRequest(this, UrlData.VOUCHER_LIST, params, new AsyncHttpResponseHandler(){
            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                // Ends the pull indicator only when a refresh is running, since the initial load
                // also finishes here.
                if (refreshList.isRefreshing())
                    refreshList.onRefreshComplete();
            }

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                Gson gson = new Gson();
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(json);
                MsgEntity msgEntity = gson.fromJson(jsonObject, MsgEntity.class);
                // vouchers is replaced on every first-page response, and the adapter with it, even
                // when the list is empty.
                vouchers = new ArrayList<VoucherEntity>();
                if (msgEntity.getStatus().equals("0")) {
                    JsonArray jsonArray = jsonObject.getAsJsonArray("list");
                    if (jsonArray!=null&&jsonArray.size()>0) {
                        for (int i=0;i<jsonArray.size();i++) {
                            VoucherEntity voucherEntity = gson.fromJson(jsonArray.get(i), VoucherEntity.class);
                            vouchers.add(voucherEntity);
                        }
                    }
                    // The activity is passed to the adapter both as the context and as the third
                    // argument; onClick below handles views whose tag is a LinearLayout.
                    voucherAdapter = new VoucherAdapter(MainMineVoucherActivity.this,vouchers,MainMineVoucherActivity.this);
                    listView.setAdapter(voucherAdapter);
                    noMoreData = false;
                    pageIndex = 1;
                } else {
                    // On a non-zero status the list is emptied in the view, while pageIndex and
                    // noMoreData keep their previous values.
                    listView.setAdapter(null);
                }
            }
        });
    }

	private void loadNextPage(){
		RequestParams params = RequestHelper.createParams(this);
		params.put("mid",""+ userSession.getMid2());
		params.put("page", ""+pageIndex);
		// Set before sending, so the guard in onScrollStateChanged holds for the whole request.
		loadingMore = true;
		RequestHelper.sendRequest(this, UrlData.VOUCHER_LIST, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				Logger.printDebug(json);
				Gson gson = new Gson();
				Logger.printDebug(json);
				JsonObject jsonObject = (JsonObject) new JsonParser().parse(json);
				MsgEntity msgEntity = gson.fromJson(jsonObject, MsgEntity.class);
				if (msgEntity.getStatus().equals("0")) {
					JsonArray jsonArray = jsonObject.getAsJsonArray("list");
					if (jsonArray!=null&&jsonArray.size()>0) {
						for (int i=0;i<jsonArray.size();i++) {
							VoucherEntity voucherEntity = gson.fromJson(jsonArray.get(i), VoucherEntity.class);
							voucherAdapter.addVoucher(voucherEntity);
						}
						// Restores the saved scroll position so that appending rows does not move
						// the list.
						listView.setSelectionFromTop(firstVisible, offsetTop);
						voucherAdapter.notifyDataSetChanged();
						// pageIndex advances only when rows arrive; a status-0 reply with an empty
						// list leaves it unchanged, so the next end-of-list scroll asks for the
						// same page again.
						noMoreData = false;
						pageIndex++;
					}
				} else {
					ToastUtils.showToastText(MainMineVoucherActivity.this, msgEntity.getMsg());
					noMoreData = true;
				}
			}

			@Override
			public void onStart() {
				footerProgress.setVisibility(View.VISIBLE);
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// INVISIBLE hides the bar but keeps its space in the footer, unlike the GONE it
				// starts with.
				footerProgress.setVisibility(View.INVISIBLE);
				loadingMore = false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// A clicked view's tag is the detail layout to toggle between GONE and VISIBLE; a view
		// without a tag skips the toggle.
		LinearLayout tag = (LinearLayout) v.getTag();
		if (tag!=null) {
			if (tag.getVisibility() == View.GONE) {
				tag.setVisibility(View.VISIBLE);
			} else {
				tag.setVisibility(View.GONE);
			}
		}
		if (listView!=null) {
			// Scrolls back to the saved row with the saved offset minus 120 pixels, so an offset
			// of -30 gives -150 and the row sits 120 pixels higher than before.
			listView.setSelectionFromTop(firstVisible, offsetTop-(120));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_mine_voucher_list);
		userSession = UserPreferences.getInstance(this);
		initViews();
		backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        }) ;
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirstPage();
			}
		});
		loadFirstPage();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ((position-2)>=0&&(position-2)<vouchers.size()) {
					if (position==1) {

					}
				}
			}
		});
		AnalyticsUtils.onEventWithLabel(this,"V45_mine_djq","0");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only the first visible position is recorded here; the pixel offset is read once
		// scrolling stops.
		firstVisible = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// getChildAt(0) is the first child on screen, so its top is the offset of firstVisible
			// and is negative when that row is partly scrolled off.
			ViewGroup container = (ViewGroup) listView.getChildAt(0);
			if (container!=null) {
				offsetTop = container.getTop();
			}
			// The end-of-list check runs only when scrolling stops, so a fling that reaches the
			// footer triggers at most one check.
			if (view.getLastVisiblePosition()==(view.getCount()-1)) {
				//加载更多．．．
				if (noMoreData){
					ToastUtils.showToastText(this, "没有更多了");
				} else if (!loadingMore) {
					loadNextPage();
				}
			}
		}
	}
}
