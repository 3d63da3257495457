/*
 * Shows goods matching a search keyword in a two-column list that supports pull-to-refresh, paging
 * and price sorting, and keeps a shopping cart badge up to date. onCreate binds the views, reads
 * the keyword, builds the adapter and listeners, starts the first load and registers the cart
 * broadcast receiver, in that order. Every search request goes through requestGoods and returns to
 * onSuccess2 or onFailure2, which route by request code into handleSearchResult. pageIndex and
 * sortOrder are shared by the paging, refresh and sort paths: each request re-sends the current
 * sort, and failures roll the page back. Leaving the screen always returns RESULT_CANCELED with a
 * DATA_KEY flag saying whether the caller should treat its data as changed.
 */
package com.zalvifen.app.shopping;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.shopping.entity.SearchGoodsEntity;
import com.zalvifen.app.shopping.entity.SearchGoodsParseEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.DataUtils;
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
 * All clicks, including list item clicks, go to onClick. All network replies from RequestManager
 * come back through onSuccess2 and onFailure2.
 */
public class TescoSearchGoodsResultActivity extends BaseActivity implements View.OnClickListener,RequestListener{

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
    @Bind(R.id.tv_reload)
    TextView tvReload;
    @Bind(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @Bind(R.id.textView_noOrderMsg)
    TextView textViewNoOrderMsg;
    @Bind(R.id.ll_no_data_parent)
    LinearLayout llNoDataParent;
    @Bind(R.id.img_price)
    ImageView imgPrice;
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.rl_shopping_cart)
    RelativeLayout rlShoppingCart;
    @Bind(R.id.ry_view)
    MyFootXRecycler ryView;
    @Bind(R.id.ptr_fragme_layout)
    MyPrtPutoRefresh ptrFragmeLayout;
    @Bind(R.id.ll_sort_moods)
    LinearLayout llSortMoods;
    @Bind(R.id.ll_sort_pirce)
    LinearLayout llSortPirce;
    @Bind(R.id.ll_loading)
    LinearLayout llLoading;
    @Bind(R.id.tv_no_data_hint)
    TextView tvNoDataHint;//无数据提示


    /**
     * Taken from the "content" intent extra. It is trimmed before it is sent as a request
     * parameter, and it is passed on unchanged when the user switches to shop search.
     */
    private String keyword;
    private Activity activity;
    private CartCountReceiver cartReceiver;//购物车数量广播接收者
    /**
     * Incremented before a load-more request. It is decremented again when that request fails,
     * returns nothing, or cannot be sent offline, so the next scroll asks for the same page again.
     */
    private int pageIndex = 0;//请求的页码
    /**
     * Sent back as DATA_KEY in onBackPressed. The back button sets it to true and tapping the
     * search field sets it to false. onActivityResult copies it from a child screen's result,
     * defaulting to true.
     */
    private boolean dataChanged = true;
    /**
     * Created once in initRightTextView and given to the adapter there. handleSearchResult clears
     * and refills this same object before calling notifyDataSetChanged.
     */
    private List<SearchGoodsEntity> searchResults;
    private RecyclerAdapter2 adapter;//适配器对象
    private DecimalFormat priceFormat;//价格小数位数处理
    private String currencySymbol;//货币符号
    private RequestManager requestManager;
    /**
     * Grows by one entry for each request sent. onDestroy releases every entry.
     */
    private List<RequestManager> requestManagers = new ArrayList<RequestManager>();
    private GridLayoutManager layoutManager;//设置布局类型

    /**
     * Used when opening shop search. onActivityResult does not check the code, so any returning
     * child makes this screen close as well.
     */
    private final int SHOP_REQUEST_CODE = 221;
    /**
     * The request code decides how a reply is handled. Load replies keep the scroll position, sort
     * replies scroll to the top, and onFailure2 acts only on load failures.
     */
    private final int REQUEST_LOAD = 1;//加载
    private final int REQUEST_SORT = 2;//排序

    /**
     * An empty string means the default order and no sort parameters are sent. Otherwise it holds
     * ascOrder or descOrder and is re-sent with every later load.
     */
    private String sortOrder = "";
    private final String ascOrder = "asc";//按商品价格升序
    private final String descOrder = "desc";//按商品价格降序


