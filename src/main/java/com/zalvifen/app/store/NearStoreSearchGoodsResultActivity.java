/*
 * Shows goods search results for the keyword passed in the "content" extra, as a two-column grid
 * that pages in and can be sorted by price. onCreate binds views, onChanged builds the adapter,
 * initListeners hooks up pull-to-refresh and load-more, and then the first page is loaded. Every
 * request goes through requestData, and the answer comes back to onSuccess2 or onFailure2, which
 * pick handling by request code. pageIndex and sortOrder are shared by all load paths: load-more
 * raises pageIndex before its request, and the failure or empty branches lower it again. Back, the
 * return button, the search field and a returning shop search all leave through onBackPressed,
 * which passes resultChanged back to the caller.
 */
package com.zalvifen.app.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalvifen.app.store.entity.NearStoreSearchGoodsParseEntity;
import com.zalvifen.app.store.entity.NearStoreSearchGoodsResultEntity;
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
 * 搜索商品结果页
 */

public class NearStoreSearchGoodsResultActivity extends BaseActivity implements View.OnClickListener, RequestListener {

    /**
     * Set to this activity in onCreate before onChanged runs, so every helper that uses context
     * must run after that assignment.
     */
    private Activity context;
    /**
     * The bound view fields are package-visible so the binder can assign them; they are null until
     * ButterKnife.bind runs in onCreate.
     */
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
    TextView tvNoDataHint;
    /**
     * Request code for the shop search page. onActivityResult does not check it, so any returning
     * activity closes this page.
     */
    private final int requestCodeShopSearch = 221;
    private GridLayoutManager layoutManager;
    /**
     * Backing list handed to the adapter. handleResponse changes it in place and then notifies the
     * adapter, so it must not be swapped for a new list once the adapter exists.
     */
    private List<NearStoreSearchGoodsResultEntity> searchResults;
    private RecyclerAdapter2 adapter;
    /**
     * 搜索关键词
     */
    private String keyword;

    /**
     * 搜索页面是否需要改变 <br/>
     * true：已改变 <br/>
     * false：没改变
     */
    private boolean resultChanged = true;

    /**
     * 默认排序
     */
    private final String sortDefault = "1";
    /**
     * 按价格升序
     */
    private final String sortPriceAsc = "2";
    /**
     * 按价格降序
     */
    private final String sortPriceDesc = "3";
    /**
     * 不排序
     */
    private final String sortNone = "0";

    /**
     * 排序
     */
    private String sortOrder;

    /**
     * 加载类型——分页加载
     */
    private final int loadTypeRefresh = 1;
    /**
     * 加载类型——排序后重新加载
     */
    private final int loadTypeMore = 2;

    /**
     * 当前页码
     */
    private int pageIndex;

    /**
     * Replaced by a new manager on every request, so it holds only the latest one, and that is the
     * one onDestroy releases.
     */
    private RequestManager requestManager;

    /**
     * Read once in onChanged and put in front of every price shown in the grid.
     */
    private String priceUnit;

