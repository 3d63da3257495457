/*
 * Shows a pull-to-refresh, paged list of houses for rent or for sale, fetched from the house-list
 * endpoint and filtered by area, price and room count. Two filter sources feed the requests. The
 * three drop-down popups write the chosen option into the filter-bar labels and reload in mode 1,
 * where buildFilterParams reads those labels back. A broadcast stores raw values in the filter
 * fields, rewrites the labels and reloads in mode 2 through buildSavedFilterParams. loadHouses
 * fetches page 0 and replaces the adapter; reaching the footer calls loadMoreHouses for pageIndex
 * and appends to that adapter. requestMode is shared state, so pull-to-refresh and paging repeat
 * whichever filter source was used last.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.HouseRentingAdapter;
import com.zalvifen.entity.HousePublishEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 租房/出售的房源列表的列表Activity
 */
public class HouseRentingActivity extends Activity implements OnScrollListener {
	private TextView titleText;
	/**
	 * Detail-page code: "1" for rent and "2" for sale. This differs from the "flag" request
	 * parameter, which uses "0" and "1".
	 */
	private String houseType;
	private ImageButton backButton;
	/**
	 * Rows from the most recent first-page load. Row clicks index into this list, while further
	 * pages are added through the adapter.
	 */
	private List<HousePublishEntity> houseList;
	private ListView houseListView;
	private PullToRefreshListView refreshListView;
	private TextView areaText;
	private TextView priceText;
	private TextView roomText;
	private TextView filterButton;
	private LinearLayout areaLayout;
	private LinearLayout priceLayout;
	private LinearLayout roomLayout;
	private ProgressBar footerProgress;
	/**
	 * Intent extra "flag". Exactly "租房" selects rent mode, and any other non-null value selects
	 * sale mode.
	 */
	private String listType;

	private View loadingView; // 加载中视图
	private HouseRentingAdapter houseAdapter;
	private FilterReceiver filterReceiver;
	/**
	 * While true, scrolling to the footer does not start another page request. It is also left
	 * true once the server reports no more data.
	 */
	private boolean isLoading;
	/**
	 * Together with firstItemTop, records the scroll position so that appending a page can restore
	 * it with setSelectionFromTop.
	 */
	private int firstVisibleItem;
	private int firstItemTop;

	// 加载更多
	int pageIndex;
	View footerView;

	/**
	 * Raw values from the last filter broadcast, used only by buildSavedFilterParams. Prices are
	 * plain numbers; sale prices are in units of ten thousand.
	 */
	String filterArea = "";
	String filterIsNo = "";
	String filterTypes = "";
	String filterRoom = "";
	String filterPriceMin = "";
	String filterPriceMax = "";
	String filterIntro = "";
	/**
	 * Any value other than 1 or 2 makes loadHouses use buildDefaultParams. loadMoreHouses treats
	 * every value other than 1 as 2.
	 */
	private int requestMode = 1; // 1:默认加载方式，2：接收到筛选广播的加载方式

