/*
 * Shows a pull-to-refresh list of service workers fetched from the service user list endpoint,
 * with filters and paging. onCreateView builds the views, hooks up the listeners and calls
 * loadData, which fetches page 0 and replaces the list and its adapter. When the list stops
 * scrolling with its last row (the footer) visible, loadNextPage appends the page numbered
 * pageNumber. The loading and noMorePages flags decide whether another page may be requested.
 * setFilters turns range labels into the min/max strings that both request builders send, and a
 * pull-to-refresh clears them. Tapping a row opens the order screen or the worker info screen,
 * depending on isPay.
 */
package com.zalvifen.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.BaomuListAdapter;
import com.zalvifen.app.ServiceUserInFoActivity;
import com.zalvifen.app.order.OrderServiceActivity;
import com.zalvifen.entity.BalanceEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.ServicePublicEntity;
import com.zalvifen.entity.StatusEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;

public class ServicePublicFragment extends Fragment implements AbsListView.OnScrollListener {
	/**
	 * Static, so it is shared by every instance and lives as long as the class. Each newInstance
	 * call appends one sub-category to it.
	 */
	private static ArrayList<String> titleList = new ArrayList<String>();
	public FragmentActivity activity;
	private ListView listView;
	private BaomuListAdapter adapter;
	private ArrayList<ServicePublicEntity> entities;
	private PullToRefreshListView refreshListView;
	/**
	 * Index of the next page loadNextPage asks for. loadData sets it to 1 after a non-empty first
	 * page, and each appended page adds one.
	 */
	private int pageNumber;
	private View loadingView;
	private String companyId;
	private ProgressBar footerProgress;
	private String subCategory;
	private UserPreferences userInfo;
	private String isPay;
	private String basePrice;
	/**
	 * While true, onScrollStateChanged will not start another page request. It is set during a
	 * page request and kept set once the server reports that no pages are left.
	 */
	private boolean loading;
	/**
	 * Set when a page response has a status other than "0". loadNextPage's onFinish copies it into
	 * loading, so paging stays blocked until loadData clears it on a "0" status.
	 */
	private boolean noMorePages;
	// 当前listview的第一项显示位置的索引，在进行翻页后load数据，需要对位置进行设定
	private int firstVisibleItem;
	// 当前listview的当前顶部，和firstVisibleItem一起使用，用来设定其显示的位置
	private int firstVisibleTop;
	private String ageRange = "";
	private String hometown = "";
	private String yearRange = "";
	private String salaryRange = "";
	/**
	 * Filter bounds sent with every request. setFilters or resetFilters fills them, and an empty
	 * string means no bound on that side.
	 */
	String salaryMin;
	String salaryMax;
	String yearMin;
	String yearMax;
	String oldMin;
	String oldMax;
	/**
	 * Taken from the top level of the first-page response and passed on to the worker info screen.
	 */
	private String balance;

	/**
	 * The values are set on the fields directly and also copied into the arguments. onCreate fills
	 * only the fields that are still null from the arguments, so a fragment the system recreates
	 * gets them from the bundle. The activity is not in the bundle; onCreate falls back to
	 * getActivity for it.
	 */
	public static ServicePublicFragment newInstance(FragmentActivity activity, String companyId, String subCategory, String basePrice,
			String isPay) {
		ServicePublicFragment servicePublicFragment = new ServicePublicFragment();
		servicePublicFragment.companyId = companyId;
		servicePublicFragment.subCategory = subCategory;
		servicePublicFragment.basePrice = basePrice;
		servicePublicFragment.isPay = isPay;
		servicePublicFragment.activity = activity;
		Bundle args = new Bundle();
		args.putString("companyId", companyId);
		args.putString("subCategory", subCategory);
		args.putString("basePrice", basePrice);
		args.putString("isPay", isPay);
		servicePublicFragment.setArguments(args);
		titleList.add(servicePublicFragment.subCategory);
		return servicePublicFragment;
	}