    /**
     * The receiver updates tvCount, so it is registered last in onCreate, after the views are
     * bound. onDestroy unregisters it.
     */
    private void onChanged() {
        cartReceiver = new CartCountReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_tesco_shopping_cart_num");
        activity.registerReceiver(cartReceiver, filter);
    }

    /**
     * 展示搜索商家或商品类型对话框
     */
    private void showSearchTypePopup(View view) {
        // Fill-after keeps the arrow rotated while the popup is open. The dismiss listener below
        // plays the reverse rotation.
        Animation animation = AnimationUtils.loadAnimation(activity,
                R.anim.up_rotatee);
        animation.setFillAfter(true);
        imgSelect.startAnimation(animation);

        final View popWindow = LayoutInflater.from(activity).inflate(R.layout.dialog_search_type, null, false);
        // The popup is focusable, and a background drawable is set, so that a touch outside the
        // popup can close it.
        final PopupWindow popupWindow = new PopupWindow(popWindow, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setAnimationStyle(R.style.showSelectorSearchTypeAnim);
        popupWindow.showAsDropDown(view);

        // Goods search is already the current mode, so choosing it only closes the popup.
        popWindow.findViewById(R.id.tv_commodity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Shows the chosen label, then opens shop search with the same keyword for a result. When
        // that screen returns, onActivityResult closes this one.
        popWindow.findViewById(R.id.tv_merchant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                String showText = ((TextView) v).getText().toString();
                tvSearchType.setText(showText);

                Intent intent = new Intent(activity, TescoSearchShopResultActivity.class);
                intent.putExtra("content", keyword);
                startActivityForResult(intent, SHOP_REQUEST_CODE);
            }
        });

        // Runs for every way the popup can close, so the arrow always rotates back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation animation = AnimationUtils.loadAnimation(
                        activity, R.anim.down_rotatee);
                animation.setFillAfter(true);
                imgSelect.startAnimation(animation);
            }
        });
    }

    /**
     * The show flag goes into RequestInfo along with the URL and parameters. The request code set
     * here is what onSuccess2 and onFailure2 switch on.
     */
    private void requestGoods(RequestParams params, int requestCode, boolean show) {
        RequestInfo requestInfo = new RequestInfo(UrlData.URL_TESCO_SEARCH,
                params, show);
        requestInfo.setRequestCode(requestCode);
        // A new manager is made per request. onDestroy releases every one kept in the list.
        requestManager = new RequestManager(activity,
                TescoSearchGoodsResultActivity.this);
        requestManagers.add(requestManager);
        requestManager.postRequest(requestInfo);
    }

    /**
     * 打开商品详情
     */
    private void addToCart(Object obj) {
        // productId stays empty when the tag is not a SearchGoodsEntity, so the blank check below
        // skips opening the detail page.
        String productId = "";
        if (obj instanceof SearchGoodsEntity) {
            SearchGoodsEntity entity = (SearchGoodsEntity) obj;
            productId = entity.getId();
        }
        if (!DataUtils.isBlank(productId)) {
            WebLauncher.openTescoGoodsDetail(activity, productId);
        }
    }

    /**
     * 解析搜索结果
     *
     * @param isRefresh    为true时列表滚动到顶部
     */
    private void handleSearchResult(String responseInfo, boolean isRefresh) {
        // Only a parsed response with status "200" counts as success. Anything else, including a
        // failed parse that gives null, takes the else branch.
        SearchGoodsParseEntity parseEntity = JsonUtils.fromJson(responseInfo,
                SearchGoodsParseEntity.class);

        if (parseEntity != null && parseEntity.getStatus().equals("200")) {
            llLoading.setVisibility(View.GONE);
            List<SearchGoodsEntity> temp = parseEntity.getData();

            // On page 0 the list is replaced and the cart count is refreshed. On later pages the
            // results are appended. An empty later page undoes the increment: for example, if page
            // 3 comes back empty, pageIndex returns to 2, so the next scroll requests page 3
            // again.
            if (pageIndex == 0) {
                searchResults.clear();
                refreshCartCount();
                ryView.setIsnomore(false);
            } else {
                ryView.loadMoreComplete();
                ryView.setIsnomore(false);
                if (temp.size() == 0) {
                    pageIndex--;
                    ToastUtils.showToast(activity,R.string.no_more_data);
                    return;
                }
            }
            //无数据提示
            searchResults.addAll(temp);
            // The no-data panel depends on the combined list, so it appears only when page 0
            // itself returned nothing.
            if (searchResults.size() == 0) {
                llNoDataParent.setVisibility(View.VISIBLE);
            } else {
                llNoDataParent.setVisibility(View.GONE);
            }
            if (rlShoppingCart.getVisibility() == View.GONE) {
                rlShoppingCart.setVisibility(View.VISIBLE);
            }
            // Updates the price icon after each successful reply so it matches the sortOrder used
            // for that request.
            adapter.notifyDataSetChanged();
            updatePriceIcon();//设置价格图标方向

            if (isRefresh) {
                ryView.scrollToPosition(0);
            }
            if (ptrFragmeLayout.isRefreshing()) {
                ptrFragmeLayout.refreshComplete();
            }
        } else {
            // On failure the server's message is shown. A "401" on the first page also shows the
            // no-data panel, and a failed later page rolls pageIndex back.
            if (parseEntity != null) {
                ToastUtils.showToastText(activity, parseEntity.getInfo());
            }

            if (parseEntity != null && parseEntity.getStatus().equals("401") && pageIndex == 0) {
                if (llNoDataParent.getVisibility() == View.GONE) {
                    llNoDataParent.setVisibility(View.VISIBLE);
                }
            }

            if (pageIndex > 0) {
                pageIndex--;
                ryView.loadMoreComplete();
            }
            llLoading.setVisibility(View.GONE);
            rlShoppingCart.setVisibility(View.VISIBLE);//保持购物车可见
            if (ptrFragmeLayout.isRefreshing()) {
                ptrFragmeLayout.refreshComplete();
            }
        }
    }

    /**
     * 商品按价格排序
     *
     * @param isLocal 为true时切换价格升降序，为false时恢复默认排序
     */
    private void sortByPrice(boolean isLocal) {
        // Resets pageIndex to 0 and sends no page parameter, so the reply replaces the list. With
        // isLocal true the order cycles: "" becomes desc, desc becomes asc, and asc becomes desc
        // again. With isLocal false the order is cleared and no order parameters are sent.
        RequestParams params = buildParams();
        pageIndex = 0;
        if (!isLocal) {
            this.sortOrder = "";
        } else {
            if (sortOrder.equals("")) {
                sortOrder = descOrder;
            } else {
                sortOrder = sortOrder.equals(descOrder) ? ascOrder : descOrder;
            }
            params.put("order", "price");//排序字段(price为按价格排序)
            params.put("sort", sortOrder);//排序规则(排序规则(升序asc 降序desc))
        }
        // Sent with request code REQUEST_SORT, so onSuccess2 scrolls the list back to the top. The
        // show flag is false here.
        requestGoods(params, REQUEST_SORT, false);
    }

    /**
     * 加载搜索的商品
     *
     * @param pullRefresh 为true时不带页码参数
     */
    private void loadGoods(boolean pullRefresh, int pageNo) {
        // When offline, a first-page load shows the network panel. A later page instead undoes the
        // increment made by onLoadMore and resets the footer.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (pageNo == 0) {
                llNetWorkParent.setVisibility(View.VISIBLE);
                llLoading.setVisibility(View.GONE);
            } else {
                pageIndex--;
                ryView.loadMoreComplete();
                ryView.setIsnomore(false);
            }
        } else {
            if (llNetWorkParent.getVisibility() == View.VISIBLE) {
                llNetWorkParent.setVisibility(View.GONE);
            }
            RequestParams params = buildParams();
            // Only onCreate and the reload button pass pullRefresh as true, and both use page 0,
            // so the page parameter is left out. A pull-to-refresh passes false, so it sends
            // "page" as "0".
            if (!pullRefresh) {
                params.put("page", "" + pageNo);
            }
            // Re-sends the current sort so that further pages and refreshes keep the chosen price
            // order.
            if(!sortOrder.equals("")){
                params.put("order", "price");//排序字段(price为按价格排序)
                params.put("sort", sortOrder);//排序规则(排序规则(升序asc 降序desc))
            }
            requestGoods(params, REQUEST_LOAD, pullRefresh);
            // Reads the cart count at the same time as the search. "-1" is ignored, "0" hides the
            // badge, and any other value is shown on it.
            ShoppingCartNumHelper.getTescoCartNum(activity, new ShoppingCartNumHelper.CartNumCallback() {
                @Override
                public void onResult(String num) {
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
    }

    /**
     * 初始化视图、监听及适配器
     */
    private void initRightTextView() {
        // The search field shows the keyword but cannot take focus. Tapping it closes this screen
        // with dataChanged set to false.
        edSearch.setText(keyword);
        tvSearchType.setText(R.string.commodity);
        imgReturn.setOnClickListener(this);
        llSearchType.setOnClickListener(this);
        llSortMoods.setOnClickListener(this);
        llSortPirce.setOnClickListener(this);
        edSearch.setFocusable(false);
        edSearch.setOnClickListener(this);
        tvReload.setOnClickListener(this);
        rlShoppingCart.setOnClickListener(this);
        String city = prefs.getCity();
        // Both hint texts are filled in once here from the city and the keyword, so they show the
        // values present at creation.
        textViewNoOrderMsg.setText(getString(R.string.search_no_data_hint, city)
                );
        tvNoDataHint.setText(getString(R.string.search_no_data_hint_two, keyword)
                + getString(R.string.commodity));
        tvNoDataHint.setVisibility(View.VISIBLE);

        if (searchResults == null) {
            searchResults = new ArrayList<SearchGoodsEntity>();
        }

        /**
         * 设置布局类型
         */
        layoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        ryView.setLayoutManager(layoutManager);
        currencySymbol = getString(R.string.yuan);
        priceFormat = DataUtils.createOptionalDecimalFormat();
        adapter = new RecyclerAdapter2<SearchGoodsEntity>(R.layout.item_search_shop, searchResults) {
            @Override
            public void convert(RecyclerViewHolder holder, SearchGoodsEntity itemData, int position) {
                // The price string is parsed as a Float and formatted with priceFormat. When the
                // item has a score, " + ", the score and its label are appended. The currency
                // symbol is then put in front of the whole text.
                String score = itemData.getScore();
                StringBuilder show = new StringBuilder("");
                if (!DataUtils.isBlank(score)) {
                    show.append(priceFormat.format(Float.valueOf(itemData.getPrice())) + " + "
                            + score + getString(R.string.score));
                } else {
                    show.append("" + priceFormat.format(Float.valueOf(itemData.getPrice())));
                }

                holder.setText(R.id.tv_shop_price, currencySymbol
                                + show);
                // Each item is tagged with its entity and clicks go to this activity, where the
                // R.id.parent case reads the tag to open the detail page.
                holder.setText(R.id.tv_shop_name, itemData.getName())
                        .setImageUrl(R.id.img_shop, UrlData.SERVER_IMAGE_URL + itemData.getThumbnail_url())
                        .setTag(R.id.parent, itemData)
                        .setOnClickListener(R.id.parent, TescoSearchGoodsResultActivity.this);
            }
        };
        ryView.setAdapter(adapter);
    }

    /**
     * 构造请求参数
     */
    private RequestParams buildParams() {
        // Starts from the shared base parameters and adds the trimmed keyword. Every load and sort
        // request is built from this.
        RequestParams params = RequestHelper.createBaseParams(activity);
        params.put("keyword", keyword.trim());
        return params;
    }

    /**
     * 更新价格icon
     */
    private void updatePriceIcon() {
        // The switch on a String can use ascOrder and descOrder as case labels because they are
        // final fields set from literals, which makes them constants. An empty sortOrder falls to
        // the default icon.
        switch (sortOrder) {
            case ascOrder:
                imgPrice.setImageResource(R.drawable.icon_low_price);
                break;
            case descOrder:
                imgPrice.setImageResource(R.drawable.icon_high_price);
                break;
            default:
                imgPrice.setImageResource(R.drawable.icon_sort_default);
                break;
        }
    }

    /**
     * The "shopping_count" extra sets the badge directly: "0" hides it and any other value is
     * shown. When the extra is absent, the count is fetched again through refreshCartCount.
     */
    class CartCountReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String cart_num = intent.getStringExtra("shopping_count");
            if (cart_num == null) {
                refreshCartCount();
            } else {
                if (cart_num.equals("0")) {
                    if (tvCount.getVisibility() == View.VISIBLE) {
                        tvCount.setVisibility(View.GONE);
                    }
                } else {
                    tvCount.setText(cart_num);
                    if (tvCount.getVisibility() == View.GONE) {
                        tvCount.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 刷新购物车图标上面的数字
     */
    private void refreshCartCount() {
        // Fetches the count and applies the same badge rules as in loadGoods: "-1" leaves the
        // badge as it is, and "0" hides it.
        ShoppingCartNumHelper.getTescoCartNum(activity, new ShoppingCartNumHelper.CartNumCallback() {
            @Override
            public void onResult(String num) {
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

    /**
     * 各个监听处理逻辑：加载更多和下拉刷新
     */
    private void initListeners() {
        // A pull-to-refresh resets pageIndex to 0 and reloads, keeping the current sort. Load-more
        // increments pageIndex before loading, and every failure path rolls that increment back.
        ptrFragmeLayout.setPtrHandler(new NetworkAwarePtrHandler(activity) {
            @Override
            public void doRefresh(PtrFrameLayout frame) {
                pageIndex = 0;
                loadGoods(false, pageIndex);
            }
        });

        ryView.setLoadingListener(new MyFootXRecycler.LoadingListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                loadGoods(false, pageIndex);
            }
        });
    }

    @Override
    public void onFailure2(RequestInfo requestInfo, String responseInfo) {
        // Only load failures are handled, so a failed sort request changes nothing on screen. The
        // network panel appears only when nothing has been listed yet.
        switch (requestInfo.getRequestCode()) {
            case REQUEST_LOAD:
                if (pageIndex > 0) {
                    pageIndex--;
                    ryView.loadMoreComplete();
                }
                if (ptrFragmeLayout.isRefreshing()) {
                    ptrFragmeLayout.refreshComplete();
                }
                if (searchResults == null || searchResults.isEmpty()) {
                    llLoading.setVisibility(View.GONE);
                    llNetWorkParent.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onSuccess2(RequestInfo requestInfo, String responseInfo) {
        // Both codes share one parser. Only sort replies scroll to the top, because a sort
        // replaces the whole list.
        switch (requestInfo.getRequestCode()) {
            case REQUEST_LOAD:
                handleSearchResult(responseInfo, false);
                break;
            case REQUEST_SORT:
                handleSearchResult(responseInfo, true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            dataChanged = true;
        } else {
            dataChanged = data.getBooleanExtra("DATA_KEY", true);
        }
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Every exit path finishes with RESULT_CANCELED. The caller must read DATA_KEY to learn
        // whether the data changed.
        Intent intent = new Intent();
        intent.putExtra("DATA_KEY", dataChanged);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击商品
            case R.id.parent:
                addToCart(v.getTag());
                break;
            //默认排序
            case R.id.ll_sort_moods:
                sortByPrice(false);
                break;
            //按价格排序
            case R.id.ll_sort_pirce:
                sortByPrice(true);
                break;
            //重新加载数据
            case R.id.tv_reload:
                loadGoods(true, 0);
                break;
            //购物车
            case R.id.rl_shopping_cart:
                startActivity(new Intent(activity, TescoShoppingCartActivity.class));
                break;
            case R.id.img_return:
                dataChanged = true;
                onBackPressed();
                break;
            case R.id.ll_search_type:
                showSearchTypePopup(v);
                break;
            // Tapping the search field returns to the previous screen with dataChanged false.
            case R.id.ed_search:
                dataChanged = false;
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods_result);
        // Must run before initRightTextView and initListeners, which use the bound views.
        ButterKnife.bind(this);

        // activity and keyword are used by initRightTextView and loadGoods, so they are set before
        // those calls.
        activity = this;
        keyword = getIntent().getStringExtra("content");

        initRightTextView();
        initListeners();
        loadGoods(true, 0);
        onChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every manager created in requestGoods during the screen's lifetime.
        for (RequestManager manager : requestManagers) {
            manager.release();
        }
        // Matches the registration made in onChanged.
        unregisterReceiver(cartReceiver);
    }
}
