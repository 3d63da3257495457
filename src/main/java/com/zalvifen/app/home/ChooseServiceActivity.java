/*
 * Lists the service businesses for one business type, lets the user filter them by on-site visit
 * or reorder them through a slide-down option list, and routes taps to detail or ordering screens.
 * loadServiceList sends the type, location, orderType and visitFlag, then replaces businessEntries
 * with the returned volist and keeps the whole response for the helper-ordering row. Both filter
 * buttons share one option list: toggleSortList fills currentOptions from the chosen group and
 * slides the list in with animateSortList, and a pick updates the filter state, reloads, and
 * slides the list out. The refreshing, sortListShown and toggling flags coordinate the loading
 * dialog, pull-to-refresh and the animation. openBusinessPage checks service hours through
 * startHour and endHour before starting the screen chosen by businessTypeId.
 */
package com.zalvifen.app.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.ServiceBusinessListAdapter;
import com.zalvifen.app.home.adapter.ChooseListAdapter;
import com.zalvifen.app.home.entity.ServiceBusinessListEntry;
import com.zalvifen.app.home.entity.ServiceResponseEntity;
import com.zalvifen.entity.ShippingAddressEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 筛选服务页面
 *
 */
public class ChooseServiceActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
    private RelativeLayout helpingOrderLayout;//帮娘家下单提示
    private ListView listView;//商家列表
    private PullToRefreshListView refreshListView;
    private Button sortButton, visitButton;//分类与上门
    private TextView emptyView;//暂无数据
    private Context context;
    /**
     * Both start empty but are overwritten in onCreate by intent extras. businessTypeId is sent as
     * the types parameter and switched on in openBusinessPage.
     */
    private String businessTypeName = "", businessTypeId = "";//业务类型名称与id
    /**
     * Holds the last parsed server reply, kept after the list is built so that the helper-ordering
     * row can read the name, phone and working hours from getGuanjia. It stays null until a
     * request succeeds.
     */
    private ServiceResponseEntity response;//请求商家列表响应实体
    private LoadingDialog loadingDialog;//加载中...
    private List<ServiceBusinessListEntry> businessEntries;//商家列表数据源
    private ServiceBusinessListAdapter businessAdapter;//商家列表适配器
    /**
     * Sent as the order parameter only when it is not -1; otherwise it holds the chosen sort row
     * index, 1 to 3.
     */
    private int orderType = -1;//排序方式 -1为默认排序
    private int visitFlag = -1;//是否上门 -1为全部  1为上门 0为不上门
    /**
     * While true, the request's onStart does not show the loading dialog. onFinish and onFailure
     * set it back to false.
     */
    private boolean refreshing = false;//是否正在刷新
    /**
     * currentOptions is the list the drop-down adapter actually shows; toggleSortList refills it
     * from visitOptions or sortOptions each time the drop-down opens.
     */
    private List<String> currentOptions, visitOptions, sortOptions;//当前下拉组数据源，是否上门，是否排序
    private ListView sortListView;//下拉组
    private ChooseListAdapter sortAdapter;//下拉组适配器
    /**
     * Y position the drop-down slides from when opening and back to when closing; it is the
     * negative of the list's measured height, so the list sits just above its parent's top edge.
     */
    private float hiddenListY;//下拉组隐藏时y坐标
    private LinearLayout shadowLayout;//底层阴影部分布局
    /**
     * Set to true by the first animation frame when opening, and back to false only when the
     * closing animation reaches hiddenListY.
     */
    private boolean sortListShown = false;//排序组是否有显示
    private String pendingText;
    private final int FILTER_VISIT = 0;//是否上门筛选标识
    private final int FILTER_SORT = 1;//排序筛选标识
    private int filterMode = FILTER_VISIT;//默认是否上门
    private DefaultDialog dialog;//对话框
    private boolean initialized = false;
    private boolean started = false;
    /**
     * Set by the two filter buttons and cleared only when the hide animation ends, so once the
     * drop-down is open both buttons are ignored until it is closed by a pick or a tap on the
     * shadow.
     */
    private boolean toggling = false;//标示下拉组正在隐藏显示过程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the following calls matters: the title needs businessTypeName before
        // findViews, and initRightTextView needs both the views and the lists created by
        // onChanged.
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_choose_service);
        businessTypeName = getIntent().getStringExtra("business_type");//业务名称
        businessTypeId = getIntent().getStringExtra("business_type_id");//业务id
        findViews();
        // Creates the option lists and the empty businessEntries that the adapters built next will
        // hold.
        onChanged();
        initRightTextView();
        // Starts the first load with the default filters, orderType -1 and visitFlag -1, so the
        // order and is_shangmen parameters are left out.
        loadServiceList();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Shows the dialog for the first load here and marks refreshing, so a later onStart in the
        // request does not show it again; onFinish dismisses it and clears the flag.
        if (!refreshing) {
            loadingDialog.show();
            refreshing = true;
        }
    }

    /**
     * 构造组数据
     */
    private void onChanged() {
        // Every list is created here. currentOptions starts empty and is filled only when a filter
        // button opens the drop-down.
        currentOptions = new ArrayList<String>();
        visitOptions = new ArrayList<String>();
        sortOptions = new ArrayList<String>();
        businessEntries = new ArrayList<ServiceBusinessListEntry>();
        // Row order is what onChildClicked maps: 0 clears the visit filter (-1), 1 means on-site
        // (1), 2 means not on-site (0).
        visitOptions.add("是否上门");
        visitOptions.add("上门服务");
        visitOptions.add("不上门服务");
        // Row 0 becomes orderType -1, so no order parameter is sent; rows 1 to 3 are sent as their
        // own index.
        sortOptions.add("默认排序");
        sortOptions.add("预约最多");
        sortOptions.add("评分最高");
        sortOptions.add("离我最近");
    }

    /**
     * 显示不在服务时间
     */
    private void showServiceTime(boolean isGuanjia, ServiceBusinessListEntry entity) {
        // For the helper row the hours come from the server reply's getGuanjia; for a business
        // they come from that entry's fuwu start and end strings.
        if (isGuanjia) {
            ToastUtils.showToastText(this, String.format("亲，管家上班时间是：%s~%s哦", response.getGuanjia().getStime(), response.getGuanjia().getEtime()));
        } else {
            ToastUtils.showToastText(this, String.format("商家服务时间：%s~%s", entity.getFuwu_stime(), entity.getFuwu_etime()));
        }
    }

    /**
     * Returns true, after showing the hours toast, when the current GMT+8 time is outside the
     * service window, and false when it is inside. stime and etime are only the minute parts; the
     * hours come from the startHour and endHour fields, which must be set first. Example with
     * 08:30 to 18:00: at 12:00, 8 < 12 < 18 gives false; at 08:10 the hour equals startHour and 10
     * < 30, so it returns true; at 18:05 the hour equals endHour and 5 > 0, so it returns true.
     */
    private boolean isInServiceTime(String stime, String etime, boolean isGuanjia, ServiceBusinessListEntry entity) {
        Calendar calendar = Calendar.getInstance();
        // Fixes the clock to GMT+8, so the comparison does not depend on the device's own time
        // zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int time = calendar.get(Calendar.MINUTE);

        // Hours strictly between start and end are always inside the window. Only the boundary
        // hours need the minute check.
        if (!(startHour < hour && hour < endHour)) {//开始时间，结束时间
            // In the closing hour, minutes past the end minute are outside. With a 18:00 end,
            // 18:00 itself still counts as inside.
            if (endHour == hour) {
                if (time > Integer.parseInt(etime)) {
                    showServiceTime(isGuanjia, entity);
                } else {
                    return false;
                }
            } else if (startHour == hour) {
                if (time < Integer.parseInt(stime)) {
                    showServiceTime(isGuanjia, entity);
                } else {
                    return false;
                }
            } else {
                // Any other hour, before startHour or after endHour, is outside. A window that
                // crosses midnight, such as 22:00 to 02:00, is therefore outside at every hour.
                showServiceTime(isGuanjia, entity);
            }
            return true;
        }
        // Also reached when startHour equals endHour and the hour matches, since the boundary
        // branches return false for that hour.
        return false;
    }

    /**
     * URL-encodes the text form of any value as UTF-8, so a null becomes the text null. Every Java
     * platform must support UTF-8, so the raw-text fallback is not expected to run.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Shared with isInServiceTime, which reads them instead of taking them as parameters.
     * openBusinessPage sets both from the H of an "H:mm" string before each check.
     */
    private int startHour;//开始服务时间
    private int endHour;//结束服务时间

    /**
     * 初始化点击事件、筛选下拉组与商家列表
     */
    private void initRightTextView() {
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);//返回按钮
        findView(R.id.btn_weither_visit).setOnClickListener(this);//是否上门
        findView(R.id.btn_default_sort).setOnClickListener(this);//默认排序
        helpingOrderLayout.setOnClickListener(this);//帮娘家下单
        // The adapter is given currentOptions itself, so the rows always follow what
        // toggleSortList loaded. The filterMode read in onChildClicked is the activity field, so a
        // pick is applied to whichever group was opened last.
        sortAdapter = new ChooseListAdapter(this, sortListView, currentOptions, filterMode) {
            @Override
            public void onChildClicked(AdapterView<?> parent, View view, int position, long id) {
                if (filterMode == FILTER_VISIT) {//筛选是否上门
                    visitButton.setText(currentOptions.get(position));
                    // Positions match the visitOptions order. Any other position leaves visitFlag
                    // unchanged but still reloads.
                    switch (position) {
                        case 0://全部
                            visitFlag = -1;
                            break;
                        case 1://上门
                            visitFlag = 1;
                            break;
                        case 2://不上门
                            visitFlag = 0;
                            break;
                    }
                    loadServiceList();
                } else if (filterMode == FILTER_SORT) {//筛选排序
                    // Sort row index becomes the order parameter directly, with row 0 turned into
                    // -1, the default sort.
                    orderType = position;
                    if (position == 0) {
                        orderType = -1;
                    }
                    loadServiceList();
                    sortButton.setText(currentOptions.get(position));
                }
                // The drop-down is open when a row is picked, so this call closes it.
                toggleSortList(filterMode);
            }
        };
        sortListView.setAdapter(sortAdapter);
        // Only a starting value: currentOptions is still empty here, and toggleSortList recomputes
        // the position each time the drop-down opens.
        hiddenListY = sortListView.getY() - measureListHeight(sortListView);
        // The order button in each row carries its row index as its tag, which is used as the
        // index into businessEntries.
        businessAdapter = new ServiceBusinessListAdapter(this, listView, businessEntries) {
            @Override
            public void onOrderClick(View v) {
                // Assumes the adapter set an Integer tag on the button; any other tag would make
                // this cast fail.
                int position = (Integer) v.getTag();
                openBusinessPage(position);
            }
        };
        listView.setAdapter(businessAdapter);
        shadowLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        initRefresh();
    }

    /**
     * 打开业务页面
     *
     * @param position
     */
    private void openBusinessPage(int position) {
        // The navigation below runs only when ensureLoggedIn returns false.
        if (!AccountUtils.ensureLoggedIn(context)) {
            Intent intent = new Intent();
            ServiceBusinessListEntry entity = null;
            // Position -1 means the helper-ordering row: its hours, name and phone come from the
            // server reply, not from a list entry.
            if (position == -1) {//帮娘家下单
                try {
                    // Splits "H:mm" strings, for example "08:30" gives 8 and "30". Any parse or
                    // null error jumps to the empty catch, which skips the hours check, and the
                    // screen still opens.
                    startHour = Integer.parseInt(response.getGuanjia().getStime().split(":")[0]);
                    endHour = Integer.parseInt(response.getGuanjia().getEtime().split(":")[0]);
                    intent.putExtra("guanjia_stime", response.getGuanjia().getStime());
                    intent.putExtra("guanjia_etime", response.getGuanjia().getEtime());
                    // A true result means the current time is outside the window: the toast has
                    // already been shown and nothing is opened.
                    if (isInServiceTime(response.getGuanjia().getStime().split(":")[1], response.getGuanjia().getEtime().split(":")[1], true, null)) {//不在服务时间
                        return;
                    }
                } catch (Exception e) {
                } finally {
                    // Runs even when parsing failed, so the name and phone extras are added
                    // whenever a reply exists. If response is null, getGuanjia in the try already
                    // failed and no extras are added.
                    if (response != null) {
                        intent.putExtra("guanjia_name", response.getGuanjia().getName());
                        intent.putExtra("guanjia_phone", response.getGuanjia().getPhone());
                    }
                }
            } else {
                try {
                    // A parse failure on this entry skips the hours extras but still passes the
                    // entry itself through the finally block. No service-time check is done for
                    // business rows.
                    entity = businessEntries.get(position);
                    startHour = Integer.parseInt(entity.getFuwu_stime().split(":")[0]);
                    endHour = Integer.parseInt(entity.getFuwu_etime().split(":")[0]);
                    intent.putExtra("guanjia_stime", entity.getFuwu_stime());
                    intent.putExtra("guanjia_etime", entity.getFuwu_etime());
                } catch (Exception e) {

                } finally {
                    if (entity != null) {
                        // The entry is passed as an intent extra, so its class must be one that
                        // Intent.putExtra accepts.
                        intent.putExtra("business_entry", entity);
                    }
                }
            }
            // businessTypeId must not be null here, because a switch on a null String throws. An
            // id not listed below opens nothing.
            switch (businessTypeId) {
                case "1"://小时工
                    AnalyticsUtils.onEventWithLabel(this, "V50_PartTime", "0");
                    intent.setClass(this, HourlyEmployeeActivity.class);
                    startActivity(intent);
                    break;
                case "2"://干洗
                    AnalyticsUtils.onEventWithLabel(this, "V50_Dry_Clean", "0");
                    AnalyticsUtils.onEventWithLabel(this, "V50_Dry_Cleaning", "0");
                    intent.setClass(this, DryCleanActivity.class);
                    startActivity(intent);
                    break;
                case "3"://家电清洗
                    AnalyticsUtils.onEventWithLabel(this, "V50_Appliance_Wash", "0");
                    intent.setClass(this, AppliancesCleanActivity.class);
                    startActivity(intent);
                    break;
                case "4"://家电维修
                    AnalyticsUtils.onEventWithLabel(this, "V50_Appliance_Repair", "0");
                    // An entry with id "-50" under type 4 opens a web page instead of the repair
                    // screen. Its query string carries the user id, the current coordinates and
                    // the address fields, each text field encoded with encodeParam.
                    if (position != -1 && "-50".equals(entity.getId())) {//急客维修跳转
                        ShippingAddressEntity addressHandle = null;
                        if (entity.getUseraddress() != null) {
                            addressHandle = entity.getUseraddress();
                        }
                        // With no saved address on the entry, nothing is opened.
                        if (addressHandle == null) {
                            return;
                        }
                        // Replaces the intent, so the hours and entry extras set above are not
                        // passed to the web page.
                        intent = new Intent(context, CommonWebViewActivity2.class);
                        intent.putExtra("isHidePanel", true);
                        intent.putExtra("webIntentEntity", new WebIntentEntity(
                                //参数：appUserId=用户id&segipr=省份&segicy=城市&segiregion=区县&segilat=纬度&segilon=经度&segiaddress=详细地址&tel=电话&username=用户姓名
                                "http://www.jike30.com/newjk/jkapi.html?from=XQGJ&appUserId=" + prefs.getUserId() + "&segipr= " + encodeParam(addressHandle.getSheng()) +
                                        "&segicy=" + encodeParam(addressHandle.getShi()) + "&segiregion=" + encodeParam(addressHandle.getQu()) + "&segilat=" + prefs.getCurrentLatitude() +
                                        "&segilon=" + prefs.getCurrentLongitude() + "&segiaddress=" + encodeParam(addressHandle.getAddress()) + "&tel=" + encodeParam(addressHandle.getPhone()) +
                                        "&username=" + encodeParam(addressHandle.getName()), "急客维修"));
                    } else {
                        intent.setClass(this, AppliancesMaintainActivity.class);
                    }
                    // Starts whichever intent the branch above built.
                    startActivity(intent);
                    break;
                case "5"://保姆
                    intent.setClass(this, NannyActivity.class);
                    startActivity(intent);
                    break;
                case "6"://月嫂育婴师
                    intent.setClass(this, InfantsNurseActivity.class);
                    startActivity(intent);
                    break;
                case "7"://她
                    intent.setClass(this, HerActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        // A pull reloads with the current filters. Setting refreshing first keeps onStart from
        // also showing the loading dialog.
        refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (NetworkUtils.isNetworkAvailable(ChooseServiceActivity.this)) {
                    refreshing = true;
                    emptyView.setVisibility(View.GONE);
                    loadServiceList();
                } else {
                    ToastUtils.showToast(ChooseServiceActivity.this, R.string.network_is_disabled);
                    // Posted to the view's queue instead of called right away, so the refresh
                    // state can settle before the header is closed.
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (refreshListView.isRefreshing()) {
                                refreshListView.onRefreshComplete();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 显示或隐藏筛选下拉组
     */
    private void toggleSortList(int filterMode) {
        // Uses sortListShown, not the mode, to choose the direction, so the same call opens the
        // drop-down when it is hidden and closes it when it is shown.
        if (!sortListShown) {//显示过程
            // Clears and refills the list the adapter holds, without replacing it, so the adapter
            // keeps the same data object.
            currentOptions.clear();
            if (filterMode == FILTER_VISIT) {
                currentOptions.addAll(visitOptions);//刷新visitOptions
            } else if (filterMode == FILTER_SORT) {
                currentOptions.addAll(sortOptions);//刷新sortOptions
            }
            sortAdapter.notifyDataSetChanged();
            //先计算隐藏位置值
            hiddenListY = 0 - measureListHeight(sortListView);
            animateSortList(hiddenListY, 0);//开始显示listView
        } else {
            // The shadow is hidden at once, while the list is hidden only when the animation ends.
            shadowLayout.setVisibility(View.GONE);//最底层阴影
            animateSortList(0, hiddenListY);
        }
    }

    /**
     * 加载商家列表
     */
    private void loadServiceList() {
        // Without a network connection nothing is sent, and the list keeps its previous contents.
        if (NetworkUtils.isNetworkAvailable(this)) {
            RequestParams family = RequestHelper.buildParams(this);
            family.put("mid", String.valueOf(prefs.getUserId()));
            family.put("eid", String.valueOf(prefs.getEid()));
            family.put("types", businessTypeId);
            family.put("lng", prefs.getCurrentLongitude());
            family.put("lat", prefs.getCurrentLatitude());
            // Filters at their -1 defaults are left out of the request, not sent as -1.
            if (orderType != -1) {
                family.put("order", String.valueOf(orderType));
            }
            if (visitFlag != -1) {
                family.put("is_shangmen", String.valueOf(visitFlag));
            }
            // onFinish and onFailure both dismiss the dialog and end the pull-to-refresh, so the
            // UI is reset on either path.
            RequestHelper.request(this, UrlData.URL_SERVICE_LIST, family, new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // Creates the dialog here too, because a pull-to-refresh request can
                            // run before the one in onCreate exists.
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(ChooseServiceActivity.this);
                            }
                            // First loads and filter changes show the dialog; pull-to-refresh
                            // requests skip it because they set refreshing.
                            if (!refreshing) {
                                loadingDialog.show();
                            }
                            emptyView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // Clearing the flag here lets the next filter-triggered load show the
                            // dialog again.
                            refreshing = false;
                            if (refreshListView.isRefreshing()) {
                                refreshListView.onRefreshComplete();
                            }
                        }

                        @Override
                        public void onFailure(Throwable e, String content) {
                            super.onFailure(e, content);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            refreshing = false;
                            if (refreshListView.isRefreshing()) {
                                refreshListView.onRefreshComplete();
                            }
                            // An error empties the list and shows the empty view, so stale results
                            // are not left on screen.
                            try {
                                businessEntries.clear();
                                businessAdapter.notifyDataSetChanged();
                            } catch (Exception e1) {

                            }
                            // The helper-ordering row is shown only while there are results to
                            // show.
                            helpingOrderLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            try {
                                Gson gson = new Gson();
                                // The cast assumes the body is a JSON object; other JSON types or
                                // bad text throw, and the catch shows the data-error toast.
                                JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);
                                if (jsonObject != null) {
                                    response = gson.fromJson(jsonObject, ServiceResponseEntity.class);
                                    // Cleared before the status is checked, so a non-zero status
                                    // also leaves the list empty.
                                    businessEntries.clear();
                                    // Status 0 with at least one item shows the list and the
                                    // helper row. An empty volist or any other status shows the
                                    // empty view.
                                    if (response.getStatus() == 0) {//0 成功
                                        if (response.getVolist().size() > 0) {
                                            emptyView.setVisibility(View.GONE);
                                            helpingOrderLayout.setVisibility(View.VISIBLE);
                                            businessEntries.addAll(response.getVolist());
                                        } else {
                                            helpingOrderLayout.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        helpingOrderLayout.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                    // Called on every parsed reply, including empty ones, so the
                                    // list always shows the cleared or new entries.
                                    businessAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                // If parsing fails after businessEntries is cleared, the adapter
                                // is not told, so the list on screen can lag its data until the
                                // next change.
                                ToastUtils.showToastText(ChooseServiceActivity.this, getString(R.string.getdata_exception));
                            }
                        }
                    }

            )

            ;
        } else {
            // Also completes a pull-to-refresh, so the header does not stay open when the network
            // is down.
            ToastUtils.showToast(this, R.string.network_is_disabled);
            if (refreshListView.isRefreshing()) {
                refreshListView.onRefreshComplete();
            }
        }

    }

    /**
     * 查看控件id
     */
    private void findViews() {
        // findView results are cast straight to the layout's widget types; a layout with a
        // different widget type makes these casts throw.
        helpingOrderLayout = (RelativeLayout) findView(R.id.rl_helping_order);//帮娘家下单
        visitButton = (Button) findView(R.id.btn_visit);//是否上门
        sortButton = (Button) findView(R.id.btn_sort);//排序方式
        TextView title = (TextView) findView(R.id.textView_titleBarTitle);
        emptyView = (TextView) findView(R.id.tv_nothing_refresh);//暂无数据提示
        shadowLayout = (LinearLayout) findView(R.id.ll_shadow);//阴影背景
        // Needs businessTypeName to be read from the intent before findViews runs.
        title.setText(businessTypeName);
        sortListView = (ListView) findView(R.id.lv_sh_choose_item);//筛选
        refreshListView = (PullToRefreshListView) findView(R.id.lv_sh_choose);
        // The business list is the inner ListView of the pull-to-refresh wrapper, so its item
        // positions are offset from businessEntries (see onItemClick).
        listView = refreshListView.getRefreshableView();
    }

    /**
     * 计算ListView的高度,间接计算子项
     * <p>
     * 1.获取到ListView对应的Adapter
     * 2.获利Adapter里面每一个子项
     * 3.先对每一个子项的高度知否进行测量，然后统计所有子项的总高度
     * 4.统计所有分割线的总高度
     * 5.最终ListView的总高度= 所有子项总高度 + 所有分割线总高度
     */
    public float measureListHeight(ListView listView) {
        // Builds every row from the adapter and measures it with no size limit, so the total is
        // the list's natural height, not its height on screen.
        float sum = 0.0F;
        //1.获取到ListView对应的Adapter
        ListAdapter adapter = listView.getAdapter();
        // With a null adapter the result is 0. With zero rows the divider term is -1 times the
        // divider height, so the result is negative by one divider.
        if (adapter != null) {
            //2.获利Adapter里面每一个子项
            for (int i = 0; i < adapter.getCount(); i++) {
                // Passes no recycled view, so each row is built anew just to be measured.
                View view = adapter.getView(i, null, listView);
                //3.先对每一个子项的高度知否进行测量，然后统计所有子项的总高度
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                sum = sum + view.getMeasuredHeight();
            }
            //4.统计所有分割线的总高度
            float dividerHeight = listView.getDividerHeight() * (adapter.getCount() - 1);
            //5.最终ListView的总高度= 所有子项总高度 + 所有分割线总高度
            sum = sum + dividerHeight;
        }
        return sum;
    }

    /**
     * 筛选下拉组的位移动画
     */
    public void animateSortList(float startY, float endY) {
        // A 30 ms animation that moves the drop-down between startY and endY. The update listener
        // decides whether the list is showing or hiding from sortListShown.
        ValueAnimator animator = ValueAnimator.ofFloat(startY, endY);
        animator.setDuration(30);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Sets the list's Y on each frame, relative to its parent.
                sortListView.setY((Float) animator.getAnimatedValue());
                if (sortListShown) {
                    // Closing: only the frame that lands exactly on hiddenListY, the end value,
                    // hides the list and clears toggling, so the list stays visible while it
                    // slides out.
                    if ((Float) animator.getAnimatedValue() == hiddenListY) {
                        sortListView.setVisibility(View.GONE);//注意：ListView显示全部执行动画过程，隐藏时也要等待动画执行完成在隐藏，
                        toggling = false;
                        sortListShown = false;
                    }
                } else {
                    // Opening: the first frame shows the shadow and the list and sets
                    // sortListShown, so a tap during the slide already counts as open.
                    shadowLayout.setVisibility(View.VISIBLE);
                    sortListView.setVisibility(View.VISIBLE);//显示ListView
                    sortListShown = true;
                }
            }
        });
        animator.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored and each later position maps one lower into businessEntries, for
        // example position 1 to index 0. An index out of range is caught and only logged.
        if (position > 0) {
            int p = position - 1;
            try {
                ServiceBusinessListEntry listEntry = businessEntries.get(p);
                // Entries with id "-50" have no detail page; they open only through their order
                // button.
                if (!"-50".equals(listEntry.getId())) {
                    Intent intent = new Intent(this, DetailWebViewActivity.class);
                    intent.putExtra("business_type_id", businessTypeId);
                    intent.putExtra("business_entry", listEntry);
                    startActivity(intent);
                }
            } catch (Exception e) {
                LogUtils.log("点击", e.getMessage());
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks from the title bar, both filter buttons, the helper row and the shadow all come
        // through this one handler.
        switch (v.getId()) {
            case R.id.rl_helping_order:
                openBusinessPage(-1);
                break;
            case R.id.ll_shadow://隐藏筛选组，刷新界面
                // The shadow is visible only while the drop-down is open, so tapping it closes the
                // list without changing any filter.
                toggleSortList(filterMode);
                break;
            case R.id.imageButton_titleBarLeft://返回
                finish();
                break;
            case R.id.btn_weither_visit://展开是否上门筛选组
                // Ignores the tap while toggling is set, so a second tap cannot start another
                // animation, or reopen with the other group, before the list has closed.
                if (!toggling) {
                    toggling = true;
                    filterMode = FILTER_VISIT;
                    toggleSortList(filterMode);
                }
                break;
            case R.id.btn_default_sort://展开排序筛选组
                if (!toggling) {
                    toggling = true;
                    filterMode = FILTER_SORT;
                    toggleSortList(filterMode);
                }
                break;
            default:
                break;
        }
    }
}
