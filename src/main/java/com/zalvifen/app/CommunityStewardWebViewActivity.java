/*
 * Shows a web page, or a raw HTML snippet, from the serialized WebIntentEntity extra in a WebView,
 * with back, forward, refresh/stop and close buttons and an optional share button. Page script
 * reaches a LeGouJsObject under the name "estate", and the merchant or goods id from the caller is
 * handed to it before any load. File inputs on the page go through the WebChromeClient's
 * openFileChooser overloads into an action sheet that starts the camera or gallery.
 * onActivityResult then answers the stored filePathCallback with a file Uri, a content Uri or
 * null. On back press with no history, the object's isRefresh flag decides whether a refresh
 * request is returned to the caller.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseFromAdClickActivity;
import com.zalvifen.app.shopping.entity.LeGouJsObject;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.ShareBitmapTask;
import com.zalvifen.widget.dialog.ActionSheetDialog;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommunityStewardWebViewActivity extends BaseFromAdClickActivity {

    /**
     * Request codes matched in onActivityResult; any result for finishRequestCode closes this
     * activity whatever its result code.
     */
    public static final int cameraRequestCode = 1;//请求码 拍照获取图片
    public static final int galleryRequestCode = 2;//请求码 从相册获取图片
    public static final int finishRequestCode = 3;//是否Finish界面
    /**
     * Values of the from_type extra; a missing extra is read as -1, which matches neither.
     */
    public static final int merchantFromType = 0;
    public static final int goodsFromType = 1;

    private WebView webView;
    /**
     * True between onPageStarted and onPageFinished, or until refresh is tapped to stop; decides
     * whether the refresh button stops or reloads.
     */
    protected boolean isLoading;
    private Button refreshButton;
    /**
     * Holds this activity for use inside the anonymous clients and listeners, where this refers to
     * the inner object.
     */
    protected Activity activity7 = this;
    private Button backButton, forwardButton;
    /**
     * Created lazily in onPageStarted; onPageFinished relies on that having run first.
     */
    private LoadingDialog loadingDialog;
    /**
     * Pending upload callback from the page, stored by openFileChooser and answered from the
     * dialog's cancel paths or from onActivityResult.
     */
    private ValueCallback<Uri> filePathCallback;
    private ActionSheetDialog imagePickerDialog;
    private WebIntentEntity webIntent;
    private LeGouJsObject jsObject;
    /**
     * A "/"-prefixed file name under the external storage root, set when the camera is chosen and
     * read back in onActivityResult to find the same file.
     */
    private String photoPath;
    private ShareBitmapTask shareTask;
    /**
     * Set when a share starts; the next back press only clears it instead of navigating.
     */
    private boolean shareInProgress;

    /**
     * Names the file with 17 timestamp digits (year down to milliseconds) plus ".jpg", so two
     * calls in the same millisecond give the same name.
     */
    public static String generatePhotoFileName() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return dateFormat.format(date) + ".jpg";
    }

    // 加载页面数据
    private void loadIntentData() {
        // A missing entity or null url only shows a toast, loads nothing and leaves webIntent
        // null.
        WebIntentEntity webIntentEntity = (WebIntentEntity) getIntent().getSerializableExtra("webIntentEntity");
        if (webIntentEntity != null && webIntentEntity.getUrl() != null) {
            // 显示分享
            if (webIntentEntity.isShowShare()) {
                setRightImageResource(R.drawable.selector_icon_share);
                setRightButtonListener(this);
            }
            boolean isHidePanel = getIntent().getBooleanExtra("isHidePanel", false);
            if (isHidePanel) {
                findView(R.id.linearLayout_panel2).setVisibility(View.GONE);
            }
            String url = webIntentEntity.getUrl();
            if (url.contains("http://") || url.contains("https://")) {
                webView.loadUrl(url);
            } else {
                webView.loadDataWithBaseURL(UrlData.SERVER_IMAGE_URL, url, "text/html", "utf-8", null);
            }
            // Assigned only here; shouldOverrideUrlLoading reads webIntent.getUrl(), and the share
            // button checks it for null.
            webIntent = webIntentEntity;
        } else {
            ToastUtils.showToast(this, R.string.error_web_parser);
        }
    }

    private void initViews() {
        initLeftButton();
        webView = (WebView) findView(R.id.webView_web);
        Proxy.supportWebview(this);
        jsObject = new LeGouJsObject(this);
        // Must be added before the first load so page script finds "estate" when it runs.
        webView.addJavascriptInterface(jsObject, "estate");
        Intent intent = getIntent();
        // Each branch needs both the id extra and a matching from_type; a merchant_id with the
        // goods from_type sets nothing. The ids are read as String extras.
        if (intent.hasExtra("merchant_id") && intent.getIntExtra("from_type", -1) == merchantFromType) {//商家详细界面点击过来
            String merchantId = intent.getStringExtra("merchant_id");
            jsObject.setFirstNearStoreMerchantId(merchantId);
        } else if (intent.hasExtra("id") && intent.getIntExtra("from_type", -1) == goodsFromType) {//商品详细界面点击过来
            String goodsId = intent.getStringExtra("id");
            jsObject.setCurrentGoodsId(goodsId);
        }
        backButton = (Button) findView(R.id.button_back);
        forwardButton = (Button) findView(R.id.button_forward);
        refreshButton = (Button) findView(R.id.button_refresh);
        Button closeButton = (Button) findView(R.id.button_close);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        findView(R.id.view_titleBar).setBackgroundColor(Color.TRANSPARENT);
    }


    /**
     * 初始化UI的一些参数
     */
    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for the "estate" bridge and for the showCart() calls made through
        // loadUrl.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setGeolocationEnabled(true);
        webView.setHapticFeedbackEnabled(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setBackgroundColor(Color.parseColor("#ffeeeeee"));
        webSettings.setBuiltInZoomControls(false);  //不显示放大缩小按钮
        webSettings.setSupportZoom(false);  //设置不支持缩放
        webSettings.setLoadWithOverviewMode(true);  //设置缩放至屏幕的大小
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 240, 320 (DENSITY_XHIGH) and 213 (DENSITY_TV) map to FAR, 160 to MEDIUM and 120 to
        // CLOSE; any other density, such as 480, keeps the WebView's default zoom.
        int mDensity = dm.densityDpi;
        // 按屏幕密度设置默认缩放
        if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Besides ending the loading state, enables back and forward from the WebView's
                // history after every finished page.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                refreshButton.setBackgroundResource(R.drawable.selector_web_refresh);
                isLoading = false;
                backButton.setEnabled(webView.canGoBack());
                forwardButton.setEnabled(webView.canGoForward());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Switches the refresh button into a stop button until the page finishes.
                isLoading = true;
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity7);
                }
                // Skips showing when the activity is finishing, so the dialog is not attached to a
                // window that is going away.
                if (!activity7.isFinishing()) {
                    loadingDialog.show();
                }
                refreshButton.setBackgroundResource(R.drawable.refresh_stop_bg);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 本站及所开页面所在网站的链接在当前WebView中打开，其他网站的用浏览器打开
                if (!CommonUtils.openOutsideSite(activity7, url, webIntent.getUrl())) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }


            // Not overrides: older WebView versions find these overloads by signature. All three
            // store the callback and show the chooser, ignoring acceptType and capture.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                filePathCallback = uploadMsg;
                openImageChooser();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                filePathCallback = uploadMsg;
                openImageChooser();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                filePathCallback = uploadMsg;
                openImageChooser();

            }
        });

    }


    // 打开照相机/相册
    private void openImageChooser() {
        // Built once and reused; the listener reads filePathCallback and photoPath at click time,
        // so later uploads use the current values.
        if (imagePickerDialog == null) {
            imagePickerDialog = new ActionSheetDialog(this);
            imagePickerDialog.setCancelable(false);
            imagePickerDialog.setItems(R.string.take_a_picture,
                    R.string.select_picture_from_gallery, R.string.cancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == ActionSheetDialog.FIRST_ITEM) {// 照相
                                // The leading "/" lets onActivityResult join photoPath to the
                                // storage directory by string concatenation and reach the same
                                // file as the File(parent, child) here.
                                photoPath = "/" + generatePhotoFileName();
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // With EXTRA_OUTPUT the camera app writes the image to this file
                                // instead of returning it in the result Intent, which is why
                                // onActivityResult checks the file's length and not data.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoPath)));


                                startActivityForResult(intent, cameraRequestCode);
                            } else if (which == ActionSheetDialog.SECOND_ITEM) {// 从图库获取
                                // The picked image comes back as a content Uri in data.getData().
                                Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(innerIntent, galleryRequestCode);

                            } else {// 取消
                                // A null value tells the WebView the choice was dropped; without a
                                // reply the page's file input stays waiting.
                                filePathCallback.onReceiveValue(null);
                                filePathCallback = null;
                            }

                        }
                    });
        }
        // 弹框取消时不返回文件
        imagePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        });
        imagePickerDialog.getDialog().show();
    }

    /**
     * Looks up the DATA column for the Uri and returns the first row's path, or null when the
     * query has no rows; getColumnIndexOrThrow throws if the provider lacks the column.
     */
    public String getFilePathFromUri(Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        String picturePath = null;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            picturePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return picturePath;
    }

    public void showCart() {
        // WebView methods must run on its UI thread; posting lets callers on other threads, such
        // as JavaScript bridge calls, trigger the page's showCart().
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:showCart()");
            }
        });

    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Returns -1 when the extra is absent, the same default getIntExtra uses.
     */
    public int getFromType() {
        Intent intent = getIntent();
        if (intent.hasExtra("from_type")) {
            return intent.getIntExtra("from_type", -1);
        }
        return -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //相机
        if (requestCode == cameraRequestCode) {
            // Rebuilds the path chosen at capture time; a file that was never written has length
            // 0, which is treated as a cancelled or failed capture.
            File f = new File(Environment.getExternalStorageDirectory() + photoPath);
            if (f.length() == 0 || filePathCallback == null) {
                if (filePathCallback != null)
                    filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }
            filePathCallback.onReceiveValue(Uri.fromFile(f));
        }

        //图库
        if (requestCode == galleryRequestCode) {
            // data is null when the user leaves the picker without choosing.
            if (data == null || filePathCallback == null) {
                if (filePathCallback != null) filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }

            Uri result = data.getData();
            String picturePath = getFilePathFromUri(result);
            // Prefers a file Uri built from the DATA path; when no path is found, the original
            // content Uri is passed on unchanged.
            filePathCallback.onReceiveValue(picturePath != null ? Uri.fromFile(new File(picturePath)) : result);

        }
        //whether finish
        if (requestCode == finishRequestCode) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press after starting a share is consumed here; the next one navigates.
        if (shareInProgress) {
            shareInProgress = false;
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            int intExtra = getIntent().getIntExtra("from_type", -1);
            // A result is set only when the JS object asks for a refresh and the caller was a
            // merchant or goods page; otherwise finish() leaves the default result.
            if (jsObject.isRefresh() && (intExtra == merchantFromType || intExtra == goodsFromType)) {
                Intent intent = new Intent();
                intent.putExtra("is_finish", false);
                intent.putExtra("isRefresh", true);
                setResult(RESULT_CANCELED, intent);
            }
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // button_back only steps through history, while the title-bar left and turn_left
            // buttons go through onBackPressed, with its share flag and finish logic.
            case R.id.button_back:
                if (webView.canGoBack())
                    webView.goBack();
                break;
            case R.id.button_forward:
                if (webView.canGoForward())
                    webView.goForward();
                break;
            case R.id.button_refresh:
                if (isLoading) {//正在加载过程中，点击的按钮用来停止加载
                    webView.stopLoading();
                    // Reset at once so the next tap reloads rather than stopping again.
                    isLoading = false;
                    refreshButton.setBackgroundResource(R.drawable.selector_web_refresh);
                } else
                    webView.reload();
                break;
            case R.id.button_close:
                finish();
                break;
            case R.id.imageView_turn_left:
                onBackPressed();
                break;
            case R.id.imageButton_titleBarLeft:
                onBackPressed();
                break;
            case R.id.imageButton_titleBarRight:
                // 显示分享界面
                if (webIntent != null) {
                    // Makes the next back press clear this flag instead of leaving the page.
                    shareInProgress = true;
                    // Runs asynchronously with the entity's title and page url.
                    shareTask = new ShareBitmapTask(activity7,
                            webIntent.getTitle(), "", webIntent.getUrl(), "http://");
                    shareTask.execute();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_community_steward_webview);

        // initViews assigns webView, which configureWebView and loadIntentData both use, so it has
        // to run first.
        initViews();

        configureWebView();

        loadIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed before the WebView is destroyed so no dialog outlives the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        // Session cookies are dropped when this screen is destroyed, so they do not carry over to
        // the next instance.
        cookieManager.removeSessionCookie();// Removes the session cookies.
        webView.clearHistory();
        // Last WebView call; the view must not be used after destroy().
        webView.destroy();
        // Frees the Umeng share resources held for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // createInstance must run before getInstance, which throws if no instance exists;
        // startSync then flushes cookies to storage.
        CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
        CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance(); // the singleton CookieSyncManager instance
        cookieSyncManager.startSync();
        // true also clears the disk cache, so pages are fetched again after every pause.
        webView.clearCache(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-runs the page's showCart() each time the activity comes back from the stopped state;
        // it calls loadUrl directly because onRestart already runs on the UI thread.
        webView.loadUrl("javascript:showCart()");
    }
}
