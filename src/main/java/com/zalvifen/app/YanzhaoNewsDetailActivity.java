/*
 * Loads one news article by the "id" extra and renders its HTML body in a WebView, where tapping
 * an image or a link opens another activity. onCreate builds the views, shows the loading layout
 * and calls loadDetail; a status "0" response goes to showDetail, which widens images and loads
 * the HTML. When the page finishes, the WebViewClient injects a script that sends every img click
 * to ImageJsBridge.openImage through the "imagelistner" interface. Any link navigation is handed
 * to CommonWebViewActivity2 instead of loading in place. The loading layout is hidden by the
 * request's onFinish and again by onPageFinished.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.NewsDetailEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

/**
 * 燕赵新闻详情
 */
public class YanzhaoNewsDetailActivity extends Activity implements
        OnClickListener {
    /**
     * Kept so the response handler's toasts can reach the activity without a qualified this.
     */
    private Context context = this;
    private NewsDetailEntity newsDetail;
    private TextView titleView;
    private TextView titleInfoView;
    private TextView reviewListView;
    private ImageButton reviewButton;
    private WebView webView;
    private LinearLayout loadingLayout;
    private LinearLayout commentLayout;
    private String newsId;

    /**
     * webview 上传文件
     */
    private ValueCallback<Uri> filePathCallback;

    /**
     * The comment area, review list, review button and share text all start hidden, leaving the
     * back button and the WebView as the interactive parts.
     */
    private void initViews() {

        TextView rightTextView = findView(R.id.textView_titleBarRight);
        rightTextView.setText(R.string.share_notification);
        rightTextView.setVisibility(View.GONE);
        rightTextView.setOnClickListener(this);
        loadingLayout = findView(R.id.linearLayout_loading);
        ImageButton leftButton = findView(R.id.imageButton_titleBarLeft);
        leftButton.setOnClickListener(this);
        TextView title = findView(R.id.textView_titleBarTitle);
        title.setText(R.string.title_notification_detail);
        titleView = findView(R.id.textViewDetailTitle);
        titleInfoView = findView(R.id.textViewDetailTitleInfo);
        commentLayout = findView(R.id.pinglun_layout);
        commentLayout.setVisibility(View.GONE);
        webView = findView(R.id.webViewDetail);
        webView.setOnClickListener(this);
        setupWebView();
        reviewListView = findView(R.id.textView_ReviewList);
        reviewListView.setOnClickListener(this);
        reviewButton = findView(R.id.button_review);
        reviewButton.setOnClickListener(this);
        reviewListView.setVisibility(View.GONE);
        reviewButton.setVisibility(View.GONE);
    }

    /**
     * A null detail leaves the screen unchanged. For content <img src="a.jpg"> the replace yields
     * <img style="width:100%;height:auto" src="a.jpg">, so every image is scaled to the screen
     * width. The base URL lets relative image paths resolve against UrlData.SERVER_IMAGE_URL.
     */
    private void showDetail(NewsDetailEntity detail) {
        if (detail != null) {
            newsDetail = detail;
            titleView.setText(detail.getTitle());
            titleInfoView.setText("燕赵晚报" + " " + detail.getCreatetime());
            String data = detail.getContent().replaceAll("<img",
                    "<img style=\"width:100%;height:auto\"");
            webView.loadDataWithBaseURL(UrlData.SERVER_IMAGE_URL, data,
                    "text/html", "UTF-8", null);
        }
    }

    /**
     * Exposed to page scripts as "imagelistner"; the injected script calls openImage with the
     * clicked image's src, which is passed in the "image" extra to ShowWebImageActivity.
     */
    public class ImageJsBridge {
        private Context context;

        public ImageJsBridge(Context context) {
            this.context = context;
        }

        /**
         * On API 17 and later only methods carrying this annotation can be called from JavaScript.
         */
        @JavascriptInterface
        public void openImage(String image) {
            System.out.println(image);
            Intent intent = new Intent();
            intent.putExtra("image", image);
            intent.setClass(this.context, ShowWebImageActivity.class);
            this.context.startActivity(intent);
            System.out.println(image);

        }
    }

    // 注入js函数监听
    private void injectImageClickScript() {
        // js方法体
        String js = "(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  " + "{    "
                + "objs[i].onclick=function()  " + "    {  "
                + "        window.imagelistner.openImage(this.src);  "
                + "    }  " + "}" + "})()";
        // Must run after the page has loaded, because it attaches handlers only to img elements
        // already in the document; the "javascript:" URL runs the function inside the current
        // page.
        webView.loadUrl("javascript:" + js);
    }

    private void setupWebView() {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        // The name must match window.imagelistner in the injected script, or image clicks reach
        // nothing.
        webView.addJavascriptInterface(new ImageJsBridge(this), "imagelistner");
        // This client replaces the plain one set just above and is the one in effect; the same
        // holds for the chrome client set below.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // JavaScript is enabled here and in onPageStarted so that the injected click
                // script can run.
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                injectImageClickScript(); // 注入js函数监听
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Every navigation the page requests is opened in CommonWebViewActivity2 with the URL
            // wrapped in a WebIntentEntity; returning true stops the WebView from loading it
            // itself.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view,
                                                    final String url) {
                WebIntentEntity entity = null;

                Intent detailIntent = new Intent(
                        YanzhaoNewsDetailActivity.this,
                        CommonWebViewActivity2.class);
                entity = new WebIntentEntity(url);
                detailIntent.putExtra("webIntentEntity", entity);
                startActivity(detailIntent);

                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            // Each overload stores the WebView's upload callback in filePathCallback, whatever
            // accept type or capture value is given.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                filePathCallback = uploadMsg;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                filePathCallback = uploadMsg;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                filePathCallback = uploadMsg;
            }
        });

    }

    /**
     * V is inferred from the assignment target, so a wrong target type fails with a
     * ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) super.findViewById(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        initViews();
        loadingLayout.setVisibility(View.VISIBLE);
        loadDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Without an "id" extra no request is sent and the loading layout stays visible.
     */
    private void loadDetail() {
        UserPreferences pref = UserPreferences.getInstance(this);
        newsId = this.getIntent().getStringExtra("id");
        if (newsId != null) {

            RequestParams params = RequestHelper.getRequestParams(this);
            params.put("id", newsId);
            // mid is sent as the string form of pref.getMid2().
            params.put("mid", pref.getMid2() + "");
            RequestHelper.sendRequest(this, UrlData.URL_GET_YANZHAO_NEWS_CONTENT,
                    params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            loadingLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Runs after both success and failure, so the loading layout is hidden
                            // whatever the outcome.
                            loadingLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            // This local shadows the field; showDetail stores it into the field. A
                            // null parse result toasts a data error, a status other than "0"
                            // toasts not-found, and only status "0" is displayed.
                            NewsDetailEntity newsDetail = NewsDetailEntity
                                    .getInstance(content);
                            if (newsDetail == null) {
                                ToastUtils.showToast(context,
                                        R.string.get_data_error);
                            } else {
                                if ("0".equals(newsDetail.getStatus())) {
                                    showDetail(newsDetail);
                                } else {
                                    ToastUtils.showToast(context,
                                            R.string.fail_to_find);
                                }
                            }
                        }
                    });
        }
    }
}
