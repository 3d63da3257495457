/*
 * Shows the detail page for one shop, whose entity arrives in the launching intent under "data".
 * onCreate copies the entity's fields, initViews wires the views and configures the intro WebView,
 * and bindData fills the text views, loads the logo and loads the HTML introduction. The logo
 * comes back through CoverLoadingListener, which clips it to rounded corners with roundBitmap. A
 * shared Handler hides the progress bar once the WebView reports full progress, so it must exist
 * before the HTML is loaded. One DetailClickListener type serves the back button, the phone row,
 * the privilege row and the card picture, and it dispatches on view id.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mato.sdk.proxy.Proxy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalvifen.R;
import com.zalvifen.entity.MyVipEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.PhoneUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.HashMap;

public class VipShopDetailActivity extends Activity {
	
	private ImageView markImage;
	private TextView markText;
	private RelativeLayout vipLayout;
	private ProgressBar loadingBar;
	/**
	 * Assigned in bindData, where it receives arg1 1 from the WebView's progress callback and
	 * hides loadingBar.
	 */
	private Handler uiHandler;
	private ImageButton backButton;
	private ImageView logoImage;
	private ImageView cardPicture;
	/**
	 * Singleton loader whose callbacks put the logo into logoImage through CoverLoadingListener.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView titleText;
	private TextView hoursText;
	private TextView expenseText;
	private TextView addressText;
	private TextView phoneText;
	private TextView privilegeText;
	private RatingBar ratingBar;
	private WebView introWebView;

	private LinearLayout firstLayout;
	private LinearLayout phoneLayout;
	private LinearLayout privilegeLayout;
	private MyVipEntity shopEntity;
	/**
	 * These are copies of shopEntity's fields, taken in onCreate; bindData treats null, empty and
	 * the literal text "null" the same way, as missing.
	 */
	private String businessHours;
	private String avgExpense;
	private String address;
	private String phone;
	private String privilege;
	private String grade;
	private String shopType;
	private UserPreferences accountHelper;
	
	/**
	 * Returns a new ARGB_8888 bitmap with rounded corners, or null for null input; the source
	 * bitmap is only read.
	 */
	public static Bitmap roundBitmap(Bitmap bmp) {
		if (null == bmp) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final int x = 0;
		final int y = 0;
		final Rect rect = new Rect(x, y, bmp.getWidth(), bmp.getHeight());
		final RectF rectF = new RectF(rect);
		// The integer division happens before the float conversion, and the smaller tenth becomes
		// the radius: a 205x120 image gives 20 and 12, so the corners are rounded by 12 pixels.
		final float roundPx = bmp.getWidth() / 10;
		final float roundPy = bmp.getHeight() / 10;
		int roundxy;
		if (roundPx > roundPy) {
			roundxy = (int) roundPy;
		} else {
			roundxy = (int) roundPx;
		}
		paint.setAntiAlias(true);
		
		// Clears the new bitmap to fully transparent, so everything outside the rounded rectangle
		// stays see-through.
		canvas.drawARGB(0, 0, 0, 0);

		paint.setColor(color);

		// The opaque rounded rectangle acts only as a mask, and its gray never shows: SRC_IN next
		// keeps source pixels only where this shape already has alpha.
		canvas.drawRoundRect(rectF, roundxy, roundxy, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bmp, rect, rect, paint);

		return output;
	}
	
	/**
	 * Looks up views and attaches click listeners; shopType must already be set by onCreate,
	 * because the badge choice reads it here.
	 */
	private void initViews() {
		markImage = (ImageView) findViewById(R.id.vip_detail_mark_image);
		markText = (TextView) findViewById(R.id.vip_detail_mark_text);
		vipLayout = (RelativeLayout) findViewById(R.id.vip_rl);
		loadingBar = (ProgressBar) findViewById(R.id.vsd_load_pb);
		logoImage = (ImageView) findViewById(R.id.vip_detail_logo);
		cardPicture = (ImageView) findViewById(R.id.card_pictrue);
		cardPicture.setOnClickListener(new DetailClickListener());
		hoursText = (TextView) findViewById(R.id.vip_detail_time);
		expenseText = (TextView) findViewById(R.id.vip_detail_consume);
		addressText = (TextView) findViewById(R.id.vip_detail_address);
		phoneText = (TextView) findViewById(R.id.vip_detail_phone);
		privilegeText = (TextView) findViewById(R.id.vip_detail_privilege);
		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		
		firstLayout = (LinearLayout) findViewById(R.id.vip_detail_layout_1);
		phoneLayout = (LinearLayout) findViewById(R.id.vip_detail_layout_2);
		phoneLayout.setOnClickListener(new DetailClickListener());
		privilegeLayout = (LinearLayout) findViewById(R.id.vip_detail_layout_3);
		privilegeLayout.setOnClickListener(new DetailClickListener());
		
		// The value "1" gives the recommended-shop badge and label; any other value gives the
		// certified-shop badge.
		if(shopType.equals("1")){
			markImage.setBackgroundResource(R.drawable.tuijian_img);
			markText.setText("推荐商家");
		}else {
			markImage.setBackgroundResource(R.drawable.renzheng_img);
			markText.setText("认证商家");
		}
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		backButton.setOnClickListener(new DetailClickListener());
		ratingBar = (RatingBar) findViewById(R.id.vip_detail_rating_bar);
		introWebView = (WebView) findViewById(R.id.vip_detail_webview);
		// Called before setupWebView, so it runs before anything is configured on or loaded into
		// introWebView.
		Proxy.supportWebview(this);
		setupWebView(introWebView);
	}

	/**
	 * Enables JavaScript and geolocation and disables file access; link clicks go through openUrl
	 * and full progress goes to uiHandler.
	 */
	private void setupWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setBlockNetworkImage(false);
		settings.setGeolocationEnabled(true);
		webView.setHapticFeedbackEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setBackgroundColor(Color.parseColor("#ffeeeeee"));
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Returning true means the WebView never navigates on its own; openUrl decides whether
		// anything is loaded.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				openUrl(view, url);
				return true;
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
				// The user answers in a non-cancelable dialog; the false third argument means the
				// answer is not retained for later requests from that origin.
				new AlertDialog.Builder(VipShopDetailActivity.this)
						.setMessage(origin + " 请求获取您的位置")
						.setCancelable(false)
						.setPositiveButton("允许", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						})
						.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
						.show();
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
			@Override 
			public void onProgressChanged(WebView view, int newProgress) { 
				// At 100 percent the handler gets arg1 1, which its switch maps to hiding
				// loadingBar.
				if (newProgress == 100) { 
					// 网页加载完成
					Message message = uiHandler.obtainMessage();
					message.arg1 = 1;
					uiHandler.sendMessage(message);
					// Reads the settings of the WebView passed to setupWebView and keeps network
					// images unblocked after the page finishes.
					WebSettings webSettings = webView.getSettings();
					webSettings.setBlockNetworkImage(false);
				}
				super.onProgressChanged(view, newProgress); 
			} 
		});
	}

	/**
	 * Fills the views from the copied fields and then loads content; it runs after initViews
	 * because it uses the looked-up views and introWebView.
	 */
	private void bindData() {
		loadingBar.setVisibility(View.VISIBLE);
		titleText.setText(shopEntity.getName());
		// loadImage only fetches the bitmap, so the listener itself places either the rounded
		// result or the placeholder into logoImage.
		imageLoader.loadImage(UrlData.SERVER_IMAGE_URL + shopEntity.getM_logo(), new CoverLoadingListener(logoImage));
		// For example, a businessHours value of "null" shows the "none" label instead of printing
		// the word.
		if (businessHours == null || businessHours.equals("null") || businessHours.equals("")) {
			hoursText.setText("营业时间：暂无");
		} else {
			hoursText.setText("营业时间："+businessHours);
		}
		if (avgExpense == null || avgExpense.equals("null") || avgExpense.equals("")) {
			expenseText.setText("人均消费：暂无");
		} else {
			expenseText.setText("人均消费："+avgExpense);
		}
		// A missing grade shows four stars; otherwise the text is parsed as a float, so "3.5"
		// gives three and a half stars.
		if (grade == null || grade.equals("null") || grade.equals("")) {
			ratingBar.setRating(4.0f);
		} else {
			ratingBar.setRating(Float.parseFloat(grade));
		}
		if (address == null || address.equals("null") || address.equals("")) {
			addressText.setText("暂无");
		} else {
			addressText.setText(address);
		}
		if (phone == null || phone.equals("null") || phone.equals("")) {
			phoneText.setText("暂无");
			// This runs after initViews set the click listeners, which make the row clickable;
			// clearing clickable here stops a tap on an empty phone row from opening the call
			// dialog.
			phoneLayout.setClickable(false);
		} else {
			phoneText.setText(phone);
		}
		if (privilege == null || privilege.equals("null") || privilege.equals("")) {
			privilegeText.setText("暂无");
			privilegeLayout.setClickable(false);
		} else {
			privilegeText.setText(privilege);
		}
		
		// Created before loadDataWithBaseURL so that the progress callback finds a handler when
		// the page completes.
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.arg1) {
				case 0x01:
					loadingBar.setVisibility(View.GONE);
					break;
				}
			}
		};
		
		// The intro HTML uses the image server URL as its base, so relative paths inside it
		// resolve against that server.
		introWebView.loadDataWithBaseURL(UrlData.SERVER_IMAGE_URL,
				shopEntity.getIntroduce(), "text/html", "utf-8", null);
		AnalyticsUtils.onEventWithMap(this, "vip_shop_detail", new HashMap<String, String>());
	}
	
	/**
	 * Reads the phone from the entity rather than the copied field; a comma-separated value offers
	 * a pick list, and a single value offers a confirm dialog.
	 */
	private void dialPhone() {
		if (shopEntity.getPhone() == null) {
			Toast.makeText(this, "该商家没有号码", Toast.LENGTH_SHORT).show();
		} else {
			final String phoneNumber = shopEntity.getPhone().trim();
			if (phoneNumber != null && phoneNumber.length() != 0) {
				// Each part of a value like "123-456,789" becomes its own list item, and the
				// chosen item is reduced to digits before dialing.
				if (phoneNumber.contains(",")) {
					final String[] numbers = phoneNumber.split(",");
					AlertDialog.Builder dlg = new AlertDialog.Builder(this);
					dlg.setTitle("拨打电话");
					dlg.setItems(numbers, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								String number = extractDigits(numbers[which]);
								PhoneUtils.dialPhone(VipShopDetailActivity.this, number);
							} catch (ActivityNotFoundException e) {
								ToastUtils.showToastTextWithDuration(VipShopDetailActivity.this, "不支持拨打电话功能", Toast.LENGTH_LONG);
								e.printStackTrace();
							}
						}
					});
					dlg.setNegativeButton("取消", null);
					dlg.create().show();
				} else {
					DefaultDialog dlg = new DefaultDialog(this);
					dlg.setTitle("拨打电话");
					dlg.setMessage(phoneNumber);
					dlg.setTwoButtons("拨打", "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only a which value of 1 dials; any other button value just closes
							// the dialog.
							if(which == 1){
								try {
									String number = extractDigits(phoneNumber);
									PhoneUtils.dialPhone(VipShopDetailActivity.this, number);
								} catch (ActivityNotFoundException e) {
									ToastUtils.showToastTextWithDuration(VipShopDetailActivity.this, "不支持拨打电话功能", Toast.LENGTH_LONG);
									e.printStackTrace();
								}
							}
						}
					});
					dlg.create().show();
				}
			}
			// The call event is logged whenever the phone is non-null, including when it was blank
			// and no dialog appeared.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("shopname", shopEntity.getName());
			AnalyticsUtils.onEventWithMap(VipShopDetailActivity.this, "vip_shop_detail_call", params);
		}
	}
	
	/**
	 * Keeps only ASCII digits 0-9, so "010-1234 5678" becomes "01012345678"; a string with no
	 * digits gives an empty string.
	 */
	protected String extractDigits(String number) {
		char[] chars = number.toCharArray();
		StringBuilder digits = new StringBuilder();
		
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] >= '0' && chars[i] <= '9') digits.append(chars[i]);
		}
		
		return digits.toString();
	}

	/**
	 * Only http and https URLs, compared case-insensitively, are loaded into the same WebView;
	 * other URLs, and URLs without a scheme, are ignored.
	 */
	public void openUrl(WebView webView, String url) {
		if (url == null) {
			return;
		}
		String scheme = Uri.parse(url).getScheme();
		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			webView.loadUrl(url);
		}
	}

	/**
	 * The fields are copied before initViews and bindData because both read them, and initViews
	 * must come before bindData so the views exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_shop_detail_main);
		accountHelper = UserPreferences.getInstance(this);
		shopEntity = (MyVipEntity) getIntent().getSerializableExtra("data");
		businessHours = shopEntity.getShophours();
		avgExpense = shopEntity.getAvg_expense();
		address = shopEntity.getAddress();
		phone = shopEntity.getPhone();
		privilege = shopEntity.getPrivilege();
		grade = shopEntity.getGrade();
		shopType = shopEntity.getIshezuo();
		initViews();
		bindData();
	}
	
	class DetailClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageButton_titleBarLeft:
				VipShopDetailActivity.this.finish();
				break;
			case R.id.vip_detail_layout_2:
				dialPhone();
				break;
			case R.id.vip_detail_layout_3:
				// The privilege row slides the card picture in with the push-up animation and logs
				// an event carrying the user's estate name; tapping the picture hides it again.
				Animation animation = AnimationUtils.loadAnimation(VipShopDetailActivity.this,R.anim.push_up_in);
					cardPicture.setVisibility(View.VISIBLE);
					cardPicture.startAnimation(animation);
					cardPicture.requestFocus(); 
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("estate", accountHelper.getEstateName());
					AnalyticsUtils.onEventWithMap(VipShopDetailActivity.this, "vip_shop_detail_privilege", params);
				break;
			case R.id.card_pictrue:
				cardPicture.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Shows the placeholder icon while loading and when loading is cancelled or fails, and shows
	 * the rounded image once it arrives.
	 */
	class CoverLoadingListener extends SimpleImageLoadingListener {
		ImageView imageView;

		public CoverLoadingListener(ImageView image) {
			imageView = image;
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			imageView.setImageResource(R.drawable.default_icon_1);
			super.onLoadingCancelled(imageUri, view);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			imageView.setImageBitmap(roundBitmap(loadedImage));
			super.onLoadingComplete(imageUri, view, loadedImage);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			imageView.setImageResource(R.drawable.default_icon_1);
			super.onLoadingFailed(imageUri, view, failReason);
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			imageView.setImageResource(R.drawable.default_icon_1);
			super.onLoadingStarted(imageUri, view);
		}
	}
}
