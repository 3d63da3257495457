/*
 * Shows a service home screen built from one pull-to-refresh list whose header holds an ad pager
 * with page dots and a grid of services. onCreate wires the views, fills them from AppCache, then
 * requests ads and service groups over the network. Each successful response is cached and rebinds
 * the same header and list. Service data is split so the first group feeds the grid and every
 * later group becomes a list row. While scrolling, a bar above the list shows the type name of the
 * row at the top.
 */
package com.zalvifen.app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.ServiceAdsPagerAdapter;
import com.zalvifen.adapter.ServiceItemListAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.ServiceMainAdapter;
import com.zalvifen.entity.CommonAdsEntity;
import com.zalvifen.entity.CommonAdsResponseEntity;
import com.zalvifen.entity.ServiceItemsEntity;
import com.zalvifen.entity.ServiceMainItemsEntity;
import com.zalvifen.entity.ServiceMainResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.listener.FragmentPageChangeListener;
import com.zalvifen.listener.ServiceItemClickListener;
import com.zalvifen.utils.AppCache;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * 生活管家服务类型主页面
 */
public class LifeStewardActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {

	/**
	 * Backing list handed to the list adapter; it is cleared and refilled in place, so the adapter
	 * keeps seeing the current groups.
	 */
	private ArrayList<ServiceMainItemsEntity> listItems;
	private ServiceItemListAdapter gridAdapter;
	private ServiceItemClickListener gridClickListener;

	private PullToRefreshListView refreshListView;
	public ListView listView;
	private View serviceTitleView;
	private TextView titleText;

	/**
	 * Visible entries of the first group, shared with the grid adapter and refilled in place on
	 * each bind.
	 */
	private ArrayList<ServiceItemsEntity> gridItems;

	private ViewPager adsPager;
	private LinearLayout dotsLayout;
	/**
	 * One dot per ad, rebuilt by showAds and handed to the pager listener, which updates them as
	 * pages change.
	 */
	private ImageView[] dotViews;
	private GridView serviceGrid;

	private ServiceMainAdapter listAdapter;
	private LoadingDialog loadingDialog;

	/**
	 * Reference to this activity for use inside the anonymous HTTP and refresh callbacks.
	 */
	private Activity activity31 = this;

	/**
	 * Sizes the header from the display width: the pager gets width/2.8 and its surrounding layout
	 * gets width/2.6, so 1080 px gives 385 and 415 px. Nothing changes when the pager is missing.
	 * The surrounding layout is resized only when the pager has layout params.
	 */
	private void adjustAdsHeight(View view) {
		if (adsPager != null) {
			RelativeLayout adsImageView = (RelativeLayout) findChildView(view,
					R.id.main_service_fl_ads_image);
			ViewGroup.LayoutParams lp = adsPager.getLayoutParams();
			if (lp != null) {
				lp.height = (int) (prefs.getDisplayWidth() / 2.8);
				adsPager.setLayoutParams(lp);
				ViewGroup.LayoutParams lps = adsImageView.getLayoutParams();
				if (lps != null) {
					lps.height = (int) (prefs.getDisplayWidth() / 2.6);
					adsImageView.setLayoutParams(lps);
				}
			}
		}
	}

