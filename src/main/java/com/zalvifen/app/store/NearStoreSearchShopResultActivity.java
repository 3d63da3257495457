/*
 * Shows the shops that match a keyword passed in the "content" extra, loads them page by page from
 * the near-search endpoint, and lets the user open a shop, switch to a goods search or open the
 * cart. onCreate binds the views, builds the adapter and footer in initRightTextView, installs the
 * refresh, item-click and scroll listeners in onChanged, and then requests the first page. Replies
 * arrive through onSuccess2 into handleShopResponse, or through onFailure2. All of these paths
 * share pageIndex: load-more raises it before sending, a failed or empty page lowers it again, and
 * pull-to-refresh resets it to zero and replaces the rows. Every way out returns RESULT_CANCELED
 * with a DATA_KEY flag telling the caller whether its data changed.
 */
package com.zalvifen.app.store;

import android.app.Activity;
import android.content.Intent;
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
import com.zalvifen.app.store.entity.NearStoreSearchShopEntity;
import com.zalvifen.app.store.entity.NearStoreSearchShopParseEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.adapter.BaseListAdapter;
import com.zalvifen.utils.adapter.ViewHolder;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.cart.ShoppingCartNumHelper;

import java.util.ArrayList;
import java.util.List;

//店铺搜索结果
public class NearStoreSearchShopResultActivity extends BaseActivity implements RequestListener {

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

    @Bind(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @Bind(R.id.tv_reload)
    TextView tvReload;
    @Bind(R.id.textView_noOrderMsg)
    TextView textViewNoOrderMsg;
    @Bind(R.id.ll_no_data_parent)
    LinearLayout llNoDataParent;

    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.rl_shopping_cart)
    RelativeLayout rlShoppingCart;

    /**
     * This is the spinner in the list footer. It is shown while a further page loads and hidden
     * when that page arrives or fails. It stays null until initRightTextView inflates the footer.
     */
    private ProgressBar footerProgress;

    /**
     * This list holds the rows the adapter draws. It is cleared or extended in place, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<NearStoreSearchShopEntity> shops;
    private Activity activity88;
    private String keyword;
    private BaseListAdapter<NearStoreSearchShopEntity> adapter;
    @Bind(R.id.tv_no_data_hint)
    TextView tvNoDataHint;

    /**
     * This is the zero-based number of the page most recently requested. For example, scrolling to
     * the bottom at page 1 sends page 2; if that page fails, the value drops back to 1 so the next
     * scroll asks for page 2 again.
     */
    private int pageIndex;
    /**
     * A new manager is created on every request, so onDestroy releases only the latest one.
     */
    private RequestManager requestManager;
    @Bind(R.id.ll_loading)
    LinearLayout llLoading;

    /**
     * This flag is sent back to the caller under DATA_KEY. It starts true and is overwritten by
     * the return-button, search-box and activity-result paths.
     */
    private boolean dataChanged = true;

    /**
     * The goods search screen is started with this code. onActivityResult handles every result in
     * the same way, whatever the code.
     */
    private final int requestCode = 121;

    /**
     * This value is sent as the "type" parameter of every shop search request.
     */
    private final String searchType = "2";

    private ListView listView;