	private void showLoading() {
		// The overlay is shown only when a network is available. loadData's onFinish hides it
		// again.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the first-page request: the page is always "0". The estate id goes under "eid" for a
	 * team estate and under "nceid" otherwise.
	 */
	private RequestParams buildRequestParams() {
		RequestParams params = RequestHelper.getBaseParams(getActivity());
		if (companyId != null) {
			params.put("compid", companyId);
		}
		if (userInfo.isTeamEstate())
			params.put("eid", userInfo.getEstateIdInt() + "");
		else
			params.put("nceid", userInfo.getEstateIdInt() + "");
		params.put("mid", userInfo.getMid2() + "");
		params.put("jiguan", hometown);
		params.put("salary_max",salaryMax);
		params.put("salary_min",salaryMin);
		params.put("sub",subCategory);
		params.put("old_max",oldMax);
		params.put("old_min",oldMin);
		params.put("year_max",yearMax);
		params.put("year_min",yearMin);
		params.put("page", "0");
		params.put("lng", userInfo.getEstateLongitude());
		params.put("lat", userInfo.getEstateLatitude());
		return params;
	}
	
	/**
	 * Clears the bounds and hometown only. subCategory and the stored range labels are kept, so a
	 * refresh still lists the same sub-category.
	 */
	private void resetFilters(){
		 yearMax = "";
		 yearMin = "";
		 oldMax = "";
		 oldMin = "";
		 salaryMax = "";
		 salaryMin = "";
		 hometown = "";
	}

	/**
	 * Sends the same parameters as buildRequestParams, except that page is pageNumber. After the
	 * first load, the first call therefore asks for page 1.
	 */
	public void loadNextPage() {
		RequestParams params = RequestHelper.getBaseParams(getActivity());
		if (companyId != null) {
			params.put("compid", companyId);
		}
		if (userInfo.isTeamEstate())
			params.put("eid", userInfo.getEstateIdInt() + "");
		else
			params.put("nceid", userInfo.getEstateIdInt() + "");
		params.put("mid", userInfo.getMid2() + "");
		params.put("jiguan", hometown);
		params.put("salary_max",salaryMax);
		params.put("salary_min",salaryMin);
		params.put("sub",subCategory);
		params.put("old_max",oldMax);
		params.put("old_min",oldMin);
		params.put("year_max",yearMax);
		params.put("year_min",yearMin);
		params.put("page", pageNumber + "");
		params.put("lng", userInfo.getEstateLongitude());
		params.put("lat", userInfo.getEstateLatitude());
		Logger.printDebug(params.toString());

		RequestHelper.sendRequest(getActivity(), UrlData.SERVICE_USER_LIST, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				// After a normal page this releases the paging lock; once the end was reached it
				// keeps loading true.
				loading = noMorePages;
				footerProgress.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onStart() {
				loading = true;
				footerProgress.setVisibility(View.VISIBLE);
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					Gson gson = new Gson();
					JsonParser parser = new JsonParser();
					JsonObject jsonObject = (JsonObject) parser.parse(content);
					StatusEntity entity = gson.fromJson(jsonObject, StatusEntity.class);
					if (entity.getStatus().equals("0")) {
						JsonArray jsonArray = jsonObject.getAsJsonArray("data");
						// An empty or missing data array appends nothing and leaves pageNumber
						// unchanged, so the same page is asked for again on the next scroll to the
						// end.
						if (jsonArray != null && jsonArray.size() != 0) {
							// Creates the adapter over entities when no earlier load has bound
							// one.
							if (adapter == null) {
								bindList();
							}
							ServicePublicEntity msgEntity;
							for (int i = 0; i < jsonArray.size(); i++) {
								msgEntity = gson.fromJson(jsonArray.get(i), ServicePublicEntity.class);
								entities.add(msgEntity);
								adapter.notifyDataSetChanged();
							}
							// Restores the first visible row and its offset captured by the scroll
							// callbacks, so appending rows does not move the user's view.
							listView.setSelectionFromTop(firstVisibleItem, firstVisibleTop);
							adapter.notifyDataSetChanged();
							loading = false;
							pageNumber++;
						}
					} else {
						// Any status other than "0" is treated as the end of the list, and paging
						// stays off until the next loadData.
						loading = true;
						noMorePages = true;
						ToastUtils.showToastText(getActivity(), "没有更多了");
					}
				} catch (Exception ex) {
					Logger.printDebug(ex.toString());
					ToastUtils.showToastText(getActivity(), "没有查询到数据");
				}
			}
		});
	}

	public void initView(View view) {
		userInfo = UserPreferences.getInstance(getActivity());
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_service_baomu);
		// The list has a footer added below it, so the list's count includes that footer row.
		refreshListView.setEmptyView(view.findViewById(R.id.sl_bussines));
		listView = refreshListView.getRefreshableView();
		refreshListView.setEmptyView(view.findViewById(R.id.service_baomu_empty_view));
		loadingView = view.findViewById(R.id.loadingView);
		View footView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footView.findViewById(R.id.footer_load_pb);
		// The footer is the last row. Its spinner is shown while loadNextPage runs, and the scroll
		// check treats reaching it as reaching the end.
		listView.addFooterView(footView);
	}

	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}
	
	/**
	 * Stores the labels and derives the min/max strings from them; it sends no request, so the
	 * caller must call loadData afterwards. Except for the empty and exact "...以上" labels, each
	 * label must contain "-", or strings[1] throws. Example: an age label "20-30" gives oldMin
	 * "20" and oldMax "30". A year label also loses its last character, so "2-5" plus one trailing
	 * character gives yearMin "2" and yearMax "5".
	 */
	public void setFilters(String ageRange, String hometown, String yearRange, String salaryRange,String subCatNo){
		this.ageRange = ageRange;
		this.hometown = hometown;
		this.yearRange = yearRange;
		this.salaryRange = salaryRange;
		this.subCategory = subCatNo;
		
		if (yearRange.equals("4年以上")) {
			yearMin = "4";
			yearMax = "";
		} else if(yearRange.equals("")){
			yearMax = "";
			yearMin = "";
		} else {
			String[] strings = yearRange.split("-");
			yearMin = strings[0];
			yearMax = strings[1].substring(0, strings[1].length() - 1);
		}
		
		if (ageRange.equals("")) {
			oldMin = "";
			oldMax = "";
		} else if(ageRange.equals("40以上")){
			oldMin = "40";
			oldMax = "";
		} else {
			String[] strings = ageRange.split("-");
			oldMin = strings[0];
			oldMax = strings[1];
		}
		
		if (salaryRange.equals("")) {
			salaryMax = "";
			salaryMin = "";
		} else if (salaryRange.equals("8000以上")) {
			salaryMin = "8000";
			salaryMax = "";
		} else {
			String[] strings = salaryRange.split("-");
			salaryMin = strings[0];
			salaryMax = strings[1];
		}
	}

	/**
	 * Fetches page 0 with the current filters. Every successful response replaces entities with a
	 * new list, including one with a non-"0" status.
	 */
	public void loadData() {
		RequestParams params = buildRequestParams();
		Logger.printDebug(params.toString());
		RequestHelper.sendRequest(getActivity(), UrlData.SERVICE_USER_LIST, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFinish() {
				super.onFinish();
				// Hides the overlay from showLoading and ends the refresh spinner started in
				// onCreateView or by a pull.
				if (loadingView.getVisibility() == View.VISIBLE)
					loadingView.setVisibility(View.GONE);
				if (refreshListView.isRefreshing())
					refreshListView.onRefreshComplete();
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
					JsonObject jsonObject = (JsonObject) parser.parse(content);
					MsgEntity entity = gson.fromJson(jsonObject, MsgEntity.class);
					entities = new ArrayList<ServicePublicEntity>();
					if (entity.getStatus().equals("0")) {
						noMorePages = false;
						JsonArray jsonArray = jsonObject.getAsJsonArray("data");
						if (jsonArray != null && jsonArray.size() > 0) {
							for (int i = 0; i < jsonArray.size(); i++) {
								ServicePublicEntity tems = gson.fromJson(jsonArray.get(i), ServicePublicEntity.class);
								entities.add(tems);
							}
							// The balance is read from the same top-level JSON object as the
							// status.
							BalanceEntity balanceEntity = gson.fromJson(jsonObject, BalanceEntity.class);
							balance = balanceEntity.getBalance();
							bindList();
							loading = false;
							// The next loadNextPage asks for page 1.
							pageNumber = 1;
						} else {
							// Binding the empty list lets the list show its empty view.
							bindList();
						}
					} else {
						// Removing the adapter clears any rows from an earlier load.
						listView.setAdapter(null);
						ToastUtils.showToastText(activity, "没有查询到数据");
						entities = new ArrayList<ServicePublicEntity>();
					}
				} catch (Exception ex) {
					Logger.printDebug(ex.toString());
					ToastUtils.showToastText(getActivity(), "没有查询到数据");
				}
			}
		});
	}

	/**
	 * Each call makes a new adapter over the current entities list, which drops the adapter from
	 * any earlier load.
	 */
	public void bindList() {
		adapter = new BaomuListAdapter(getActivity(), entities, basePrice);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void setListeners() {
		listView.setOnScrollListener(this);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling to refresh drops the filters and reloads page 0 without them.
				resetFilters();
				loadData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without an isPay value, taps do nothing. "0" opens the order screen with the
				// price and title; any other value opens the info screen with the price and
				// balance.
				if (isPay == null || isPay.equals(""))
					return;
				if (isPay.equals("0")) {
					// The pull-to-refresh header takes position 0, so data rows start at 1. With 3
					// entities the rows sit at 1 to 3 and the footer at 4; tapping the footer
					// gives 4 - 1 = 3, which equals the size, so the tap is ignored.
					if(position - 1 != entities.size()){
						Intent intent = new Intent(getActivity(), OrderServiceActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", (Serializable) entities.get(position - 1));
						intent.putExtras(bundle);
						intent.putExtra("jijia", basePrice);
						intent.putExtra("title", subCategory);
						intent.putExtra("isPay", isPay);
						startActivity(intent);
					}
				} else {
					if (position - 1 != entities.size()) {
						Intent intent = new Intent(getActivity(), ServiceUserInFoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", (Serializable) entities.get(position - 1));
						intent.putExtras(bundle);
						intent.putExtra("jijia", basePrice);
						intent.putExtra("balance",balance);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// Fields set by newInstance win; the arguments fill in only what is missing.
			if (companyId == null)
				companyId = args.getString("companyId");
			if (subCategory == null)
				subCategory = args.getString("subCategory");
			if (basePrice == null)
				basePrice = args.getString("basePrice");
			if (isPay == null)
				isPay = args.getString("isPay");
		}
		if (activity == null)
			activity = getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.activity_service_baomu, container, false);
		initView(view);
		showLoading();
		setListeners();
		// Shows the pull-to-refresh spinner for the first load; loadData's onFinish completes it.
		refreshListView.setRefreshing(true);
		loadData();
		return view;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Kept for loadNextPage, which restores the list to this row after appending.
		this.firstVisibleItem = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView _view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// The top of the first visible child is stored together with firstVisibleItem so the
			// exact pixel offset can be restored.
			ViewGroup viewGroup = (ViewGroup) listView.getChildAt(0);
			if (viewGroup != null) {
				firstVisibleTop = viewGroup.getTop();
			}
			// load the next page once the last item is visible
			if (_view.getLastVisiblePosition() == _view.getCount() - 1 && !loading) {
				loadNextPage();
			}
		}
	}
}