    /**
     * Sets up everything that does not depend on server data: texts, click listeners, empty-state
     * messages and the grid adapter. It must run after binding and after context is set, and
     * before any load, because handleResponse relies on adapter and searchResults.
     */
    private void onChanged() {
        // 搜索关键词
        edSearch.setText(keyword);
        // 搜索分类
        tvSearchType.setText(R.string.commodity);

        imgReturn.setOnClickListener(this);
        llSearchType.setOnClickListener(this);
        llSortMoods.setOnClickListener(this);
        llSortPirce.setOnClickListener(this);
        // 不可编辑，点击弹回搜索页
        edSearch.setFocusable(false);
        edSearch.setOnClickListener(this);
        tvReload.setOnClickListener(this);
        rlShoppingCart.setOnClickListener(this);

        // The estate name from prefs is formatted into the empty-result message. The second hint
        // is the keyword message followed by the commodity label.
        String hint = prefs.getEstateName();
        textViewNoOrderMsg.setText(getString(R.string.search_no_data_hint, hint));
        String extra = getString(R.string.search_no_data_hint_two, keyword);
        tvNoDataHint.setText(extra + getString(R.string.commodity));
        tvNoDataHint.setVisibility(View.VISIBLE);


        priceUnit = getString(R.string.yuan);

        if (searchResults == null) {
            searchResults = new ArrayList<>();
        }
        // Two columns, scrolling vertically and not reversed.
        layoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
        ryView.setLayoutManager(layoutManager);
        adapter = new RecyclerAdapter2<NearStoreSearchGoodsResultEntity>(R.layout.item_search_shop, searchResults) {


            @Override
            public void convert(RecyclerViewHolder holder, NearStoreSearchGoodsResultEntity item, int position) {
                // The price string is parsed with Float.valueOf, so a value that is not a number
                // throws NumberFormatException while the row binds.
                DecimalFormat df = DataUtils.createOptionalDecimalFormat();
                // The item is stored as the tag of the row's parent view, so onClick can read it
                // back with getTag and pass it to openGoodsDetail.
                holder.setText(R.id.tv_shop_name, item.getName())
                        .setImageUrl(R.id.img_shop, UrlData.SERVER_IMAGE_URL + item.getThumbnail_url())
                        .setText(R.id.tv_shop_price, priceUnit + df.format(Float.valueOf(item.getPrice())))
                        .setTag(R.id.parent, item)
                        .setOnClickListener(R.id.parent, NearStoreSearchGoodsResultActivity.this);
                // The out-of-stock label shows when nums is zero or below and hides when nums is
                // positive.
                if (item.getNums() > 0) {
                    holder.setVisible(R.id.tv_out_of_stork, false);
                } else {
                    holder.setVisible(R.id.tv_out_of_stork, true);
                }
                holder.setVisible(R.id.tv_collect_good, item.getIs_collect());
            }
        };
        ryView.setAdapter(adapter);


    }

    /**
     * 展示搜索分类选择器
     */
    private void showTypeSelector(View view) {
        // 箭头旋转动画
        Animation topRotate = AnimationUtils.loadAnimation(context, R.anim.up_rotatee);
        // fillAfter keeps the arrow in its rotated pose; the dismiss listener below plays the
        // reverse rotation to undo it.
        topRotate.setFillAfter(true);
        imgSelect.startAnimation(topRotate);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_search_type, null, false);
        // The last argument makes the popup focusable, so it takes touch input while shown.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setAnimationStyle(R.style.showSelectorSearchTypeAnim);
        // The popup opens just below the clicked search-type bar.
        popupWindow.showAsDropDown(view);

