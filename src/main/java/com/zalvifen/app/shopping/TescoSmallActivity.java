/*
 * Shows one category's products in a two-column grid, with pull-to-refresh, load-more paging, a
 * two-way price sort, a popularity sort and a cart-count badge. onCreate binds the views, builds
 * the adapter over items, requests page 0 and wires the listeners. Every request goes through
 * requestList and comes back in onSuccess2 or onFailure2, which route by request code either to
 * parseList or to a rollback. page, sortOrder and descending are shared state: the loaders change
 * them before a request, and the callbacks undo the change when the request fails or returns
 * nothing. The badge is refreshed on page-0 loads and by a receiver that onChanged registers and
 * onDestroy unregisters.
 */
package com.zalvifen.app.shopping;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.shopping.entity.SmallEntity;
import com.zalvifen.app.shopping.entity.SmallParseEnity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.cart.ShoppingCartNumHelper;
import com.zalvifen.utils.cart.WebLauncher;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.MyFootXRecycler;
import com.zalvifen.widget.ptrputorefresh.MyPrtPutoRefresh;
import com.zalvifen.widget.ptrputorefresh.NetworkAwarePtrHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Tesco二级
 * 
 */
public class TescoSmallActivity extends BaseActivity implements
		RequestListener {
	@Bind(R.id.img_price)
	ImageView imgPrice;
	@Bind(R.id.tv_reload)
	TextView tvReload;
	@Bind(R.id.my_recycler_view)
	MyFootXRecycler myRecyclerView;
	@Bind(R.id.tv_count)
	TextView tvCount;
	@Bind(R.id.rl_shopping_cart)
	RelativeLayout rlShoppingCart;
	@Bind(R.id.ll_sort_moods)
	LinearLayout llSortMoods;
	@Bind(R.id.ll_sort_pirce)
	LinearLayout llSortPirce;
	@Bind(R.id.textView_noOrderMsg)
	TextView textViewNoOrderMsg;
	@Bind(R.id.ll_no_data_parent)
	LinearLayout llNoDataParent;
	@Bind(R.id.ptr_fragme_layout)
	MyPrtPutoRefresh ptrFragmeLayout;
	@Bind(R.id.ll_net_work_parent)
	LinearLayout llNetWorkParent;
	@Bind(R.id.ll_loading)
	LinearLayout llLoading;
	@Bind(R.id.img)
	ImageView img;
	private RequestManager httpHelper;
	/**
	 * Direction of the next price sort. false means the next price tap asks for SORT_DESC, and
	 * true means SORT_ASC; a popularity sort resets it to false.
	 */
	private boolean descending = false;
	private static final int REQUEST_PAGE = 1;// 请求多页
	private static final int REQUEST_SORT = 2;// 请求排序
	private Activity activity;
	/**
	 * Backing list that the adapter reads; parseList clears and fills it, then notifies the
	 * adapter.
	 */
	private List<SmallEntity> items;
	private final static String SORT_DEFAULT = "1";
	private final static String SORT_ASC = "2";
	private final static String SORT_DESC = "3";
	private String sortOrder = SORT_DEFAULT;
	/**
	 * Zero-based page last requested. The loaders advance it before requesting, and the failure
	 * paths step it back.
	 */
	private int page;
	private CartCountReceiver cartReceiver;// 购物车数量的广播
	private String typeId;
	private DecimalFormat priceFormat;
	private String categoryName;
	private RecyclerAdapter2<SmallEntity> adapter;
	/**
	 * prevPage, prevSortOrder and prevDescending hold the state from before the last sort request,
	 * so onFailure2 can restore it.
	 */
	private int prevPage;
	private String prevSortOrder = SORT_DEFAULT;
	private boolean prevDescending;

	/**
	 * Registers the receiver for the cart-count action. It must run before onDestroy, because
	 * unregisterReceiver throws if the receiver was never registered.
	 */
	private void onChanged() {
		cartReceiver = new CartCountReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_refresh_tesco_shopping_cart_num");
		activity.registerReceiver(cartReceiver, filter);

	}

	/**
	 * 请求列表
	 * 
	 * @param params
	 *            请求参数
	 * @param what
	 *            请求码
	 * @param showDialog
	 *            是否显示dialog
	 */
	private void requestList(RequestParams params, int what, boolean showDialog) {
		RequestInfo requestInfo = new RequestInfo(UrlData.URL_TESCO_SMALL,
				params, showDialog);
		requestInfo.setRequestCode(what);
		// A new manager is made for each request; httpHelper keeps only the latest one, which
		// onDestroy releases.
		httpHelper = new RequestManager(activity, this);
		httpHelper.postRequest(requestInfo);
	}

	/**
	 * 打开详情
	 * 
	 * @param object
	 *            商品
	 */
	private void openItem(Object object) {
		String itemID = "";
		// Anything other than a SmallEntity, or an entity with a blank id, leaves itemID blank,
		// and nothing is opened.
		if (object instanceof SmallEntity) {
			SmallEntity product = (SmallEntity) object;
			itemID = product.getId();
		}
		if (!DataUtils.isBlank(itemID)) {
			// 跳转产品详情
			WebLauncher.openTescoGoodsDetail(activity, itemID);
		}
	}

	/**
	 * 解析返回的list
	 * 
	 * @param result
	 *            返回的内容
	 * @param isNotify
	 *            是否需要刷新
	 */
	private void parseList(String result, boolean isNotify) {
		// A null parse result or any status other than "200" takes the error branch below.
		SmallParseEnity parseEnity = JsonUtils.parseObject(result,
				SmallParseEnity.class);
		// 对结果集进行判断，设置没有数据情况的显示
		if (parseEnity != null && parseEnity.getStatus().equals("200")) {// 成功
			if (llNoDataParent.getVisibility() == View.VISIBLE) {
				llNoDataParent.setVisibility(View.GONE);
			}
			rlShoppingCart.setVisibility(View.VISIBLE);
			llLoading.setVisibility(View.GONE);
			List<SmallEntity> list = parseEnity.getList();
			// On page 0 the old list is replaced. On a later page an empty list marks the end:
			// page steps back, for example from 2 to 1, so the next load-more asks for page 2
			// again. The method then returns before touching items.
			if (page == 0) {
				items.clear();
				myRecyclerView.setIsnomore(false);
			} else if (list.size() == 0) {
				page--;
				ToastUtils.showToast(activity, R.string.no_more_data);
				myRecyclerView.setIsnomore(true);
				return;
			} else {
				myRecyclerView.loadMoreComplete();
				myRecyclerView.setIsnomore(false);
			}
			// Sort replies also scroll the grid to the top and clear the list, matching the page
			// reset done in requestSorted.
			if (isNotify) {
				myRecyclerView.scrollToPosition(0);
				items.clear();
				myRecyclerView.setIsnomore(false);
			}
			items.addAll(list);
			adapter.notifyDataSetChanged();
			// The icon changes only after a successful reply, so it shows the order the list was
			// actually loaded with.
			updateSortIcon();
			if (ptrFragmeLayout.isRefreshing()) {
				ptrFragmeLayout.refreshComplete();
			}
			myRecyclerView.setLoadingMoreEnabled(true);
		} else {// 错误、或者没有数据返回
			if (parseEnity != null) {
				ToastUtils.showToastText(activity, parseEnity.getInfo());
			}
			// The empty panel appears only when the first page fails; a failed later page keeps
			// the items already shown.
			if (page == 0 && llNoDataParent.getVisibility() == View.GONE) {
				llNoDataParent.setVisibility(View.VISIBLE);
				llLoading.setVisibility(View.GONE);
			}
			// 底部显示
			rlShoppingCart.setVisibility(View.VISIBLE);
			if (ptrFragmeLayout.isRefreshing()) {
				ptrFragmeLayout.refreshComplete();
			}
			// Undoes the page advance made by onLoadMore, so the same page is asked for next time.
			if (page > 0) {
				page--;
				myRecyclerView.loadMoreComplete();
			}
		}
	}

	/**
	 * 排序请求列表
	 */
	private void requestSorted(boolean isPriceSort) {
		// Snapshot of the current state for rollback in onFailure2, taken before page and order
		// change.
		RequestParams params = buildParams();
		prevPage = page;
		prevSortOrder = sortOrder;
		prevDescending = descending;
		page = 0;
		sortOrder = SORT_DEFAULT;
		// Example: with descending false, a price tap sends SORT_DESC and sets descending to true,
		// and the next tap sends SORT_ASC and flips it back. A popularity tap sends SORT_DEFAULT
		// and resets descending, so the next price tap starts at SORT_DESC again.
		if (!isPriceSort) {
			descending = false;
		} else {
			sortOrder = descending ? SORT_ASC : SORT_DESC;
			descending = !descending;
		}

		params.put("order", sortOrder);
		params.put("page", page + "");
		requestList(params, REQUEST_SORT, false);
	}

	/**
	 * 请求多页
	 * 
	 * @param showDialog
	 *            是否显示对话框
	 * @param page
	 *            页码
	 */
	private void loadPage(boolean showDialog, int page) {
		// When offline on page 0, the network panel is shown instead of requesting. When offline
		// on a later page, the load-more footer is ended and the method still goes on to request.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			if (page == 0) {
				llLoading.setVisibility(View.GONE);
				llNetWorkParent.setVisibility(View.VISIBLE);
				return;
			} else {
				myRecyclerView.loadMoreComplete();
			}
		} else if (llNetWorkParent.getVisibility() == View.VISIBLE) {
			llNetWorkParent.setVisibility(View.GONE);
		}
		if (showDialog) {
			llLoading.setVisibility(View.VISIBLE);
		}
		RequestParams params = buildParams();
		// The page argument is sent rather than the field; callers pass either the field itself or
		// 0.
		params.put("page", page + "");
		params.put("order", sortOrder);
		requestList(params, REQUEST_PAGE, false);
		// Only first-page loads (start, pull-to-refresh and reload) also refresh the cart badge.
		if (page == 0) {
			refreshCartCount();
		}
	}

	/**
	 * 初始化TitleButtonsAction
	 */
	private void initRightTextView() {
		setTitleText(categoryName);
		initLeftButton();
		llSortMoods.setOnClickListener(this);
		llSortPirce.setOnClickListener(this);
		tvReload.setOnClickListener(this);
		rlShoppingCart.setOnClickListener(this);
		textViewNoOrderMsg.setText(R.string.no_commodity_information);
		// Uses two columns. items is created only once, so the adapter and parseList always share
		// the same list.
		GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
		myRecyclerView.setLayoutManager(layoutManager);
		if (items == null) {
			items = new ArrayList<>();
		}
		final String yuanUnit = getString(R.string.yuan);

		priceFormat = DataUtils.createOptionalDecimalFormat();
		adapter = new RecyclerAdapter2<SmallEntity>(R.layout.item_search_shop, items) {
			@Override
			public void convert(RecyclerViewHolder holder, SmallEntity data, int position) {
				// 显示积分
				String score = data.getScore();
				StringBuilder priceBuilder = new StringBuilder("");
				if (!DataUtils.isBlank(score)) {// 添加积分
					// Example: price "12.5" with score "100" yields the formatted price, " + ",
					// "100" and the score label, all after the currency unit. The price string
					// must parse as a float, or Float.valueOf throws.
					priceBuilder.append(priceFormat.format(Float
							.valueOf(data.getPrice()))
							+ " + "
							+ score
							+ getString(R.string.score));
				} else {
					priceBuilder.append(""
							+ priceFormat.format(Float
							.valueOf(data.getPrice())));
				}
				// The item itself is stored as the tag of the parent view; onClick reads it back
				// and passes it to openItem.
				holder.setText(R.id.tv_shop_price, yuanUnit + priceBuilder)
						.setText(R.id.tv_shop_name, data.getName()).setImageUrl(R.id.img_shop, UrlData.SERVER_IMAGE_URL + data.getThumbnail_url())
						.setTag(R.id.parent, data).setOnClickListener(R.id.parent, TescoSmallActivity.this);
			}
		};
		myRecyclerView.setAdapter(adapter);
	}

	private RequestParams buildParams() {
		RequestParams params = RequestHelper
				.createBaseParams(activity);
		params.put("type_id", typeId);
		return params;
	}

	/**
	 * Maps sortOrder to the price icon; a value outside the three constants leaves the icon
	 * unchanged.
	 */
	private void updateSortIcon() {

		switch (sortOrder) {
			case SORT_DEFAULT:
				imgPrice.setImageResource(R.drawable.icon_sort_default);
				break;
			case SORT_ASC:
				imgPrice.setImageResource(R.drawable.icon_low_price);
				break;
			case SORT_DESC:
				imgPrice.setImageResource(R.drawable.icon_high_price);
				break;
		}
	}

	private void refreshCartCount() {
		ShoppingCartNumHelper.getTescoCartNum(activity,
				new ShoppingCartNumHelper.CartNumCallback() {

					@Override
					public void onResult(String num) {
						// "-1" leaves the badge as it is, "0" hides it, and any other value is
						// shown as the count.
						if (!num.equals("-1")) {
							if (num.equals("0")) {
								if (tvCount.getVisibility() == View.VISIBLE) {
									tvCount.setVisibility(View.GONE);
								}
							} else {
								if (tvCount.getVisibility() == View.GONE) {
									tvCount.setVisibility(View.VISIBLE);
								}
								tvCount.setText(num);
							}
						}
					}
				});
	}

	private void initListeners() {
		ptrFragmeLayout.setPtrHandler(new NetworkAwarePtrHandler(activity) {
			@Override
			public void doRefresh(PtrFrameLayout ptrFrameLayout) {
				// Pull-to-refresh restarts from page 0 and keeps the current sort order.
				page = 0;
				loadPage(false, page);
			}
		});
		myRecyclerView.setLoadingListener(new MyFootXRecycler.LoadingListener() {
			@Override
			public void onLoadMore() {
				// The page is advanced before the request; parseList and onFailure2 step it back
				// if that page comes back empty or fails.
				page++;
				loadPage(false, page);
			}
		});
	}

	@Override
	public void onFailure2(RequestInfo requestInfo, String result) {
		// Page failures show the network panel and undo the page advance. Sort failures restore
		// the saved page, order and direction, so the list and icon stay consistent with the
		// previous request.
		switch (requestInfo.getRequestCode()) {
			case REQUEST_PAGE:
				llLoading.setVisibility(View.GONE);
				llNetWorkParent.setVisibility(View.VISIBLE);
				if (ptrFragmeLayout.isRefreshing()) {
					ptrFragmeLayout.refreshComplete();
				}
				if (page > 0) {
					page--;
					myRecyclerView.loadMoreComplete();
				}
				break;
			case REQUEST_SORT:
				page = prevPage;
				sortOrder = prevSortOrder;
				descending = prevDescending;
				ToastUtils.showToast(activity, R.string.network_is_busy);
				break;
		}

	}

	@Override
	public void onSuccess2(RequestInfo requestInfo, String result) {
		// Sort replies are parsed with isNotify true, so the list is cleared and scrolled to the
		// top.
		switch (requestInfo.getRequestCode()) {
			case REQUEST_PAGE:
				parseList(result, false);
				break;
			case REQUEST_SORT:
				parseList(result, true);
				break;
		}

	}

	@Override
	public void onClick(View v) {
		// The base class sees each click first; ids not handled here are left to it.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.parent:// 查看详情
				openItem(v.getTag());
				break;
			case R.id.ll_sort_moods:// 人气
				requestSorted(false);
				break;
			case R.id.ll_sort_pirce:// 价格
				requestSorted(true);
				break;
			case R.id.tv_reload:// 重新加载
				loadPage(true, 0);
				break;
			case R.id.rl_shopping_cart:// 购物车
				startActivity(new Intent(activity,TescoShoppingCartActivity.class));
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tesco_small);
		// Views must be bound before any helper below uses them. activity must also be set before
		// initRightTextView, which builds the layout manager and the adapter that parseList needs.
		ButterKnife.bind(this);
		activity = this;
		Intent intent = getIntent();
		categoryName = intent.getStringExtra("name");
		typeId = intent.getStringExtra("type_id");
		initRightTextView();
		loadPage(true, 0);
		initListeners();
		onChanged();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (httpHelper != null) {
			httpHelper.release();
		}
		// Pairs with the registration in onChanged.
		unregisterReceiver(cartReceiver);
	}

	/**
	 * 刷新购物车数量的广播接受者
	 * 
	 */
	class CartCountReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a count triggers a fresh query. One with a count updates the
			// badge directly, and "0" hides it.
			String count = intent.getStringExtra("shopping_count");
			if (count == null) {
				refreshCartCount();
			} else {
				if (count.equals("0")) {
					if (tvCount.getVisibility() == View.VISIBLE) {
						tvCount.setVisibility(View.GONE);
					}
				} else {
					tvCount.setText(count);
					if (tvCount.getVisibility() == View.GONE) {
						tvCount.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
}