	/**
	 * A null response leaves the current grid and list untouched.
	 */
	private void bindServiceData(ServiceMainResponseEntity responseEntity) {
		if (responseEntity != null) {
			// The first group fills the grid, the remaining groups fill the list
			ArrayList<ServiceMainItemsEntity> items = responseEntity.getData();
			ArrayList<ServiceItemsEntity> subItems = new ArrayList<ServiceItemsEntity>();

			ArrayList<ServiceMainItemsEntity> subItems1 = new ArrayList<ServiceMainItemsEntity>();
			ArrayList<ServiceMainItemsEntity> subItems2 = new ArrayList<ServiceMainItemsEntity>();
			// For groups [A, B, C], A goes into subItems1 and its sub-items become the grid
			// candidates, while B and C go to subItems2 for the list. An empty data list leaves
			// both empty.
			if (items.size() > 0) {
				subItems = items.get(0).getSub();
				subItems1.add(items.get(0));
			}
			for (int i = 1; i < items.size(); i++) {
				subItems2.add(items.get(i));
			}
			// Both lists are created together on the first bind, so later binds reuse the
			// instances the adapters already hold.
			if (gridItems == null) {
				gridItems = new ArrayList<ServiceItemsEntity>();
				listItems = new ArrayList<ServiceMainItemsEntity>();
			}
			gridItems.clear();
			listItems.clear();
			// Only entries whose isshow is exactly "1" reach the grid; the others, including those
			// with a null flag, are dropped.
			for (int i = 0; i < subItems.size(); i++) {
				if ("1".equals(subItems.get(i)
						.getIsshow())) {
					gridItems.add(subItems.get(i));
				}
			}
			listItems.addAll(subItems2);
			// The grid is sized before the adapter is set or refreshed; with no visible entries
			// the previous height is kept.
			adjustGridHeight(gridItems.size());

			// The first bind creates the adapter and click listener. Later binds keep them and
			// only pass the click listener the new sub-items, which are the unfiltered ones rather
			// than the isshow-filtered grid entries.
			if (gridAdapter == null) {
				gridAdapter = new ServiceItemListAdapter(subItems1,gridItems, this);
				serviceGrid.setAdapter(gridAdapter);
				gridClickListener = new ServiceItemClickListener(this,subItems1, subItems, true);
				serviceGrid.setOnItemClickListener(gridClickListener);
			} else {
				gridClickListener.setItems(subItems);
				gridAdapter.notifyDataSetChanged();
			}

			// The list adapter is likewise created once and afterwards given the same listItems
			// instance again before being refreshed.
			if (listAdapter == null) {
				listAdapter = new ServiceMainAdapter(this, listItems);
				listView.setAdapter(listAdapter);
			} else {
				listAdapter.setData(listItems);
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	@SuppressLint("NewApi")
	private void showAds(ArrayList<CommonAdsEntity> items) {
		// A null ad list counts as zero ads, giving an empty dot array and an empty dots layout.
		int size = (items == null ? 0 : items.size());
		dotViews = new ImageView[size];

		buildDots(dotViews, dotsLayout, dotViews.length,
				1);

		// A new adapter and page listener are attached on every call, so the listener refers to
		// the freshly built dot array.
		ServiceAdsPagerAdapter adsAdapter = new ServiceAdsPagerAdapter(
				activity31, items);
		adsPager.setAdapter(adsAdapter);
		adsPager.setOnPageChangeListener(new FragmentPageChangeListener(
				dotViews, 1));
	}

	/**
	 * Fills viewArr with count new dots, the first with a different drawable from the rest for the
	 * given style. The layout is emptied first so repeated calls don't stack dots.
	 */
	@SuppressLint("NewApi")
	private void buildDots(final ImageView[] viewArr, LinearLayout dotsLayout,
			final int count, int style) {
		dotsLayout.removeAllViews();

		for (int i = 0; i < count; i++) {
			ImageView view = new ImageView(this);
			LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			dotLayoutParams.setMargins(4, 0, 4, 0);

			viewArr[i] = view;

			if (i == 0) {
				if (style == 0) {
					viewArr[i].setBackgroundResource(R.drawable.yuan);
				} else {
					viewArr[i].setBackgroundResource(R.drawable.icon_dian02);
				}
			} else {
				if (style == 0) {
					viewArr[i].setBackgroundResource(R.drawable.yuan1);
				} else {
					viewArr[i].setBackgroundResource(R.drawable.icon_dian01);
				}
			}
			// Dots are added only when there are two or more, so a single ad shows no dot even
			// though its view is stored in the array.
			if (viewArr.length > 1) {
				dotsLayout.addView(viewArr[i], dotLayoutParams);
			}
		}
	}

	/**
	 * Sets the grid height to whole rows of three, rounding up. For 7 entries, 7 / 3 gives 2 full
	 * rows with a remainder of 1, so the height is 3 rows times the item height. Zero entries
	 * return early and keep the current height.
	 */
	private void adjustGridHeight(int listSize) {
		if (listSize == 0) {
			return;
		}
		// The cast relies on the grid sitting directly in a LinearLayout in the header layout.
		LinearLayout.LayoutParams gridLayoutParams = (LinearLayout.LayoutParams) serviceGrid
				.getLayoutParams();
		gridLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		int gridItemHeight = getResources().getDimensionPixelSize(
				R.dimen.service_option_height4);

		// Three columns per row
		int num = listSize % 3;
		int result = listSize / 3;

		if (num == 0) {
			gridLayoutParams.height = result * gridItemHeight;
		} else {
			gridLayoutParams.height = (result + 1)
					* gridItemHeight;
		}
		serviceGrid.setLayoutParams(gridLayoutParams);
	}

	/**
	 * The title comes from the module_title_key extra when the launching intent has one, otherwise
	 * from the default string resource.
	 */
	private void initViews() {
		TextView titleTextStr = (TextView) findView(R.id.textView_titleBarTitle);
		if (getIntent().hasExtra("module_title_key")) {
			String title = getIntent()
					.getStringExtra("module_title_key");
			titleTextStr.setText(title);
		} else {
			titleTextStr.setText(R.string.title_life_steward);
		}

		refreshListView = (PullToRefreshListView) findView(R.id.refresh_scrollView);
		refreshListView.setPullToRefreshOverScrollEnabled(false); // 禁止拉过头
		listView = refreshListView.getRefreshableView();

		// Creating the header also sets adsPager, dotsLayout and serviceGrid, which later methods
		// use, so this must run before initRightTextView or any bind.
		View headerView = createHeaderView();
		listView.addHeaderView(headerView);
		listView.setOnScrollListener(this);
		titleText = (TextView) findView(R.id.textView_title);
		serviceTitleView = findView(R.id.view_serviceTitle);
	}

	private View createHeaderView() {
		LayoutInflater mInflater = getLayoutInflater();
		View view = mInflater.inflate(R.layout.item_steward_header, null);
		adsPager = (ViewPager) findChildView(view, R.id.viewPager_adsLife);
		dotsLayout = (LinearLayout) findChildView(view,
				R.id.linearLayout_dots);
		serviceGrid = (GridView) findChildView(view,
				R.id.gridView_stewardService);

		adjustAdsHeight(view);

		return view;
	}

	/**
	 * Requests ads for the current estate, sending its id as eid for a team estate and as nceid
	 * otherwise. Without network it shows a toast and sends nothing. There is no failure handler,
	 * so a failed request changes nothing on screen.
	 */
	private void loadAds() {
		if (!NetworkUtils.isNetworkAvailable(activity31)) {
			ToastUtils.showToast(activity31, R.string.network_is_disabled);
			return;
		}
		RequestParams params = RequestHelper.createParams(this);
		if(prefs.isTeamEstate()){
			params.put("eid", String.valueOf(prefs.getEid()));
		}else{
			params.put("nceid", String.valueOf(prefs.getEid()));
		}
		params.put("mid", "" + prefs.getMemberId());
		params.put("type", "4");
		RequestHelper.get(this, UrlData.URL_ADVERTISEMENT, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String message) {
						super.onSuccess(message);
						CommonAdsResponseEntity responseEntity = CommonAdsResponseEntity
								.getInstance(message);
						// Only status "0" counts as success. The raw JSON is cached before the ads
						// are shown, so onChanged can show them on the next start.
						if (responseEntity != null
								&& "0"
										.equals(responseEntity.getStatus())) {
							AppCache.getInstance(activity31).setServiceAds(
									message);
							showAds(responseEntity.getAdvList());
						} else {
							ToastUtils.showToast(activity31,
									R.string.get_data_error);
						}
					}

				});
	}

	/**
	 * Fills the page from cached JSON without a request. bindServiceData ignores a null cache
	 * entry, and ads are shown only when a cached ad response exists.
	 */
	public void onChanged() {
		// Show the cached service items and ads
		bindServiceData(AppCache.getInstance(this).getServiceItems());
		if (AppCache.getInstance(this).getServiceAds() != null) {
			showAds(AppCache.getInstance(this).getServiceAds().getAdvList());
		}
	}

	/**
	 * Requests service groups for the stored estate and city. isShowDialog is true for the load
	 * from onCreate and false for pull-to-refresh. Without network it toasts and ends any refresh
	 * in progress at once.
	 */
	public void loadServiceData(final boolean isShowDialog) {
		if (!NetworkUtils.isNetworkAvailable(activity31)) {
			ToastUtils.showToast(activity31, R.string.network_is_disabled);
			refreshListView.onRefreshComplete();
			return;
		}
		RequestParams params = RequestHelper.createParams(activity31);
		params.put("eid", String.valueOf(prefs.getEid()));
		params.put("city", prefs.getCity());

		RequestHelper.get(activity31, UrlData.SERVICE_MAIN_TEST, params,
		new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
			}

			// Runs after success or failure, so the dialog is dismissed and the refresh indicator
			// ends here even when onSuccess shows an error or catches an exception.
			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// The dialog is created on first use and reused for later loads.
				if (isShowDialog) {
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(activity31);
					}
					loadingDialog.show();
				}
			}

