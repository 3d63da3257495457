/*
 * Runs a shopping home screen made of an ad banner, a countdown section of goods, a points-goods
 * row, channel tabs with one topic page each, and a cart badge. All content comes from one home
 * JSON response, which reaches handleHomeResponse either from the network through onSuccess2 or
 * from the app cache through loadCachedData. The loadingFromCache flag tells that shared path
 * whether to start the countdown, write the cache and refresh the cart. onCreateView must run
 * first, since it binds the views, creates the item lists and adapters and registers the cart
 * receiver; onDestroyView undoes those steps. The outer ScrollableLayout, the current topic page
 * and two floating buttons coordinate through isScrolledToTop.
 */
package com.zalvifen.app.shopping.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.app.shopping.TescoSearchGoodsActivity;
import com.zalvifen.app.shopping.TescoShoppingCartActivity;
import com.zalvifen.app.shopping.TescoSortActivity;
import com.zalvifen.app.shopping.WebViewActivity;
import com.zalvifen.app.shopping.adapter.TescoTopicsPagerAdapter;
import com.zalvifen.app.shopping.entity.TescoAdsEntity;
import com.zalvifen.app.shopping.entity.TescoHomeEntity;
import com.zalvifen.app.shopping.entity.TescoHomeParseEntity;
import com.zalvifen.app.shopping.entity.TescoHomeSpecialEnity;
import com.zalvifen.app.shopping.entity.TescoScoreShopGoodEntity;
import com.zalvifen.app.shopping.entity.TescoTopicsEntity;
import com.zalvifen.app.shopping.entity.TescoWillRobGoodEnity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.AdsJumpType;
import com.zalvifen.entity.CommonAdsEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AppCache;
import com.zalvifen.utils.cart.ShoppingCartNumHelper;
import com.zalvifen.utils.cart.WebLauncher;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.utils.TickCountdownTimer;
import com.zalvifen.widget.convenientbanner.ConvenientBanner;
import com.zalvifen.widget.convenientbanner.holder.HolderCreator;
import com.zalvifen.widget.convenientbanner.holder.LocalImageHolderView;
import com.zalvifen.widget.convenientbanner.adapter.CBViewPagerAdapter;
import com.zalvifen.widget.convenientbanner.listener.OnItemClickListener;
import com.zalvifen.widget.ptrputorefresh.MyPrtPutoRefresh;
import com.zalvifen.widget.scrollableLayout.ScrollableLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every clickable view it wires, as the scroll callback target of
 * each topic page it creates, and as the listener RequestManager reports the home request to.
 */
