/*
 * Shows the detail page of one local activity, fetched by the id passed in the launching Intent,
 * and lets the user like, apply to, set a reminder for, share, or view the cover image of that
 * activity. onCreate binds the views, then loads the detail; the response fills the header views
 * and feeds the HTML body to a WebView. The loading overlay stays up until that page finishes
 * rendering, or until the load fails or returns nothing. Reminder and apply results are stored in
 * two flags, and on leaving the page they go back to the caller as Intent extras.
 */
package com.zalvifen.app.neighbor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.app.IApplyActivity;
import com.zalvifen.app.PhotoViewActivity;
import com.zalvifen.app.base.BaseFromAdClickActivity;
import com.zalvifen.entity.ActivityDetailEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ShareBitmapTask;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.cart.WebLauncher;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 当地活动详情界面
 */
public class ActivityDetailActivity extends BaseFromAdClickActivity
        implements View.OnClickListener {

    public static final String FLAG_TRUE = "1";
    /**
     * Detail flags for liked, applied, reminded and the two "allowed" switches count as on only
     * when they equal this string.
     */
    private static final String FLAG_ON = "1";

    private TextView titleText;
    private ImageView coverImage;
    private TextView titleView27;
    private TextView addressView;
    private TextView dateView;
    private TextView canyuView;
    private TextView fromView;
    private TextView zanView;
    private TextView applyView;
    private TextView remindView;
    /**
     * Taken from the "id" extra in onChanged and sent as "id" or "qid" in every request this page
     * makes.
     */
    private String activityId;
    /**
     * Stays null until a detail response parses, so share, apply and the cover click check it
     * before use.
     */
    private ActivityDetailEntity detailEntity;
    private WebView webView;
    /**
     * True from onCreate until the first page finishes, so onPageStarted does not show the overlay
     * a second time during the initial load.
     */
    private boolean pageLoading;
    private RelativeLayout loadLayout;
    private TextView tipText;
    private Animation slideDownAnim;
    private Animation slideUpAnim;

    /**
     * True when the tip banner is hidden and may slide down; set false while it shows, and true
     * again once it has slid back up.
     */
    private boolean tipShown = true;
    /**
     * Read from preferences in loadDetail only when the network is up; likeActivity treats 0 as
     * not logged in.
     */
    private int memberId;
    /**
     * When present it is the title bar text, and showDetail then leaves the server's type title
     * unused.
     */
    private String type;// 这个数据从上一个界面传过来的

    private boolean interested;// 对这个活动是否感兴趣提醒自己

    private boolean applied;// 是否报名过

    /**
     * Applied once in onChanged, before the WebView gets its clients or any content.
     */
    @SuppressLint("NewApi")
    private void configureWebSettings(WebSettings webSetting) {
        webSetting.setJavaScriptEnabled(true);// 设置支持js
        // 支持缩放
        webSetting.setBuiltInZoomControls(true);
        // Pinch zoom stays on through the built-in controls, but the on-screen zoom buttons are
        // hidden.
        webSetting.setDisplayZoomControls(false);
        webSetting.setSupportZoom(true);
        // 开启DOM storage
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }

    /**
     * Both animations keep their end state, so the tip stays where the last animation left it
     * until the next one runs.
     */
    private void initAnimations() {
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.top_down);
        slideDownAnim.setFillAfter(true);
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.top_up);
        slideUpAnim.setFillAfter(true);

        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            // After sliding down, the tip stays on screen for 2000 ms, then slides up, is hidden
            // and marks itself ready to show again.
            @Override
            public void onAnimationEnd(Animation animation) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        tipShown = true;
                        tipText.startAnimation(slideUpAnim);
                        tipText.setVisibility(View.GONE);

                    }
                }, 2000);
            }

        });
    }

    /**
     * 结束本页面，并把以下数据返回给调用的活动<br>
     * 1.这次浏览是否是提醒了该活动<br>
     * 2.这次浏览是否是报名了该活动<br>
     * */
    private void finishWithResult() {
        // The result code is always RESULT_CANCELED, so the caller must read the "tagInterest" and
        // "tagApply" extras instead of checking the code.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("tagInterest", interested);
        resultIntent.putExtra("tagApply", applied);
        setResult(RESULT_CANCELED, resultIntent);
        finish();
    }

    /**
     * 提醒我
     * */
    private void remind() {
        // Sends the member id and activity id as "mid" and "qid"; there is no retry if the network
        // is down or the request fails.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
        } else {
            RequestParams params = RequestHelper.createParams(this);
            params.put("mid", "" + memberId);
            params.put("qid", activityId);
            RequestHelper.request(this, UrlData.REMIND_ACTIVITY, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            ToastUtils.showToast(ActivityDetailActivity.this,
                                    R.string.error_remind);
                        }

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            HashMap<String, String> map = JsonResponseParser.parseStatusMap(content);
                            String status = map.get("status");
                            String msg = map.get("msg");
                            // Status "0" means the reminder was stored, so the button is selected
                            // and interested is set for finishWithResult. Any other status puts
                            // the server message into the tip; on success the tip keeps the text
                            // it already had.
                            if("0".equals(status)){
                                remindView.setSelected(true);
                                interested = true;
                            }else{
                                tipText.setText(msg);
                            }

                            // The banner animates only while it is hidden, so a second tap within
                            // the 2-second window does not restart the slide.
                            if (tipShown) {
                                tipShown = false;
                                tipText.startAnimation(slideDownAnim);
                                tipText.setVisibility(View.VISIBLE);
                            }

                        }
                    });
        }
    }

    private void loadDetail() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            // 没有网络，则不显示载入风火轮。
            loadLayout.setVisibility(View.GONE);
        } else {
            // The member id is refreshed here on every detail load, so later like and remind
            // requests use the current account.
            memberId = UserPreferences.getInstance(this).getMid2();

            RequestParams params = RequestHelper.createParams(this);
            params.put("id", "" + activityId);
            params.put("mid", "" + memberId);
            RequestHelper.request(this, UrlData.DETAIL_ACTIVITY, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            ToastUtils.showToast(ActivityDetailActivity.this,
                                    R.string.get_data_failure);
                            loadLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(String content) {
                            // When the parse gives null, showDetail does nothing, so the overlay
                            // is hidden here. Otherwise it stays up until
                            // DetailWebViewClient.onPageFinished.
                            super.onSuccess(content);
                            detailEntity = JsonResponseParser.parseActivityDetail(content);
                            showDetail(detailEntity);
                            if (detailEntity == null) {
                                loadLayout.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Must run after setContentView and before loadDetail, which relies on loadLayout and the
     * detail views found here.
     */
    public void onChanged() {
        tipText = (TextView) findView(R.id.textView_tip);

        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        titleText = (TextView) findView(R.id.textView_titleBarTitle);
        TextView rightText = (TextView) findView(R.id.textView_titleBarRight);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.share);
        rightText.setOnClickListener(this);

        // The title comes from the "type" extra when present; otherwise showDetail fills it from
        // the detail.
        type = getIntent().getStringExtra("type");
        activityId = getIntent().getStringExtra("id");
        if (type != null) {
            titleText.setText(type);
        }

        loadLayout = (RelativeLayout) findView(R.id.loadLayout);

        titleView27 = (TextView) findView(R.id.detail_title);
        addressView = (TextView) findView(R.id.detail_address);
        dateView = (TextView) findView(R.id.detail_date);
        canyuView = (TextView) findView(R.id.canyu_s);
        fromView = (TextView) findView(R.id.from);
        coverImage = (ImageView) findView(R.id.detail_image);
        coverImage.setOnClickListener(this);

        zanView = (TextView) findView(R.id.dian_zan);
        applyView = (TextView) findView(R.id.iapply);
        remindView = (TextView) findView(R.id.remind_me);

        zanView.setOnClickListener(this);
        applyView.setOnClickListener(this);
        remindView.setOnClickListener(this);

        // The overlay is shown before any request, and one of the load callbacks later hides it.
        loadLayout.setVisibility(View.VISIBLE);
        webView = (WebView) findView(R.id.activity_web);
        // mato
        Proxy.supportWebview(this);
        // WebView settings and both clients are set before the first loadDataWithBaseURL in
        // showDetail.
        configureWebSettings(webView.getSettings());
        webView.setWebChromeClient(new WebChromeClient());
        // 设置WebView内容加载
        webView.setWebViewClient(new DetailWebViewClient());
    }

    /**
     * 显示详情，并设置详情按钮的展示情况
     * */
    public void showDetail(ActivityDetailEntity detail) {
        if (detail != null) {
            // The HTML body is loaded against the image server URL, so relative image paths inside
            // it resolve there.
            webView.loadDataWithBaseURL(UrlData.SERVER_IMAGE_URL,
                    detail.getHdContent(), "text/html", "utf-8", null);

            if (type == null) {
                titleText.setText(detail.getTypeTitle());
            }

            // Builds text such as "03.01-03.05 9:00" from start date, end date and date info.
            dateView.setText(detail.getStartDate() + "-" + detail.getEndDate()
                    + " " + detail.getDateInfo());
            // The address is appended to the label text from the layout, so each call adds the
            // address again after whatever the view already shows.
            String toAddress = addressView.getText() + detail.getAddress();
            addressView.setText(toAddress);
            canyuView.setText(detail.getCanYus());
            fromView.setText(detail.getFrom());

            titleView27.setText(detail.getTitle());

            ImageLoader2.getInstance().displayImage(coverImage, detail.getImageUrl01());

            // tid 为 2 时是商城活动，按钮显示为购买
            if(detail.getTid().equals("2")){
                applyView.setText(R.string.buy);
            }else{
                applyView.setText(R.string.apply);
            }

            // 是否已点赞，已报名，已提醒，看对应的状态。
            if (FLAG_ON.equals(detail.getYiZan())) {
                zanView.setSelected(true);
            }

            if (FLAG_ON.equals(detail.getYiBaoming())) {
                applyView.setSelected(true);
            }

            if (FLAG_ON.equals(detail.getYiRemind())) {
                remindView.setSelected(true);
            }

            // These checks must follow the ones above: when the matching "allowed" flag is not
            // "1", the button is deselected, disabled and greyed, even if it was just marked as
            // done.
            if(!"1".equals(detail.getIsBaoming())){
                applyView.setSelected(false);
                applyView.setEnabled(false);
                applyView.setTextColor(Color.parseColor("#C3C3C3"));
            }
            if(!"1".equals(detail.getIsGuanzhu())){
                remindView.setSelected(false);
                remindView.setEnabled(false);
                remindView.setTextColor(Color.parseColor("#C3C3C3"));
            }
        }
    }

    /**
     * Checks run in order: already liked, then network, then a logged-in member id; a request is
     * sent only when all three pass.
     */
    public void likeActivity() {
        if (zanView.isSelected()) {
            ToastUtils.showToast(this, R.string.had_zan);
        } else {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast(this, R.string.network_is_disabled);
            } else {
                if (memberId == 0) {
                    ToastUtils
                            .showToast(this, R.string.tip_not_login);
                } else {
                    RequestParams params = RequestHelper.createParams(this);
                    params.put("mid", "" + memberId);
                    params.put("qid", activityId);
                    RequestHelper.request(this, UrlData.ZAN_ACTIVITY, params,
                            new AsyncHttpResponseHandler() {
                                @Override
                                public void onFailure(Throwable error,
                                        String content) {
                                    super.onFailure(error, content);
                                    ToastUtils.showToast(
                                            ActivityDetailActivity.this,
                                            R.string.error_zan);
                                }

                                @Override
                                public void onSuccess(String content) {
                                    super.onSuccess(content);
                                    MessageResponseEntity entity = MessageResponseEntity
                                            .getInstance(content);
                                    // The button is selected only on status "0", but the server
                                    // message is always shown, with an empty toast when the
                                    // message is null.
                                    if ("0".equals(entity.getStatus())) {
                                        zanView.setSelected(true);
                                    }
                                    ToastUtils.showToastText(
                                            ActivityDetailActivity.this,
                                            entity.getMsg() == null ? ""
                                                    : entity.getMsg());
                                }
                            });
                }
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the apply screen's result: a result code of 0 (RESULT_CANCELED) with extra
        // "success" equal to "1" marks the activity as applied.
        if(resultCode == 0 && data != null){
            if("1".equals(data.getStringExtra("success"))){
                applyView.setSelected(true);
                applied = true;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back goes through finishWithResult, so the caller gets the interest and apply flags on every
     * exit path.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft: {
                finishWithResult();
                break;
            }
            case R.id.textView_titleBarRight: {
                // 分享前做个null值判断
                if (detailEntity == null) {
                    ToastUtils
                            .showToast(this, R.string.error_share);
                } else {
                    // The share title is the localized heading, a newline, then the activity
                    // title. For title "Run" and id "42", the URL is SHARE_ACTIVITY followed by
                    // "42", and the content is "Run 详情" followed by that URL.
                    String getSharedTitle = getResources().getString(
                            R.string.title_local_activity)
                            + "\n"
                            + detailEntity.getTitle();

                    String shareUrl = UrlData.SHARE_ACTIVITY + detailEntity.getId();

                    String shareContent = detailEntity.getTitle() + " 详情"
                            + shareUrl;
                    new ShareBitmapTask(this, getSharedTitle, shareContent, shareUrl,
                            detailEntity.getImageUrl01()).execute();
                }
                break;
            }
            case R.id.remind_me: {
                // 需要登录后才能提醒
                if (!AccountUtils.ensureLoggedIn(this)) {
                    remind();
                }

                break;
            }
            case R.id.iapply: {
                if (!AccountUtils.ensureLoggedIn(this)) {
                    // An activity already applied to only shows a toast. Tid "2" opens the product
                    // detail page for getPid() through WebLauncher. Any other tid opens the apply
                    // form with request code 0, and onActivityResult reads its result.
                    if(applyView.isSelected()){
                        ToastUtils.showToast(this, R.string.had_baoming);
                    }else if(detailEntity != null){
                        if(detailEntity.getTid().equals("2")){
                            WebLauncher.openTescoGoodsDetail(this, detailEntity.getPid());
                        }else{
                            Intent intent = new Intent(this, IApplyActivity.class);
                            intent.putExtra("id", ""+activityId);
                            startActivityForResult(intent, 0);
                        }
                    }
                }
                break;
            }
            case R.id.dian_zan: {
                // 点赞
                likeActivity();

                break;
            }

            case R.id.detail_image: {
                // 详情未载入时没有图片可看
                if (detailEntity == null) {
                    break;
                }
                // 点击顶部图片去看大图
                Intent photoIntent = new Intent(this,
                        PhotoViewActivity.class);
                // The photo viewer gets a one-item list holding only the cover URL, opened at
                // index 0.
                ArrayList<String> urls = new ArrayList<String>();
                // 只显示一张图片
                urls.add(detailEntity.getImageUrl01());
                photoIntent.putExtra("image_urls", urls);
                photoIntent.putExtra("image_index", 0);
                startActivity(photoIntent);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activitydetail);
        // Set before onChanged, so the first onPageStarted sees the initial load as already
        // covered by the overlay.
        pageLoading = true;

        onChanged();
        initAnimations();

        loadDetail();
    }

    /**
     * Controls the loading overlay for pages in the WebView: it hides on finish, shows again on
     * later page starts, and hides at once when offline.
     */
    private class DetailWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            loadLayout.setVisibility(View.GONE);
            pageLoading = false;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!pageLoading) {
                loadLayout.setVisibility(View.VISIBLE);
            }
            if (!NetworkUtils.isNetworkAvailable(ActivityDetailActivity.this)) {
                loadLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this activity's share API instance once the activity is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 通过反射暂停WebView
        try {
            // WebView onPause is called by name; any failure is caught and printed so the activity
            // still pauses.
            webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 通过反射恢复WebView
        try {
            // Mirrors onPause: resumes the WebView by name, and a failure is only printed.
            webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