			@Override
			public void onSuccess(String message) {
				super.onSuccess(message);
				try {
					ServiceMainResponseEntity responseEntity = JsonUtils
							.fromJson(message,
									ServiceMainResponseEntity.class);
					// A non-"0" status shows an error toast and keeps the previous data. The raw
					// JSON is cached only after binding returns, and any parse or bind exception
					// is printed and swallowed.
					if (responseEntity != null
							&& "0"
									.equals(responseEntity.getStatus())) {
						bindServiceData(responseEntity);
						AppCache.getInstance(activity31).setServiceItems(
								message);
					} else {
						ToastUtils.showToast(activity31,
								R.string.get_data_error);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Wires the back button, a page listener for the pager and pull-to-refresh. At this point
	 * showAds has not yet built dotViews, and showAds later replaces this listener.
	 */
	public void initRightTextView() {
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		adsPager.setOnPageChangeListener(new FragmentPageChangeListener(
				dotViews, 1));
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> rListView) {
						// A pull reloads both ads and service data without the dialog.
						loadAds();
						loadServiceData(false);
						// When offline, the completion is posted to the list so it runs after
						// onRefresh returns.
						if (activity31 != null
								&& !NetworkUtils
										.isNetworkAvailable(activity31)) {
							rListView.post(new Runnable() {

								@Override
								public void run() {
									refreshListView.onRefreshComplete();
								}

							});
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's back button is handled; it closes the activity.
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Views must exist before listeners are set. Cached data is bound first and is then replaced
	 * by the network results when they arrive. Any exception during setup is printed, and the
	 * activity stays open in whatever state it reached.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_life_steward);
		try {
			initViews();
			initRightTextView();
			onChanged();
			loadServiceData(true);
			loadAds();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Positions 0 and 1 hide the floating bar. From position 2 on, the item at the first visible
	 * position is read as a view whose tag holds its group, and that group's type name is shown. A
	 * null item hides the bar, and a view without a tag leaves the bar as it was.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (serviceTitleView == null || titleText == null) {
			return;
		}
		if (firstVisibleItem > 1) {
			View rView = (View) view.getItemAtPosition(firstVisibleItem);
			if (rView == null) {
				serviceTitleView.setVisibility(View.GONE);
				return;
			}
			ServiceMainItemsEntity typeEntity = (ServiceMainItemsEntity) rView.getTag();
			if (typeEntity != null) {
				titleText.setText(typeEntity.getTypename());
				serviceTitleView.setVisibility(View.VISIBLE);
			}
		} else {
			serviceTitleView.setVisibility(View.GONE);
		}
	}

	/**
	 * Required by OnScrollListener; scroll state changes are not used.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
