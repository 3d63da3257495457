/*
 * Shows a payment page in a WebView, in one of two modes picked by the launching Intent. If a
 * QianFeiEntity arrives as "entity", the activity builds a signed, time-stamped payment URL from
 * it; otherwise it loads the "url" extra when it is an http or https address. onCreate reads both
 * extras before initViews and loadPayPage, because the title and the loaded page depend on them.
 * The WebView holds back network images and a Handler dismisses the loading dialog once progress
 * reaches 100. The back button either sends a broadcast (payment mode) or returns result code 1
 * with tag "ref".
 */
package com.zalvifen.app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.QianFeiEntity;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.SignUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * 支付宝缴费
 */

public class JiaoFeiWebviewActivity extends Activity
{
	/**
	 * Set in initViews; loadPayPage and the progress callback both use it, so initViews must run
	 * first.
	 */
	private WebView alipayWebView;

	private ImageButton backButton;
	private TextView titleView;
	private RelativeLayout topLayout;
	private LoadingDialog loadingDialog;
	/**
	 * Created in loadPayPage, before any URL is loaded there, so a progress callback always finds
	 * it assigned.
	 */
	private Handler handler;

	private UserPreferences accountUtils;
	/**
	 * Non-null selects payment mode for the title, the URL built in loadPayPage and the back
	 * behaviour.
	 */
	QianFeiEntity arrearsEntity;
	private String url;

	private static boolean isWebUrl(String url)
	{
		if (url == null)
		{
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(WebView webView)
	{
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		// Images stay blocked until onProgressChanged sees 100, so text appears before pictures.
		setting.setBlockNetworkImage(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setBackgroundColor(0xffeeeeee);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Returning true below means the WebView never handles navigation itself: web URLs
				// are reloaded into this view and any other scheme is dropped.
				if (isWebUrl(url))
				{
					view.loadUrl(url);
				}
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback)
			{
				CommonUtils.askLocation(JiaoFeiWebviewActivity.this, origin, callback);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// Only the final value 100 matters; the message with arg1 1 makes the Handler
				// dismiss the loading dialog.
				if (newProgress == 100)
				{
					Message msg = handler.obtainMessage();
					msg.arg1 = 1;
					handler.sendMessage(msg);
					// 在进度条走完时再现显图片
					webView.getSettings().setBlockNetworkImage(false);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	private void loadPayPage()
	{
		loadingDialog = new LoadingDialog(JiaoFeiWebviewActivity.this);
		if (loadingDialog == null)
		{
			loadingDialog.show();
		}

		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// Only arg1 1 is acted on; any other value is ignored.
				switch (msg.arg1)
				{
				case 1:
					loadingDialog.dismiss();
					break;
				}
			}
		};
		if (arrearsEntity != null)
		{
			// Seconds, not milliseconds; e.g. 1000 gives the signing input "1000" followed by the
			// fixed suffix, and "1000" is also sent as time.
			long time = System.currentTimeMillis() / 1000;
			String sign = SignUtils.sign(time + "YOUR_SIGN_SALT");
			String time1 = time + "";
			// This local url shadows the field, so the field is read only in the else branch
			// below.
			String url = "http://app.payment.example:7012/alifuwu/Alipay/alipayto.php?"
					+ "sign="
					+ sign
					+ "&time="
					+ time1
					+ "&eid="
					+ UserPreferences.getOrgId()
							+ "&WIDout_trade_no="
							+ arrearsEntity.getWIDout_trade_no()
							+ "&WIDtotal_fee="
							+ arrearsEntity.getWIDtotal_fee();
			alipayWebView.loadUrl(url);
		}
		else if (isWebUrl(url))
		{
			alipayWebView.loadUrl(url);
		}
	}

	public void initViews()
	{
		topLayout = (RelativeLayout) findViewById(R.id.top_rl);
		backButton = (ImageButton) findViewById(R.id.public_top_bar_left_btn);
		titleView = (TextView) findViewById(R.id.public_top_bar_title);
		if (arrearsEntity != null)
		{
			titleView.setText("帐单缴费");
		}
		else
		{
			titleView.setText("查看原文");
		}
		alipayWebView = (WebView) findViewById(R.id.alipay_wv);
		configureWebView(alipayWebView);
	}

	/**
	 * Starts a new thread that calls loadUrl on the given view, printing any exception instead of
	 * passing it on.
	 */
	public void loadUrlAsync(final WebView webView, final String url)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					webView.loadUrl(url);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Needs backButton, so it runs after initViews.
	 */
	public void setBackListener()
	{
		backButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (arrearsEntity != null)
				{
					Intent intent = new Intent();
					// Payment mode announces completion by this broadcast action instead of
					// setting a result.
					intent.setAction("com.jzywy.ui.jiaofei");
					sendBroadcast(intent);
					finish();
				}
				else
				{
					Intent intent = new Intent();
					intent.putExtra("tag", "ref");
					// Result code 1 with tag "ref" is what the caller receives in browse mode.
					setResult(1, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_main);
		accountUtils = UserPreferences.getInstance(this);
		arrearsEntity = (QianFeiEntity) getIntent().getSerializableExtra("entity");
		url = getIntent().getStringExtra("url");
		initViews();
		loadPayPage();
		setBackListener();
	}
	
}
