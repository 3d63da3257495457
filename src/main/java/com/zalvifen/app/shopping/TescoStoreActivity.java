/*
 * Shows a store's home page. onCreate binds views, wires click and pull-to-refresh handlers, posts
 * a store-detail request and registers a receiver for cart-count broadcasts. Every request uses
 * this activity as its listener, and onSuccess2/onFailure2 dispatch on the request code. A detail
 * answer fills the header, favorite state, notice and voucher strip, and builds one topic fragment
 * per special inside a tabbed ViewPager. Taps on favorite or on a voucher send their own requests.
 * Their answers either flip the favorite state or mark the voucher remembered at tap time as
 * taken.
 */
package com.zalvifen.app.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseFromAdClickActivity;
import com.zalvifen.app.shopping.adapter.TescoStoreTopicsPagerAdapter;
import com.zalvifen.app.shopping.entity.InfoResponseEntity;
import com.zalvifen.app.shopping.entity.StoreDetailEntity;
import com.zalvifen.app.shopping.entity.StoreTopicSpecialEntity;
import com.zalvifen.app.shopping.entity.StoreVoucherEntity;
import com.zalvifen.app.shopping.entity.StroeDetailResponseEntity;
import com.zalvifen.app.shopping.fragment.TescoStoreTopicFragment;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.cart.ShoppingCartNumHelper;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.AlwaysMarqueeTextView;
import com.zalvifen.widget.ptrputorefresh.MyPrtPutoRefresh;
import com.zalvifen.widget.scrollableLayout.ScrollableLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * 店铺主页
 */
public class TescoStoreActivity extends BaseFromAdClickActivity implements TescoStoreTopicFragment.TopicScrollListener, RequestListener {