	UserPreferences userSession = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// listType must be read before initViews, which uses it for the title and houseType. The
		// views must exist before loadHouses, because buildFilterParams reads the label texts.
		setContentView(R.layout.activity_house_renting);
		userSession = UserPreferences.getInstance(this);
		listType = getIntent().getStringExtra("flag");
		initViews();
		loadHouses(requestMode);
		bindListeners();
		registerFilterReceiver();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// The loading view is shown only when the network is up. Both request handlers hide it in
		// onFinish.
		loadingView = findViewById(R.id.loadingView_wofabudefangyuan);
		refreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshListview_houseRenting);
		// When the adapter is set to null after an empty or failed load, this empty view is
		// displayed instead.
		refreshListView.setEmptyView(findViewById(R.id.sl_bussines_wofabudefangyuan));
		houseListView = refreshListView.getRefreshableView();
		houseListView.setOnScrollListener(this);
		// The footer stays attached, so the list count always includes it. onScrollStateChanged
		// relies on this to detect the end of the list.
		footerView = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
		houseListView.addFooterView(footerView);
		filterReceiver = new FilterReceiver();

		filterButton = (TextView) findViewById(R.id.textView_titleBarRight);
		filterButton.setVisibility(View.VISIBLE);
		filterButton.setText("筛选");

		areaText = (TextView) findViewById(R.id.textView_area);
		priceText = (TextView) findViewById(R.id.textView_price);
		roomText = (TextView) findViewById(R.id.textView_room);

		areaLayout = (LinearLayout) findViewById(R.id.linearLayout_area);
		priceLayout = (LinearLayout) findViewById(R.id.linearLayout_price);
		roomLayout = (LinearLayout) findViewById(R.id.linearLayout_room);

		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);

		if (listType.equals("租房")) {
			houseType = "1";
			titleText.setText("房屋出租");
		} else {
			titleText.setText("房屋出售");
			houseType = "2";
		}
		// Without a network connection the spinner is never shown, so it cannot stay stuck if the
		// request never reaches the server.
		if (NetworkUtils.isNetworkAvailable(this)) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载列表内容
	 */
	private void loadHouses(int requestMode) {
		// Loads page 0 and replaces the whole list. Used at start-up, on pull-to-refresh, and
		// after any filter change.
		RequestParams params = null;
		if (requestMode == 1) {
			params = buildFilterParams();
		} else if (requestMode == 2) {
			params = buildSavedFilterParams();
		} else {
			params = buildDefaultParams();
		}
		// A first load always asks for page 0, whatever pageIndex holds. This restarts paging
		// after a filter change.
		params.put("page", "0");
		Logger.printDebug(params.toString());
		RequestHelper.sendRequest(HouseRentingActivity.this, UrlData.HOUSE_LIST, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success and after failure, so the pull-to-refresh header and the
				// loading view never stay visible.
				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					Gson gson = new Gson();
					JsonParser parser = new JsonParser();
					JsonObject json = (JsonObject) parser.parse(content);
					MsgEntity msg = gson.fromJson(json, MsgEntity.class);
					// Status "0" means success. Any other status shows the server message and
					// clears the list.
					if (msg.getStatus().equals("0")) {
						JsonArray userInfosJson = json.getAsJsonArray("house");
						// A fresh list and a fresh adapter are built, so rows from earlier pages
						// or earlier filters are dropped.
						houseList = new ArrayList<HousePublishEntity>();
						if (userInfosJson != null && userInfosJson.size() > 0) {
							for (int i = 0; i < userInfosJson.size(); i++) {
								HousePublishEntity house = gson.fromJson(userInfosJson.get(i),
										HousePublishEntity.class);
								houseList.add(house);
							}
							houseAdapter = new HouseRentingAdapter(HouseRentingActivity.this, houseList);
							houseAdapter.notifyDataSetChanged();
							houseListView.setAdapter(houseAdapter);
							isLoading = false;
							// The next scroll-to-end request will ask for page 1. A first page
							// with no rows leaves pageIndex and isLoading as they were.
							pageIndex = 1;
						} else {
							// A null adapter lets the empty view show. Because the footer remains,
							// scrolling can still trigger loadMoreHouses.
							houseListView.setAdapter(null);
						}
					} else {
						ToastUtils.showToastText(HouseRentingActivity.this, msg.getMsg());
						houseListView.setAdapter(null);
					}
				} catch (JsonSyntaxException e) {
					ToastUtils.showToast(HouseRentingActivity.this, R.string.get_data_error);
					houseListView.setAdapter(null);
				} catch (Exception e) {
					ToastUtils.showToast(HouseRentingActivity.this, R.string.get_data_error);
					houseListView.setAdapter(null);
				}

			}
		});
	}

	/**
	 * 打开房源详情页面
	 * 
	 * @param house
	 */
	private void openHouseDetail(HousePublishEntity house) {
		// A null house does nothing.
		if (house != null) {
			int mid = userSession.getMid2();
			int eid = userSession.getEstateIdInt();
			String etype = "";
			// etype is "1" for a team estate and "0" otherwise.
			if (userSession.isTeamEstate()) {
				etype = "1";
			} else {
				etype = "0";
			}
			String hid = house.getId();
			// The query string carries the member id, estate id, estate type, house id and
			// houseType. For example, member 7, estate 3, a non-team estate, house "12" and rent
			// give "mid=7&eid=3&etype=0&hid=12&housetype=1".
			String url = UrlData.URL_GUANGJIA_SHE0NGHOU + "mid=" + mid + "&eid=" + eid + "&etype=" + etype + "&hid="
					+ hid + "&housetype=" + houseType;
			Intent toHouseDetailsIntent = new Intent(this, CommonWebViewActivity2.class);
			// The page title passed along is the list title, either "房屋出租" or "房屋出售".
			toHouseDetailsIntent.putExtra("webIntentEntity", new WebIntentEntity(url, titleText.getText() + ""));
			toHouseDetailsIntent.putExtra("isHidePanel", true);
			startActivity(toHouseDetailsIntent);
		}

	}

	/**
	 * 注册广播接收者
	 */
	private void registerFilterReceiver() {
		// Listens for the filter broadcast action handled by FilterReceiver. onDestroy unregisters
		// it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qimeilife.house.filter");
		registerReceiver(filterReceiver, filter);

	}

	/**
	 * 动态获取新数据
	 * 
	 */
	private void loadMoreHouses(int requestMode) {
		// Mirrors loadHouses but appends to houseAdapter, so it needs a previous successful first
		// load to have created that adapter.
		RequestParams params = null;
		if (requestMode == 1) {
			params = buildFilterParams();
		} else {
			params = buildSavedFilterParams();
		}
		// For example, after page 0 and two non-empty extra pages, pageIndex is 3.
		params.put("page", pageIndex + "");
		RequestHelper.sendRequest(this, UrlData.HOUSE_LIST, params, new AsyncHttpResponseHandler() {
			// Per-request flag. onFinish copies it into isLoading, so a final empty page blocks
			// further paging until a first load succeeds again.
			private boolean noMoreData;

			@Override
			public void onFinish() {
				super.onFinish();
				footerProgress.setVisibility(View.INVISIBLE);
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setVisibility(View.GONE);
				}
				refreshListView.onRefreshComplete();
				// AsyncHttpResponseHandler calls onFinish after onSuccess. A failed or non-final
				// request therefore resets isLoading to false, and the end of data leaves it true.
				isLoading = noMoreData;
			}

			@Override
			public void onStart() {
				super.onStart();
				footerProgress.setVisibility(View.VISIBLE);
				// Set before the response arrives, so a second scroll-to-end during this request
				// does not start another one.
				isLoading = true;
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					Gson gson = new Gson();
					JsonParser parser = new JsonParser();
					JsonObject json = (JsonObject) parser.parse(content);
					MsgEntity msg = gson.fromJson(json, MsgEntity.class);
					if (msg.getStatus().equals("0")) {
						JsonArray userInfosJson = json.getAsJsonArray("house");
						if (userInfosJson != null && userInfosJson.size() > 0) {
							for (int i = 0; i < userInfosJson.size(); i++) {
								HousePublishEntity house = gson.fromJson(userInfosJson.get(i),
										HousePublishEntity.class);
								houseAdapter.addHouse(house);
							}
							// Restores the saved position before notifying the adapter, so the
							// rows the user was reading stay in place while new rows arrive below.
							houseListView.setSelectionFromTop(firstVisibleItem, firstItemTop);
							houseAdapter.notifyDataSetChanged();
							isLoading = false;
							pageIndex += 1;
						} else {
							// An empty page and a non-zero status are both treated as the end of
							// the data.
							isLoading = true;
							noMoreData = true;
							ToastUtils.showToastText(HouseRentingActivity.this, "没有更多了");
						}
					} else {
						ToastUtils.showToastText(HouseRentingActivity.this, "没有更多了");
						isLoading = true;
						noMoreData = true;
					}
				} catch (JsonSyntaxException e) {
					ToastUtils.showToast(HouseRentingActivity.this, R.string.get_data_error);
				}

			}
		});
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadHouses(HouseRentingActivity.this.requestMode);
				// The request is already sent. With no network, completion is posted so that the
				// refresh header is stopped after this callback returns.
				if (!NetworkUtils.isNetworkAvailable(HouseRentingActivity.this)) {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							refreshListView.onRefreshComplete();
						}
					});
				}
			}
		});

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		houseListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// List positions are offset by one from houseList indexes. Position
				// houseList.size() + 1 is the footer and is ignored, and position p opens
				// houseList.get(p - 1).
				if (houseList.size() + 1 != arg2) {
					if (arg2 - 1 >= 0 && arg2 - 1 <= houseList.size()) {
						HousePublishEntity house = houseList.get(arg2 - 1);
						openHouseDetail(house);
					}

				}
			}
		});

		areaLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The FilterPopup constructor builds and shows the popup itself. Type 1 is
					// area, 2 is price and 3 is rooms.
					new FilterPopup(HouseRentingActivity.this, areaLayout, 1);
				} catch (Exception e) {
				}
			}
		});

		priceLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					new FilterPopup(HouseRentingActivity.this, areaLayout, 2);
				} catch (Exception e) {
				}
			}
		});

		roomLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					new FilterPopup(HouseRentingActivity.this, areaLayout, 3);
				} catch (Exception e) {
				}
			}
		});

		filterButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent toFilterIntent = new Intent(HouseRentingActivity.this, HouseFilterActivity.class);
				toFilterIntent.putExtra("flag", listType);
				// The placeholder labels "区域", "价格" and "厅室" mean nothing has been picked yet.
				// They are sent as the "any" choices "不限" and "全部".
				if (!areaText.getText().toString().equals("区域")) {
					toFilterIntent.putExtra("area", areaText.getText().toString());
				} else {
					toFilterIntent.putExtra("area", "不限");
				}
				if (!priceText.getText().toString().equals("价格")) {
					toFilterIntent.putExtra("price", priceText.getText().toString());
				} else {
					toFilterIntent.putExtra("price", "全部");
				}
				if (!roomText.getText().toString().equals("厅室")) {
					toFilterIntent.putExtra("room", roomText.getText().toString());
				} else {
					toFilterIntent.putExtra("room", "全部");
				}
				HouseRentingActivity.this.startActivity(toFilterIntent);
			}
		});
	}

	/**
	 * 构建无筛选条件下的原始请求参数
	 * 
	 * @return RequestParams
	 */
	private RequestParams buildDefaultParams() {
		// Unfiltered request: only the estate id and the rent/sale flag ("0" rent, "1" sale) are
		// added to the base parameters.
		RequestParams params = RequestHelper.buildBaseParams(this);
		params.put("eid", userSession.getEstateIdInt() + "");
		if (listType.equals("租房")) {
			params.put("flag", "0");
		} else {
			params.put("flag", "1");
		}
		return params;

	}

	/**
	 * 根据列表上方的筛选栏构建请求参数
	 * 
	 * @return RequestParams
	 */
	private RequestParams buildFilterParams() {
		// The filter-bar labels are the state here. Each label is mapped back to a request value,
		// and placeholder or "all" labels become empty strings.
		RequestParams params = RequestHelper.buildBaseParams(this);
		params.put("user_id", userSession.getMid2() + "");
		params.put("eid", userSession.getEstateIdInt() + "");
		if (listType.equals("租房")) {
			params.put("flag", "0");
			// Rent prices are plain numbers. For example, "1500-2000" splits into price_min "1500"
			// and price_max "2000". "8000以上" sends only a minimum.
			if (priceText.getText().toString().trim().equals("价格")) {
				params.put("price_min", "");
				params.put("price_max", "");
			} else {
				if (priceText.getText().toString().equals("全部")) {
					params.put("price_min", "");
					params.put("price_max", "");
				} else if (priceText.getText().toString().equals("8000以上")) {
					params.put("price_min", "8000");
					params.put("price_max", "");
				} else {
					String thePrices[] = priceText.getText().toString().split("-");
					params.put("price_min", thePrices[0]);
					params.put("price_max", thePrices[1]);
				}
			}
		} else {
			params.put("flag", "1");
			if (priceText.getText().toString().trim().equals("价格")) {
				params.put("price_min", "");
				params.put("price_max", "");
			} else {
				if (priceText.getText().toString().equals("全部")) {
					params.put("price_min", "");
					params.put("price_max", "");
				} else if (priceText.getText().toString().equals("60万以下")) {
					params.put("price_min", "");
					params.put("price_max", "600000");
				} else if (priceText.getText().toString().equals("1000万以上")) {
					params.put("price_min", "10000000");
					params.put("price_max", "");
				} else {
					// Sale labels are in units of ten thousand with a trailing "万". For example,
					// "60-80万" splits into "60" and "80万"; the last character is dropped from the
					// upper part, giving 600000 and 800000.
					String thePrices[] = priceText.getText().toString().split("-");
					params.put("price_min", "" + Integer.parseInt(thePrices[0]) * 10000);
					params.put("price_max", "" + Integer.parseInt(thePrices[1].substring(0, thePrices[1].length() - 1))
							* 10000);
				}
			}
		}
		// Types and intro have no control on this bar, so mode 1 always sends them empty.
		params.put("types", "");
		params.put("intro", "");

		// 不限就是所有小区
		if (areaText.getText().toString().trim().equals("区域")) {
			params.put("quyu", "");
		} else if (areaText.getText().toString().trim().equals("不限")) {
			params.put("quyu", "");
		} else {
			params.put("quyu", areaText.getText().toString());
		}

		// 全部就是所有厅室
		if (roomText.getText().toString().equals("全部")) {
			params.put("room", "");
		} else if (roomText.getText().toString().equals("厅室")) {
			params.put("room", "");
		} else if (roomText.getText().toString().equals("四室以上")) {
			params.put("room", "5");
		} else if (roomText.getText().toString().equals("一室")) {
			params.put("room", "1");
		} else if (roomText.getText().toString().equals("二室")) {
			params.put("room", "2");
		} else if (roomText.getText().toString().equals("三室")) {
			params.put("room", "3");
		} else if (roomText.getText().toString().equals("四室")) {
			params.put("room", "4");
		}

		return params;
	}

	/**
	 * 根据筛选广播传来的条件构建请求参数
	 * 
	 * @return RequestParams
	 */
	private RequestParams buildSavedFilterParams() {
		// Uses the values stored by FilterReceiver instead of the labels. Numbers are parsed with
		// Integer.parseInt, so a non-numeric price throws here.
		RequestParams params = RequestHelper.buildBaseParams(this);
		params.put("user_id", userSession.getUserId());
		params.put("eid", userSession.getEstateIdInt() + "");
		if (listType.equals("租房")) {
			params.put("flag", "0");
			if (!filterPriceMin.equals("")) {
				params.put("price_min", Integer.parseInt(filterPriceMin) + "");
			} else {
				params.put("price_min", "");
			}
			if (!filterPriceMax.equals("")) {
				params.put("price_max", Integer.parseInt(filterPriceMax) + "");
			} else {
				params.put("price_max", "");
			}
		} else {
			params.put("flag", "1");
			// Sale prices arrive in units of ten thousand. For example, a price_min of "60" is
			// sent as 600000.
			if (!filterPriceMin.equals("")) {
				params.put("price_min", Integer.parseInt(filterPriceMin) * 10000 + "");
			} else {
				params.put("price_min", "");
			}
			if (!filterPriceMax.equals("")) {
				params.put("price_max", Integer.parseInt(filterPriceMax) * 10000 + "");
			} else {
				params.put("price_max", "");
			}
		}
		params.put("types", filterTypes);
		params.put("intro", filterIntro);
		params.put("room", filterRoom);
		params.put("quyu", filterArea);

		return params;
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is created in initViews and registered in onCreate, so it is unregistered
		// here to match.
		if (null != filterReceiver) {
			unregisterReceiver(filterReceiver);
		}
	}

	/**
	 * Handles the filter broadcast: stores its extras, rewrites the three labels to match, then
	 * reloads in mode 2.
	 */
	class FilterReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.qimeilife.house.filter")) {
				// From here on, pull-to-refresh and paging also use the broadcast values until a
				// popup choice switches back to mode 1.
				HouseRentingActivity.this.requestMode = 2;
				filterArea = intent.getStringExtra("quyu");
				filterTypes = intent.getStringExtra("types");
				filterIsNo = intent.getStringExtra("isno");
				filterRoom = intent.getStringExtra("room");
				filterPriceMin = intent.getStringExtra("price_min");
				filterPriceMax = intent.getStringExtra("price_max");

				// An empty area is shown as "不限", the label that buildFilterParams also treats as
				// every area.
				if (filterArea.equals("")) {
					areaText.setText("不限");
				} else {
					areaText.setText(filterArea);
				}

				if (filterRoom.equals("")) {
					roomText.setText("全部");
				} else {
					// This is the reverse of the label-to-value mapping in buildFilterParams. A
					// room value outside "1" to "5" leaves the label unchanged.
					if (filterRoom.equals("5")) {
						roomText.setText("四室以上");
					} else if (filterRoom.equals("1")) {
						roomText.setText("一室");
					} else if (filterRoom.equals("2")) {
						roomText.setText("二室");
					} else if (filterRoom.equals("3")) {
						roomText.setText("三室");
					} else if (filterRoom.equals("4")) {
						roomText.setText("四室");
					}
				}

				if (listType.equals("租房")) {
					if (filterPriceMin.equals("") && filterPriceMax.equals("")) {
						priceText.setText("全部");
					} else {
						// Rent labels use plain numbers. For example, min "1000" and max "1500"
						// show "1000-1500", and min "8000" with no max shows "8000以上".
						if (filterPriceMin.equals("8000") && filterPriceMax.equals("")) {
							priceText.setText("8000以上");
						} else {
							priceText.setText(filterPriceMin + "-" + filterPriceMax);
						}
					}
				} else {
					if (filterPriceMin.equals("") && filterPriceMax.equals("")) {
						priceText.setText("全部");
					} else {
						// Sale bounds are in units of ten thousand. Min "1000" with no max shows
						// "1000万以上", no min with max "60" shows "60万以下", and min "60" with max
						// "80" shows "60-80万".
						if (filterPriceMin.equals("1000") && filterPriceMax.equals("")) {
							priceText.setText("1000万以上");
						} else if (filterPriceMin.equals("") && filterPriceMax.equals("60")) {
							priceText.setText("60万以下");
						} else {
							priceText.setText(filterPriceMin + "-" + filterPriceMax + "万");
						}
					}
				}

				filterIntro = intent.getStringExtra("intro");
				Logger.printDebug("HouseRentingActivity------------" + filterArea + "  " + filterRoom + "  "
						+ filterPriceMin + "  " + filterPriceMax + "  " + filterTypes + "  " + filterIntro);
				// Shows the refresh header first, so the onFinish of loadHouses has a refresh to
				// complete.
				refreshListView.setRefreshing(true);
				loadHouses(HouseRentingActivity.this.requestMode);
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only the first visible position is needed; the pixel offset is taken once scrolling
		// stops.
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Work happens only when scrolling stops, so paging is not triggered repeatedly during a
		// fling.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			View firstView = houseListView.getChildAt(0);
			// The child can be null when the list has no rows, and the null check covers that
			// case.
			ViewGroup parentView = (ViewGroup) firstView;
			if (parentView != null) {
				firstItemTop = parentView.getTop();
			}
			// getCount includes the footer, so this fires when the footer row is visible and no
			// page request is running or blocked.
			if (view.getLastVisiblePosition() == view.getCount() - 1 && !isLoading) {
				loadMoreHouses(requestMode);
			}
		}
	}

	/**
	 * 获取区域选项
	 * 
	 * @return List<String>
	 */
	private List<String> areaOptions() {
		List<String> list = null;
		// With no stored string this returns null, and the area popup then opens with no adapter.
		if (userSession.getXiaoQu() != null) {
			String xiaoqu = userSession.getXiaoQu();
			String neirong[] = xiaoqu.split(",");
			list = new ArrayList<String>();
			for (int i = 0; i < neirong.length; i++) {

				if (!neirong[i].equals("")) {
					String string = neirong[i].replaceAll(" ", "");
					list.add(string.trim());
					Logger.printDebug("小区区域-------------------" + string);
				}
			}
			list.add(0, "不限");
		}
		return list;
	}

	/**
	 * 获取价格--租房--选项
	 * 
	 * @return List<String>
	 */
	private List<String> rentPriceOptions() {
		// These labels must match the parsing in buildFilterParams: "a-b" pairs plus the special
		// labels "全部" and "8000以上".
		List<String> list = new ArrayList<String>();
		list.add("全部");
		list.add("0-1000");
		list.add("1000-1500");
		list.add("1500-2000");
		list.add("2000-3000");
		list.add("3000-5000");
		list.add("5000-8000");
		list.add("8000以上");
		return list;
	}

	/**
	 * 获取价格--出售--选项
	 * 
	 * @return List<String>
	 */
	private List<String> salePriceOptions() {
		// Sale labels end in "万", which buildFilterParams strips before scaling by 10000. "60万以下"
		// and "1000万以上" are matched as whole strings.
		List<String> list = new ArrayList<String>();
		list.add("全部");
		list.add("60万以下");
		list.add("60-80万");
		list.add("80-100万");
		list.add("100-150万");
		list.add("150-200万");
		list.add("200-250万");
		list.add("250-300万");
		list.add("300-500万");
		list.add("500-1000万");
		list.add("1000万以上");
		return list;
	}

	/**
	 * 获取厅室选项
	 * 
	 * @return List<String>
	 */
	private List<String> rentRoomOptions() {
		// The label order matches the mapping in buildFilterParams, where "四室以上" becomes "5".
		List<String> list = new ArrayList<String>();
		list.add("全部");
		list.add("一室");
		list.add("二室");
		list.add("三室");
		list.add("四室");
		list.add("四室以上");
		return list;
	}

	/**
	 * A full-screen drop-down list of filter options. It is shown from its own constructor, and a
	 * pick updates one label and reloads the list.
	 */
	public class FilterPopup extends PopupWindow {
		public FilterPopup(final Context context, View parent, final int type) {
			super(parent);
			View view = LayoutInflater.from(HouseRentingActivity.this).inflate(
					R.layout.popupwindow_house_publish_list, null);
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_ins);
			view.startAnimation(anim);
			LinearLayout mLLLvPop = (LinearLayout) view.findViewById(R.id.ll_lv_pop);
			mLLLvPop.setGravity(Gravity.TOP);
			ListView listview = (ListView) view.findViewById(R.id.popupwindow_listview);
			anim = AnimationUtils.loadAnimation(context, R.anim.push_top_in);
			listview.startAnimation(anim);
			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.MATCH_PARENT);
			// A non-null background is what lets PopupWindow close on outside touches and the back
			// key.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			this.showAsDropDown(parent, 0, 2);
			this.update();
			// 筛选的选项列表
			final List<String> areaList = areaOptions();
			final List<String> rentPriceList = rentPriceOptions();
			final List<String> salePriceList = salePriceOptions();
			final List<String> roomList = rentRoomOptions();

			// The container fills the screen, so a tap outside the option list closes the popup.
			mLLLvPop.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});

			this.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
				}
			});
			ArrayAdapter<String> adapter = null;

			if (type == 1) {
				adapter = areaList == null ? null
						: new ArrayAdapter<String>(HouseRentingActivity.this,
								R.layout.popupwindow_item_house_publish_list, R.id.popupwindow_listview_name,
								areaList);
			} else if (type == 2) {
				adapter = listType.equals("租房") ? new ArrayAdapter<String>(HouseRentingActivity.this,
						R.layout.popupwindow_item_house_publish_list, R.id.popupwindow_listview_name, rentPriceList)
						: new ArrayAdapter<String>(HouseRentingActivity.this,
								R.layout.popupwindow_item_house_publish_list, R.id.popupwindow_listview_name,
								salePriceList);
			} else if (type == 3) {
				adapter = new ArrayAdapter<String>(HouseRentingActivity.this,
						R.layout.popupwindow_item_house_publish_list, R.id.popupwindow_listview_name, roomList);
			}

			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// The clicked position indexes the same list given to the adapter, so the
					// label shown is exactly the option tapped.
					if (type == 1) {
						areaText.setText(areaList.get(arg2));
					} else if (type == 2) {
						if (listType.equals("租房")) {
							priceText.setText(rentPriceList.get(arg2));
						} else {
							priceText.setText(salePriceList.get(arg2));
						}
					} else if (type == 3) {
						roomText.setText(roomList.get(arg2));
					}
					// Switches to mode 1 so that this request and later refreshes build parameters
					// from the labels just changed.
					refreshListView.setRefreshing(true);
					HouseRentingActivity.this.requestMode = 1;
					loadHouses(HouseRentingActivity.this.requestMode);
					dismiss();
				}
			});
		}
	}
}
