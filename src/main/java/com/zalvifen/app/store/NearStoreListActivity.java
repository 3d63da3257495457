/*
 * Shows nearby merchants for the member's estate in a pull-to-refresh list, with a banner of
 * slides in a header row and a loading footer. loadStores posts the estate id, the member id and
 * currentPage. A successful reply goes through bindEntity, which appends merchants (clearing them
 * first on page 0), advances currentPage and rebuilds the banner images. Pull-to-refresh resets
 * currentPage to 0, and stopping the scroll at the footer loads the next page until currentPage
 * reaches the server's page count. requestSeq and loading are shared by every request, so only the
 * latest reply changes the screen and a load-more never overlaps a pending request.
 */
package com.zalvifen.app.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.store.adapter.NearStoreListAdapter2;
import com.zalvifen.app.store.entity.NearStoreListEntity;
import com.zalvifen.app.store.entity.NearStoreListItemEntity;
import com.zalvifen.app.store.entity.NearStoreListItemMerchantsEntity;
import com.zalvifen.app.store.entity.NearStoreListItemsLideEntity;
import com.zalvifen.entity.AdsJumpType;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestParamsBuilder;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.cart.WebLauncher;
import com.zalvifen.widget.convenientbanner.ConvenientBanner;
import com.zalvifen.widget.convenientbanner.adapter.CBViewPagerAdapter;
import com.zalvifen.widget.convenientbanner.holder.CBViewHolderCreator;
import com.zalvifen.widget.convenientbanner.holder.ImageHolderView;
import com.zalvifen.widget.convenientbanner.listener.OnBannerItemClickListener;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class NearStoreListActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView
        .OnItemClickListener, PullToRefreshBase.OnRefreshListener, OnBannerItemClickListener {

    public static final int REQUEST_CODE = 273;

    /**
     * Delay passed to the banner's auto scroll, both when the banner is first set up and on every
     * resume.
     */
    private final int BANNER_DELAY = 2000;

    /**
     * Values of a slide's jump type: 1 opens the merchant's goods list, 2 a goods detail page and
     * 3 a web page; other values do nothing.
     */
    private final int JUMP_TYPE_MERCHANT = 1;

    private final int JUMP_TYPE_GOODS = 2;

    private final int JUMP_TYPE_WEB = 3;

    private TextView titleView;

    private ImageView leftImage;

    private ImageView rightImage;

    private ImageView scanImage;

    private PullToRefreshListView refreshListView;

    private View headerView;

    private ListView listView;

    private TextView emptyMsgView;

    private TextView reloadView;

    private Button addMeButton;

    private LinearLayout loadingLayout;

    private LinearLayout networkErrorLayout;

    private ProgressBar footerProgress;

    /**
     * Index of the next page to request: 0 starts over, and each bound page adds 1. With page_num
     * 3, three successful binds bring it to 3 and load-more stops.
     */
    private int currentPage;

    /**
     * Taken from page_num of every status-200 reply, including replies that carry no merchants.
     */
    private int totalPages;

    /**
     * Number of the latest request. Replies to older requests are ignored.
     */
    private int requestSeq;

    /**
     * True while the latest request has not finished.
     */
    private boolean loading;

    private NearStoreListActivity activity;

    private LoadingDialog loadingDialog;

    // banner advertisement
    private ConvenientBanner<String> banner;
    private ArrayList<String> bannerImages;
    private CBViewPagerAdapter bannerAdapter;
    private ArrayList<NearStoreListItemsLideEntity> slides;

    private NearStoreListAdapter2 adapter;

    /**
     * Backing list shared with the adapter. It is created once and changed in place, so the
     * adapter keeps seeing it.
     */
    private ArrayList<NearStoreListItemMerchantsEntity> merchants;

    private int scrollFirstChildTop;

    private int scrollVisibleCount;

    private int scrollTotalCount;

    private int scrollFirstVisible;

    /**
     * The banner header is inflated and added to the list only on the first bind; later pages and
     * refreshes reuse the same header and banner.
     */
    private void bindEntity(NearStoreListItemEntity entity) {
        slides = entity.getSlide();

        //banner advertisements
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.headview_near_shops, null);
            listView.addHeaderView(headerView);
            banner = (ConvenientBanner) findChildView(headerView, R.id.vp_tesco_home_ad);
            banner.setOnItemClickListener(this);
        }

        // Rebuilt from this reply's slides on every bind, so a later page's slides replace earlier
        // ones. bannerImages keeps the order of slides, which onBannerItemClick relies on.
        if (bannerImages == null) {
            bannerImages = new ArrayList<String>();
        } else {
            bannerImages.clear();
        }
        if (slides != null) {
            for (NearStoreListItemsLideEntity slide : slides) {
                bannerImages.add(slide.getImgurl());
            }
        }

        if (entity == null) {
            if (refreshListView.isRefreshing()) {
                refreshListView.onRefreshComplete();
            }
        } else {
            emptyMsgView.setVisibility(View.GONE);
            // Page 0 means a fresh load or a refresh, so existing rows are dropped before the new
            // ones are appended; later pages only append.
            if (currentPage == 0) {
                merchants.clear();
            }
            currentPage++;
            merchants.addAll(entity.getMerchants());
            adapter.notifyDataSetChanged();
        }
        updateBanner();
    }

    /**
     * Only looks views up. Listeners and adapters are attached in setupList, which must follow.
     */
    private void initViews() {
        refreshListView = (PullToRefreshListView) findView(R.id.near_shops_list);
        listView = refreshListView.getRefreshableView();
        titleView = (TextView) findView(R.id.textView_titleBarTitle);
        leftImage = (ImageView) findView(R.id.imageButton_titleBarLeft);
        emptyMsgView = (TextView) findView(R.id.textView_no_data_msg);
        rightImage = (ImageView) findView(R.id.imageButton_titleBarRight);
        scanImage = (ImageView) findView(R.id.textView_titleBarRight);
        addMeButton = (Button) findView(R.id.btn_add_me);
        loadingLayout = (LinearLayout) findView(R.id.ll_loading);
        networkErrorLayout = (LinearLayout) findView(R.id.ll_net_work_parent);
        reloadView = (TextView) findView(R.id.tv_reload);

    }

    private void loadStores() {
        RequestParams params = RequestParamsBuilder.createParams(this);
        params.put("xq_id", "" + prefs.getEstateIdInt());
        params.put("mid", "" + prefs.getMemberId());
        params.put("page", "" + currentPage);
        // Each request takes a new number, and every callback compares it with requestSeq,
        // returning early once a newer request has started. For example, a load-more sends 4 and a
        // pull refresh then sends 5; the reply to 4 changes nothing, not even loading.
        final int seq = ++requestSeq;
        loading = true;
        RequestParamsBuilder.post(this, UrlData.URL_NEAR_STORES, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (seq != requestSeq) {
                    return;
                }
                footerProgress.setVisibility(View.GONE);
                // The network error page replaces the list only when no merchants are shown;
                // otherwise a failure leaves the current rows in place.
                if (merchants == null || merchants.isEmpty()) {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                // Runs after success and failure alike, so the pull indicator stops once the latest
                // request ends.
                super.onFinish();
                if (seq != requestSeq) {
                    return;
                }
                // loading is cleared only for the latest request, so the load-more check in
                // onScrollStateChanged waits for that request to end.
                loading = false;
                if (refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (seq != requestSeq) {
                    return;
                }
                NearStoreListEntity entity = NearStoreListEntity.getInstance(
                        content);
                // Success requires status "200". An empty merchant list returns before binding,
                // and shows the empty message only on the first page.
                if (entity != null && entity.getStatus().equals("200")) {
                    NearStoreListItemEntity result = entity.getData();
                    // For an empty merchant list currentPage is not advanced, because bindEntity,
                    // which increments it, is skipped.
                    totalPages = entity.getPage_num();
                    if (result == null || result.getMerchants() == null ||
                            result.getMerchants().size() == 0) {
                        loadingLayout.setVisibility(View.GONE);
                        footerProgress.setVisibility(View.GONE);
                        if (currentPage == 0) {
                            emptyMsgView.setVisibility(View.VISIBLE);
                        }
                        return;
                    } else {
                        bindEntity(result);
                    }
                } else {
                    // An unparsable or non-200 reply shows the empty message on the first page, or
                    // a no-more-data toast when pages are already listed.
                    if (currentPage == 0) {
                        emptyMsgView.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.showToast(activity, R.string.no_more_data);
                    }
                }
                loadingLayout.setVisibility(View.GONE);
                footerProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Assigns activity, which onCreate's network check uses, so it must run before that check. The
     * page counter starts at 0 and the adapter is bound to the merchants list.
     */
    private void setupList() {
        activity = this;
        titleView.setText(R.string.near_shops_list_name);
        rightImage.setOnClickListener(this);
        scanImage.setOnClickListener(this);
        leftImage.setOnClickListener(this);
        addMeButton.setOnClickListener(this);
        reloadView.setOnClickListener(this);

        currentPage = 0;

        merchants = new ArrayList<NearStoreListItemMerchantsEntity>();

        adapter = new NearStoreListAdapter2(this, merchants, R.layout.item_headview_near_shops);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // set the listener for pull refresh and load more
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnScrollListener(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.footer_loading_layout, null);
        footerProgress = (ProgressBar) findChildView(footerView, R.id
                .footer_load_pb);
        // The footer is added as a non-selectable last row, which is what the bottom check in
        // onScrollStateChanged detects.
        listView.addFooterView(footerView, null, false);
    }

    /**
     * Called only from bindEntity, after the header has created banner. An empty image list hides
     * the banner; otherwise the first call sets its pages using ImageHolderView built with
     * default_icon_2 and starts auto scroll.
     */
    private void updateBanner() {
        if (bannerImages == null || bannerImages.isEmpty()) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            emptyMsgView.setVisibility(View.GONE);
            if (bannerAdapter == null) {
                banner.setPages(new CBViewHolderCreator<ImageHolderView>() {
                    @Override
                    public ImageHolderView createHolder(Context context) {
                        return new ImageHolderView(R.drawable.default_icon_2);
                    }
                }, bannerImages).startAutoScroll(BANNER_DELAY);
            } else {
                bannerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Redraws the rows from the current merchants list without sending a request.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBannerItemClick(int position) {
        // position indexes slides directly, since the banner images were built from slides in the
        // same order.
        NearStoreListItemsLideEntity entity = slides.get(position);
        switch (entity.getJump_type()) {
            case JUMP_TYPE_MERCHANT:
                Intent intent = new Intent(activity, NearStoreGoodsListActivity.class);
                intent.putExtra("merchant_id", entity.getMerchant_id());
                startActivity(intent);
                break;
            case JUMP_TYPE_GOODS:
                WebLauncher.openStoreGoodsDetail(activity, entity.getGoods_id());
                break;
            case JUMP_TYPE_WEB:
                AdsJumpType.forwardWeb(activity, entity.getJump_url(), entity.getName());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.imageButton_titleBarRight:
                startActivity(new Intent(this, NearStoreSearchGoodsActivity.class));
                break;
            case R.id.btn_add_me:
                startActivity(new Intent(this, NearStoreJoinUsActivity.class));
                break;
            case R.id.textView_titleBarRight:
                startActivity(new Intent(this, NearStoreScanActivity.class));
                break;
            // Reload runs only with a network connection. It hides the error page, shows the
            // loading layout and requests currentPage again, which is still 0 if no page has been
            // bound.
            case R.id.tv_reload: {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    networkErrorLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadStores();
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_shops_list);
        initViews();
        setupList();
        // Without a network no request is sent, and the error page with its reload control
        // replaces the loading layout.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            loadingLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.VISIBLE);
        } else {
            loadStores();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, NearStoreGoodsListActivity.class);
        // Subtracts 2 from the list position to index merchants, so the first merchant row is
        // taken to be at list position 2.
        intent.putExtra("merchant_id", merchants.get(position - 2).getMerchant_id());
        activity.startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // banner exists only after the first bind, hence the null checks here and in onResume.
        if (banner != null) {
            banner.stopAutoScroll();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        //get json data
        currentPage = 0;
        // Resetting to page 0 makes bindEntity clear the list when the reply arrives. The request
        // is sent even without a network.
        loadStores();

        // Without a network the refresh indicator would otherwise stay, so its completion is
        // posted to the view to run after this callback returns.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            refreshView.post(new Runnable() {
                @Override
                public void run() {
                    refreshListView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.startAutoScroll(BANNER_DELAY);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        scrollVisibleCount = visibleItemCount;
        scrollTotalCount = totalItemCount;
        scrollFirstVisible = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // On stopping with the footer as the last visible row, and with no pull refresh running,
        // the footer spinner is shown. If currentPage has reached totalPages, for example 2 of 2,
        // the spinner is hidden again after 500 ms with a no-more-data toast. Otherwise the next
        // page loads unless a request is still pending.
        if (scrollState == SCROLL_STATE_IDLE) {
            ViewGroup view1 = (ViewGroup) listView.getChildAt(0);
            if (view1 != null) {
                scrollFirstChildTop = view1.getTop();
            }
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (!refreshListView.isRefreshing()) {
                    footerProgress.setVisibility(View.VISIBLE);
                    if (currentPage >= totalPages) {
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Exceptions thrown in the delayed runnable are reported through
                                // userDataManager instead of propagating.
                                try {
                                    footerProgress.setVisibility(View.GONE);
                                    ToastUtils.showToast(activity, R.string.no_more_data);
                                } catch (Exception e) {
                                    userDataManager.reportException(e);
                                }
                            }
                        }, 500);
                    } else if (!loading) {
                        loadStores();
                    }
                }
            }
        }
    }
}