    /**
     * These codes are the only way onSuccess2 and onFailure2 can tell the three request kinds
     * apart, so each value must stay distinct.
     */
    private static final int REQUEST_STORE_DETAIL = 0x111;
    private static final int REQUEST_COLLECT = 0x222;
    private static final int REQUEST_VOUCHER = 0x333;
    /**
     * This and the following annotated fields are filled by ButterKnife.bind in onCreate, so they
     * are null before that call.
     */
    @Bind(R.id.imageButton_titleBarRight)
    ImageButton imageButtonTitleBarRight;
    @Bind(R.id.iv_store_cover)
    ImageView ivStoreCover;
    @Bind(R.id.iv_store_logo)
    ImageView ivStoreLogo;
    @Bind(R.id.tv_store_name)
    TextView tvStoreName;
    @Bind(R.id.rl_store_favorite)
    View rlStoreFavorite;
    @Bind(R.id.iv_store_favorite)
    ImageView ivStoreFavorite;
    @Bind(R.id.tv_store_notification)
    AlwaysMarqueeTextView tvStoreNotification;
    @Bind(R.id.rv_store_voucher)
    RecyclerView rvStoreVoucher;
    @Bind(R.id.tab_store_topics)
    TabLayout tabStoreTopics;
    @Bind(R.id.vp_store_topics)
    ViewPager vpStoreTopics;
    @Bind(R.id.ptr_fragme_layout)
    MyPrtPutoRefresh ptrFragmeLayout;
    @Bind(R.id.rl_store_notification)
    RelativeLayout rlStoreNotification;
    @Bind(R.id.store_scrollable)
    ScrollableLayout mScrollable;
    @Bind(R.id.rl_shopping_cart)
    RelativeLayout rlShoppingCart;
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_curr_page)
    TextView tvCurrPage;
    @Bind(R.id.tv_all_count)
    TextView tvAllCount;
    @Bind(R.id.rl_show_page)
    RelativeLayout rlShowPage;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.tv_reload)
    TextView tvReload;
    @Bind(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @Bind(R.id.tv_favorite)
    TextView tvFavorite;
    @Bind(R.id.ll_loading)
    LinearLayout llLoading;
    /**
     * Set only by showStoreDetail. collectStore sends nothing while this is still null, that is,
     * before the first successful detail answer.
     */
    private StoreDetailEntity storeDetail;
    /**
     * Kept in a field so that onDestroy can unregister the same instance that was registered.
     */
    private ShoppingCountReceiver shoppingCountReceiver;
    //注册广播接收器，接收购物车商品数量广播，刷新购物车图标数量
    private void onChanged() {
        // A new receiver is created for each call. onCreate calls this once, which pairs it with
        // the single unregister in onDestroy.
        shoppingCountReceiver = new ShoppingCountReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_refresh_tesco_shopping_cart_num");
        registerReceiver(shoppingCountReceiver, intentFilter);
    }
    // 数量广播接收器
    class ShoppingCountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            // The count arrives as a string. If it is null, the badge is refreshed from
            // ShoppingCartNumHelper instead. If it is "0", the badge is hidden. Any other value is
            // shown verbatim: for example, "3" sets the text to 3 and makes a hidden badge
            // visible.
            String countExtra = intent.getStringExtra("shopping_count");
            if (countExtra == null) {
                refreshCartCount();
            } else if (countExtra.equals("0")) {
                if (tvCount.getVisibility() == View.VISIBLE) {
                    tvCount.setVisibility(View.GONE);
                }
            } else {
                tvCount.setText(countExtra);
                if (tvCount.getVisibility() == View.GONE) {
                    tvCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Stores the entity for later favorite requests and fills the title, name, cover and logo.
     * Each image URL is the server image base followed by the relative path the entity carries.
     */
    private void showStoreDetail(StoreDetailEntity shopDetail) {
        this.storeDetail = shopDetail;
        setTitleText(shopDetail.getName());
        tvStoreName.setText(shopDetail.getName());
        ImageLoader2.getInstance().display(ivStoreCover, UrlData.SERVER_IMAGE_URL + shopDetail.getCover_pic());
        ImageLoader2.getInstance().display(ivStoreLogo, UrlData.SERVER_IMAGE_URL + shopDetail.getLogo());
        // getIs_collect is passed to updateFavoriteState, which calls equals on it, so the detail
        // must carry a value here.
        updateFavoriteState(shopDetail.getIs_collect());//显示是否收藏
        // The notice row is shown only for a non-null, non-empty notice. Otherwise the whole row
        // is hidden, not just the text.
        if (shopDetail.getNotice_info() != null && !shopDetail.getNotice_info().equals("")) {
            rlStoreNotification.setVisibility(View.VISIBLE);
            tvStoreNotification.setFocusable(true);
            tvStoreNotification.setText(shopDetail.getNotice_info());
        } else {
            rlStoreNotification.setVisibility(View.GONE);
        }
    }

    /**
     * These three fields are captured when a voucher is tapped, so the REQUEST_VOUCHER answer can
     * update that exact item. A second tap before the answer arrives overwrites them.
     */
    private StoreVoucherEntity selectedVoucher;
    private View voucherView;
    private TextView voucherStateView;

    /**
     * Claims the voucher for the current member by plan id. A new RequestManager is built on every
     * call, unlike the detail request, which reuses requestManager.
     */
    private void receiveVoucher(StoreVoucherEntity voucher) {
        RequestParams params = RequestHelper.createParams(this);
        params.put("mid", "" + prefs.getMid());
        params.put("planid", voucher.getId());
        RequestManager rm = new RequestManager(this, this);
        RequestInfo info = new RequestInfo(UrlData.URL_LG_SHOP_GETVOUCHERL, params);
        info.setShowDialog(false);
        info.setRequestCode(REQUEST_VOUCHER);
        rm.postRequest(info);
    }
    /**
     * Mirrors the state last drawn by updateFavoriteState. The collect answer reads it to decide
     * which way to toggle.
     */
    private boolean isFavorite;
    /**
     * Only the string "1" counts as favorited. Any other value, such as "0", draws the unfavorited
     * red button with the collect label.
     */
    private void updateFavoriteState(String isFavorite) {
        if (isFavorite.equals("1")) {
            ivStoreFavorite.setImageResource(R.drawable.tesco_store_favorited);
            this.isFavorite = true;
            rlStoreFavorite.setBackgroundColor(getResources().getColor(R.color.transparent4));
            tvFavorite.setText(R.string.has_collect);
        } else {
            ivStoreFavorite.setImageResource(R.drawable.tesco_store_favorite);
            this.isFavorite = false;
            rlStoreFavorite.setBackgroundColor(getResources().getColor(R.color.common_red));
            tvFavorite.setText(R.string.collect);
        }
    }
    private RequestManager requestManager;
    /**
     * When offline, this hides the loading panel, shows the network-error panel and returns
     * without sending anything. Pull-to-refresh passes false so the full-screen loading panel
     * stays hidden, while the reload button passes true.
     */
    private void loadStoreDetail(boolean showLoading) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            llLoading.setVisibility(View.GONE);
            if (llNetWorkParent.getVisibility() == View.GONE) llNetWorkParent.setVisibility(View.VISIBLE);
            return;
        } else {
            if (llNetWorkParent.getVisibility() == View.VISIBLE) llNetWorkParent.setVisibility(View.GONE);
        }
        if (showLoading) llLoading.setVisibility(View.VISIBLE);
        RequestParams params = RequestHelper.createParams(this);
        // The store id comes from the Intent that launched this activity.
        params.put("shop_id", getIntent().getStringExtra("shop_id"));
        params.put("mid", "" + prefs.getMid());
        // Created once and then reused for every detail reload. onDestroy releases it.
        if (requestManager == null) requestManager = new RequestManager(this, this);
        RequestInfo info = new RequestInfo(UrlData.URL_LG_SHOP_DETAIL, params);
        info.setShowDialog(false);
        info.setRequestCode(REQUEST_STORE_DETAIL);
        requestManager.postRequest(info);
    }

    /**
     * Kept across detail reloads, so rebuilding the pager reopens the tab that was last selected.
     */
    private int currentTopicIndex; // 当前打开页面的index
    private ArrayList<StoreVoucherEntity> vouchers;
    private ArrayList<TescoStoreTopicFragment> topicFragments;
    private ArrayList<Spanned> topicTitles;
    private TescoStoreTopicFragment currentTopicFragment;
    /**
     * Written by the scroll listener set after a detail load: true when currentY equals maxY,
     * false otherwise. onPageSelected reads it.
     */
    private boolean scrollAtTop;

    /**
     * Registers this activity as the click listener for the reload, cart, top, page-indicator and
     * favorite views, and onClick dispatches on their ids. The page indicator starts hidden.
     */
    private void initRightTextView() {
        tvReload.setOnClickListener(this);
        super.initLeftButton();
        rlShowPage.setVisibility(View.GONE);
        rlShoppingCart.setOnClickListener(this);
        rlTop.setOnClickListener(this);
        rlShowPage.setOnClickListener(this);
        rlStoreFavorite.setOnClickListener(this);
        ptrFragmeLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Offline, the refresh is ended through a post to the frame's message queue rather
                // than inside this callback, and a network-error toast is shown.
                if (!NetworkUtils.isNetworkAvailable(TescoStoreActivity.this)) {
                    frame.post(new Runnable() {
                        @Override
                        public void run() {
                            ptrFragmeLayout.refreshComplete();
                        }
                    });
                    ToastUtils.showToast(TescoStoreActivity.this, R.string.network_is_error);
                } else {
                    // Online, the reload runs without the loading panel. refreshComplete is called
                    // right after posting the request, so the header closes before the answer
                    // arrives.
                    loadStoreDetail(false);
                    ptrFragmeLayout.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the scrollable layout reports it is at the
                // top. Otherwise the gesture is left to the scrolling content.
                return mScrollable.isAtTop();
            }

        });
        // Vouchers scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvStoreVoucher.setLayoutManager(layoutManager);
        vpStoreTopics.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This listener fires only after the adapter has been set in onSuccess2, so
                // topicFragments is already built when it runs.
                currentTopicFragment = topicFragments.get(position);
                currentTopicIndex = position; // 保存当前对准的index
                // 可以用这个对某个Fragment（ScrollableHelper.ScrollableViewProvider）增加滚动
                mScrollable.getHelper().setScrollableViewProvider(topicFragments.get(position));
                // 如果当前不在顶部，对准第一个position的fragment都到position 0
                if (!scrollAtTop) {
                    topicFragments.get(position).scrollToPosition(0);
                }
                // Loading is triggered on every selection, so a page visited for the first time
                // starts fetching.
                currentTopicFragment.loadMoreIfIdle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The same request is sent whether or not the store is already a favorite. The answer then
     * flips the state based on isFavorite.
     */
    private void collectStore() {
        if (storeDetail != null) {
            RequestParams params = RequestHelper.createParams(this);
            params.put("shop_id", "" + storeDetail.getId());
            params.put("mid", "" + prefs.getMid());
            RequestManager rm = new RequestManager(this, this);
            RequestInfo info = new RequestInfo(UrlData.URL_LG_SHOPCOLLECT, params);
            info.setShowDialog(false);
            info.setRequestCode(REQUEST_COLLECT);
            rm.postRequest(info);
        }
    }

    /**
     * Hides the top and page-indicator buttons, then scrolls both the current topic list and the
     * outer layout back to the start. currentTopicFragment is assigned only by a successful detail
     * load, so this method depends on one having happened.
     */
    private void resetTopBar() {
        rlTop.setVisibility(View.GONE);
        rlShowPage.setVisibility(View.GONE);
        currentTopicFragment.scrollToPosition(0);
        TescoStoreActivity.this.mScrollable.scrollTo(0, 0);
    }

    /**
     * The helper reports the count as a string. "-1" leaves the badge untouched, "0" hides it, and
     * any other value, such as "12", is shown and made visible.
     */
    private void refreshCartCount() {
        ShoppingCartNumHelper.getTescoCartNum(this, new ShoppingCartNumHelper.CartNumCallback() {
            @Override
            public void onResult(String num) {
                if (!num.equals("-1")) {
                    if (num.equals("0")) {
                        tvCount.setVisibility(View.GONE);
                    } else {
                        tvCount.setText(num);
                        tvCount.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void showVouchers() {
        // The strip and its divider line are hidden for a null or empty list. The adapter is still
        // created and set below in either case.
        if (vouchers == null || vouchers.size() == 0) {
            rvStoreVoucher.setVisibility(View.GONE);
            findView(R.id.v_line2).setVisibility(View.GONE);
        } else {
            rvStoreVoucher.setVisibility(View.VISIBLE);
            findView(R.id.v_line2).setVisibility(View.VISIBLE);
        }
        RecyclerAdapter2 adapter = new RecyclerAdapter2<StoreVoucherEntity>(R.layout.item_store_voucher, vouchers) {

            @Override
            public void convert(RecyclerViewHolder helper, final StoreVoucherEntity voucher, int position) {
                // The last card hides its divider: with 3 vouchers, only position 2 hides it.
                if (position == vouchers.size() - 1) {
                    helper.getView(R.id.v_item_division).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.v_item_division).setVisibility(View.VISIBLE);
                }
                final StoreVoucherEntity voucherEntity = vouchers.get(position);
                final TextView stateView = helper.getView(R.id.tv_item_voucher_state);
                final View bgView = helper.getView(R.id.ll_item_voucher_bg);
                // A value of 0 shows the claimable label and background, and 1 shows the claimed
                // ones. Any other value changes neither view.
                switch (voucherEntity.getIs_get()) {
                    case 0:
                        stateView.setText("立即  领取");
                        bgView.setBackgroundResource(R.drawable.store_voucher_bg_valid);
                        break;
                    case 1:
                        stateView.setText("已经  领取");
                        bgView.setBackgroundResource(R.drawable.store_voucher_bg_invalid);
                        break;
                }
                TextView sumView = helper.getView(R.id.tv_item_voucher_sum);
                TextView ruleView = helper.getView(R.id.tv_item_voucher_rule);
                String money = voucherEntity.getPrice();
                // Price text longer than 5 characters is drawn at size 18, otherwise at 24. For
                // example, "100.00" (6 characters) gets 18 and "50.00" gets 24.
                if (money.length() > 5) sumView.setTextSize(18);
                else sumView.setTextSize(24);
                sumView.setText(money);
                // Only the integer part of the start price goes into the rule text. For example,
                // "199.00" is split on the dot and yields "199".
                ruleView.setText("满" + voucherEntity.getStart_price().split("\\.")[0] + "元使用");
                // The tap stores the entity and its views in fields before posting, because the
                // answer handler updates them later.
                bgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedVoucher = voucherEntity;
                        voucherView = v;
                        voucherStateView = stateView;
                        receiveVoucher(voucherEntity);
                    }
                });
            }
        };
        rvStoreVoucher.setAdapter(adapter);
    }

    /**
     * Fragment Implements
     */

    @Override
    public void onTopicScrolled(int currentPage, int allCount) {

    }

    /**
     * Both topic-fragment callbacks have empty bodies, so the scroll position and counts the
     * fragments report change nothing on this screen.
     */
    @Override
    public void onTopicLoaded(int allCount, boolean hasCache) {

    }

    /**
     * Request Implements
     */
    @Override
    public void onFailure2(RequestInfo info, String arg1) {
        // Every failed request shows the same toast. Only a failed detail request also swaps the
        // loading panel for the network-error panel. Collect and voucher failures get the toast
        // alone.
        ToastUtils.showToastText(this, "数据请求失败");
        switch (info.getRequestCode()) {
            case REQUEST_STORE_DETAIL:
                llLoading.setVisibility(View.GONE);
                if (llNetWorkParent.getVisibility() == View.GONE) llNetWorkParent.setVisibility(View.VISIBLE);
                break;
            case REQUEST_COLLECT:
                break;
        }
    }

    @Override
    public void onSuccess2(RequestInfo info, String arg1) {
        switch (info.getRequestCode()) {
            case REQUEST_STORE_DETAIL:
                // An unparsable answer is handled like a network failure, with an extra toast for
                // bad data.
                StroeDetailResponseEntity response = JsonUtils.parseJson(arg1, StroeDetailResponseEntity.class);
                if (response == null) {
                    llLoading.setVisibility(View.GONE);
                    if (llNetWorkParent.getVisibility() == View.GONE) llNetWorkParent.setVisibility(View.VISIBLE);
                    ToastUtils.showToastText(this, "数据异常");
                    return;
                }
                if (("200").equals(response.getStatus())) {
                    llLoading.setVisibility(View.GONE);
                    if (llNetWorkParent.getVisibility() == View.VISIBLE) llNetWorkParent.setVisibility(View.GONE);
                    StoreDetailEntity shopDetail = response.getShopdetail();
                    if (shopDetail != null) {
                        showStoreDetail(shopDetail);
                        vouchers = shopDetail.getVoucher();
                        showVouchers();
                        final ArrayList<StoreTopicSpecialEntity> topicSpecials = shopDetail.getSpecial();
                        // Titles are rebuilt on every load and stay index-aligned with
                        // topicFragments. Each title puts the special's number on one line and its
                        // name on the next, using an HTML line break.
                        topicTitles = new ArrayList<>();
                        for (int i = 0; i < topicSpecials.size(); i++) {
                            StoreTopicSpecialEntity special = topicSpecials.get(i);
                            topicTitles.add(Html.fromHtml(special.getNum() + "<br>" + special.getChinese_name()));
                        }
                        // One fragment is built per special. Each gets its type id and the store
                        // id as arguments and this activity as its listener.
                        topicFragments = new ArrayList<>();
                        for (StoreTopicSpecialEntity special : topicSpecials) {
                            TescoStoreTopicFragment fragment = new TescoStoreTopicFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("typeid", special.getType_id());
                            bundle.putString("shop_id", shopDetail.getId());
                            fragment.setArguments(bundle);
                            fragment.setTopicListener(this);
                            topicFragments.add(fragment);
                        }
                        TescoStoreTopicsPagerAdapter pagerAdapter = new TescoStoreTopicsPagerAdapter(getSupportFragmentManager(), topicTitles, topicFragments);
                        vpStoreTopics.setAdapter(pagerAdapter);
                        tabStoreTopics.setupWithViewPager(vpStoreTopics);
                        // Up to 3 topics share the tab bar at fixed width. From 4 upward, the tabs
                        // scroll.
                        if (topicSpecials.size() <= 3) {
                            tabStoreTopics.setTabMode(TabLayout.MODE_FIXED);
                        } else {
                            tabStoreTopics.setTabMode(TabLayout.MODE_SCROLLABLE);
                        }
                        // The off-screen limit equals the page count, so no topic page is torn
                        // down while switching between pages.
                        vpStoreTopics.setOffscreenPageLimit(topicTitles.size());

                        vpStoreTopics.setCurrentItem(currentTopicIndex);
                        // Assigned directly because setCurrentItem with an index equal to the
                        // current one, such as 0 on a first load, does not call onPageSelected.
                        // The same reason applies to the scroll provider set below.
                        currentTopicFragment = topicFragments.get(currentTopicIndex);
                        // The pager makes its pages when it is laid out, which an early answer comes before.
                        vpStoreTopics.post(new Runnable() {
                            @Override
                            public void run() {
                                currentTopicFragment.loadMoreIfIdle();
                            }
                        });
                        mScrollable.getHelper().setScrollableViewProvider(topicFragments.get(currentTopicIndex));
                        // Whenever the layout is not fully scrolled (currentY below maxY), the top
                        // and page-indicator buttons are hidden.
                        mScrollable.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
                            @Override
                            public void onScroll(int currentY, int maxY) {
                                if (currentY == maxY) {
                                    scrollAtTop = true;
                                } else {
                                    scrollAtTop = false;
                                    rlTop.setVisibility(View.GONE);
                                    rlShowPage.setVisibility(View.GONE);
                                }
                            }
                        });

                        // The cart badge is refreshed after each successful detail load.
                        refreshCartCount();
                    }
                }
                break;
            case REQUEST_COLLECT:
                InfoResponseEntity collectResponse = InfoResponseEntity.getInstance(arg1);
                if (collectResponse != null) {
                    if (("200").equals(collectResponse.getStatus())) {
                        // The state is toggled from the current flag: if isFavorite is true, "0"
                        // is passed and the page shows unfavorited. The server message is shown as
                        // a toast.
                        updateFavoriteState(isFavorite ? "0" : "1");
                        ToastUtils.showToastText(this, collectResponse.getInfo());
                    }
                    // A 401 status only shows the server's message and leaves the favorite state
                    // as it was.
                    if (("401").equals(collectResponse.getStatus())) {
                        ToastUtils.showToastText(this, collectResponse.getInfo());
                    }
                }
                break;
            case REQUEST_VOUCHER:
                InfoResponseEntity voucherResponse = InfoResponseEntity.getInstance(arg1);
                if (voucherResponse != null) {
                    if (("200").equals(voucherResponse.getStatus())) {
                        ToastUtils.showToastText(this, voucherResponse.getInfo());
                        // Marks the entity itself as claimed, so a later rebind of the card shows
                        // the claimed state. The two stored views are also updated in place.
                        selectedVoucher.setIs_get(1);
                        voucherView.setBackgroundResource(R.drawable.store_voucher_bg_invalid);
                        voucherStateView.setText("已经领取");
                    }
                    if (("401").equals(voucherResponse.getStatus())) {
                        ToastUtils.showToastText(this, voucherResponse.getInfo());
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // super runs first so the base class can handle its own views, such as the left title
        // button, before the cases here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_store_favorite:
                collectStore();
                break;
            case R.id.tv_reload:
                loadStoreDetail(true);
                break;
            case R.id.rl_top:
                resetTopBar();
                break;
            case R.id.rl_shopping_cart:
                startActivity(new Intent(this, TescoShoppingCartActivity.class));
                break;
            case R.id.rl_show_page:
                // The top button and the page indicator both reset the scroll to the start.
                resetTopBar();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and bind must run before
        // initRightTextView uses the fields. The request is sent only after the listeners are in
        // place.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tesco_store);
        ButterKnife.bind(this);
        initRightTextView();
        loadStoreDetail(true);
        onChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the reused detail manager is released, and only if a detail load ever created it.
        if (requestManager != null) {
            requestManager.release();
        }
        unregisterReceiver(shoppingCountReceiver);
    }
}
