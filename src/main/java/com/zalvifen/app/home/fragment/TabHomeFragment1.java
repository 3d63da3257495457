/*
 * Builds the home tab, a pull-to-refresh list whose header holds a rotating ad pager and a paged
 * module grid, each with a row of indicator dots. On creation it requests the main home data when
 * a network is available, and otherwise rebuilds the tab from module, column and ad lists cached
 * on the device. A successful main response saves several settings, caches the lists, builds the
 * module pager and then requests the ads, which in turn build the ad pager. A background Runnable
 * advances a page counter about every three seconds and posts it to a Handler that moves the ad
 * pager; touching the pager or hiding the tab pauses it. Tapping a list row opens a section chosen
 * by the column's key and resets that section's stored counter, and the first load may end in an
 * update dialog that can log out and kill the process.
 */
package com.zalvifen.app.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalvifen.R;
import com.zalvifen.adapter.HandpickNewsAdapter;
import com.zalvifen.app.CitizenWindowActivity;
import com.zalvifen.app.CommonWebViewActivity;
import com.zalvifen.app.ConversationListActivity;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.HandpickLifeActivity;
import com.zalvifen.app.HouseRentSellActivity;
import com.zalvifen.app.LocalCityActivity;
import com.zalvifen.app.LoginActivity;
import com.zalvifen.app.NotificationActivity;
import com.zalvifen.app.TieziListActivity;
import com.zalvifen.app.fragment.HomeImageFragment;
import com.zalvifen.app.fragment.HomeOptionOneFragment;
import com.zalvifen.app.fragment.HomeWeatherFragment;
import com.zalvifen.app.neighbor.CommunityNewsActivity;
import com.zalvifen.app.neighbor.FunTimeActivity;
import com.zalvifen.entity.BillRoomListEntity;
import com.zalvifen.entity.CitizenFundEntity;
import com.zalvifen.entity.CommonAdsEntity;
import com.zalvifen.entity.CommonAdsResponseEntity;
import com.zalvifen.entity.EstateColumnListEntity;
import com.zalvifen.entity.MainEstate_Data;
import com.zalvifen.entity.MainEstate_XiaoQuData;
import com.zalvifen.entity.MainHomeEntity;
import com.zalvifen.entity.MainModuleListEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WeiDuShuEntity;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.AppCache;
import com.zalvifen.utils.DatabaseHelper;
import com.zalvifen.utils.DeviceDao;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.ChildViewPager;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * onCreateView initialises the image loader and checks the network with the static sContext, so
 * create instances through newInstanceWithContext when that context has not been set yet.
 */
public class TabHomeFragment1 extends Fragment {
    public static final String REFRESH_ACTION = "com.qimeilife.refresh.action";