        // 商品
        contentView.findViewById(R.id.tv_commodity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing commodity only closes the popup, because this page already shows
                // commodity results.
                popupWindow.dismiss();
            }
        });

        // 商家
        contentView.findViewById(R.id.tv_merchant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The tapped label is copied into the type text, and the shop search opens with
                // the same keyword. When it returns, onActivityResult closes this page as well.
                String type = ((TextView) v).getText().toString();
                tvSearchType.setText(type);
                Intent intent = new Intent(context, NearStoreSearchShopResultActivity.class);
                intent.putExtra("content", keyword);
                startActivityForResult(intent, requestCodeShopSearch);
            }
        });

        // Runs however the popup is closed, so the arrow always turns back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation downRotate = AnimationUtils.loadAnimation(context, R.anim.down_rotatee);
                downRotate.setFillAfter(true);
                imgSelect.startAnimation(downRotate);
            }
        });
    }

    /**
     * 请求数据
     *
     * @param params
     * @param requestCode
     */
    private void requestData(RequestParams params, int requestCode, boolean isShowDialog) {
        // Every load posts to the same URL; the request code alone decides how onSuccess2 handles
        // the response.
        RequestInfo requestInfo = new RequestInfo(UrlData.URL_NEAR_SEARCH_GOOD, params, isShowDialog);
        requestInfo.setRequestCode(requestCode);
        // A fresh manager is made for each call with this activity as listener; the previous
        // manager is not released here.
        requestManager = new RequestManager(context, this);
        requestManager.postRequest(requestInfo);
    }


    /**
     * 跳转商品详情页
     *
     * @param parent
     */
    private void openGoodsDetail(Object parent) {
        // goodId stays empty when the tag is not a result entity, and a blank id skips navigation.
        String goodId = "";
        if (parent instanceof NearStoreSearchGoodsResultEntity) {
            goodId = ((NearStoreSearchGoodsResultEntity) parent).getId();
        }
        if (!DataUtils.isBlank(goodId)) {
            WebLauncher.openStoreGoodsDetail(context, goodId);
        }
    }

    /**
     * 解析响应并设置适配器
     *
     * @param response
     * @param isReset
     */
    private void handleResponse(String response, boolean isReset) {
        NearStoreSearchGoodsParseEntity searchResult = JsonUtils.parseObject(response, NearStoreSearchGoodsParseEntity.class);
        // Status "200" is the only branch that can add rows. Inside it, null data shows the server
        // info and the empty view, while a list is merged into the grid.
        if (searchResult != null && searchResult.getStatus().equals("200")) {
            llLoading.setVisibility(View.GONE);

            List<NearStoreSearchGoodsResultEntity> data = searchResult.getData();
            if (data == null) {
                ToastUtils.showToastText(context, searchResult.getInfo());
                // pageIndex above zero means a load-more was under way; stepping it back makes the
                // next load-more ask for the same page again.
                if (pageIndex > 0) {
                    pageIndex--;
                    ryView.loadMoreComplete();
                }
                llLoading.setVisibility(View.GONE);
                rlShoppingCart.setVisibility(View.VISIBLE);
                llNoDataParent.setVisibility(View.VISIBLE);
                if (ptrFragmeLayout.isRefreshing()) {
                    ptrFragmeLayout.refreshComplete();
                }
            } else {
                // Page 0 comes from the first load, a refresh or a sort, so the list is cleared
                // and replaced. For example, with pages 0 and 1 shown, a pull-to-refresh sets
                // pageIndex to 0, and afterwards only page 0's items remain.
                if (pageIndex == 0) {
                    searchResults.clear();
                    ryView.setIsnomore(false);
                } else {
                    // 正常加载数据
                    ryView.loadMoreComplete();
                    ryView.setIsnomore(false);
                    // An empty later page steps pageIndex back and returns early, leaving the
                    // list, empty view and sort icon unchanged.
                    if (data.size() == 0) {
                        pageIndex--;
                        ToastUtils.showToast(context, R.string.no_more_data);
                        return;
                    }
                }
                searchResults.addAll(data);
                // The list can be empty here only when page 0 itself came back empty.
                if (searchResults.size() == 0) {
                    llNoDataParent.setVisibility(View.VISIBLE);
                } else {
                    llNoDataParent.setVisibility(View.GONE);
                }
                if (rlShoppingCart.getVisibility() == View.GONE) {
                    rlShoppingCart.setVisibility(View.VISIBLE);
                }
                // The icon changes only after rows arrive, so it matches the order of what is
                // shown.
                updateSortIcon();
                adapter.notifyDataSetChanged();
                // isReset is true only for sort responses; the whole order changed, so the grid
                // jumps back to the top.
                if (isReset) {
                    ryView.scrollToPosition(0);
                }
                if (ptrFragmeLayout.isRefreshing()) {
                    ptrFragmeLayout.refreshComplete();
                }
            }

        } else if (searchResult != null) {
            ToastUtils.showToastText(context, searchResult.getInfo());
            // Status "401" on the first page also shows the empty view; any other status only
            // shows the server info.
            if (searchResult.getStatus().equals("401")) {
                if (pageIndex == 0) {
                    if (llNoDataParent.getVisibility() == View.GONE) {
                        llNoDataParent.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Same rollback as the null-data branch, so a failed load-more can be retried for the
            // same page.
            if (pageIndex > 0) {
                pageIndex--;
                ryView.loadMoreComplete();
            }
            llLoading.setVisibility(View.GONE);
            rlShoppingCart.setVisibility(View.VISIBLE);
            if (ptrFragmeLayout.isRefreshing()) {
                ptrFragmeLayout.refreshComplete();
            }
        }
    }

    /**
     * 按价格排序
     *
     * @param viaPrice 是否按价格排序 <br/>
     *                 true：表示按价格排序，false：表示变成“默认排序”
     */


    private void sortByOrder(boolean viaPrice) {
        // 排序
        RequestParams params = initRightTextView();
        // A sort always restarts at page 0, so handleResponse clears the list instead of appending
        // to it.
        pageIndex = 0;

        // Example from onCreate's "0": the first price tap gives "3", the next "2", then "3"
        // again, and so on. Tapping the moods sort sets "1" whatever the current order.
        if (!viaPrice) {
            sortOrder = sortDefault;
        }
        // 按价格排序
        else if (sortOrder == sortNone
                || sortOrder == sortDefault) {
            sortOrder = sortPriceDesc;
        } else if (sortOrder.equals(sortPriceDesc)) {
            sortOrder = sortPriceAsc;
        } else {
            sortOrder = sortPriceDesc;
        }

        // Unlike loadPage, the sort request sends no "page" parameter, only the base fields and
        // the order.
        params.put("order", sortOrder);
        // Code loadTypeMore sends the response to handleResponse with isReset true.
        requestData(params, loadTypeMore, false);
    }

    /**
     * 请求数据
     *
     * @param isShowDialog
     * @param page
     */
    private void loadPage(boolean isShowDialog, int page) {
        // 是否有网络
        boolean isHaveNet = NetworkUtils.isNetworkAvailable(context);
        // When offline, page 0 hides the loader and shows the network panel, whose reload button
        // calls back here with page 0. A later page only ends the load-more footer.
        if (isHaveNet) {
            if (llNetWorkParent.getVisibility() == View.VISIBLE) {
                llNetWorkParent.setVisibility(View.GONE);
            }
            // Base parameters are rebuilt for every request, so a changed keyword or estate in
            // prefs is picked up.
            RequestParams params = initRightTextView();
            if (isShowDialog) {
                llLoading.setVisibility(View.VISIBLE);
            }
            // 页码
            params.put("page", "" + page);
            // The current sortOrder goes with every page, so later pages keep the order chosen by
            // the last sort.
            params.put("order", sortOrder);
            requestData(params, loadTypeRefresh, false);
        } else {
            if (page == 0) {
                llLoading.setVisibility(View.GONE);
                llNetWorkParent.setVisibility(View.VISIBLE);
            } else {
                ryView.loadMoreComplete();
                ryView.setIsnomore(false);
            }
        }
    }

    /**
     * Builds the parameters shared by every request: whatever RequestHelper adds, plus keyword,
     * xq_id from the estate id in prefs, and mid.
     */
    private RequestParams initRightTextView() {
        String xq_id = "" + prefs.getEstateIdInt();
        RequestParams params = RequestHelper.createParams(context);
        params.put("keyword", keyword);
        params.put("xq_id", xq_id);
        params.put("mid", "" + prefs.getMid());
        return params;
    }

    /**
     * 按价格排序时，改变右图标图表
     */
    private void updateSortIcon() {
        // onCreate sets sortOrder before the first load, so this switch never sees null; a string
        // switch on null would throw NullPointerException. A value outside "0" to "3" leaves the
        // icon unchanged.
        switch (sortOrder) {
            case "1":
            case "0":
                imgPrice.setImageResource(R.drawable.icon_sort_default);
                break;
            case "2":
                imgPrice.setImageResource(R.drawable.icon_low_price);
                break;
            case "3":
                imgPrice.setImageResource(R.drawable.icon_high_price);
                break;
        }
    }

    private void refreshCartCount() {
        // The callback comes later, after the cart count lookup finishes.
        ShoppingCartNumHelper.getStoreCartNum(context, new ShoppingCartNumHelper.CartNumCallback() {
            @Override
            public void onResult(String info) {
                try {
                    // "-1" leaves the badge as it is, "0" hides it, and any other count shows it,
                    // capped as text. For example "150" shows "99+" and "7" shows "7". Text that
                    // is not a number, or null, throws inside the try and is only logged.
                    if (!info.equals("-1")) {
                        if (info.equals("0")) {
                            tvCount.setVisibility(View.GONE);
                        } else {
                            if (Integer.parseInt(info) > 99) {
                                info = "99+";
                            }
                            tvCount.setVisibility(View.VISIBLE);
                            tvCount.setText(info);
                        }
                    }

                } catch (Exception e) {
                    userDataManager.logError("this is StoreSearchGoodsResultActvity Exception : " + e);
                }
            }
        });
    }

    private void initListeners() {
        // A pull-to-refresh resets to page 0, so handleResponse replaces the list.
        ptrFragmeLayout.setPtrHandler(new NetworkAwarePtrHandler(context) {
            @Override
            public void doRefresh(PtrFrameLayout frame) {
                // 下拉刷新（下）
                pageIndex = 0;
                loadPage(false, pageIndex);
            }
        });

        ryView.setLoadingListener(new MyFootXRecycler.LoadingListener() {
            @Override
            public void onLoadMore() {
                // 上拉加载更多(上)
                pageIndex++;
                // pageIndex goes up before the request; handleResponse and onFailure2 lower it
                // again when that page fails or comes back empty.
                loadPage(false, pageIndex);
            }
        });
    }

    @Override
    public void onFailure2(RequestInfo requestInfo, String errInfo) {
        // Only page loads get failure handling. The network panel shows only when nothing is
        // listed yet, so a failed load-more keeps the existing rows on screen.
        int id = requestInfo.getRequestCode();
        switch (id) {
            case loadTypeRefresh:
                if (searchResults == null || searchResults.isEmpty()) {
                    llLoading.setVisibility(View.GONE);
                    llNetWorkParent.setVisibility(View.VISIBLE);
                }
                if (pageIndex > 0) {
                    pageIndex--;
                    ryView.loadMoreComplete();
                }
                if (ptrFragmeLayout.isRefreshing()) {
                    ptrFragmeLayout.refreshComplete();
                }
                break;
            case loadTypeMore:
                break;
        }
    }

    @Override
    public void onSuccess2(RequestInfo requestInfo, String response) {
        // Page loads and refreshes come back as loadTypeRefresh; sort reloads come back as
        // loadTypeMore.
        int requestCode = requestInfo.getRequestCode();
        switch (requestCode) {
            // 分页加载
            case loadTypeRefresh:
                handleResponse(response, false);
                break;
            // 排序后重新加载
            case loadTypeMore:
                handleResponse(response, true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data the page reports a change; otherwise it passes on the returned
        // DATA_KEY, defaulting to true. It then closes itself.
        if (data == null) {
            resultChanged = true;
        } else {
            resultChanged = data.getBooleanExtra("DATA_KEY", true);
        }

        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Always RESULT_CANCELED; what the caller learns comes only from the DATA_KEY boolean.
        Intent intent = new Intent();
        intent.putExtra("DATA_KEY", resultChanged);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Row taps arrive with id parent, because the adapter set that listener on each row.
        switch (v.getId()) {
            case R.id.tv_reload:// 重新加载
                loadPage(true, 0);
                break;
            case R.id.img_return:// 返回
                // The return button reports true and the search field reports false, so the caller
                // can tell a plain exit from a request to edit the search.
                resultChanged = true;
                onBackPressed();
                break;
            case R.id.ll_search_type:// 搜索分类
                showTypeSelector(v);
                break;
            case R.id.ll_sort_moods:// 按心情排序
                sortByOrder(false);
                break;
            case R.id.ll_sort_pirce:// 按价格排序
                sortByOrder(true);
                break;
            case R.id.ed_search:// 编辑搜索栏
                resultChanged = false;
                onBackPressed();
                break;
            case R.id.parent:// 点击跳转到商品详情页面
                openGoodsDetail(v.getTag());
                break;
            case R.id.rl_shopping_cart:// 购物车
                // The cart opens without asking for a result; onResume refreshes the badge when
                // the user comes back.
                Intent intent = new Intent(context, NearStoreShoppingCartActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods_result);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and it must come before onChanged, which uses them.
        ButterKnife.bind(this);
        context = NearStoreSearchGoodsResultActivity.this;

        // 获取搜索关键词
        keyword = getIntent().getStringExtra("content");
        onChanged();
        initListeners();

        // 默认排序
        sortOrder = "0";
        // sortOrder is "0" for the first request, so it is sent with order "0" and updateSortIcon
        // shows the default icon.
        loadPage(true, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no request was ever made, for example if the view setup failed before loadPage
        // ran.
        if (requestManager != null) {
            requestManager.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the cart or a goods detail page, so the
        // badge matches the current cart.
        refreshCartCount();
    }
}
