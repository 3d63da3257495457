/*
 * Shows a paged list of nearby businesses in a pull-to-refresh list and opens a detail screen when
 * a row is tapped. onCreate reads the query type and title from the intent, builds the views, then
 * requests page 0. Later pages load when a scroll comes to rest with the last row visible.
 * pageNum, loadingMore, firstVisibleItem and topOffset are shared between the scroll callbacks and
 * the two request handlers: they track the next page to ask for, block overlapping page loads, and
 * restore the scroll position after rows are appended.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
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
import com.zalvifen.adapter.BusinessListAdapter;
import com.zalvifen.entity.BusinessItemEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessListActivity extends Activity implements
		AbsListView.OnScrollListener {
	/**
	 * 顶部返回按钮
	 */
	private ImageButton leftButton;
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 圆形进度条
	 */
	private View loadingView;
	
	/**
	 * The library wrapper around the real ListView. Refresh gestures and the empty view are set on
	 * the wrapper, while the adapter, footer and scroll listener go on the inner list held in
	 * listView.
	 */
	private PullToRefreshListView pullToRefreshList;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 请求的数据类型
	 */
	private String queryType;
	/**
	 * 数据列表
	 */
	private ArrayList<BusinessItemEntity> entities;
	/**
	 * 正在加载或已无更多数据
	 */
	private boolean loadingMore;
	/**
	 * 当前页码
	 */
	private int pageNum;
	/**
	 * 首个可视item位置
	 */
	private int firstVisibleItem;
	/**
	 * y偏移量
	 */
	private int topOffset;
	private ProgressBar footerProgressBar;
	private BusinessListAdapter adapter;
	private UserPreferences userInfo;
	View footerView;
	private ListView listView;

	/**
	 * 有网络时显示圆形进度条
	 */
	private void showLoadingView() {
		// Offline, the spinner is never shown, so it cannot stay on screen. When a request does
		// run, its onFinish hides the spinner if it is visible.
		if (NetworkUtils.isNetworkAvailable(this)) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化界面
	 */
	@SuppressWarnings("deprecation")
	public void initViews() {
		userInfo = UserPreferences.getInstance(this);
		loadingView = findViewById(R.id.loadingView_business);
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.lv_business_list);
		// Shown instead of the list while the adapter has no rows, including before the first
		// response arrives.
		pullToRefreshList.setEmptyView(findViewById(R.id.sl_bussines));
		listView = pullToRefreshList.getRefreshableView();
		footerView = LayoutInflater.from(this).inflate(
				R.layout.footer_loading_layout, null);
		footerProgressBar = (ProgressBar) footerView
				.findViewById(R.id.footer_load_pb);
		// The footer is added before any adapter is set, which older Android versions require. It
		// stays as the last row, so the scroll check in onScrollStateChanged sees the footer as
		// the end of the list.
		listView.addFooterView(footerView);
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		titleView.setText(title);
		leftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_list);
		// The extras are read before initViews because initViews copies title into the title bar.
		// Missing extras leave both fields null.
		try {
			queryType = getIntent().getStringExtra("type");
			title = getIntent().getStringExtra("title");
		} catch (Exception e) {

		}
		initViews();
		showLoadingView();
		loadFirstPage();
		setListeners();
	}

	/**
	 * 请求第一页数据
	 */
	public void loadFirstPage() {
		RequestParams params = RequestHelper.getBaseParams(this);
		// The request is built from the stored estate: its id, a "latitude,longitude" string and a
		// fixed radius of 2000, sent with the chosen query type.
		params.put("eid", userInfo.getEstateIdInt() + "");
		params.put("page_num", "0");
		params.put("query", queryType);
		params.put("location", userInfo.getEstateLatitude()+ "," + userInfo.getEstateLongitude());
		params.put("radius", "2000");
		RequestHelper.sendRequest(this,
				UrlData.GET_BUSINESS_LIST, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();

						// onFinish runs after both success and failure, so the spinner and the
						// pull-to-refresh indicator are always cleared.
						if (loadingView.getVisibility() == View.VISIBLE) {
							loadingView.setVisibility(View.GONE);
						}
						pullToRefreshList.onRefreshComplete();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							Logger.printDebug(response + "");
							Gson gson = new Gson();
							JsonParser parser = new JsonParser();
							JsonObject respJson = (JsonObject) parser
									.parse(response);
							if (respJson != null) {
								JsonArray list = respJson.getAsJsonArray("list");
								// An empty or missing "list" keeps the current adapter and
								// pageNum, so a refresh that returns nothing leaves the old rows
								// on screen.
								if (list == null || list.size() == 0) {

								} else {
									// A new list and adapter replace the old ones, so a refresh
									// drops any pages loaded earlier. Setting pageNum to 1 makes
									// the next scroll load continue from page 1.
									entities = new ArrayList<BusinessItemEntity>();
									for (int i = 0; i < list.size(); i++) {
										BusinessItemEntity entity = gson
												.fromJson(list.get(i),
														BusinessItemEntity.class);
										entities.add(entity);
									}
									adapter = new BusinessListAdapter(
											BusinessListActivity.this, entities);
									listView.setAdapter(adapter);
									pageNum = 1;
								}
							}
						} catch (Exception e) {
						}
					}

				});
	}

	/**
	 * 加载下一页数据
	 */
	public void loadNextPage() {
		RequestParams params = RequestHelper.getBaseParams(this);
		params.put("eid", userInfo.getEstateIdInt() + "");
		// Page numbers start at 0. After the first page pageNum is 1, so the first scroll load
		// sends "1" and, on success, moves pageNum to 2.
		params.put("page_num", pageNum + "");
		params.put("query", queryType);
		params.put("location", userInfo.getEstateLatitude()+ "," + userInfo.getEstateLongitude());
		params.put("radius", "2000");
		RequestHelper.sendRequest(this,
				UrlData.GET_BUSINESS_LIST, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						footerProgressBar.setVisibility(View.GONE);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingMore = false;
						footerProgressBar.setVisibility(View.GONE);

						if (loadingView.getVisibility() == View.VISIBLE) {
							loadingView.setVisibility(View.GONE);
						}
						pullToRefreshList.onRefreshComplete();
					}

					@Override
					public void onStart() {
						super.onStart();
						// Set when the request starts so that hitting the list's end again while
						// this request runs only shows a toast and does not start a second load.
						loadingMore = true;
						footerProgressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							Gson gson = new Gson();
							JsonParser parser = new JsonParser();
							JsonObject respJson = (JsonObject) parser
									.parse(response);
							if (respJson != null) {
								JsonArray list = respJson.getAsJsonArray("list");
								if (list == null || list.size() == 0) {
									// onFinish runs after this handler and clears loadingMore
									// again.
									loadingMore = true;
								} else {
									for (int i = 0; i < list.size(); i++) {
										BusinessItemEntity d = gson.fromJson(
												list.get(i), BusinessItemEntity.class);
										// Rows are appended through the existing adapter, which
										// exists only if the first page returned data.
										adapter.addEntity(d);
									}
									// Puts the list back at the row and pixel offset recorded by
									// the scroll callbacks, so appending rows does not move what
									// the user sees.
									listView.setSelectionFromTop(
											firstVisibleItem, topOffset);
									loadingMore = false;
									pageNum++;
								}
							}
						} catch (Exception e) {
						}
					}
				});
	}

	public void setListeners() {
		listView.setOnScrollListener(this);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		pullToRefreshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						loadFirstPage();
						// Offline, the request does not complete, so the pull indicator is closed
						// here instead. The call is posted so it runs after this refresh callback
						// has returned.
						if (!NetworkUtils.isNetworkAvailable(BusinessListActivity.this)) {
							refreshView.post(new Runnable() {

								@Override
								public void run() {
									pullToRefreshList.onRefreshComplete();
								}
							});
						}
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions are one higher than indexes into entities because the code treats
				// position 0 as a non-data row. With 10 entities, position 11 is the footer and is
				// ignored.
				if(position-1==entities.size()){
					return;
				}else{
					// An ishezuo value of "0" opens the web page when a non-empty detail_url is
					// present, or the map screen when it is not. Any other value opens the info
					// screen by id and mid.
					if(entities.get(position-1).getIshezuo().equals("0")){	
						if(entities.get(position-1).getDetail_url()!=null&&!entities.get(position-1).getDetail_url().equals("")){
							Intent intent=new Intent(BusinessListActivity.this,CommonWebViewActivity.class);
							intent.putExtra("url", entities.get(position-1).getDetail_url());
							intent.putExtra("flag","");
							startActivity(intent);
						}else{
							Intent intent=new Intent(BusinessListActivity.this,BusinessMapActivity.class);
							// BusinessMapActivity reads this back under the same "entity" key.
							intent.putExtra("entity", (Serializable) entities.get(position-1) );
							startActivity(intent);
						}
						
						
					}else{
						Intent intent=new Intent(BusinessListActivity.this,BusinessInfoActivity.class);
						intent.putExtra("id", entities.get(position-1).getId());
						intent.putExtra("mid", entities.get(position-1).getMid());
						startActivity(intent);
					}
				}
				
				
			}
		});

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Recorded on every scroll event so loadNextPage can restore the position after appending
		// rows.
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Taken only once scrolling stops. getTop of the first child gives the pixel offset
			// that setSelectionFromTop needs along with firstVisibleItem.
			ViewGroup firstView = (ViewGroup) listView.getChildAt(0);
			if (firstView != null) {
				topOffset = firstView.getTop();
			}
			/* 滚动到底部时加载下一页，正在加载或已无数据时只做提示 */
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (loadingMore) {
					ToastUtils.showToastText(BusinessListActivity.this, "");
				} else {
					loadNextPage();
				}
			}
		}
	}
	
	
	

}