    private Activity activity;
    private ViewPager adsPager;
    private ChildViewPager optionPager;
    private LinearLayout pointsLayout;
    private LinearLayout flagLayout;
    private ListView listView;
    private PullToRefreshListView refreshListView;
    private UserPreferences settings;
    private View loadingView;
    private ArrayList<CommonAdsEntity> adsList;
    private ImageView adsImageView;
    private ImageView optionImageView;
    private boolean userVisible;
    /**
     * Static, so every instance shares it, and each call to newInstanceWithContext replaces the
     * value that earlier instances will read.
     */
    private static Context sContext;
    DefaultDialog dialog;
    private MainHomeEntity homeEntity;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Runs on the looper of the thread that constructs the fragment and receives the target ad
     * page index in msg.what; the catch drops any failure, such as a message that arrives before
     * adsPager exists.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                adsPager.setCurrentItem(msg.what);
                super.handleMessage(msg);
            } catch (Exception e) {
            }
        }
    };
    /**
     * Both dot arrays are replaced on each rebuild, while each PageIndicatorListener keeps the
     * array it was given, so a listener must be re-created whenever its array is.
     */
    private ImageView[] adsDots = null;
    private ImageView[] optionDots = null;
    /**
     * Written on the UI thread by the touch listener and setUserVisibleHint, and read by the
     * AutoScrollTask thread on each pass of its loop.
     */
    private boolean autoScrollEnabled = true; // 控制自动轮播
    /**
     * The ad page to show next, shared across threads: AutoScrollTask reads it, advancePage
     * increments and wraps it, and both pagers' PageIndicatorListeners overwrite it with the page
     * the user selects.
     */
    private AtomicInteger currentPage = new AtomicInteger(0);
    /**
     * Holds the single running rotation task so setupAdsPages can stop it before starting a
     * replacement.
     */
    private AutoScrollTask scrollTask = null;

    private List<EstateColumnListEntity> columnList = new ArrayList<EstateColumnListEntity>();
    private List<MainModuleListEntity> moduleList = new ArrayList<MainModuleListEntity>();
    private HandpickNewsAdapter moduleAdapter = null;
    private MainEstate_Data estateData = new MainEstate_Data();
    private Logger logger = LoggerFactory.getLogger();

    /**
     * Stays null until the bill request succeeds, and setupOptionPager passes whatever value it
     * has when it runs.
     */
    private List<BillRoomListEntity> billRoomList = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public static TabHomeFragment1 newInstance() {
        return new TabHomeFragment1();
    }

    public static TabHomeFragment1 newInstanceWithContext(Context context) {
        sContext = context;
        return new TabHomeFragment1();
    }

    /**
     * Splits the modules into pages of 8. For example, 19 modules give remainder 3 and 3 pages covering
     * [0,8), [8,16) and [16,19). 16 modules give 2 full pages. With 8 or fewer there is one page
     * holding the whole list. A null list returns null rather than an empty list.
     */
    private ArrayList<Fragment> createPages(List<MainModuleListEntity> moduleList, List<BillRoomListEntity> billRoomList) {
        ArrayList<Fragment> fragments = null;
        List<MainModuleListEntity> sims = null;
        if (moduleList == null)
            return null;
        else {
            fragments = new ArrayList<Fragment>();
            int size = moduleList.size();
            int remainder = size % 8; // 判断是否有余数
            if (size > 8) {
                int pages = 0;
                if (remainder > 0)
                    pages = size / 8 + 1;
                else
                    pages = size / 8;
                for (int j = 0; j < pages; j++) {
                    // Page j covers indices [j*8, (j+1)*8), with the last page's end clamped to
                    // size so a short final page never runs past the list.
                    int end = (j + 1) * 8;
                    int begin = j * 8;
                    if (j == pages - 1)
                        end = size;
                    // subList returns a view backed by moduleList rather than a copy, so each page
                    // shares the caller's list and the list must not change size while those pages
                    // use it.
                    sims = moduleList.subList(begin, end);
                    HomeOptionOneFragment fragment = HomeOptionOneFragment.newInstance();
                    fragment.setData(billRoomList, sims, pages);
                    fragments.add(fragment);
                }
            } else {
                HomeOptionOneFragment fragment = HomeOptionOneFragment.newInstance();
                fragment.setData(billRoomList, moduleList, remainder);
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    private void initViews(View root, View topView) {
        // Starts as an empty list so code that reads adsList before the first ad response does not
        // see null.
        adsList = new ArrayList<CommonAdsEntity>();
        refreshListView = (PullToRefreshListView) root.findViewById(R.id.refreshListView_home);
        refreshListView.setPullToRefreshOverScrollEnabled(false);
        listView = refreshListView.getRefreshableView();
        listView.setOnScrollListener(scrollListener);
        adsPager = (ViewPager) topView.findViewById(R.id.viewPager_adsHome);
        optionPager = (ChildViewPager) topView.findViewById(R.id.main_home_option_pager);
        loadingView = root.findViewById(R.id.linearLayout_loading);
        pointsLayout = (LinearLayout) topView.findViewById(R.id.linearLayout_pointsLayout);
        flagLayout = (LinearLayout) topView.findViewById(R.id.fragment_home_header_option_flag_ll);
        // The ad pager keeps an aspect ratio of 2.55 to 1 against the display width; a
        // 1080-pixel-wide display gives 1080 / 2.55 = 423.5, cast down to 423.
        ViewGroup.LayoutParams imgLp = adsPager.getLayoutParams();
        imgLp.height = (int) (settings.getDisplayWidth() / 2.55);
        adsPager.setLayoutParams(imgLp);

        // The header is added before any adapter is set; the null adapter then lets the header
        // show until loadMainData sets the list's adapter.
        listView.addHeaderView(topView);
        listView.setAdapter(null);
    }

    /** 提问 answer */
    private void showCitizenFundDialog(CitizenFundEntity entity) {
        // Only a non-null entity of type "1" shows a dialog; any other type does nothing.
        if (entity != null) {
            if ("1".equals(entity.getType())) {
                // When iscancel is "1" the dialog offers confirm and cancel, and otherwise only a
                // confirm button, so the user must go through to the answer page.
                if (entity.getDetail().getIscancel().equals("1")) {
                    dialog = new DefaultDialog(activity);
                    dialog.setTitle(entity.getDetail().getTitle());
                    dialog.setMessage(entity.getDetail().getContent());
                    dialog.setTwoButtons("确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the button that reports which == 1 opens the web page; the
                            // other button just closes the dialog.
                            if (which == 1) {
                                Intent intent = new Intent(activity, CommonWebViewActivity.class);
                                intent.putExtra("flag", "question");
                                // The page address carries the member id and the estate id from
                                // settings as query parameters.
                                intent.putExtra("url", "http://www.community-portal.example/html5/weixin/answer/pageli.html?mid="
                                        + settings.getMid2() + "&" + "eid=" + settings.getEstateIdInt());
                                startActivity(intent);
                            }
                        }
                    });
                    dialog.create().show();
                } else {
                    dialog = new DefaultDialog(activity);
                    dialog.setTitle(entity.getDetail().getTitle());
                    dialog.setMessage(entity.getDetail().getContent());
                    dialog.setOneButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The single button always opens the answer page with the same member
                            // and estate parameters as the two-button case.
                            Intent intent = new Intent(activity, CommonWebViewActivity.class);
                            intent.putExtra("flag", "question");
                            intent.putExtra("url", "http://www.community-portal.example/html5/weixin/answer/pageli.html?mid="
                                    + settings.getMid2() + "&" + "eid=" + settings.getEstateIdInt());
                            startActivity(intent);

                        }
                    });
                    dialog.create().show();
                }

            }
        }
    }

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Idle and touch scrolling enable pull-down refresh, while a fling disables it until
            // the list is idle or touched again.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 当屏幕停止滚动
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            }
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) { // 当用户手指按在屏幕上滑动时
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) { // 屏幕产生惯性滑动时
                refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }

    };

    private void loadAdvertisement(final MainHomeEntity mainEntity) {
        RequestParams params = RequestHelper.buildParams(getActivity());
        // Team estates send the estate id as "eid" and all others send it as "nceid"; the server
        // tells them apart by the parameter name.
        if (settings.isTeamEstate())
            params.put("eid", String.valueOf(settings.getEstateIdInt()));
        else
            params.put("nceid", String.valueOf(settings.getEstateIdInt()));
        params.put("mid", settings.getMid2() + "");
        params.put("type", "0");
        RequestHelper.send(activity, UrlData.URL_ADVERTISEMENT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                CommonAdsResponseEntity entity = CommonAdsResponseEntity.getInstance(content);
                // Only status "0" counts as success; any other status or a response that does not
                // parse shows the data-error toast and keeps the ads already shown.
                if (entity != null && "0".equals(entity.getStatus())) {
                    adsList = entity.getAdvList();
                    // The weather page gets the residential-area data held in the estateData
                    // field, not anything from the ad response.
                    setupAdsPages(mainEntity, estateData.getXiaoQuData(), adsList);
                    // Caches the raw response text so loadCachedData can rebuild the ad pages when
                    // there is no network.
                    AppCache.getInstance(activity).setHomeAds(content);
                } else {
                    ToastUtils.showToast(getActivity(), R.string.get_data_error);
                }
            }

        });
    }

    @SuppressLint("NewApi")
    private void setupAdsPages(MainHomeEntity mainEntity, MainEstate_XiaoQuData estateData, ArrayList<CommonAdsEntity> adsList) {
        // Clears the shared list that HomeFragmentPagerAdapter reads directly, so the new adapter
        // set below sees only the pages added here.
        fragments.clear();
        HomeWeatherFragment fragment = HomeWeatherFragment.newInstance();
        // The weather page comes first only when a main entity is given; the cached path passes
        // null, so offline the pager holds just the ads.
        if (mainEntity != null) {
            fragment.setCityImageUrl(mainEntity.getCityImg());
            fragment.setXiaoQuData(estateData);
            fragments.add(fragment);
        }
        if (adsList != null && adsList.size() > 0) {
            for (int j = 0; j < adsList.size(); j++) {
                HomeImageFragment fragment2 = HomeImageFragment.newInstance();
                fragment2.setAdsEntity(adsList.get(j));
                fragments.add(fragment2);
            }
        }
        // 广告指示器点
        adsDots = new ImageView[fragments.size()];
        createDots(adsDots, adsImageView, pointsLayout, fragments.size(), 1);
        // Any exception from adapter setup, the debug log or the listener is swallowed, and any
        // step after it in this block is then skipped.
        try {
            adsPager.setAdapter(new HomeFragmentPagerAdapter(getChildFragmentManager()));
            Logger.printDebug("数据-----" + adsList.size() + "    " + mainEntity + "    " + estateData);
            adsPager.setOnPageChangeListener(new PageIndicatorListener(adsDots, 1));
        } catch (Exception e) {
        }
        // stop sets the old task's flag and resets currentPage to 0; a task asleep in advancePage
        // exits when it wakes and sees the flag, so only the new thread keeps driving the pager.
        if (scrollTask != null)
            scrollTask.stop();
        scrollTask = new AutoScrollTask();
        new Thread(scrollTask).start();
    }

    /** 保存小区判断滚动栏的数值 */
    private void saveNumberFlags(WeiDuShuEntity entity) {
        // Stores the 25 counters from the response under keys num1 to num25; tapping a list row
        // resets the matching key to "0".
        settings.setValueByKey("num1", entity.getNum1());
        settings.setValueByKey("num2", entity.getNum2());
        settings.setValueByKey("num3", entity.getNum3());
        settings.setValueByKey("num4", entity.getNum4());
        settings.setValueByKey("num5", entity.getNum5());
        settings.setValueByKey("num6", entity.getNum6());
        settings.setValueByKey("num7", entity.getNum7());
        settings.setValueByKey("num8", entity.getNum8());
        settings.setValueByKey("num9", entity.getNum9());
        settings.setValueByKey("num10", entity.getNum10());
        settings.setValueByKey("num11", entity.getNum11());
        settings.setValueByKey("num12", entity.getNum12());
        settings.setValueByKey("num13", entity.getNum13());
        settings.setValueByKey("num14", entity.getNum14());
        settings.setValueByKey("num15", entity.getNum15());
        settings.setValueByKey("num16", entity.getNum16());
        settings.setValueByKey("num17", entity.getNum17());
        settings.setValueByKey("num18", entity.getNum18());
        settings.setValueByKey("num19", entity.getNum19());
        settings.setValueByKey("num20", entity.getNum20());
        settings.setValueByKey("num21", entity.getNum21());
        settings.setValueByKey("num22", entity.getNum22());
        settings.setValueByKey("num23", entity.getNum23());
        settings.setValueByKey("num24", entity.getNum24());
        settings.setValueByKey("num25", entity.getNum25());
    }

    /**
     * 宣布轮换图片下面的点
     * 
     * @param dots
     *            表示显示在当前页面下面的点ImageView长度
     * @param dot
     *            表示点的View
     * @param parent
     *            表示显示这个点的ImageView的父亲
     * @param size
     *            表示有多少个点
     * @param flag
     *            表示点的样式，0 使用圆点，其他使用图标点
     */
    @SuppressLint("NewApi")
    private void createDots(ImageView[] dots, ImageView dot, LinearLayout parent, int size, int flag) {
        // Removes old dots first so rebuilding after a refresh does not append a second row.
        parent.removeAllViews();
        for (int i = 0; i < size; i++) {
            // Only the local parameter is reassigned here, so the ImageView field passed in by the
            // caller is not changed.
            dot = new ImageView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, so the gap between dots does not scale with screen density.
            lp.setMargins(4, 0, 4, 0);
            dots[i] = dot;
            // Dot 0 starts in the selected style, matching the pager's first page; flag 0 picks
            // the round drawables and any other flag the icon drawables.
            if (i == 0) {
                if (flag == 0)
                    dots[i].setBackgroundResource(R.drawable.yuan);
                else
                    dots[i].setBackgroundResource(R.drawable.icon_dian02);
            }// 设置进去
            else {
                if (flag == 0)
                    dots[i].setBackgroundResource(R.drawable.yuan1);
                else
                    dots[i].setBackgroundResource(R.drawable.icon_dian01);
            }// 没被选中
            // With one page or none, no dot is added, so a single page shows no indicator.
            if (dots.length > 1)
                parent.addView(dots[i], lp);// 把点展现到
        }
    }

    /**
     * The module list must be non-null, since the page list from createPages is read for its size
     * right away.
     */
    private void setupOptionPager(List<MainModuleListEntity> moduleList, List<BillRoomListEntity> billRoomList) {
        ArrayList<Fragment> fragments = createPages(moduleList, billRoomList);
        optionDots = new ImageView[fragments.size()];
        createDots(optionDots, optionImageView, flagLayout, fragments.size(), 0);
        // Gives the pager its own page list and builds the listener on the new dot array, so old
        // dots are never updated after a rebuild.
        optionPager.setAdapter(new FragmentListPagerAdapter(fragments, getChildFragmentManager()));
        optionPager.setOnPageChangeListener(new PageIndicatorListener(optionDots, 0));
    }

    private void setListeners() {
        // A pull reloads both the main data and the bill list; loadMainData(false) skips the
        // version check that only the first load runs.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 如果要手动操作刷新列表,请使用该方法
                loadMainData(false);
                loadBillRoomList();
                // With no network the requests cannot finish normally, so the refresh spinner is
                // ended on a later UI pass by posting to the view.
                if ((activity != null) && (!NetworkUtils.isNetworkAvailable(activity))) {
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();// 完成刷新
                        }
                    });
                }
            }
        });
        // Pauses image loading during flings but keeps loading while the user drags.
        listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, false));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are offset by 2 from columnList, so position 2 maps to column 0
                // and position 5 to column 3.
                if (position >= 2) {
                    if ((position - 2) >= 0 && (position - 2) <= columnList.size()) {
                        Logger.printDebug("" + (position - 2));
                        // Looks up the view tagged with the column's picurl and hides it if it is
                        // showing, before the section opens.
                        RelativeLayout relativeLayout = (RelativeLayout) listView.findViewWithTag(columnList.get(position - 2).getPicurl());
                        if (relativeLayout != null) {
                            if (relativeLayout.getVisibility() == View.VISIBLE) {
                                relativeLayout.setVisibility(View.GONE);
                            }
                        }
                        Intent intent = new Intent();
                        if (columnList != null) {
                            Logger.printDebug(columnList.get(position - 2).getKey());
                            String key = columnList.get(position - 2).getKey();
                            String title = columnList.get(position - 2).getName();
                            // Each known key opens its section with the column name as "title" and
                            // then resets one stored counter to "0"; an unknown key starts
                            // nothing, even though the tagged view above was hidden.
                            if (key.equals("1")) {
                                LoggerFactory.getLogger().logInfo("login");
                                intent.setClass(getActivity(), NotificationActivity.class);
                                intent.putExtra("title", title);
                                startActivity(intent);
                                settings.setValueByKey("num1", "0");
                            } else if (key.equals("2")) { // 动态(公共社区一级界面)
                                intent.setClass(getActivity(), CommunityNewsActivity.class);
                                intent.putExtra("title", title);
                                startActivity(intent);
                                settings.setValueByKey("num5", "0");
                            } else if (key.equals("3")) { // 本地同城
                                LoggerFactory.getLogger().logInfo("login");
                                intent.setClass(getActivity(), LocalCityActivity.class);
                                intent.putExtra("title", title);
                                startActivity(intent);
                                settings.setValueByKey("num25", "0");
                            } else if (key.equals("4")) { // 房屋租售
                                intent.setClass(getActivity(), HouseRentSellActivity.class);
                                intent.putExtra("title", title);
                                startActivity(intent);
                                settings.setValueByKey("num6", "0");
                            } else if (key.equals("7")) { // 公共社区(主帖列表)
                                LoggerFactory.getLogger().logInfo("login");
                                intent.setClass(getActivity(), TieziListActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("flag", "全部");
                                startActivity(intent);
                                settings.setValueByKey("num23", "0");
                            } else if (key.equals("10")) { // 趣事
                                intent.setClass(getActivity(), FunTimeActivity.class);
                                intent.putExtra("title", title);
                                startActivity(intent);
                                settings.setValueByKey("num24", "0");
                            } else if (key.equals("14")) { // 精彩生活
                                intent.setClass(getActivity(), HandpickLifeActivity.class);
                                intent.putExtra("title", title);
                                startActivity(intent);
                                settings.setValueByKey("num4", "0");
                            } else if (key.equals("15")) { // 问答/咨询/投诉
                                intent.setClass(getActivity(), ConversationListActivity.class);
                                // This section also gets the column's type so one activity can
                                // serve several conversation kinds.
                                intent.putExtra("type", columnList.get(position - 2).getType());
                                intent.putExtra("title", title);
                                startActivity(intent);
                                settings.setValueByKey("num2", "0");
                            } else if (key.equals("16")) { // 公告
                                intent.setClass(getActivity(), TieziListActivity.class);
                                intent.putExtra("flag", "官方");
                                intent.putExtra("title", title);
                                startActivity(intent);
                                settings.setValueByKey("num7", "0");
                            } else if (key.equals("32")) {
                                Intent intent1 = new Intent(getActivity(), CitizenWindowActivity.class);
                                intent1.putExtra("title", columnList.get(position - 2).getName());
                                startActivity(intent1);
                            }

                        }
                    }
                }
            }
        });
        adsPager.setOnPageChangeListener(new PageIndicatorListener(adsDots, 1));
        // 触摸广告页时暂停自动轮播
        adsPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN and ACTION_MOVE both pause rotation, while ACTION_UP and every other
                // action resume it; returning false leaves the touch for the ViewPager to handle
                // as a swipe.
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 开始拖动ViewPager
                    autoScrollEnabled = false;
                case MotionEvent.ACTION_MOVE:
                    // 拖动中
                    autoScrollEnabled = false;
                    break;
                case MotionEvent.ACTION_UP:
                    // 拖动结束
                    autoScrollEnabled = true;
                    break;
                default:
                    autoScrollEnabled = true;
                }
                // 返回false，让ViewPager继续处理触摸事件
                return false;
            }
        });

        optionPager.setOnPageChangeListener(new PageIndicatorListener(optionDots, 0));
    }

    private void advancePage() {
        // Increments, then wraps to 0 past the last ad page: with 4 dots, 3 becomes 4, which
        // exceeds 3, so the next page is 0.
        currentPage.incrementAndGet();
        if (currentPage.get() > adsDots.length - 1) {
            currentPage.set(0);
        }
        try {
            // The sleep sets the rotation interval, and an interrupt only cuts that wait short.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            ;
        }
    }

    private final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
        private ImageView[] dots;
        private int dotStyle;

        public PageIndicatorListener(ImageView[] dots, int dotsStyle) {
            this.dots = dots;
            this.dotStyle = dotsStyle;
        }

        @Override
        public void onPageSelected(int position) {
            // Writing the chosen position into the shared counter makes rotation continue from the
            // page the user swiped to.
            currentPage.getAndSet(position);

            // Each pass marks the selected dot and clears dot i if it is not the selected one, so
            // only position % length stays selected.
            for (int i = 0; i < dots.length; i++) {// 当前页的点设为选中，其余的点设为没选中
                if (dotStyle == 0)
                    dots[position % dots.length].setBackgroundResource(R.drawable.yuan);
                else
                    dots[position % dots.length].setBackgroundResource(R.drawable.icon_dian02);
                if (position % dots.length != i) {
                    if (dotStyle == 0)
                        dots[i].setBackgroundResource(R.drawable.yuan1);
                    else
                        dots[i].setBackgroundResource(R.drawable.icon_dian01);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    class AutoScrollTask implements Runnable {
        private boolean stopped;

        /**
         * Sets the loop flag and resets the shared counter, so the next task starts from page 0.
         */
        public void stop() {
            stopped = true;
            currentPage.set(0);
        }

        @Override
        public void run() {
            // While rotation is paused the loop keeps running without sleeping, and it only stops
            // once stop() is called.
            while (!stopped) {
                if (autoScrollEnabled) {
                    // Sends the current index first and advances afterwards, so the first page is
                    // shown again before the first three-second wait.
                    handler.sendEmptyMessage(currentPage.get());
                    advancePage();
                }
            }
        }
    }

    class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<Fragment> fragments;

        public FragmentListPagerAdapter(ArrayList<Fragment> fragments, FragmentManager fm) {
            super(fm);
            // Uses an empty list when given null, so getCount returns 0 instead of throwing.
            this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate every page when the data
            // changes, so replaced fragments are never left in place.
            return POSITION_NONE;
        }
    }

    /** 拼接Fragment */
    class HomeFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public HomeFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reads the outer fragments list at call time, so it reflects each change
            // setupAdsPages makes to that list.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /** 当一个Fragment 被创建时，会第一个被回调的方法。 */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because loaders, dialogs, DAOs and toasts all use this activity, and some are
        // called from callbacks after getActivity() may already have changed.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_home, container, false);
        View topView = inflater.inflate(R.layout.fragment_tab_home_header, null);
        // Initialises the image loader with the static sContext, which must already be set when
        // the view is created.
        imageLoader.init(ImageLoaderConfiguration.createDefault(sContext)); // 初始Imageloader
        // Settings must be loaded before initViews, which reads the display width from them.
        settings = UserPreferences.getInstance(activity);
        Logger.printDebug("lat" + settings.getCurrentLatitude() + "   " + settings.getEstateLongitude());
        initViews(view, topView);
        // Listeners are set after initViews because they need refreshListView, listView and the
        // pagers it finds.
        setListeners();
        // Data loading comes last, once every view and listener it touches exists.
        reloadData();
        return view;
    }

    private void reloadData() {
        // With a network it shows the loading view and passes true so the version check runs when
        // the request finishes; offline it only rebuilds from the device cache.
        if (NetworkUtils.isNetworkAvailable(sContext)) {
            loadingView.setVisibility(View.VISIBLE);
            loadMainData(true);
            loadBillRoomList();
        } else {
            loadCachedData();
        }
    }

    private void logoutAndKillProcess() {
        // Resets the saved fid and the chat, main and weather flags before the process ends, so
        // the next launch starts from these cleared values.
        settings.saveCurrentFid(""); // 清空缓存数据
        settings.saveIsChatOpen(false);
        settings.saveIsNeighborChatOpen(false);
        settings.saveIsCitizenChatOpen(false);
        settings.saveIsMainOpen(false);
        settings.saveIsSaveWeatherInfo(false);
        Logger.printDebug(" login kill myPid...");
        // The database is closed and the map manager is destroyed before the kill, since no code
        // runs after killProcess.
        SQLiteDatabase db = DatabaseHelper.getDatabase(activity);
        if (db != null)
            db.close();
        EstateApplication app = (EstateApplication) activity.getApplication();
        if (app.mapManager != null) {
            app.mapManager.destroy();
            app.mapManager = null;
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void showLoading() {
        // The loading view appears only when a network is present, because offline no request will
        // finish and hide it.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logger.logInfo("view destoryed");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.onResume(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hiding the tab pauses ad rotation and showing it resumes it.
        if (isVisibleToUser) {
            autoScrollEnabled = true;
        } else {
            autoScrollEnabled = false;
        }
        // Settings may be needed before onCreateView runs, so they are loaded here on demand.
        if (settings == null) {
            settings = UserPreferences.getInstance(activity);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void loadMainData(final boolean alreadyLoad) {
        if (settings == null)
            settings = UserPreferences.getInstance(activity);

        // eid or nceid is chosen as in loadAdvertisement, but eid is put again at the end, so a
        // non-team estate sends both eid and nceid.
        RequestParams params = RequestHelper.buildParams(activity);
        if (settings.isTeamEstate())
            params.put("eid", String.valueOf(settings.getEstateIdInt()));
        else
            params.put("nceid", String.valueOf(settings.getEstateIdInt()));

        params.put("mid", String.valueOf(settings.getMid2()));
        params.put("userid", settings.getUserId());

        params.put("mid", settings.getMid2() + "");
        // The current version name is saved first so checkVersionUpdate can compare it with the
        // server's version later.
        settings.saveCurrentVersion(getVersionName());
        // Keeps only the last dot of the version name: "2.1.3" has its last dot at index 3, so
        // front is "2.1", behind is "3" and the parameter sent is "2.13".
        int index = getVersionName().lastIndexOf(".");
        String front = getVersionName().substring(0, index);
        String behind = getVersionName().substring(index + 1, getVersionName().length());
        params.put("version", front + behind);

        params.put("city", settings.getCity());
        params.put("userid", settings.getUserId());
        params.put("eid", settings.getEstateIdInt() + "");
        Logger.printDebug(params.toString());
        RequestHelper.send(activity, UrlData.MAIN_ESTATE_MODULE_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MainHomeEntity entity = MainHomeEntity.getInstance(content);
                // Only status "0" is treated as success; any other status shows the data-error
                // toast and changes no settings or lists.
                if (entity != null && "0".equals(entity.getStatus())) {
                    if (entity.getHdType() != null) {
                        List<String> types = entity.getHdType();
                        String hTypes = "";
                        // Joins the types with a trailing comma, so ["a", "b"] is saved as "a,b,".
                        for (int i = 0; i < types.size(); i++) {
                            hTypes = hTypes + types.get(i) + ",";
                        }
                        settings.saveHTypes(hTypes);
                    }
                    settings.saveGovPhone(entity.getGovPhone());
                    settings.saveJzPhone(entity.getJzPhone());
                    settings.saveUpdateVersion(entity.getUpdate_version());
                    logger.logInfo("mainhome--------------" + entity.getMember().getIs_yezhu());
                    // The owner flag is read from the member object without a null check, so the
                    // response must always include a member.
                    settings.saveVerifyYezhu(entity.getMember().getIs_yezhu());
                    if (entity.getOldPhone() != null) {
                        settings.setOldPhoneActivation(entity.getOldPhone().getActivation());
                        settings.setOldPhoneUser(entity.getOldPhone().getUser());
                    }
                    if (entity.getLeiweixin() != null) {
                        saveNumberFlags(entity.getLeiweixin()); // 保存判断数值
                    }
                    moduleList = entity.getModulelist();
                    columnList = entity.getColumnlist();
                    showCitizenFundDialog(entity.getQuestion());
                    // The cached modules and columns are replaced only when the new list is
                    // non-empty, so an empty response keeps the previous cache for offline use.
                    if (moduleList != null && moduleList.size() > 0) {
                        new DeviceDao(activity).remove("main_modulesdata");
                        new DeviceDao(activity).saveModules(moduleList);
                    }
                    // The module pager uses billRoomList as it is at this moment; the bill request
                    // runs in parallel, so on the first load it may still be null here.
                    setupOptionPager(moduleList, billRoomList);
                    if (columnList != null && columnList.size() > 0) {
                        new DeviceDao(activity).remove("estate_columnsdata");
                        new DeviceDao(activity).saveColumns(columnList);
                    }
                    // Ads are requested only after the main data succeeds, and the main entity is
                    // passed on so the weather page gets the city image.
                    loadAdvertisement(entity);
                    listView.setAdapter(moduleAdapter);
                } else {
                    ToastUtils.showToast(activity, R.string.get_data_error);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On failure the cached lists and ads are shown instead, and the failure toast
                // tells the user this is not fresh data.
                settings.saveRefreshEstateAdd(false);
                loadCachedData();
                ToastUtils.showToast(activity, R.string.get_data_failure);
            }

            @Override
            public void onFinish() {
                // Runs after either success or failure, so the loading view and refresh spinner
                // are always cleared here.
                super.onFinish();
                settings.saveRefreshEstateAdd(false);
                if (homeEntity != null) {
                    if (homeEntity.getMember() != null) {
                        if (homeEntity.getMember().getStatus() != null) {
                            if (!homeEntity.getMember().getStatus().equals("")) {
                                // A member status of "9" shows the account-suspended toast and
                                // opens the login screen.
                                if (homeEntity.getMember().getStatus().equals("9")) {
                                    ToastUtils.showToastText(getActivity(), "此账号已被停封");
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                if (refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();// 完成刷新
                }
                // Only the first load (reloadData passes true) runs the version check;
                // pull-to-refresh and reloadDataView pass false.
                if (alreadyLoad) {
                    checkVersionUpdate();
                }

            }
        });
    }

    public String getVersionName() {
        String versionName = null;
        try {
            // Reads versionName from the package info; on any exception the method returns null.
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;

    }

    public void loadCachedData() {
        // Rebuilds the screen from the device cache: columns and modules come from DeviceDao and
        // ads from AppCache.
        columnList = new DeviceDao(activity).getColumns();
        if (AppCache.getInstance(activity).getHomeAds() != null) {
            adsList = AppCache.getInstance(activity).getHomeAds().getAdvList();
            // Passes null for the main entity, so the offline ad pager has no weather page.
            setupAdsPages(null, null, adsList);
        }
        moduleList = new DeviceDao(activity).getModules();
        // The module pager is rebuilt only when cached modules exist, so an empty cache leaves the
        // pager as it was.
        if (moduleList != null && moduleList.size() > 0) {
            setupOptionPager(moduleList, billRoomList);
        }
    }

    /** 自动检测更新 */
    public void checkVersionUpdate() {
        try {
            if (settings.getCurrentVersion() != null)
                if (settings.getCurrentVersion().length() > 0) {
                    // Both versions lose their dots and are compared as integers: "2.1.3" becomes
                    // 213 and "2.2.0" becomes 220, and since 213 < 220 the update is forced.
                    int currentVersion = Integer.parseInt(settings.getCurrentVersion().replace(".", ""));
                    int updateVersion = Integer.parseInt(settings.getUpdateVersion().replace(".", ""));
                    if (currentVersion < updateVersion) {
                        checkAppUpdate(true);
                    } else {
                        // When the app is current or newer, the update check still runs but
                        // without forcing a logout, and the saved update flag is cleared.
                        checkAppUpdate(false);
                        settings.saveIsUpdate(false);
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkAppUpdate(final boolean forceLogout) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Automatic popups are turned off, so the dialog appears only through the listener
            // below when an update is found.
            com.umeng.update.UmengUpdateAgent.setUpdateAutoPopup(false);
            com.umeng.update.UmengUpdateAgent.setUpdateListener(new com.umeng.update.UmengUpdateListener() {
                @Override
                public void onUpdateReturned(int updateStatus, com.umeng.update.UpdateResponse updateInfo) {
                    // updateStatus为0表示有更新，为3表示连接超时
                    switch (updateStatus) {
                    case 0:
                        // The update flag is saved before the dialog opens, so it is recorded even
                        // if the user dismisses the dialog.
                        settings.saveIsUpdate(true);
                        com.umeng.update.UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
                        com.umeng.update.UmengUpdateAgent.setDialogListener(new com.umeng.update.UmengDialogButtonListener() {
                            @Override
                            public void onClick(int buttonId) {
                                switch (buttonId) {
                                // In a forced update, both button ids 6 and 7 log out and end the
                                // process; any other button does nothing.
                                case 6:
                                    if (forceLogout)
                                        logoutAndKillProcess();
                                    break;
                                case 7:
                                    if (forceLogout)
                                        logoutAndKillProcess();
                                    break;
                                default:
                                    break;
                                }
                            }

                        });
                        break;
                    case 3:
                        ToastUtils.showToast(activity, R.string.connect_timeout);
                        break;
                    default:
                        break;
                    }
                }
            });

            // Starts the update check that reports back to the listener set above.
            AnalyticsUtils.forceUpdate(activity);
        } else {
            ToastUtils.showToast(activity, R.string.network_is_disabled);
        }
    }

    public void reloadDataView() {
        // Unlike reloadData, this always shows the loading view and never runs the version check.
        loadingView.setVisibility(View.VISIBLE);
        loadMainData(false);
        loadBillRoomList();
    }

    /** 账单推送状态 */
    public void loadBillRoomList() {
        RequestParams params = RequestHelper.buildParams(activity);
        // Only the user id is added to the common request parameters.
        params.put("userid", settings.getUserId() + "");
        Logger.printDebug(params.toString());
        RequestHelper.send(activity, UrlData.BILL_ROOM_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Any parse failure is swallowed, which leaves billRoomList either as its previous
                // value or as the empty list created below.
                try {
                    JsonUtils2.extractJsonBody(content);
                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();
                    JsonObject jobject = (JsonObject) parser.parse(content);
                    MsgEntity billRoomListEntity = gson.fromJson(jobject, MsgEntity.class);
                    // A new list replaces the old one before the status is checked, so a non-zero
                    // status leaves an empty list rather than stale bills.
                    billRoomList = new ArrayList<BillRoomListEntity>();
                    if (billRoomListEntity.getStatus().equals("0")) {
                        // Each element of the "list" array becomes one entry, and a missing or
                        // empty array leaves the list empty.
                        JsonArray billRoomListArray = jobject.getAsJsonArray("list");
                        if (billRoomListArray != null && billRoomListArray.size() > 0) {
                            for (int i = 0; i < billRoomListArray.size(); i++) {
                                BillRoomListEntity billRoomEntity = gson.fromJson(billRoomListArray.get(i),
                                        BillRoomListEntity.class);
                                billRoomList.add(billRoomEntity);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }
}
