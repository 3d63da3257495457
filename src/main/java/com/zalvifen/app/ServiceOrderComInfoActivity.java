/*
 * Shows one service company's details: its logo, two title lines and an HTML description, all
 * taken from the ServiceOrderEntity passed as the "info" extra. onCreate builds the image options,
 * initViews reads the extra and configures the WebView, and bindData fills the views, creates the
 * handler and starts loading the HTML. When loading reaches 100 percent, the WebChromeClient posts
 * a message to that handler, which hides the progress bar; it also lets network images load. Links
 * clicked in the page are reloaded inside the same WebView.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mato.sdk.proxy.Proxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.entity.ServiceOrderEntity;
import com.zalvifen.entity.UrlData;

public class ServiceOrderComInfoActivity extends Activity {

	private ImageButton backButton;
	private TextView titleText;
	
	private ServiceOrderEntity orderInfo;
	
	private ImageLoader imageLoader = ImageLoader.getInstance(); 
	DisplayImageOptions displayOptions;
	
	private ProgressBar progressBar;
	private WebView webView;
	private Handler handler;
	
	private ImageView logoView;
	private TextView titleView;
	private TextView subTitleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_service_order_cominfo);
		
		// All three placeholder states use the same default icon. RGB_565 stores two bytes per
		// pixel instead of four.
		displayOptions = new DisplayImageOptions.Builder()  
	    .showImageOnLoading(R.drawable.default_icon_1) // resource or drawable 
	    .showImageForEmptyUri(R.drawable.default_icon_1) // resource or drawable 
	    .showImageOnFail(R.drawable.default_icon_1) // resource or drawable 
	    .cacheInMemory(true)
	    .cacheOnDisc(true)
		.considerExifParams(true)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .build();
		
		initViews();
		bindData();
	}
	
	private void initViews(){
		try {
			orderInfo = (ServiceOrderEntity) getIntent().getSerializableExtra("info");
		} catch (Exception e) {
			// a missing or unreadable extra leaves orderInfo null
		}
		
		backButton = (ImageButton)findViewById(R.id.imageButton_titleBarLeft);
		titleText = (TextView)findViewById(R.id.textView_titleBarTitle);
		
		titleText.setText("公司详情");
		
		logoView = (ImageView)findViewById(R.id.hkcd_icon);
		titleView = (TextView)findViewById(R.id.hkcd_big_title);
		subTitleView = (TextView)findViewById(R.id.hkcd_little_title);
		progressBar = (ProgressBar)findViewById(R.id.hkcd_load_pb);
		webView = (WebView)findViewById(R.id.hkcd_wv);
		
		Proxy.supportWebview(this);

		configureWebView(this.webView);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ServiceOrderComInfoActivity.this.finish();
			}
		});
	}
	
	private void configureWebView(final WebView webView) {
	    WebSettings webSettings = webView.getSettings();
	    webSettings.setJavaScriptEnabled(true);
	    // Network images stay blocked until onProgressChanged reports 100, so the text renders
	    // first.
	    webSettings.setBlockNetworkImage(true);
	    webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	    
	    webView.setBackgroundColor(Color.parseColor("#ffffff"));
	    webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

	    webView.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            loadUrlAsync(view, url);
	            return true;
	        }
	    });
	    
	    webView.setWebChromeClient(new WebChromeClient() {
	        @Override
	        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
	            // Only the server's own origin gets location access, and because the answer is not
	            // retained, every later request prompts again.
	            boolean allow = isServerOrigin(origin);
	            callback.invoke(origin, allow, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
	            super.onGeolocationPermissionsShowPrompt(origin, callback);
	        }

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// handler is assigned in bindData before the HTML load starts, so it exists by the
				// time progress can reach 100.
				if (newProgress == 100) {
					// 网页页面加载完成
					Message msg  = handler.obtainMessage();
					msg.arg1 = 1;
					handler.sendMessage(msg);
					webView.getSettings().setBlockNetworkImage(false);
				}
				super.onProgressChanged(view, newProgress);
			}
	    });
	}
	
	private static boolean isServerOrigin(String origin) {
		if (origin == null || UrlData.SERVER_IMAGE_URL == null) {
			return false;
		}
		Uri server = Uri.parse(UrlData.SERVER_IMAGE_URL);
		Uri requested = Uri.parse(origin);
		// Scheme and host are compared case-insensitively and ports exactly. Uri.getPort gives -1
		// when no port is written, so an origin without an explicit port does not match the same
		// host written with :443.
		return server.getScheme() != null && server.getScheme().equalsIgnoreCase(requested.getScheme())
				&& server.getHost() != null && server.getHost().equalsIgnoreCase(requested.getHost())
				&& server.getPort() == requested.getPort();
	}
	
	private void bindData(){
		// 加载开始
		progressBar.setVisibility(View.VISIBLE);
		
		// bindData dereferences orderInfo, so the screen depends on the "info" extra being
		// present. A null or empty logo path shows the default icon without making a request.
		if (orderInfo.getLogo()!=null && !orderInfo.getLogo().equals("")) {
			imageLoader.displayImage(
					UrlData.SERVER_IMAGE_URL+orderInfo.getLogo(),
					logoView, displayOptions);
		}else {
			logoView.setImageResource(R.drawable.default_icon_1);
		}
		
		titleView.setText(orderInfo.getTitle());
		subTitleView.setText(orderInfo.getTitle2());
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.arg1) {
					case 1:
						progressBar.setVisibility(View.GONE);
						break;
					default:
						break;
				}
			}
		};
		
		// The server image URL is the base, so relative links and image paths in the HTML resolve
		// against it.
		webView.loadDataWithBaseURL(UrlData.SERVER_IMAGE_URL, orderInfo.getCon_info(), "text/html", "utf-8", null);
	}
	
    public void loadUrlAsync(final WebView webView, final String url) {
        // Posting queues the load on the WebView's thread to run after the current callback
        // returns; a failing loadUrl is only logged.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    webView.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
