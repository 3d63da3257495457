/*
 * Shows a web page in this screen: the HTML of the NewBuildEntity passed as extra "newBuild", or a
 * fixed page loaded by URL when a "tag" extra is present. onCreate reads both extras and sets up
 * the WebView. loadContent then creates the Handler before loading starts, because
 * onProgressChanged sends to it when progress reaches 100 to hide the title-bar progress bar.
 * Network images stay blocked until that point.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.NewBuildEntity;
import com.zalvifen.utils.CommonUtils;

public class NewBuildInfoActivity extends Activity {
    private ImageButton backButton;
    private TextView titleTextView;
    private WebView webView;
    private ProgressBar progressBar;
    private NewBuildEntity newBuild;
    private String tag;
    private Handler handler;

    private void setupWebView(final WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Network images are blocked until onProgressChanged sees 100 and unblocks them, so text
        // appears before images.
        webSettings.setBlockNetworkImage(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setBackgroundColor(0xffeeeeee);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded again in this same WebView through a posted task, and
                // returning true keeps the system from handling the URL itself.
                openUrlInThread(view, url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                CommonUtils.askLocation(NewBuildInfoActivity.this, origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            //监听webView的联网进度
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the final progress value acts: it asks the Handler to hide the progress bar
                // and re-enables network images.
                if (newProgress == 100) {
                    final Message message = handler.obtainMessage();
                    message.arg1 = 1;
                    handler.sendMessage(message);
                    webView.getSettings().setBlockNetworkImage(false);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void loadContent() {
        progressBar.setVisibility(View.VISIBLE);
        // Must exist before either load call below, because the WebChromeClient uses it from the
        // first progress callback.
        handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                // arg1 of 1 is the only message handled, sent when progress reaches 100.
                switch (msg.arg1) {
                    case 1:
                        progressBar.setVisibility(View.GONE);
                        break;
                }
            }
        };

        // Without a tag the entity's HTML is shown, with relative links resolved against the fixed
        // base address; if newBuild is also null nothing loads and the progress bar stays visible.
        if ( tag == null )
        {
            if (newBuild != null) {
                webView.loadDataWithBaseURL("http://app.example:7012/", newBuild.getContent(), "text/html", "utf-8", null);
            }
        } else {
            webView.loadUrl("http://app.example:7012/" + "Uploads/htm/xieyi.html");
        }
    }

    public void initViews() {
        titleTextView = (TextView) findViewById(R.id.textView_titleBarTitle);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_titleBarLoading);
        webView = (WebView) findViewById(R.id.integral_help_wv);
        setupWebView(webView);
    }

    public void openUrlInThread(final WebView wb, final String url) {
        // Posting moves the load to the view's message queue instead of running it inside the
        // WebViewClient callback; any exception from loadUrl is printed and not rethrown.
        wb.post(new Runnable() {
            @Override
            public void run() {
                try {
                    wb.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initTitle() {
        titleTextView.setText("用户协议");
    }

    public void bindBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_help_main);

        newBuild = (NewBuildEntity) getIntent().getSerializableExtra("newBuild");

        tag = getIntent().getStringExtra("tag");

        // Looked up before bindBackButton, which attaches the click listener to it.
        backButton = (ImageButton) this.findViewById(R.id.imageButton_titleBarLeft);

        initViews();
        initTitle();
        loadContent();
        bindBackButton();
    }
}