    //展示搜索类型选择菜单
    private void showSearchTypeMenu(View view) {
        Animation animation = AnimationUtils.loadAnimation(activity88, R.anim.up_rotatee);
        // fillAfter keeps the arrow in its rotated end pose while the menu is open. The dismiss
        // listener plays the reverse rotation.
        animation.setFillAfter(true);
        imgSelect.startAnimation(animation);

        View dialogView = LayoutInflater.from(activity88).inflate(R.layout.dialog_search_type, null, false);
        // Focusable is true, and together with the background drawable set below this lets a touch
        // outside the popup close it.
        final PopupWindow popupWindow = new PopupWindow(dialogView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setAnimationStyle(R.style.showSelectorSearchTypeAnim);
        popupWindow.showAsDropDown(view);
        // Picking goods hands the same keyword to the goods result screen. Its result comes back
        // to onActivityResult, which then closes this screen as well.
        dialogView.findViewById(R.id.tv_commodity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = ((TextView) view).getText().toString();
                tvSearchType.setText(str);
                popupWindow.dismiss();
                //跳转搜索商品
                Intent intent = new Intent(activity88, NearStoreSearchGoodsResultActivity.class);
                intent.putExtra("content", keyword);
                startActivityForResult(intent, requestCode);
            }
        });
        // Merchant is already the current search type, so this only closes the menu.
        dialogView.findViewById(R.id.tv_merchant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation animation = AnimationUtils.loadAnimation(activity88, R.anim.down_rotatee);
                animation.setFillAfter(true);
                imgSelect.startAnimation(animation);
            }
        });
    }

    /**
     * There are three outcomes: the reply is unparsable or has a status other than "200"; it has
     * an empty page; or it has rows, which replace the list on page 0 and are appended on later
     * pages.
     */
    private void handleShopResponse(String t) {
        final NearStoreSearchShopParseEntity shopParseEntity = JsonUtils.fromJson(t,
                NearStoreSearchShopParseEntity.class);
        if (null == shopParseEntity || !shopParseEntity.getStatus().equals("200")) {
            // A failed later page rolls pageIndex back so the next scroll retries the same page. A
            // failed page 0 leaves it at 0.
            if (pageIndex > 0) {
                pageIndex--;
                footerProgress.setVisibility(View.GONE);
            }
            // Status "401" is shown as the no-data panel rather than as an error.
            if (null != shopParseEntity && shopParseEntity.getStatus().equals("401")) {
                llNoDataParent.setVisibility(View.VISIBLE);
            }
            if (lvRefresh.isRefreshing()) {
                lvRefresh.onRefreshComplete();
            }
            rlShoppingCart.setVisibility(View.VISIBLE);
            llLoading.setVisibility(View.GONE);
        } else {
            List<NearStoreSearchShopEntity> entities = shopParseEntity.getData();
            if (entities == null || entities.isEmpty()) {
                // An empty later page simply means there is no more data. Only an empty first page
                // shows the no-data panel.
                if (pageIndex > 0) {
                    pageIndex--;
                    footerProgress.setVisibility(View.GONE);
                } else {
                    llNoDataParent.setVisibility(View.VISIBLE);
                }
                rlShoppingCart.setVisibility(View.VISIBLE);
                llLoading.setVisibility(View.GONE);
            } else {
                llLoading.setVisibility(View.GONE);
                llNoDataParent.setVisibility(View.GONE);
                rlShoppingCart.setVisibility(View.VISIBLE);
                if (pageIndex > 0) {
                    if (entities.size() == 0) {
                        pageIndex--;
                        footerProgress.setVisibility(View.GONE);
                        ToastUtils.showToast(activity88, R.string.no_more_data);
                        return;
                    } else {
                        footerProgress.setVisibility(View.GONE);
                    }
                } else {
                    // Page 0, from the first load or from pull-to-refresh, replaces the old rows
                    // instead of adding to them.
                    shops.clear();
                    if (lvRefresh.isRefreshing()) {
                        lvRefresh.onRefreshComplete();
                    }
                }
                // Rows from later pages are appended after the existing ones.
                shops.addAll(shopParseEntity.getData());
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 请求店铺搜索结果
     */
    private void requestShops(boolean showProgreesBar, int pageIndex) {
        // When offline, no request is sent and the network panel is shown. tvReload on that panel
        // calls this method again.
        if (!NetworkUtils.isNetworkAvailable(activity88)) {
            llLoading.setVisibility(View.GONE);
            llNetWorkParent.setVisibility(View.VISIBLE);
            return;
        }

        if (llNetWorkParent.getVisibility() == View.VISIBLE) {
            llNetWorkParent.setVisibility(View.GONE);
        }

        // The estate id from prefs is sent as text in the xq_id parameter.
        String xqId = "" + prefs.getEstateIdInt();

        // This activity is the listener, so the reply reaches onSuccess2 or onFailure2.
        requestManager = new RequestManager(activity88, this);
        RequestParams params = RequestHelper.createParams(activity88);
        params.put("keyword", keyword);
        params.put("type", searchType);
        params.put("xq_id", xqId);
        params.put("mid", "" + prefs.getMid());

        // The page parameter is sent only for refresh and load-more calls. The first load and
        // reload omit it and show the full-screen loading panel instead.
        if (!showProgreesBar) {
            params.put("page", "" + pageIndex);
        } else {
            llLoading.setVisibility(View.VISIBLE);
        }
        RequestInfo requestInfo = new RequestInfo(UrlData.URL_NEAR_SEARCH_SHOP, params);

        // The manager's dialog is turned off; llLoading serves as the indicator here.
        requestInfo.setShowDialog(false);
        requestManager.postRequest(requestInfo);
    }

    private void initRightTextView() {
        edSearch.setText(keyword);
        listView = lvRefresh.getRefreshableView();
        tvSearchType.setText(R.string.merchant);
        imgReturn.setOnClickListener(this);
        llSearchType.setOnClickListener(this);

        // The search box cannot take focus. A tap goes to onClick, which returns to the previous
        // screen with dataChanged set to false.
        edSearch.setFocusable(false);
        edSearch.setOnClickListener(this);
        tvReload.setOnClickListener(this);

        rlShoppingCart.setOnClickListener(this);

        String hintText = prefs.getEstateName();
        textViewNoOrderMsg.setText(getString(R.string.search_no_data_hint, hintText));
        // The hint is built from the search_no_data_hint_two template with the keyword, followed
        // by the merchant label.
        tvNoDataHint.setText(getString(R.string.search_no_data_hint_two, keyword) + getString(R.string.merchant));
        tvNoDataHint.setVisibility(View.VISIBLE);
        // An existing list is kept. A new one is created only on the first call.
        if (null == shops) {
            shops = new ArrayList<>();
        }
        adapter = new BaseListAdapter<NearStoreSearchShopEntity>(activity88, shops, R.layout.item_search_goods) {
            @Override
            public void convert(ViewHolder holder, NearStoreSearchShopEntity item) {
                // Each row shows the shop name, a logo loaded from SERVER_IMAGE_URL plus the
                // item's logo path, and a goods-count line formatted from good_number.
                holder.setText2(R.id.tv_goods_name, item.getName())
                        .loadImage(R.id.iv_goods_picture, UrlData.SERVER_IMAGE_URL + item.getLogos())
                        .setText2(R.id.tv_good_number,
                                NearStoreSearchShopResultActivity.this.getString(R.string.good_number, item.getGoods_cnt()));
                String fullPrefer = item.getFullPrefer();
                // A blank discount text hides its view, so rows without a discount show no empty
                // label.
                if (DataUtils.isBlank(fullPrefer)) {
                    holder.setVisible(R.id.tv_good_favoreble, false);
                } else {
                    holder.setVisible(R.id.tv_good_favoreble, true);
                    holder.setText2(R.id.tv_good_favoreble, fullPrefer);
                }
                // The collect marker is visible only when the shop's collect flag is true.
                holder.setVisible(R.id.tv_collect_shops, item.getIs_collect());
            }
        };
        listView.setAdapter(adapter);
        View view = getLayoutInflater().inflate(R.layout.footer_loading_layout, null, false);
        footerProgress = (ProgressBar) findChildView(view, R.id.footer_load_pb);
        // The footer is added as non-selectable, so it is not meant to be picked as an item, but
        // it still counts in getCount for the scroll check.
        listView.addFooterView(view, null, false);
    }

    //获取购物车数量并更新
    private void refreshCartCount() {

        ShoppingCartNumHelper.getStoreCartNum(activity88, new ShoppingCartNumHelper.CartNumCallback() {
            @Override
            public void onResult(String result) {
                // A result of "-1" leaves the badge as it was.
                if (result.equals("-1")) {
                    return;
                }
                try {
                    String countStr = result;
                    if (!countStr.equals("-1")) {
                        if (countStr.equals("0")) {
                            tvCount.setVisibility(View.GONE);
                        } else {
                            // A count of "150" is shown as "99+", "7" as "7", and "0" hides the
                            // badge. Text that is not a number throws NumberFormatException, which
                            // is caught and logged, and the badge stays unchanged.
                            if (Integer.parseInt(countStr) > 99) {
                                countStr = "99+";
                            }
                            tvCount.setVisibility(View.VISIBLE);
                            tvCount.setText(countStr);
                        }
                    }
                } catch (Exception e) {
                    userDataManager.logError("this is StoreSearchGoodsResultActvity Exception : " + e);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shop_reesult);
        // This field is set before any other step, because binding, setup and requests all use it
        // as the Context.
        activity88 = this;
        ButterKnife.bind(this);
        keyword = getIntent().getStringExtra("content");
        // initRightTextView must run before onChanged. It assigns listView, which onChanged
        // attaches its listeners to.
        initRightTextView();

        onChanged();
        requestShops(true, 0);
    }

    @Override
    protected void onResume() {
        // This runs on every return to the screen, so the badge reflects changes made in the cart
        // screen.
        super.onResume();
        //获取购物车数量并更新
        refreshCartCount();
    }

    public void onChanged() {
        lvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                if (!NetworkUtils.isNetworkAvailable(activity88)) {
                    // Completion is posted rather than called directly, so it runs after the
                    // refresh callback has returned and the header resets.
                    listViewPullToRefreshBase.post(new Runnable() {
                        @Override
                        public void run() {
                            lvRefresh.onRefreshComplete();
                        }
                    });
                    ToastUtils.showToast(activity88, R.string.network_is_disabled);
                } else {
                    // Resetting to 0 makes handleShopResponse replace the rows instead of
                    // appending them.
                    pageIndex = 0;
                    requestShops(false, 0);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one higher than adapter indexes: the row at position 1 is
                // shops item 0.
                NearStoreSearchShopEntity item = adapter.getItem(position - 1);
                //跳到商品列表
                Intent intent = new Intent(activity88, NearStoreGoodsListActivity.class);
                intent.putExtra("merchant_id", item.getMerchant_id());
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滑动到底，加载更多数据
                if (scrollState == SCROLL_STATE_IDLE && (view.getLastVisiblePosition() == view.getCount() - 1)) {
                    footerProgress.setVisibility(View.VISIBLE);
                    pageIndex++;
                    requestShops(false, pageIndex);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });
    }

    @Override
    public void onFailure2(RequestInfo requestInfo, String response) {
        // As in handleShopResponse, a failed later page rolls back so it can be retried.
        if (pageIndex > 0) {
            pageIndex--;
            footerProgress.setVisibility(View.GONE);
        }
        if (lvRefresh.isRefreshing()) {
            lvRefresh.onRefreshComplete();
        }
        // The network panel replaces the content only when no rows are shown. Existing rows stay
        // visible after a failed refresh or load-more.
        if (shops == null || shops.isEmpty()) {
            llLoading.setVisibility(View.GONE);
            llNetWorkParent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess2(RequestInfo requestInfo, String response) {
        handleShopResponse(response);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestManager != null) {
            requestManager.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data is treated as a change.
        if (data == null) {
            dataChanged = true;
        } else {
            dataChanged = data.getBooleanExtra("DATA_KEY", true);
        }
        // Any returned result also closes this screen and passes the flag on to its caller.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("DATA_KEY", dataChanged);
        // The result code is always RESULT_CANCELED, so callers must read DATA_KEY to learn
        // whether anything changed.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reload:
                // A reload repeats the first load: full-screen loading panel and no page
                // parameter.
                requestShops(true, 0);
                break;
            case R.id.rl_shopping_cart:
                startActivity(new Intent(activity88, NearStoreShoppingCartActivity.class));
                break;
            case R.id.img_return:
                // Returning through the back button reports the data as changed.
                dataChanged = true;
                onBackPressed();
                break;
            case R.id.ll_search_type:
                showSearchTypeMenu(view);
                break;
            case R.id.ed_search:
                // A tap on the search box reports no change and returns to the previous screen.
                dataChanged = false;
                onBackPressed();
                break;
        }
    }
}
