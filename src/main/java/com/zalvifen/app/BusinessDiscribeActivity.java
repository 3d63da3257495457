/*
 * Displays an HTML description, passed in the launching intent's "data" extra, in a WebView with a
 * back button and a fixed title. onCreate reads the extra before initViews, because initViews
 * loads the markup straight away.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.entity.UrlData;

public class BusinessDiscribeActivity extends Activity {

    private WebView webView;
    private String html;
    private ImageButton backButton;
    private TextView titleText;

    public void initViews() {

        //Back button
        backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Title text
        titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        titleText.setText("\u5546\u5bb6\u63cf\u8ff0");

        webView = (WebView) findViewById(R.id.wv_business);

        // Enable the Mato SDK proxy for WebViews.
        Proxy.supportWebview(this);

        WebSettings webSettings = webView.getSettings();
        // Scripts in the passed markup are allowed to run, and UTF-8 is used as the default text
        // encoding.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Relative links and image paths in the markup resolve against the image server root plus
        // a trailing slash, and no history URL is given.
        webView.loadDataWithBaseURL(
                UrlData.SERVER_IMAGE_URL + "/", html, "text/html", "utf-8", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        html = getIntent().getStringExtra("data");
        initViews();
    }
}