public class TabTescoFragment extends BaseFragment implements View.OnClickListener
        , TescoTopicsFragment.ScrollListener, RequestListener {

    /**
     * These fields are assigned by the view binder after inflation and set back to null on unbind,
     * so they are valid only between onCreateView and onDestroyView. They stay non-private because
     * the binder writes them directly.
     */
    @Bind(R.id.textView_titleBarLeft)
    TextView textViewTitleBarLeft;
    @Bind(R.id.textView_titleBarTitle)
    TextView textViewTitleBarTitle;
    @Bind(R.id.vp_tesco_home_ad)
    ConvenientBanner<String> convenientBanner;
    @Bind(R.id.tv_will_rob_more)
    TextView tvWillRobMore;
    @Bind(R.id.rv_will_rob)
    RecyclerView rvWillRob;
    @Bind(R.id.tv_more)
    TextView tvMore;
    @Bind(R.id.rv_shop)
    RecyclerView rvShop;
    @Bind(R.id.tab_tesco_topics)
    TabLayout tabTescoTopics;
    @Bind(R.id.vp_tesco_topics)
    ViewPager vpTescoTopics;
    @Bind(R.id.ptr_fragme_layout)
    MyPrtPutoRefresh ptrFragmeLayout;
    @Bind(R.id.scrollable)
    ScrollableLayout mScrollable;
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_curr_page)
    TextView tvCurrPage;
    @Bind(R.id.rl_show_page)
    RelativeLayout rlShowPage;
    @Bind(R.id.tv_all_count)
    TextView tvAllCount;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.rl_shopping_cart)
    RelativeLayout rlShoppingCart;
    @Bind(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;
    @Bind(R.id.imageButton_titleBarRight)
    ImageButton imageButtonTitleBarRight;
    @Bind(R.id.tv_will_rob_hint)
    TextView tvWillRobHint;
    @Bind(R.id.tv_time_hour)
    TextView tvTimeHour;
    @Bind(R.id.tv_time_minute)
    TextView tvTimeMinute;
    @Bind(R.id.tv_time_secnd)
    TextView tvTimeSecnd;
    @Bind(R.id.ll_will_rob_parent)
    LinearLayout llWillRobParent;
    @Bind(R.id.ll_integral_parent)
    LinearLayout llIntegralParent;
    @Bind(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @Bind(R.id.tv_reload)
    TextView tvReload;
    @Bind(R.id.ll_loading)
    LinearLayout llLoading;
    /**
     * Sent as the channel request parameter. onPageSelected sets it to the tab index plus one, so
     * selecting the third tab (position 2) makes later requests use channel 3.
     */
    private int channel = 1;
    /**
     * The topic page currently shown. It supplies the scrollable view to mScrollable and receives
     * scroll-to-top requests; it stays null until the tabs are first built.
     */
    private TescoTopicsFragment currentTopicsFragment;
    private TescoTopicsPagerAdapter topicsPagerAdapter;
    private RecyclerAdapter2 scoreShopAdapter, willRobAdapter;
    /**
     * isScrolledToTop is true while the outer layout sits at its max Y. hasData turns on width
     * resizing in the item adapters. activityEnded selects the countdown phase: true means the
     * final count is running, and its finish shows the ended text.
     */
    private boolean isScrolledToTop, hasData, activityEnded;
    /**
     * Channels the current tabs were built from, kept so they can be compared with the next
     * response. topicsFragments holds the page for channelList entry i at the same index i.
     */
    private List<TescoHomeSpecialEnity> channelList;
    private List<Fragment> topicsFragments;
    private List<TescoWillRobGoodEnity> willRobList;
    private List<TescoScoreShopGoodEntity> scoreGoodsList;
    /**
     * adImageUrls is rebuilt from adsList in the same order, so a banner click position indexes
     * adsList directly.
     */
    private ArrayList<TescoAdsEntity> adsList;
    private ArrayList<String> adImageUrls;
    /**
     * Replaced on every request and released in onDestroyView.
     */
    private RequestManager requestManager;
    /**
     * Milliseconds for the second countdown phase, taken from the response's end time.
     */
    private long remainingTime = 0;
    private TickCountdownTimer countDownTimer;
    private CBViewPagerAdapter bannerAdapter;
    /**
     * Tab whose title is currently shown in bold, kept so the next page change can restore its
     * plain text.
     */
    private TabLayout.Tab selectedTab;
    private Activity activity;
    private CartCountReceiver cartCountReceiver;
    /**
     * Appended to the countdown-goods web page URL; it stays empty until a response has been
     * parsed.
     */
    private String snapupId = "";
    /**
     * dataLoaded makes reloadData a no-op after a parse succeeds outside pull-to-refresh, until
     * resetLoadedFlag clears it. firstLoad lets loadCachedData run only once per fragment
     * instance.
     */
    private boolean dataLoaded, firstLoad = true;
    // 从缓存加载数据时为true，不启动倒计时、不写缓存、不刷新专题和购物车数量
    private boolean loadingFromCache;
    // 广告轮播的间隔(毫秒)
    private final int bannerInterval = 2000;

    /**
     * Any running timer is cancelled first so that only one countdown updates the clock fields.
     * Each tick formats the remaining milliseconds with TimeFormatUtils and splits the text on
     * colons. A three-part result such as "01:05:09" fills hour, minute and second, while a
     * shorter result leaves the missing fields untouched. Any exception while building or starting
     * the timer is logged and not rethrown.
     */
    private void startCountDown(long willRobCountDown) {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new TickCountdownTimer(willRobCountDown, 1000) {
                @Override
                public void onTick(long leftTimes) {
                    String hms;
                    String[] split;
                    hms = TimeFormatUtils.formatDuration(leftTimes);
                    split = hms.split(":");
                    // The length checks stop a short split from indexing past the array, and the
                    // null checks cover ticks that arrive after the views were unbound.
                    if (split.length >= 1 && tvTimeHour != null) {
                        tvTimeHour.setText(split[0]);
                    }
                    if (split.length >= 2 && tvTimeMinute != null) {
                        tvTimeMinute.setText(split[1]);
                    }
                    if (split.length >= 3 && tvTimeSecnd != null) {
                        tvTimeSecnd.setText(split[2]);
                    }
                }

                @Override
                public void onFinish() {
                    // Countdown runs in two phases. When the first count finishes with
                    // activityEnded false and more than 1000 ms stored in remainingTime, the flag
                    // flips, the hint switches and a second count of remainingTime starts. The
                    // next finish then finds the flag true and shows the ended text with seconds
                    // at "00". Example: a start time of 90 and an end time of 3600 give a 90,000
                    // ms count, then a 3,600,000 ms count, then the ended text.
                    if (activityEnded) {
                        if (tvWillRobHint != null) {
                            tvWillRobHint.setText(R.string.activity_had_end);
                            tvTimeSecnd.setText("00");
                        }
                    } else if (tvWillRobHint != null) {
                        // A stored remainder of 1000 ms or less skips the second phase and shows
                        // the ended state at once.
                        if (remainingTime > 1000) {
                            activityEnded = true;
                            tvWillRobHint.setText(R.string.remaining);
                            startCountDown(remainingTime);
                        } else {
                            tvWillRobHint.setText(R.string.activity_had_end);
                            tvTimeSecnd.setText("00");
                        }
                    }
                }
            };
            countDownTimer.start();
        } catch (Exception e) {
            LogUtils.error("this is TabTescoFragment willRobCountDown Exception", e.toString());
        }
    }

    /**
     * The tag is the entity the item adapters attach to each row. A tag of any other type, or a
     * blank id, opens nothing.
     */
    private void openGoodDetail(Object object) {
        String id = "";
        if (object instanceof TescoWillRobGoodEnity) {
            TescoWillRobGoodEnity willRobGood = (TescoWillRobGoodEnity) object;
            id = willRobGood.getId();

        } else if (object instanceof TescoScoreShopGoodEntity) {
            TescoScoreShopGoodEntity shopGood = (TescoScoreShopGoodEntity) object;
            id = shopGood.getId();
        }
        if (!DataUtils.isBlank(id)) {
            WebLauncher.openTescoGoodsDetail(activity, id);
        }
    }

    /**
     * Shared parse path for network and cached JSON. Only status "200" updates the screen; any
     * other status shows the info text as a toast, and a null parse result changes nothing. It
     * relies on initAdapters having already created both item lists and adapters.
     */
    private void handleHomeResponse(String response) {
        TescoHomeParseEntity homeParse;
        homeParse = JsonUtils.fromJson(response, TescoHomeParseEntity.class);
        if (homeParse != null && homeParse.getStatus().equals("200")) {
            //更新广告数据
            if (adsList == null) {
                // The lists are cleared in place rather than replaced. Because updateBanner
                // appends into adImageUrls, skipping the clear would pile up duplicate URLs across
                // refreshes.
                adsList = new ArrayList<>();
            } else {
                adsList.clear();
            }
            if (adImageUrls == null) {
                adImageUrls = new ArrayList<>();
            } else {
                adImageUrls.clear();
            }
            TescoHomeEntity home;
            home = homeParse.getDate();
            adsList.addAll(home.getAd());
            updateBanner();

            // Set before the adapters are notified so that their convert calls apply the computed
            // item widths.
            hasData = true;
            //更新限时抢购
            willRobList.clear();
            willRobList.addAll(home.getPanic_buying());
            willRobAdapter.notifyDataSetChanged();
            // The whole section hides when the response has no items and reappears when items come
            // back. The visibility checks only skip redundant calls.
            if (willRobList.size() == 0) {
                if (llWillRobParent.getVisibility() == View.VISIBLE) {
                    llWillRobParent.setVisibility(View.GONE);
                }
            } else {
                if (llWillRobParent.getVisibility() == View.GONE) {
                    llWillRobParent.setVisibility(View.VISIBLE);
                }
            }
            //更新积分商城
            scoreGoodsList.clear();
            scoreGoodsList.addAll(home.getScore_goods());
            scoreShopAdapter.notifyDataSetChanged();
            if (scoreGoodsList.size() == 0) {
                if (llIntegralParent.getVisibility() == View.VISIBLE) {
                    llIntegralParent.setVisibility(View.GONE);
                }
            } else {
                if (llIntegralParent.getVisibility() == View.GONE) {
                    llIntegralParent.setVisibility(View.VISIBLE);
                }
            }
            // Timer and cache work happen only for network data. Times stored in an older cached
            // response therefore never restart the countdown, and a cached copy is never written
            // back over itself.
            if (!loadingFromCache) {
                // Response times are in seconds and are turned into milliseconds here, so a value
                // of "90" gives a 90,000 ms count. A non-numeric value makes Long.valueOf throw
                // NumberFormatException out of this method.
                Long figure = Long.valueOf(home.getPanic_buying_time());
                // When willRobIsStart returns true, the first count is already the final phase.
                // Otherwise the end time is stored for the second phase, which onFinish starts.
                activityEnded = home.willRobIsStart();
                if (!activityEnded) {
                    Long singleTime = Long.valueOf(home.getPanic_buying_end_time());
                    remainingTime = singleTime * 1000;
                    tvWillRobHint.setText(R.string.for_the_start);
                } else {
                    tvWillRobHint.setText(R.string.remaining);
                }
                startCountDown(figure * 1000);
                //动态数据缓存
                AppCache.getInstance(activity).setTescoData(response);
            }
            //更新频道和专题
            updateTopics(home.getChannel_arr(), home.getSpecial());

            //下拉
            if (ptrFragmeLayout.isRefreshing()) {
                // Cancel ptr if necessary
                ptrFragmeLayout.refreshComplete();
            } else {
                // Reached for both network and cached loads that pull-to-refresh did not trigger.
                // After a successful cache load, reloadData therefore does nothing until
                // resetLoadedFlag is called.
                dataLoaded = true;
            }
            snapupId = home.getSnapup_id();
            // The error and loading overlays are hidden only after a successful parse; network
            // failures are handled in onFailure2.
            llNetWorkParent.setVisibility(View.GONE);
            llLoading.setVisibility(View.GONE);

        } else if (homeParse != null) {
            // Concatenating with "" turns a null info value into the text "null".
            ToastUtils.showToastText(activity, "" + homeParse.getInfo());
        }
    }

    /**
     * Decides whether to rebuild the tabs and pages. If both lists are empty, it hides the tab
     * strip and pager and passes 0 to setMaxY, passing -1 again when they reappear. Otherwise
     * pages are rebuilt when no channels were stored yet, when the count changes, or when any
     * entry's name or channel differs at the same index. For example, stored [A, B] against new
     * [A, C] rebuilds at index 1, while an identical list only marks every existing page with
     * markDataStale.
     */
    private void updateTopics(ArrayList<TescoHomeSpecialEnity> channelList, ArrayList<TescoTopicsEntity> topics) {
        //更新topic数据
        if (channelList.size() == 0 && topics.size() == 0) {
            tabTescoTopics.setVisibility(View.GONE);
            vpTescoTopics.setVisibility(View.GONE);
            mScrollable.setMaxY(0);
        } else {
            if (tabTescoTopics.getVisibility() == View.GONE) {
                tabTescoTopics.setVisibility(View.VISIBLE);
                vpTescoTopics.setVisibility(View.VISIBLE);
                mScrollable.setMaxY(-1);
            }
            boolean needUpdate = false;
            if (this.channelList == null) {
                this.channelList = new ArrayList<>();
            }
            if (topicsFragments == null) {
                topicsFragments = new ArrayList<>();
            }
            if (this.channelList.size() == 0) {
                this.channelList.addAll(channelList);
                for (int i = 0; i < this.channelList.size(); i++) {
                    TescoTopicsFragment topicsFragment = TescoTopicsFragment.newInstance(this.channelList.get(i).getChannel());
                    topicsFragment.setScrollListener(this);
                    topicsFragments.add(topicsFragment);
                }
                // If the first response has no channels, nothing is built, so the rebuild block
                // below, which reads index 0, is skipped.
                needUpdate = this.channelList.size() > 0;
            } else if (this.channelList.size() == channelList.size()) {
                for (int i = 0; i < this.channelList.size(); i++) {
                    TescoHomeSpecialEnity newItem = channelList.get(i);
                    TescoHomeSpecialEnity oldItem = this.channelList.get(i);
                    if (!newItem.getChannel_name().equals(oldItem.getChannel_name())) {
                        needUpdate = true;
                        break;
                    } else if (!newItem.getChannel().equals(oldItem.getChannel())) {
                        needUpdate = true;
                        break;
                    }
                }
                if (needUpdate) {
                    this.channelList.clear();
                    this.channelList.addAll(channelList);
                    topicsFragments.clear();
                    for (int i = 0; i < this.channelList.size(); i++) {
                        TescoTopicsFragment topicsFragment = TescoTopicsFragment.newInstance(this.channelList.get(i).getChannel());
                        topicsFragment.setScrollListener(this);
                        topicsFragments.add(topicsFragment);
                    }
                }
            } else {
                this.channelList.clear();
                this.channelList.addAll(channelList);
                topicsFragments.clear();
                for (int i = 0; i < this.channelList.size(); i++) {
                    TescoTopicsFragment topicsFragment = TescoTopicsFragment.newInstance(this.channelList.get(i).getChannel());
                    topicsFragment.setScrollListener(this);
                    topicsFragments.add(topicsFragment);
                }
                needUpdate = true;
            }
            if (needUpdate) {
                // Each rebuild gets a new adapter. Setting the offscreen limit to the channel
                // count keeps every page alive, since with n pages at most n-1 lie beside the
                // current one.
                topicsPagerAdapter = new TescoTopicsPagerAdapter(getFragmentManager(), this.channelList, topicsFragments);
                vpTescoTopics.setAdapter(topicsPagerAdapter);
                vpTescoTopics.setOffscreenPageLimit(this.channelList.size());
                vpTescoTopics.setCurrentItem(0);
                // The first page becomes current, takes over as the scroll provider and loads its
                // cached data, matching setCurrentItem(0) above.
                currentTopicsFragment = (TescoTopicsFragment) topicsFragments.get(0);
                mScrollable.getHelper().setScrollableViewProvider(currentTopicsFragment);
                currentTopicsFragment.loadCachedData();
                tabTescoTopics.setTabsFromPagerAdapter(topicsPagerAdapter);
                tabTescoTopics.setupWithViewPager(vpTescoTopics);
                // Up to four channels share the width as fixed tabs; five or more switch to a
                // scrolling strip.
                if (this.channelList.size() <= 4) {
                    tabTescoTopics.setTabMode(TabLayout.MODE_FIXED);
                } else {
                    tabTescoTopics.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
                // The first title is wrapped in <b> and rendered through Html.fromHtml to mark it
                // as selected. selectedTab records that tab so onPageSelected can undo the bold.
                TabLayout.Tab tab = tabTescoTopics.getTabAt(0);
                selectedTab = tab;
                CharSequence titleStr = tab.getText();
                String title = titleStr.toString();
                title = "<b>" + title + "</b>";
                tab.setText(Html.fromHtml(title));
            } else {
                // Unchanged channels keep their pages. Each page is only marked via markDataStale,
                // and onPageSelected calls refreshIfStale when a page becomes current.
                for (Fragment fragment : topicsFragments) {
                    TescoTopicsFragment topicsFragment = (TescoTopicsFragment) fragment;
                    topicsFragment.markDataStale();
                }
            }

            // 非缓存加载时刷新当前专题页的数据
            if (currentTopicsFragment != null && !loadingFromCache) {
                currentTopicsFragment.setTopics(topics);

            }
            // The cart badge is fetched only after network loads.
            if (!loadingFromCache) refreshCartCount();
        }
    }

    /**
     * The result comes back through onSuccess2 or onFailure2, because this fragment is passed as
     * the listener. The parameters come from RequestHelper plus the current channel as a string.
     * Every caller here passes false for the progress flag.
     */
    private void requestHomeData(boolean showProgres) {
        requestManager = new RequestManager(activity, this);
        RequestParams params;
        params = RequestHelper.buildParams(activity);
        params.put("channel", "" + channel);
        RequestInfo requestInfo;
        requestInfo = new RequestInfo(UrlData.URL_TESCO_HOME, params, showProgres);
        requestManager.postRequest(requestInfo);
    }

    /**
     * Only broadcasts carrying this action reach CartCountReceiver. It is unregistered in
     * onDestroyView, so each view creation registers one receiver.
     */
    private void registerCartReceiver() {
        cartCountReceiver = new CartCountReceiver();
        IntentFilter filter;
        filter = new IntentFilter();
        filter.addAction("action_refresh_tesco_shopping_cart_num");
        activity.registerReceiver(cartCountReceiver, filter);
    }

    /**
     * With more than three items, the screen width is divided by 3.5 so that part of a fourth item
     * shows; otherwise it is divided by 3. With three or fewer items the division is integer
     * division before widening, so 1000 px gives 333.0. With five items on a 1080 px screen the
     * result is about 308.57, which the caller cuts to 308.
     */
    private double computeWillRobItemWidth() {
        double screenWidth;
        DisplayMetrics metrics;
        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels;
        widthPixels = metrics.widthPixels;
        if (willRobList.size() > 3) {
            screenWidth = widthPixels / 3.5;
        } else {
            screenWidth = widthPixels / 3;
        }
        return screenWidth;
    }

    /**
     * Same rule as computeWillRobItemWidth, but counted on scoreGoodsList.
     */
    private double computeScoreItemWidth() {
        double screenWidth;
        DisplayMetrics metrics;
        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels;
        widthPixels = metrics.widthPixels;
        if (scoreGoodsList.size() > 3) {
            screenWidth = widthPixels / 3.5;
        } else {
            screenWidth = widthPixels / 3;
        }
        return screenWidth;
    }

    /**
     * Creates the two item lists that handleHomeResponse later fills, so it must run before any
     * response is parsed. Both adapters use the same item layout, and each fills its text fields
     * differently.
     */
    private void initAdapters() {
        willRobList = new ArrayList<>();
        scoreGoodsList = new ArrayList<>();
        //秒杀部分Adapter
        int itemLayoutId = R.layout.item_tesco_home_shop_and_will_rob_medium;
        willRobAdapter = new RecyclerAdapter2(itemLayoutId, willRobList) {
            // Each row's rl_parent gets the entity as its tag and the fragment as its click
            // listener, which routes the click through onClick to openGoodDetail. The row width is
            // only forced once hasData is set.
            @Override
            public void convert(RecyclerViewHolder holder, Object object, int pos) {
                TescoWillRobGoodEnity good;
                good = (TescoWillRobGoodEnity) object;
                DecimalFormat df = DataUtils.createOptionalDecimalFormat();
                String pre = activity.getString(R.string.yuan);
                holder.setText(R.id.tv_good_name, good.getName())
                        .setImageUrl(R.id.item_img, UrlData.SERVER_IMAGE_URL + good.getThumbnail_url());

                View parent = holder.getView(R.id.rl_parent);
                LinearLayout.LayoutParams layoutParams;
                layoutParams = (LinearLayout.LayoutParams) parent.getLayoutParams();
                if (hasData) {
                    double itemWidth = computeWillRobItemWidth();
                    layoutParams.width = (int) itemWidth;
                    parent.setLayoutParams(layoutParams);
                }
                parent.setTag(good);
                parent.setOnClickListener(TabTescoFragment.this);
                TextView tvPrice = (TextView) holder.getView(R.id.item_tv2);
                TextPaint tvPrice_tp = tvPrice.getPaint();
                // The old price is drawn struck through and in gray. Both prices are strings
                // parsed with Float.valueOf, which throws on non-numeric text.
                tvPrice_tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                String oldPrice = df.format(Float.valueOf(good.getOld_price()));
                tvPrice.setText(pre + oldPrice);
                tvPrice.setTextColor(ContextCompat.getColor(activity, R.color.common_text_gray_thin));

                String newPrice = df.format(Float.valueOf(good.getPrice()));
                holder.setText(R.id.item_tv1, pre + newPrice + "  ");
            }
        };
        //商城部分Adapter
        scoreShopAdapter = new RecyclerAdapter2(itemLayoutId, scoreGoodsList) {
            @Override
            public void convert(RecyclerViewHolder holder, Object object, int pos) {
                TescoScoreShopGoodEntity good;
                good = (TescoScoreShopGoodEntity) object;
                DecimalFormat df = DataUtils.createOptionalDecimalFormat();
                String pre = activity.getString(R.string.yuan);
                View parent = holder.getView(R.id.rl_parent);
                LinearLayout.LayoutParams layoutParams;
                layoutParams = (LinearLayout.LayoutParams) parent.getLayoutParams();
                if (hasData) {
                    double itemWidth = computeScoreItemWidth();
                    layoutParams.width = (int) itemWidth;
                    parent.setLayoutParams(layoutParams);
                }
                parent.setTag(good);
                String oldPrice = good.getScore();
                // A score that already contains "分" is shown as it is; any other score is passed
                // as the format argument of a string resource.
                boolean contains = oldPrice.contains("分");
                if (!contains) {
                    oldPrice = getString(R.string.tesco_minute, oldPrice);
                }
                String newPrice = df.format(Float.valueOf(good.getScore_price()));
                // The cash part is shown after a plus sign. For example, a score_price of "9.9"
                // becomes "+", then the R.string.yuan text, then the formatted number.
                newPrice = "+" + pre + newPrice;
                parent.setOnClickListener(TabTescoFragment.this);
                holder.setText(R.id.item_tv2, newPrice)
                        .setText(R.id.tv_good_name, "" + good.getName())
                        .setText(R.id.item_tv1, oldPrice)
                        .setImageUrl(R.id.item_img, UrlData.SERVER_IMAGE_URL + good.getThumbnail_url());
            }
        };
        rvShop.setAdapter(scoreShopAdapter);
        rvWillRob.setAdapter(willRobAdapter);
        rvWillRob.setItemAnimator(new DefaultItemAnimator());

        // Each RecyclerView gets its own horizontal manager, because one LayoutManager instance
        // can serve only one RecyclerView.
        LinearLayoutManager manager1 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager manager2 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvShop.setLayoutManager(manager1);
        rvWillRob.setLayoutManager(manager2);
    }

    /**
     * Hides both floating buttons and returns the current topic list and the outer layout to the
     * top. The null checks let it run when views or the first page are absent.
     */
    private void resetScroll() {
        if (rlTop != null) {
            rlTop.setVisibility(View.GONE);
        }
        if (rlShowPage != null) {
            rlShowPage.setVisibility(View.GONE);
        }
        if (currentTopicsFragment != null) {
            currentTopicsFragment.scrollToPosition(0);
        }
        if (mScrollable != null) {
            mScrollable.scrollTo(0, 0);
        }
    }

    /**
     * A result of "-1" leaves the badge as it is, "0" hides it, and any other value is shown as
     * the count.
     */
    private void refreshCartCount() {
        ShoppingCartNumHelper.getTescoCartNum(activity, new ShoppingCartNumHelper.CartNumCallback() {
            @Override
            public void onResult(String count) {
                if (!count.equals("-1")) {
                    if (count.equals("0")) {
                        if (tvCount.getVisibility() == View.VISIBLE) {
                            tvCount.setVisibility(View.GONE);
                        }
                    } else {
                        if (tvCount.getVisibility() == View.GONE) {
                            tvCount.setVisibility(View.VISIBLE);
                        }
                        tvCount.setText(count);
                    }
                }
            }
        });
    }

    /**
     * Appends each ad picture URL, in adsList order, to adImageUrls, which the caller has just
     * cleared; an empty or null ad list hides the banner instead. Setup passes a holder creator
     * using default_icon_2, the URL list and bannerInterval.
     */
    private void updateBanner() {
        if (adsList != null && !adsList.isEmpty()) {
            convenientBanner.setVisibility(View.VISIBLE);
            for (TescoAdsEntity adsEntity : adsList) {
                adImageUrls.add(adsEntity.getPicture());
            }
            if (bannerAdapter == null) {
                convenientBanner.a(new HolderCreator() {
                    @Override
                    public LocalImageHolderView createHolder(Context c) {
                        return new LocalImageHolderView(R.drawable.default_icon_2);
                    }
                }, adImageUrls).a(bannerInterval);
            } else {
                bannerAdapter.notifyDataSetChanged();
            }
        } else {
            convenientBanner.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        mScrollable.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // currentY equal to maxY means the outer layout is scrolled to its limit. Only in
                // that state can a floating button appear, and leaving it hides both.
                if (currentY == maxY) {
                    isScrolledToTop = true;
                    rlTop.setVisibility(View.VISIBLE);
                } else {
                    isScrolledToTop = false;
                    rlTop.setVisibility(View.GONE);
                    rlShowPage.setVisibility(View.GONE);
                }
            }
        });
        vpTescoTopics.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                channel = position + 1;
                // Order matters here: the page refreshes if stale and loads its cache before it
                // becomes the scroll provider, and only then does the page indicator read its
                // position and item count.
                currentTopicsFragment = (TescoTopicsFragment) topicsFragments.get(position);
                currentTopicsFragment.refreshIfStale();
                currentTopicsFragment.loadCachedData();
                mScrollable.getHelper().setScrollableViewProvider(currentTopicsFragment);
                int showPage = currentTopicsFragment.getFirstVisiblePosition();
                int allPage = currentTopicsFragment.getItemCount();
                // The position is zero-based, so a first visible position of 0 shows as page 1.
                tvCurrPage.setText("" + (showPage + 1));
                tvAllCount.setText("" + allPage);
                // If the outer layout is not at its limit, the newly selected page starts from its
                // first item.
                if (!isScrolledToTop) {
                    currentTopicsFragment.scrollToPosition(0);
                }
                // toString drops the bold span, restoring the previous tab's plain title.
                if (selectedTab != null) {
                    CharSequence text = selectedTab.getText();
                    selectedTab.setText(text.toString());
                }
                TabLayout.Tab tab = tabTescoTopics.getTabAt(position);
                selectedTab = tab;
                CharSequence titleStr = tab.getText();
                String title = titleStr.toString();
                title = "<b>" + title + "</b>";
                tab.setText(Html.fromHtml(title));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ptrFragmeLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return mScrollable.c();
            }

            // When offline, refreshComplete is posted to the frame so that it runs after this
            // callback has returned, and a toast is shown. When online, the request runs without a
            // progress dialog, and the refresh ends in handleHomeResponse or onFailure2.
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    frame.post(new Runnable() {
                        @Override
                        public void run() {
                            frame.refreshComplete();
                        }
                    });
                    ToastUtils.showToast(activity, R.string.network_is_disabled);
                } else {
                    requestHomeData(false);
                }
            }
        });
        // The click position indexes adsList, which matches the URL order built in updateBanner.
        // The ad's fields are copied into a CommonAdsEntity and passed to AdsJumpType.jumpTo along
        // with the raw isapp, id, url, jumpto and title values.
        convenientBanner.a(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //根据item -> jump
                TescoAdsEntity specialAdsEntity = adsList.get(position);
                CommonAdsEntity entity = new CommonAdsEntity();
                entity.setContent(specialAdsEntity.getContent());
                entity.setLinktype(specialAdsEntity.getLinktype());
                entity.setUrl(specialAdsEntity.getUrl());
                String isapp = specialAdsEntity.getIsapp();
                String jumpto = specialAdsEntity.getJumpto();
                String id = specialAdsEntity.getParam_id();
                String url = specialAdsEntity.getUrl();
                String title = specialAdsEntity.getTitle();
                AdsJumpType.jumpTo(activity, isapp, id, url, jumpto, title, entity);
            }
        });
    }

    /**
     * Builds the page URL from the stored member, location and user values plus the last snapupId,
     * then opens it in CommonWebViewActivity2 with isHidePanel set.
     */
    private void openWillRobMore() {
        String url;
        url = UrlData.URL_TESCO_DAY_WILL_ROB_MORE;
        url += "?mid=" + prefs.getMid();
        url += "&lng=" + prefs.getLng();
        url += "&lat=" + prefs.getLat();
        url += "&eid=" + prefs.getEid();
        url += "&userid=" + prefs.getUserId();
        url += "&snapup_id=" + snapupId;
        Intent intent = new Intent(activity, CommonWebViewActivity2.class);
        WebIntentEntity entity = new WebIntentEntity(url, getString(R.string.today_will_rob));
        intent.putExtra("webIntentEntity", entity);
        intent.putExtra("isHidePanel", true);
        startActivity(intent);
    }

    /**
     * Opens the points page in WebViewActivity with the user id appended, a title, and
     * slide_available set to "10".
     */
    private void openIntegralMore() {
        String url;
        url = UrlData.URL_TESCO_INTEGRAL_SHOP_MORE;
        url += "&userid=" + prefs.getUserId();
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        String tags = getString(R.string.integral_shop);
        intent.putExtra("title", tags);
        intent.putExtra("slide_available", "10");
        startActivity(intent);
    }

    /**
     * Public, and called from onCreateView after binding because it uses the bound views. The left
     * text becomes the sort entry, the right image becomes the search entry and the left image
     * button is hidden. This fragment also becomes the click listener for every view onClick
     * handles except the list rows.
     */
    public void initTitleBar() {
        textViewTitleBarLeft.setText(R.string.sort);
        textViewTitleBarLeft.setTextColor(getResources().getColor(R.color.common_red));
        imageButtonTitleBarRight.setImageResource(R.drawable.tesco_home_search);
        textViewTitleBarTitle.setText(R.string.tab_shopping);
        textViewTitleBarLeft.setOnClickListener(this);
        imageButtonTitleBarRight.setOnClickListener(this);
        rlShoppingCart.setOnClickListener(this);
        rlShowPage.setOnClickListener(this);
        rlTop.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvWillRobMore.setOnClickListener(this);
        tvReload.setOnClickListener(this);
        imageButtonTitleBarLeft.setVisibility(View.GONE);
        textViewTitleBarLeft.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the current topic page. A negative visible page is shown as 1, so -1 becomes "1",
     * while allPage is shown unchanged.
     */
    @Override
    public void onPageChanged(int visiblePage, int allPage) {
        tvAllCount.setText("" + allPage);
        if (visiblePage < 0) {
            visiblePage = 1;
        }
        tvCurrPage.setText("" + visiblePage);
    }

    /**
     * Both buttons stay hidden unless the outer layout is at its limit. At the limit, scrolling up
     * shows the page indicator and scrolling down shows the back-to-top button, never both at
     * once.
     */
    @Override
    public void onScrollingChanged(int dy, boolean up) {
        if (!isScrolledToTop) {
            rlTop.setVisibility(View.GONE);
            rlShowPage.setVisibility(View.GONE);
        } else {
            // isScrolledToTop = true
            if (up) {
                rlTop.setVisibility(View.GONE);
                rlShowPage.setVisibility(View.VISIBLE);
            } else {
                rlShowPage.setVisibility(View.GONE);
                rlTop.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A failed pull-to-refresh only ends the refresh and keeps the current content. A failed first
     * or reload request swaps the loading view for the network error view with its reload button.
     */
    @Override
    public void onFailure2(RequestInfo requestInfo, String errorMsg) {
        ToastUtils.showToast(activity, R.string.network_is_error);
        if (ptrFragmeLayout.isRefreshing()) {
            // Cancel ptr if necessary
            ptrFragmeLayout.refreshComplete();
        } else {
            llLoading.setVisibility(View.GONE);
            llNetWorkParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets the next reloadData call send a request again.
     */
    public void resetLoadedFlag() {
        dataLoaded = false;
    }

    /**
     * Clearing the flag before parsing makes this pass start the countdown, write the cache, and
     * hand topics and the cart refresh their network data.
     */
    @Override
    public void onSuccess2(RequestInfo requestInfo, String response) {
        loadingFromCache = false;
        handleHomeResponse(response);
    }

    /**
     * Does nothing while dataLoaded is true. When offline, it shows the error view only if no
     * cached JSON exists and otherwise just hides it. When online, it shows the loading view,
     * requests the home data without a dialog and resets the scroll.
     */
    public void reloadData() {
        if (!dataLoaded) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                String cachedData = AppCache.getInstance(activity).getTescoData();
                if (DataUtils.isBlank(cachedData)) {
                    llNetWorkParent.setVisibility(View.VISIBLE);
                    llLoading.setVisibility(View.GONE);
                } else {
                    llNetWorkParent.setVisibility(View.GONE);
                }
            } else {
                //点击重试的时候不显示dialog
                llNetWorkParent.setVisibility(View.GONE);
                llLoading.setVisibility(View.VISIBLE);
                requestHomeData(false);
                resetScroll();
            }
        }
    }

    /**
     * Runs only once: firstLoad is cleared before parsing, so a failed cache parse is not retried.
     * loadingFromCache stays true until onSuccess2 clears it.
     */
    public void loadCachedData() {
        if (firstLoad) {
            String cachedData = AppCache.getInstance(activity).getTescoData();
            loadingFromCache = true;
            firstLoad = false;
            handleHomeResponse(cachedData);
        }
    }

    /**
     * rl_parent comes from the rows of both lists, so the view's tag decides which entity opens.
     * The sort and search entries, cart, the two more links, the floating buttons and reload each
     * map to a single action.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.textView_titleBarLeft:
                intent = new Intent(activity, TescoSortActivity.class);
                startActivity(intent);
                break;
            case R.id.imageButton_titleBarRight:
                intent = new Intent(activity, TescoSearchGoodsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_more:
                //积分更多
                openIntegralMore();
                break;
            case R.id.tv_will_rob_more:
                //秒杀限时更多
                openWillRobMore();
                break;
            case R.id.rl_top:
                resetScroll();
                break;
            case R.id.rl_shopping_cart:
                intent = new Intent(getActivity(), TescoShoppingCartActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_show_page:
                resetScroll();
                break;
            case R.id.rl_parent:
                Object tag = v.getTag();
                openGoodDetail(tag);
                break;
            case R.id.tv_reload:
                reloadData();
                break;
        }
    }

    /**
     * Order matters: activity is stored first because the adapters and receiver use it, and views
     * are bound before any setup touches them. No request is sent here; loading starts with
     * loadCachedData or reloadData.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view;
        view = inflater.inflate(R.layout.fragment_tesco_home, container, false);
        ButterKnife.bind(this, view);
        initTitleBar();
        initAdapters();
        setListeners();
        registerCartReceiver();
        return view;
    }

    /**
     * Undoes onCreateView. After unbind the view fields are null, the timer is cancelled so that
     * no more ticks arrive, the request manager is released, and the receiver registered in
     * onCreateView is removed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (requestManager != null) {
            requestManager.release();
        }
        activity.unregisterReceiver(cartCountReceiver);
    }

    /**
     * The null check covers a pause while no view is bound. onResume makes the matching call with
     * bannerInterval.
     */
    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        if (convenientBanner != null) {
            convenientBanner.a();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始翻页
        if (convenientBanner != null) {
            convenientBanner.a(bannerInterval);
        }
    }

    /**
     * Reacts to the cart broadcast. Without a shopping_count extra it fetches the count again; "0"
     * hides the badge, and any other value, "-1" included, is shown as given.
     */
    class CartCountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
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
