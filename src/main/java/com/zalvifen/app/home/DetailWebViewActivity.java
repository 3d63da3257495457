/*
 * Shows a service business's detail page in a pull-to-refresh WebView, with a button that sends
 * the user to the order screen for that business type. onCreate records an analytics event, binds
 * the views and clicks, and reads business_type_id and business_entry from the intent. It then
 * loads servdetail.php for the entry's id. The isLoading flag is shared between onCreate and
 * pageClient, so the loading dialog is shown once per page load and dismissed in onPageFinished.
 * Pulling the page does not reload it; it only ends the indicator, as chromeClient also does at
 * 100% progress. The order button checks the login, passes the service times and entry to the
 * activity for the type, and closes this screen.
 */
package com.zalvifen.app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.ServiceBusinessListEntry;
import com.zalvifen.app.home.entity.ServiceJsObject;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class DetailWebViewActivity extends BaseActivity implements View.OnClickListener {

    private TextView helpTextView;  // 帮我下单
    private TextView helpBottomTextView;    // 服务有保障
    private TextView titleView;
    private int serviceStartHour;
    private int serviceEndHour;
    /**
     * Shared by onCreate and pageClient. When true, a second show of the loading dialog is skipped
     * until onPageFinished resets it.
     */
    private boolean isLoading = false; // 页面是否正在加载
    private PullToRefreshWebView refreshWebView;
    private WebView webView;
    private LoadingDialog loadingDialog;
    private Activity activity;
    private String businessName = "";
    private String businessTypeId = "";
    private ServiceBusinessListEntry businessEntry;
    private ServiceJsObject jsObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_detail_web_view);
        AnalyticsUtils.onEventWithLabel(this, "V50_Life_Business_Detail", "0");
        initViews();
        onChanged();
        // Must run before loadDetailUrl, which reads businessEntry from the intent extras stored
        // here.
        initRightTextView();
        loadDetailUrl();
        // The page load is asynchronous, so onPageStarted may already have created and shown the
        // dialog. The null and isLoading checks keep it to one dialog, shown once.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!isLoading) {
            loadingDialog.show();
            isLoading = true;
        }
    }

    private void onChanged() {
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        findView(R.id.rl_helping_order).setOnClickListener(this);
    }

    // 刷新监听
    PullToRefreshBase.OnRefreshListener<WebView> refreshListener =
            new PullToRefreshBase.OnRefreshListener<WebView>() {
                @Override
                public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                    // Only ends the pull indicator; the page is not reloaded.
                    if (refreshWebView.isRefreshing()) {
                        refreshWebView.onRefreshComplete();
                    }
                }
            };

    /**
     * WebViewClient 监听
     */
    WebViewClient pageClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Clears the flag so the next page start shows the dialog again.
            loadingDialog.dismiss();
            isLoading = false;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog(activity);
            }
            if (!isLoading) {
                loadingDialog.show();
                isLoading = true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    };

    /**
     * 加载页面
     *
     * @param url
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadPage(String url) {
        // Applies all settings and both clients to the WebView after starting the URL load.
        webView = refreshWebView.getRefreshableView();
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setGeolocationEnabled(true);


        webView.setHapticFeedbackEnabled(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setBackgroundColor(Color.parseColor("#ffeeeeee"));
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(pageClient);

        webSettings.setBuiltInZoomControls(false);//启用或禁用WebView拥有缩放
        webSettings.setSupportZoom(false);//放大功能//

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        //开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);

        // Picks a default zoom from the screen density. 120 dpi gives CLOSE, 160 gives MEDIUM, and
        // 213, 240 and 320 give FAR; any other density keeps the WebView default.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 320) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 213) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

    }

    /**
     * WebChromeClient监听
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                refreshWebView.onRefreshComplete();
            }
        }
    };

    /**
     * 去到位置选择页面
     * @param url  web页面的地址
     * @param location 位置，作为 token 参数附加到地址
     */
    private void openLocationPage(String url, String location) {
        // The location is appended as a token query, so url "U" and location "L" give "U?token=L".
        // The page opens in CommonWebViewActivity2 with its panel hidden.
        String locationPage = url + "?token=" + location;
        Intent locationIntent = new Intent(this, CommonWebViewActivity2.class);
        locationIntent.putExtra("isHidePanel", true);
        WebIntentEntity entity = new WebIntentEntity(locationPage, "位置是" + location);
        locationIntent.putExtra("webIntentEntity", entity);
        startActivity(locationIntent);
    }

    /**
     * 判断是否超出商家服务时间
     * @param startMinute 开始分钟
     * @param endMinute 结束分钟
     * @param toStartHour
     * @param entry 商家
     * @return
     */
    private boolean isOutOfServiceHours(String startMinute, String endMinute, boolean toStartHour, ServiceBusinessListEntry entry) {
        // Works in the GMT+8 zone whatever the device zone is. DAY_OF_WEEK minus 1 gives 0 for
        // Sunday through 6 for Saturday.
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone("GMT+8");
        calendar.setTimeZone(tz);
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;  // 星期
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);  // 24 小时制
        int currentMinute = calendar.get(Calendar.MINUTE);    // 分钟
        // With start 9 and end 18, hour 12 fails this test and the method returns false. Hour 18
        // at minute 40 with endMinute "30" returns true. Hour 9 at minute 10 with startMinute "30"
        // returns true. Hour 20 returns true. Every true result first shows the business hours
        // from entry. Non-numeric minute text makes Integer.parseInt throw NumberFormatException.
        if (serviceStartHour >= currentHour || currentHour >= serviceEndHour) {
            if (serviceEndHour == currentHour) {
                if (currentMinute > Integer.parseInt(endMinute)) {
                    ToastUtils.showToastText(this, String.format("商家服务时间：%s~%s", entry.getFuwu_stime(), entry.getFuwu_etime()));
                    return true;
                }
            } else {
                if (serviceStartHour != currentHour) {
                    ToastUtils.showToastText(this, String.format("商家服务时间：%s~%s", entry.getFuwu_stime(), entry.getFuwu_etime()));
                    return true;
                }
                if (currentMinute < Integer.parseInt(startMinute)) {
                    ToastUtils.showToastText(this, String.format("商家服务时间：%s~%s", entry.getFuwu_stime(), entry.getFuwu_etime()));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 初始化数据
     */
    private void initRightTextView() {
        // Reads the order type id and the business entry from the launching intent;
        // ServiceJsObject is created with this activity.
        businessTypeId = getIntent().getStringExtra("business_type_id");
        businessEntry = (ServiceBusinessListEntry) getIntent().getSerializableExtra("business_entry");
        jsObject = new ServiceJsObject(this);
    }

    /**
     * 打开相应的业务类型
     *
     * @param businessTypeId 业务类型
     */
    private void openBusinessType(String businessTypeId) {
        // A true result from AccountUtils.ensureLoggedIn stops here, before any intent is built.
        if (AccountUtils.ensureLoggedIn(this))
            return;
        Intent intent = new Intent();
        // Any exception while reading the service times, such as a null businessEntry, is
        // swallowed, so the time extras are just left out.
        try {
            intent.putExtra("guanjia_stime", businessEntry.getFuwu_stime());
            intent.putExtra("guanjia_etime", businessEntry.getFuwu_etime());
        } catch (Exception e) {
        }
        intent.putExtra("business_entry", businessEntry);
        // Types "1" to "7" each open their own order activity, and some also record an analytics
        // event. Any other type starts nothing, but the screen still closes below.
        switch (businessTypeId) {
            case "1": // 小时工
                AnalyticsUtils.onEventWithLabel(this, "V50_PartTime", "0");
                intent.setClass(this, HourlyEmployeeActivity.class);
                startActivity(intent);
                break;
            case "2": // 干洗
                AnalyticsUtils.onEventWithLabel(this, "V50_Dry_Clean", "0");
                AnalyticsUtils.onEventWithLabel(this, "V50_Dry_Cleaning", "0");
                intent.setClass(this, DryCleanActivity.class);
                startActivity(intent);
                break;
            case "3": // 家电清洗
                AnalyticsUtils.onEventWithLabel(this, "V50_Appliance_Wash", "0");
                intent.setClass(this, AppliancesCleanActivity.class);
                startActivity(intent);
                break;
            case "4": // 家电维修
                AnalyticsUtils.onEventWithLabel(this, "V50_Appliance_Repair", "0");
                intent.setClass(this, AppliancesMaintainActivity.class);
                startActivity(intent);
                break;
            case "5": // 保姆
                intent.setClass(this, NannyActivity.class);
                startActivity(intent);
                break;
            case "6": // 育婴护士
                intent.setClass(this, InfantsNurseActivity.class);
                startActivity(intent);
                break;
            case "7":
                intent.setClass(this, HerActivity.class);
                startActivity(intent);
                break;
        }
        finish();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        helpTextView = (TextView) findView(R.id.tv_help);
        helpBottomTextView = (TextView) findView(R.id.tv_help_bottom);
        titleView = (TextView) findView(R.id.textView_titleBarTitle);
        titleView.setText(getString(R.string.integral_auction_history_detail_title));
        // The pull listener and the WebView reference are set up here; loadPage fetches the same
        // WebView again before loading.
        refreshWebView = (PullToRefreshWebView) findViewById(R.id.detail_webview);
        refreshWebView.setOnRefreshListener(refreshListener);
        refreshWebView.setPullToRefreshOverScrollEnabled(false);
        webView = refreshWebView.getRefreshableView();
        helpTextView.setText(getString(R.string.service_order_online));
        helpBottomTextView.setText(getString(R.string.service_order_enjoy_protect));
    }

    private void loadDetailUrl() {
        // The business id fills the %s, so an entry with id 12 loads URL_LITEMANAGER_DETAIL +
        // "/servdetail.php?id=12".
        String url = String.format(UrlData.URL_LITEMANAGER_DETAIL + "/servdetail.php?id=%s", businessEntry.getId());
        LogUtils.debug("url", url);
        loadPage(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.rl_helping_order:
                // Uses the type id read in initRightTextView; a missing extra leaves it null.
                openBusinessType(businessTypeId);
                break;
        }
    }
}
