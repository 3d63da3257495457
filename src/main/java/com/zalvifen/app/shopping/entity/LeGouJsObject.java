/*
 * Lets a web page's JavaScript drive native screens. Each @JavascriptInterface method turns the
 * page's string or int arguments into an Intent, a dialog, a native video view placed over the
 * WebView, or a signed HTTP post. The activity given to the constructor is the context for every
 * navigation, dialog and finish. State is shared with the host in two directions. isRefresh is set
 * after a cart add or buy-now reply and is returned in result intents. setListWebView,
 * setIsFromShoppingConfirm, setFirstNearStoreMerchantId and setCurrentGoodsId must run before the
 * page calls the methods that read those values. addVideoPlayer does its view work through
 * runOnUiThread because WebView delivers bridge calls on a background thread.
 */
package com.zalvifen.app.shopping.entity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.CommunityStewardWebViewActivity;
import com.zalvifen.app.HouseOrderLookActivity;
import com.zalvifen.app.IntegralAuctionActivity;
import com.zalvifen.app.MapActivity;
import com.zalvifen.app.home.CallCenterActivity;
import com.zalvifen.app.shopping.TescoConfirmOrderActivity;
import com.zalvifen.app.shopping.TescoShoppingCartActivity;
import com.zalvifen.app.shopping.TescoStoreActivity;
import com.zalvifen.app.shopping.WebViewActivity;
import com.zalvifen.app.store.NearStoreGoodsListActivity;
import com.zalvifen.app.store.NearStoreOrderCommitActivity;
import com.zalvifen.app.store.NearStoreShoppingCartActivity;
import com.zalvifen.app.store.entity.NearStoreAddGoodNearCartEntity;
import com.zalvifen.app.store.entity.NearStoreShoppingPayGoodMsgEntity;
import com.zalvifen.app.store.entity.NearStoreShoppingPaySubmitEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.ShareBitmapTask;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.PhoneUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.jcvideoplayer.JCVideoPlayerStandard;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5页面JS交互接口.
 */
@SuppressLint("SetJavaScriptEnabled")
public class LeGouJsObject {

	public static final String NAME = "estate";
	/**
	 * Target of every Intent, finish and dialog here, and the context for preferences and
	 * requests.
	 */
	private Activity activity;
	private UserPreferences pref;
	/**
	 * Created lazily in the first request's onStart and then reused by toAddNearCart and
	 * toSubmitNearOrder, so both requests show and dismiss the same dialog.
	 */
	private LoadingDialog loadDialog;
	public static final int CODE_SHOP_DETAIL = 10;
	public static final int CODE_SHOPPING_CART = 11;
	private Logger commonLog = LoggerFactory.getLogger();

	/**
	 * With this constructor webView stays null, so addVideoPlayer's mp4 branch builds a player but
	 * never attaches it.
	 */
	public LeGouJsObject(Activity activity) {
		this.activity = activity;
		pref = UserPreferences.getInstance(activity);
	}

	public LeGouJsObject(Activity activity, WebView mWebView) {
		this.activity = activity;
		pref = UserPreferences.getInstance(activity);
		this.webView = mWebView;
	}

