/*
 * Shows shop (merchant) results for a keyword passed in through the "content" extra, fetched page
 * by page from a search endpoint into a pull-to-refresh list. onCreate binds views, wires the
 * listeners, sends the first request behind a full-screen loading view, and registers a receiver
 * that keeps the cart badge current. Responses arrive through onSuccess2 or onFailure2.
 * handleSearchResult replaces the list when pageNumber is 0 and appends for later pages.
 * pageNumber is shared state that is raised before a next-page request and rolled back on failure
 * or an empty page. Every exit goes through onBackPressed, which returns a "DATA_KEY" flag to the
 * caller.
 */
package com.zalvifen.app.shopping;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.shopping.adapter.SearchShopAdapter;
import com.zalvifen.app.shopping.entity.SearchShopEntity;
import com.zalvifen.app.shopping.entity.SearchShopParseEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.cart.ShoppingCartNumHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 搜索结果页面(商家)
 */
public class TescoSearchShopResultActivity extends BaseActivity
        implements RequestListener {

    @Bind(R.id.img_return)
    ImageButton imgReturn;
    @Bind(R.id.tv_search_type)
    TextView tvSearchType;
    @Bind(R.id.img_select)
    ImageView imgSelect;
    @Bind(R.id.ll_search_type)
    LinearLayout llSearchType;
    @Bind(R.id.ed_search)
    EditText edSearch;

    @Bind(R.id.lv_refresh)
    PullToRefreshListView lvRefresh;
    @Bind(R.id.tv_reload)
    TextView tvReload;
    @Bind(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @Bind(R.id.textView_noOrderMsg)
    TextView textViewNoOrderMsg;
    @Bind(R.id.ll_no_data_parent)
    LinearLayout llNoDataParent;
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.rl_shopping_cart)
    RelativeLayout rlShoppingCart;
    @Bind(R.id.tv_no_data_hint)
    TextView tvNoDataHint;
    @Bind(R.id.ll_loading)
    LinearLayout llLoading;

    /**
     * Kept as the Context for the anonymous listeners, the receiver registration and the
     * cart-count helper.
     */
    private Activity activity;
    private ListView listView;

    /**
     * Stays 0 for the first load and pull-to-refresh, and goes up by one for each next-page
     * request. Any value above 0 makes handleSearchResult append rows instead of replacing them.
     */
    private int pageNumber;
    /**
     * Spinner in the list footer. It is shown when a next-page request starts and hidden on every
     * outcome that has pageNumber above 0.
     */
    private ProgressBar footerProgress;

    /**
     * A new manager is created on each loadShops call that goes online. onDestroy releases
     * whichever one is held at that time, and it stays null if every load so far happened offline.
     */
    private RequestManager requestManager;
    private CartCountReceiver cartReceiver;

    private boolean resultChanged = true;//返回时通过 DATA_KEY 传回的标志,默认为 true

    /**
     * Passed when opening the goods search. onActivityResult does not check it, so any result
     * closes this screen too.
     */
    private final int requestCode = 121;

    /**
     * 搜索框输入的内容
     */
    private String keyword;
    /**
     * 搜索类型
     */
    private final String searchType = "2";

    /**
     * 适配器
     */
    private SearchShopAdapter shopAdapter;
    /**
     * 数据
     */
    private List<SearchShopEntity> shopList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain every ID the binder requires, or ButterKnife.bind below throws.
        setContentView(R.layout.activity_search_shop_reesult);

        activity = this;
        // This has to run before initViews, which reads the bound fields.
        ButterKnife.bind(this);
        // The keyword is used in the request, in the no-data hint, and when switching to goods
        // search.
        keyword = getIntent().getStringExtra("content");

        // initViews has to come before onChanged, because onChanged sets listeners on listView,
        // which initViews assigns.
        initViews();
        onChanged();
        // The first load passes showLoad true, which shows the loading view and sends no page
        // parameter.
        loadShops(true, 0);
        initRightTextView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data the flag falls back to true. Otherwise the child's flag is copied, so a
        // goods screen that returns false makes this screen return false as well.
        if (data == null) {
            resultChanged = true;
        } else {
            resultChanged = data.getBooleanExtra("DATA_KEY", true);
        }
        // A return from goods search closes this screen as well, passing the flag on up.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("DATA_KEY", resultChanged);
        // 0 is Activity.RESULT_CANCELED, so the caller receives that code together with the
        // DATA_KEY extra.
        setResult(0, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放网络请求
        if (requestManager != null) {
            requestManager.release();
        }
        // This pairs with the registration done in initRightTextView during onCreate.
        unregisterReceiver(cartReceiver);
    }

    /**
     * 注册购物车数量广播
     */
    private void initRightTextView() {
        cartReceiver = new CartCountReceiver();
        IntentFilter cartFilter = new IntentFilter();
        // Only broadcasts with exactly this action reach CartCountReceiver.
        cartFilter.addAction("action_refresh_tesco_shopping_cart_num");
        activity.registerReceiver(cartReceiver, cartFilter);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        edSearch.setText(keyword);
        // Rows and listeners go on the inner ListView, while refresh state stays on lvRefresh.
        listView = lvRefresh.getRefreshableView();

        tvSearchType.setText(R.string.merchant);

        imgReturn.setOnClickListener(this);
        llSearchType.setOnClickListener(this);
        // The field cannot be edited here. A tap counts as a click, which leaves with
        // resultChanged false.
        edSearch.setFocusable(false);
        edSearch.setOnClickListener(this);
        tvReload.setOnClickListener(this);
        rlShoppingCart.setOnClickListener(this);

        //初始化无数据时显示的内容
        String shopName = prefs.getEstateName();
        // The empty-result message is formatted with the estate name read from prefs.
        textViewNoOrderMsg.setText(getString(R.string.search_no_data_hint, shopName));
        // The hint is the keyword formatted into the template with the merchant label appended,
        // and it is shown from the start.
        tvNoDataHint.setText(getString(R.string.search_no_data_hint_two, keyword) + getString(R.string.merchant));
        tvNoDataHint.setVisibility(View.VISIBLE);

        // The adapter is handed this list. handleSearchResult changes the same list in place and
        // then calls notifyDataSetChanged.
        if (shopList == null) {
            shopList = new ArrayList<>();
        }
        shopAdapter = new SearchShopAdapter(activity, shopList);
        listView.setAdapter(shopAdapter);

        //添加footerView
        View footerView = getLayoutInflater().inflate(R.layout.footer_loading_layout, null, false);
        footerProgress = (ProgressBar) findChildView(footerView, R.id.footer_load_pb);
        // The footer is added with isSelectable false, so taps on it are not item clicks. It still
        // counts in getCount, which the scroll check relies on.
        listView.addFooterView(footerView, null, false);
    }

    /**
     * 添加刷新和点击监听
     */
    public void onChanged() {
        lvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline, no request is sent. The refresh spinner is stopped through a post and a
                // toast is shown.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            lvRefresh.onRefreshComplete();
                        }
                    });
                    ToastUtils.showToast(activity, R.string.network_is_disabled);
                } else {
                    // Resetting to 0 sends page "0" and sends the result down the replace branch
                    // of handleSearchResult.
                    pageNumber = 0;
                    loadShops(false, 0);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 skips the one row ahead of the data, so clicked row 1 maps to
                // shopList item 0.
                SearchShopEntity shop = (SearchShopEntity) shopAdapter.getItem(position - 1);
                Intent intent = new Intent(activity, TescoStoreActivity.class);
                intent.putExtra("shop_id", shop.getId());
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is asked for only once scrolling stops at
                // the last row. pageNumber goes up first, and a failed request or an empty page
                // undoes it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // getCount includes the extra list rows. For example, 10 shops plus a header
                    // and the footer give 12, so the footer sits at position 11 and reaching it
                    // triggers the next page.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        footerProgress.setVisibility(View.VISIBLE);
                        pageNumber++;
                        loadShops(false, pageNumber);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void onFailure2(RequestInfo request, String message) {
        // Rolls back the page raised by the scroll listener. For example, 3 becomes 2, so the next
        // scroll asks for page 3 again.
        if (pageNumber > 0) {
            pageNumber--;
            footerProgress.setVisibility(View.GONE);
        }
        if (lvRefresh.isRefreshing()) {
            lvRefresh.onRefreshComplete();
        }
        // The network error view replaces the list only when nothing has loaded yet. Otherwise the
        // existing rows stay.
        if (shopList == null || shopList.isEmpty()) {
            llLoading.setVisibility(View.GONE);
            llNetWorkParent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess2(RequestInfo request, String json) {
        handleSearchResult(json);
    }

    /**
     * 处理搜索结果
     */
    private void handleSearchResult(String json) {
        SearchShopParseEntity parseEntity = JsonUtils.fromJson(json, SearchShopParseEntity.class);
        // Both an unparsable body and any status other than "200" take this branch.
        if (parseEntity == null || !parseEntity.getStatus().equals("200")) {
            if (pageNumber > 0) {
                pageNumber--;
                footerProgress.setVisibility(View.GONE);
            }
            // Status "401" is treated as no results and shows the no-data view.
            if (parseEntity != null && parseEntity.getStatus().equals("401")) {
                llNoDataParent.setVisibility(View.VISIBLE);
            }
            llLoading.setVisibility(View.GONE);
            // The cart button is shown after any response, whether or not it succeeded.
            rlShoppingCart.setVisibility(View.VISIBLE);
            if (lvRefresh.isRefreshing()) {
                lvRefresh.onRefreshComplete();
            }
        } else {
            llLoading.setVisibility(View.GONE);

            if (llNoDataParent.getVisibility() == View.VISIBLE) {
                llNoDataParent.setVisibility(View.GONE);
            }

            if (rlShoppingCart.getVisibility() == View.GONE) {
                rlShoppingCart.setVisibility(View.VISIBLE);
            }
            List<SearchShopEntity> data = parseEntity.getData();
            // An empty later page undoes the page step and shows a toast. It returns before
            // addAll, so the list is unchanged.
            if (pageNumber > 0) {
                if (data.size() == 0) {
                    pageNumber--;
                    footerProgress.setVisibility(View.GONE);
                    ToastUtils.showToast(activity, R.string.no_more_data);
                    return;
                }
                footerProgress.setVisibility(View.GONE);
            } else {
                // On page 0, from the first load, the reload button or pull-to-refresh, the old
                // rows are cleared so the new data replaces them.
                shopList.clear();
                if (lvRefresh.isRefreshing()) {
                    lvRefresh.onRefreshComplete();
                }
            }
            shopList.addAll(parseEntity.getData());
            shopAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reload:
                loadShops(true, 0);
                break;
            case R.id.rl_shopping_cart:
                Intent shoppingIntent = new Intent(activity, TescoShoppingCartActivity.class);
                startActivity(shoppingIntent);
                break;
            case R.id.img_return:
                // Return sends true to the caller, while tapping the search field below sends
                // false.
                resultChanged = true;
                onBackPressed();
                break;
            case R.id.ll_search_type:
                showSearchTypeMenu(view);
                break;
            case R.id.ed_search:
                resultChanged = false;
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 显示搜索类型菜单
     */
    private void showSearchTypeMenu(View container) {
        //向上旋转选择图标
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.up_rotatee);
        // setFillAfter keeps the icon in its rotated position. The dismiss listener rotates it
        // back.
        animation.setFillAfter(true);
        imgSelect.startAnimation(animation);

        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_search_type, null, false);
        // The popup is focusable and sized to its content. The dismiss listener below runs however
        // it is closed.
        final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setAnimationStyle(R.style.showSelectorSearchTypeAnim);
        popupWindow.showAsDropDown(container);
        //设置标签点击事件
        contentView.findViewById(R.id.tv_commodity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing goods copies that option's label into the type field and opens the
                // goods search for a result. When that search returns, this screen finishes too.
                String type = ((TextView) v).getText().toString();
                tvSearchType.setText(type);
                popupWindow.dismiss();
                //切换商品
                Intent intent = new Intent(activity, TescoSearchGoodsResultActivity.class);
                intent.putExtra("content", keyword);
                startActivityForResult(intent, requestCode);
            }
        });
        contentView.findViewById(R.id.tv_merchant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Merchant is already the current type, so this choice only closes the menu.
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //向下旋转选择图标
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.down_rotatee);
                animation.setFillAfter(true);
                imgSelect.startAnimation(animation);
            }
        });
    }

    /**
     * 加载商家数据
     *
     * @param showLoad 是否显示Loading的方式
     * @param pageNo   页数
     */
    private void loadShops(boolean showLoad, int pageNo) {
        // Offline, the loading view is swapped for the network error view. No request is made,
        // requestManager stays as it was, and the cart count is not refreshed.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            llLoading.setVisibility(View.GONE);
            llNetWorkParent.setVisibility(View.VISIBLE);
        } else {
            if (llNetWorkParent.getVisibility() == View.VISIBLE) {
                llNetWorkParent.setVisibility(View.GONE);
            }

            // This activity is the listener, so the response comes back through onSuccess2 or
            // onFailure2.
            requestManager = new RequestManager(activity, this);

            RequestParams entity = RequestHelper.getCommonParams(activity);
            entity.put("keyword", keyword.trim());
            entity.put("type", searchType);
            // showLoad false (pull-to-refresh and paging) sends the page as text, for example "2".
            // showLoad true shows the loading view and sends no page.
            if (!showLoad) {
                entity.put("page", pageNo + "");
            } else {
                llLoading.setVisibility(View.VISIBLE);
            }

            RequestInfo info = new RequestInfo(UrlData.URL_TESCO_SEARCH, entity);
            info.setShowDialog(false);
            requestManager.postRequest(info);
            // The cart badge is re-read along with every search request that is sent.
            refreshCartCount();
        }
    }

    /**
     * 更新购物车客户端显示数量
     */
    private void refreshCartCount() {
        ShoppingCartNumHelper.getTescoCartNum(activity, new ShoppingCartNumHelper.CartNumCallback() {
            @Override
            public void onResult(String num) {
                //-1 时不更新,0 时隐藏数量
                if (!num.equals("-1")) {
                    if (num.equals("0")) {
                        if (tvCount.getVisibility() == View.VISIBLE) {
                            tvCount.setVisibility(View.GONE);
                        }
                    } else {
                        // Any other value is shown as the badge text, so "5" makes the badge
                        // visible reading 5.
                        if (tvCount.getVisibility() == View.GONE) {
                            tvCount.setVisibility(View.VISIBLE);
                        }
                        tvCount.setText(num);
                    }
                }
            }
        });
    }

    /**
     * 购物车数量
     */
    class CartCountReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without "shopping_count" makes the receiver ask the helper for the
            // count. With the extra, the badge is set directly, and "0" hides it.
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