	/**
	 * 解码处理标题结果.
	 */
	private String getUTF8String(String re) {
		// URL-decodes with UTF-8, so "a+b%7Ec" becomes "a b~c". If decoding throws, for example on
		// a "%" not followed by two hex digits, the input comes back unchanged.
		try {
			return URLDecoder.decode(re, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return re;
		}
	}

	// 显示视频
	@SuppressWarnings("deprecation")
	@JavascriptInterface
	public void addVideoPlayer(final int width, final int height, final int top, final int left, final String videoUrl,
			final String title, final String thumbImageUrl) {
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 添加视频
				try {
					// The URL is trimmed first, and the suffix check is case-sensitive: "x.mp4 "
					// plays natively, while "x.MP4" opens in CommonWebViewActivity2 with the panel
					// hidden.
					if (videoUrl.trim().endsWith(".mp4")) {
						JCVideoPlayerStandard javascriptVideo = new JCVideoPlayerStandard(activity);
						javascriptVideo.setUp(videoUrl, 1, title);
						// thumbImageUrl is a path that gets appended to SERVER_IMAGE_URL, not a
						// full URL.
						ImageLoader2.getInstance().displayImage(javascriptVideo.thumbImageView, UrlData.SERVER_IMAGE_URL + thumbImageUrl);

						ViewGroup.LayoutParams lpwc = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						// The size copied from lpwc is overwritten below, so FILL_PARENT and
						// WRAP_CONTENT only seed the object. The page's dp values are converted
						// with dip2px so the player sits over the matching spot in the page.
						AbsoluteLayout.LayoutParams absParams = new AbsoluteLayout.LayoutParams(lpwc);
						absParams.y = com.zalvifen.widget.jcvideoplayer.DisplayUtils.dip2px(activity, top);// 视频上边距
						absParams.x = com.zalvifen.widget.jcvideoplayer.DisplayUtils.dip2px(activity, left);// 视频左边距
						absParams.height = com.zalvifen.widget.jcvideoplayer.DisplayUtils.dip2px(activity, height);// 视频高
						absParams.width = com.zalvifen.widget.jcvideoplayer.DisplayUtils.dip2px(activity, width);// 视频宽
						// WebView extends AbsoluteLayout, which is why these absolute x/y params
						// position the player inside the page.
						if (webView != null) {
							webView.addView(javascriptVideo, absParams);// 添加视频
						}
					} else {
						WebIntentEntity webIntentEntity = new WebIntentEntity(videoUrl, "视频");
						Intent intent = new Intent(activity, CommonWebViewActivity2.class);
						intent.putExtra("webIntentEntity", webIntentEntity);
						intent.putExtra("isHidePanel", true);
						activity.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	// h5调用关闭webview方法
	@JavascriptInterface
	public void closeWebView() {
		activity.finish();
	}

	@JavascriptInterface
	public void integralAuction() {
		Intent intent = new Intent(activity, IntegralAuctionActivity.class);
		activity.startActivity(intent);
	}

	private boolean isRefresh;
	public boolean isRefresh() {
		return isRefresh;
	}

	/**
	 * Empty bridge methods such as this one let the page call these names with no effect.
	 */
	@JavascriptInterface
	public void noLocation() {
	}

	/**
	 * Defers to AccountUtils.needLogin, the same check that gates the cart and order methods.
	 */
	@JavascriptInterface
	public void noMid() {
		LoggerFactory.getLogger().logInfo("login");
		AccountUtils.needLogin(activity);
	}

	@JavascriptInterface
	public void onMenuClosed() {
	}

	@JavascriptInterface
	public void onMenuOpened() {
	}

	@JavascriptInterface
	public void redirect(String redirect, String title) {
		
		if (redirect.contains("shopinfo.php")) {
			commonLog.logInfo("先跳转商品列表页");
			Intent intent = new Intent();
			intent.putExtra("url", UrlData.SHOPPING_LIST_URL);
			intent.putExtra("title", activity.getString(R.string.village_quickly_send));
			intent.putExtra("slide_available", "0");
			intent.setClass(activity, WebViewActivity.class);
			activity.startActivityForResult(intent, 0);
		} else if (redirect.contains("groupShopInfo.php")) {
			Intent intent = new Intent();
			intent.putExtra("url", UrlData.GROUP_BUY_LIST);
			intent.putExtra("title", activity.getString(R.string.village_group_buy));
			intent.putExtra("slide_available", "0");
			intent.setClass(activity, WebViewActivity.class);
			activity.startActivityForResult(intent, 0);
		}
		
		Intent intent = new Intent();
		intent.setClass(activity, WebViewActivity.class);
		intent.putExtra("url", redirect);
		// With a null title the extra is simply omitted.
		if (title != null) {
			intent.putExtra("title", title);
		}
		activity.startActivityForResult(intent, 0);

		AnalyticsUtils.onEventWithLabel(activity, "V45_send_topgood", "0");
	}

	/**
	 * Compared in toNearStoreMoreGoods. It starts as "", so before setFirstNearStoreMerchantId
	 * runs it matches only an empty merchantId.
	 */
	private String firstNearStoreMerchantId = "";

	/**
	 * 新重定向方法.
	 */
	@JavascriptInterface
	public void redirect(String redirectCode, String redirect, String title) {
		// The meaning of redirect and title depends on redirectCode. For HOUSE_RENT_SELL, title
		// carries the id; for HOUSE_RENT_SELL_CHECK_LOCATION, redirect is the longitude and title
		// the latitude. A null code throws from the String switch. Unlisted codes such as "0" or
		// "10" reach the default branch.
		commonLog.logInfo("重定向url：" + redirect);
		Intent intent;
		switch (redirectCode) {
		case RedirectType.TO_SEARCH:
			intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("url", redirect);
			intent.putExtra("slide_available", redirectCode);
			intent.putExtra("isShowTitle", false);
			activity.startActivityForResult(intent, 0);
			break;
		case RedirectType.CALL_PHONE:
			intent = new Intent(activity, CallCenterActivity.class);
			activity.startActivityForResult(intent, 0);
			break;
		case RedirectType.HOUSE_RENT_SELL:
			intent = new Intent(activity, HouseOrderLookActivity.class);
			intent.putExtra("id", title);
			activity.startActivity(intent);
			break;
		case RedirectType.HOUSE_RENT_SELL_CHECK_LOCATION:
			// 跳转到地图
			intent = new Intent(activity, MapActivity.class);
			intent.putExtra("lng", redirect);
			intent.putExtra("lat", title);
			intent.putExtra("type", "houseinfo");
			activity.startActivity(intent);
			break;
			case RedirectType.SHOP_DETAIL: // 跳转到商家详情
				intent = new Intent(activity, CommunityStewardWebViewActivity.class);
				intent.putExtra("webIntentEntity", new WebIntentEntity(redirect));
				intent.putExtra("isHidePanel", true);
				activity.startActivity(intent);
				break;
			case RedirectType.Tesco_Store:
				intent = new Intent(activity, TescoStoreActivity.class);
				// The shop id is everything after the first "=": " shop.php?id=42 " trims and
				// yields "42". With no "=", indexOf gives -1 and substring(0) keeps the whole
				// string.
				redirect = redirect.trim();
				intent.putExtra("shop_id", redirect.substring(redirect.indexOf("=") + 1));
				activity.startActivityForResult(intent, 0);
				break;

			default:
				intent = new Intent(activity, WebViewActivity.class);
				// The raw code is forwarded as slide_available so the web screen can act on it.
				intent.putExtra("slide_available", redirectCode);
				intent.putExtra("url", redirect);
				if (title != null) {
					intent.putExtra("title", title);
				}
				activity.startActivityForResult(intent, 0);
				break;
		}
		
		// Logged after every branch, whatever the code was.
		AnalyticsUtils.onEventWithLabel(activity, "V45_send_hotshop", "0");

	}

	@JavascriptInterface
	public void refresh() {
	}
	@JavascriptInterface
	public void setTitle(String tt) {
		// Only shows the text in a toast prefixed with "title="; no window title is changed.
		ToastUtils.showToast(activity, "title=" + tt);
	}
	/**
	 * 分享，参数以~分隔.
	 */
	@JavascriptInterface
	public void share(String result) {
		// Decoding runs before splitting, so an encoded "~" also acts as a separator. split drops
		// trailing empty parts: "A~B~C~" yields three parts and is ignored. "A~B~C~D" calls
		// ShareBitmapTask with "A", "B", "D", "C", with the third and fourth swapped. Parts past
		// the fourth are ignored.
		String[] arrs = getUTF8String(result).split("~");
		if (arrs.length < 4) {
			return;
		}
		new ShareBitmapTask(activity, arrs[0], arrs[1], arrs[3], arrs[2]).execute();
	}
	/**
	 * 添加到购物车.
	 */
	@JavascriptInterface
	public void toAddNearCart(String id, String num) {
		// Continues only when needLogin returns false.
		if (!AccountUtils.needLogin(activity)) {
			if(AccountUtils.needLogin(activity))return;
			RequestParams params = RequestHelper.getRequestParams(activity);
			NearStoreAddGoodNearCartEntity addGoodNearCartEntity = new NearStoreAddGoodNearCartEntity();
			addGoodNearCartEntity.setAdd_style("1");
			addGoodNearCartEntity.setGoods_id(id);
			addGoodNearCartEntity.setMid("" + pref.getMid2());
			addGoodNearCartEntity.setNum(num);
			// The same JSON string is sent as "data" and fed to encryptParam for "token", so the
			// two must stay built from one value.
			String params2 = JsonUtils.toJson(addGoodNearCartEntity);
			params.put("token", CommonUtils.encryptParam(activity, params2));
			params.put("data", params2);

			RequestHelper.post(activity, UrlData.URL_STORE_ADD_NEAR_CART, params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(Throwable error, String content) {
					// Skips the dismiss when the activity is already finishing.
					if (!activity.isFinishing()) {
						loadDialog.dismiss();
					}

				}

				@Override
				public void onFinish() {
					if (!activity.isFinishing()) {
						loadDialog.dismiss();
					}
				}

				@Override
				public void onStart() {
					if (loadDialog == null) {
						loadDialog = new LoadingDialog(activity);
					}
					if (!activity.isFinishing()) {
						loadDialog.show();
					}
				}

				@Override
				public void onSuccess(String content) {
					try {
						// Set as soon as a reply arrives, before the status is checked, so a
						// non-200 reply also marks a refresh.
						isRefresh = true;
						InfoResponseEntity entity = InfoResponseEntity.getInstance(content);
						String status = entity.getStatus();
						// On "200" the host is cast to CommunityStewardWebViewActivity to show its
						// cart. A ClassCastException, a null status or a parse failure is only
						// logged by the catch below.
						if (status.equals("200")) {
							ToastUtils.showToast(activity, entity.getInfo());
							((CommunityStewardWebViewActivity) activity).showCart();
						}else{
							ToastUtils.showToast(activity,entity.getInfo());
						}
					} catch (Exception e) {
						commonLog.logErrorIfEnabled("this is LeGouJsObject toAddNearCart Exception : " + e);
					}
				}
			});
		}
	}
	/**
	 * One dialog is kept per bridge object. The title is hidden once at creation, while the
	 * message and buttons are reset on every call.
	 */
	private DefaultDialog builder;
	/**
	 * 拨打电话.
	 */
	@JavascriptInterface
	public void toCallTelephone(final String phoneNumber) {
		if (builder == null) {
			builder = new DefaultDialog(activity);
			builder.setTitleVisible(false);
		}
		builder.setMessage(phoneNumber);
		builder.setTwoButtons(R.string.cancel, R.string.call_phone, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dials only when the click reports which == 2; any other value leaves the phone
				// untouched.
				if (which == 2) {
					PhoneUtils.dialPhone(activity, phoneNumber);
				}
			}
		});
		builder.create().show();
	}

	@JavascriptInterface
	public void toNearShoppingCart(String merchantId) {
		if (!AccountUtils.needLogin(activity)) {
			CommunityStewardWebViewActivity gvCommunityStewardWebViewActivity = (CommunityStewardWebViewActivity) this.activity;
			int formType = gvCommunityStewardWebViewActivity.getFromType();
			Intent intent2 = new Intent();
			if (formType == 0) {
				intent2.putExtra("isRefresh", isRefresh);
				intent2.putExtra("merchant_id", merchantId);
				intent2.putExtra("is_finish", false);
				// Result code 0 equals Activity.RESULT_CANCELED, so the caller has to read the
				// extras, not the code.
				gvCommunityStewardWebViewActivity.setResult(0, intent2);
				gvCommunityStewardWebViewActivity.finish();
			} else {
				Intent intent = new Intent(activity, NearStoreShoppingCartActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("id", currentGoodsId);
				intent.putExtra("merchant_id", merchantId);
				activity.startActivityForResult(intent, 3);
			}
		}
	}

	@JavascriptInterface
	public void toNearStoreMoreGoods(String merchantId) {
		CommunityStewardWebViewActivity gv = (CommunityStewardWebViewActivity) this.activity;
		int formType = gv.getFromType();
		Intent intent2 = new Intent();
		if (formType == 1) {
			intent2.putExtra("isRefresh", isRefresh);
		} else if (firstNearStoreMerchantId != null && firstNearStoreMerchantId.equals(merchantId)) {
			intent2.putExtra("isRefresh", isRefresh);
			intent2.putExtra("is_finish", true);
		} else {
			Intent intent = new Intent(gv, NearStoreGoodsListActivity.class);
			intent.putExtra("merchant_id", merchantId);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
		gv.setResult(0, intent2);
		gv.finish();
	}

	@JavascriptInterface
	public void toRefreshShopping(String add_success, String shoppingCount) {
		// Acts only on the exact string "200" and sends two broadcasts so listeners for either
		// action refresh. A null add_success throws.
		if (add_success.equals("200")) {
			ToastUtils.showToast(activity, R.string.add_shopping_cart_success);
			final Intent intent = new Intent("action_refresh_tesco_shopping_cart_num");
			intent.putExtra("shopping_count", shoppingCount);
			intent.putExtra("add_success", add_success);
			activity.sendBroadcast(intent);
			activity.sendBroadcast(new Intent("com.qimeilife.refresh.shopping3"));
		}
	}
	private WebView webView;
	private String currentGoodsId = "";
	@JavascriptInterface
	public void toScoreShop() {

		// userid is joined with "&", which forms a valid query only if the base URL already has
		// one.
		String url = UrlData.URL_TESCO_INTEGRAL_SHOP_MORE + "&userid=" + pref.getUserId();

		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", activity.getString(R.string.integral_shop));
		intent.putExtra("slide_available", RedirectType.SCORE_SHOP);
		activity.startActivity(intent);
	}

	/**
	 * When false, toShoppingCart also finishes the current screen after opening the cart;
	 * isFromShoppingConfirm does the same independently.
	 */
	private boolean isListWebivew = true;

	@JavascriptInterface
	public void toShoppingCart() {
		if (!AccountUtils.needLogin(activity)) {
			Intent intent = new Intent(activity, TescoShoppingCartActivity.class);
			activity.startActivityForResult(intent, 0);
			if (!isListWebivew) {
				activity.finish();
			}

			if (isFromShoppingConfirm) {
				activity.finish();
			}
		}
	}

	public void setListWebView(boolean isListWebivew) {
		this.isListWebivew = isListWebivew;
	}

	private boolean isFromShoppingConfirm = false;

	public void setIsFromShoppingConfirm(boolean isFromShoppingConfirm) {
		this.isFromShoppingConfirm = isFromShoppingConfirm;
	}

	/**
	 * 直接购买.
	 */
	@JavascriptInterface
	public void toSubmitNearOrder(String id, String nums) {
		if (!AccountUtils.needLogin(activity)) {
			if (AccountUtils.needLogin(activity))
				return;
			ArrayList<NearStoreShoppingPayGoodMsgEntity> carList = new ArrayList<NearStoreShoppingPayGoodMsgEntity>();
			// Integer.parseInt throws NumberFormatException for a non-numeric id or nums, and
			// nothing here catches it, so the call fails before any request is made.
			NearStoreShoppingPayGoodMsgEntity msgEntity = new NearStoreShoppingPayGoodMsgEntity(Integer.parseInt(id), Integer.parseInt(nums));
			carList.add(msgEntity);

			NearStoreShoppingPaySubmitEntity curShoppingPaySubmitEntity = new NearStoreShoppingPaySubmitEntity(pref.getMid2(), carList);
			String param = JsonUtils.toJson(curShoppingPaySubmitEntity);
			String token = CommonUtils.encryptParam(activity, param);// 获取签名

			RequestParams params = RequestHelper.getRequestParams(activity);
			params.put("data", param);
			params.put("token", token);
			RequestHelper.post(activity, UrlData.URL_STORE_NEAR_BUY_NOW, params, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					if (loadDialog == null) {
						loadDialog = new LoadingDialog(activity);
					}
					loadDialog.show();
				}

				@Override
				public void onFinish() {
					// Assumes onStart already created loadDialog; this dismiss has no null or
					// isFinishing guard.
					loadDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable error, String content) {
					loadDialog.dismiss();
				}

				@Override
				public void onSuccess(String content) {
					try {
						JSONObject object = new JSONObject(content);
						// getString throws JSONException when "status" or "info" is missing, and
						// the catch below swallows it. On "200" the whole raw reply goes to
						// NearStoreOrderCommitActivity as "data".
						String status = object.getString("status");
						if (status != null) {
							if (status.equals("200")) {
								isRefresh = true;
								Intent intent = new Intent(activity, NearStoreOrderCommitActivity.class);
								intent.putExtra("data", content);
								activity.startActivity(intent);
							} else {
								String info = object.getString("info");
								ToastUtils.showToast(activity, info);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 进入确认订单页面.
	 * @param id 商品id
	 * @param skuId 规格id
	 * @param nums 数量
	 * @param shopId 商家id
	 * @param shopName 商家名称
	 */
	@JavascriptInterface
	public void toSubmitOrder(String id, String skuId, String nums, String shopId, String shopName) {
		// Sends no request. It only forwards the five strings to TescoConfirmOrderActivity after
		// the login check.
		if (AccountUtils.needLogin(activity)) {
			return;
		}
		if (AccountUtils.needLogin(activity)) {
			return;
		}
		Intent intent = new Intent(activity, TescoConfirmOrderActivity.class);
		intent.putExtra("shop_id", shopId);
		intent.putExtra("shopName", shopName);
		intent.putExtra("id", id);
		intent.putExtra("sku_id", skuId);
		intent.putExtra("nums", nums);
		activity.startActivity(intent);
	}

	public void setFirstNearStoreMerchantId(String merchantId) {
		this.firstNearStoreMerchantId = merchantId;
	}
	public void setCurrentGoodsId(String id) {
		currentGoodsId = id;
	}
}
