/*
 * Object whose annotated methods page script in SellVegetableWebViewActivity calls under the name
 * "estate", adding navigation, share, scan and payment calls to LeGouJsObject. Scan and pay start
 * other activities for a result with the two request codes declared here, and the host's
 * onActivityResult matches those codes to load the next page. gotoback only acts when the host is
 * SellVegetableWebViewActivity, and index and ordercenter both just finish the host.
 */
package com.zalvifen.app.selfget.entity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.zalvifen.R;
import com.zalvifen.app.CaptureCustomActivty;
import com.zalvifen.app.selfget.SelfGetOrderPayActivity;
import com.zalvifen.app.selfget.SellVegetableWebViewActivity;
import com.zalvifen.app.shopping.entity.LeGouJsObject;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ShareBitmapTask;
import com.zalvifen.utils.ToastUtils;

import java.net.URLDecoder;

@SuppressLint("SetJavaScriptEnabled")
public class SellVegetableJsObject extends LeGouJsObject {
	private Activity activity;
	public static final int SCAN_TWO_DIMENSION_SELL_VEGETABLE_CODE = 0x111;
	public static final int SELFGETORDERPAY_REQUESTCODE_CODE = 0x222;
	public SellVegetableJsObject(Activity activity) {
		super(activity);
		this.activity = activity;
	}
	
	/**
	 * URL-decodes as UTF-8, so "a%20b" becomes "a b"; if decoding throws, the exception is printed
	 * and the input is returned unchanged.
	 */
	private String getUTF8String(String s) {
		String result = s;
		try {
			result = URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Calls from page script arrive on a WebView thread, not the main thread.
	 */
	@JavascriptInterface
	public void gotoback(){
		if(activity instanceof SellVegetableWebViewActivity) {
			((SellVegetableWebViewActivity)activity).onChanged();
		}
	}

	@JavascriptInterface
	public void index(){
		activity.finish();
	}
	
	@JavascriptInterface
	public void maicaiShare(String data) {
		String decodeData = getUTF8String(data);
		// The decoded text is split on "~", so an encoded "%7E" also separates parts; fewer than
		// four parts is ignored without notice, and parts after the fourth are dropped.
		String[] shareContent = decodeData.split("~");
		if (shareContent.length < 4) {
			return;
		}
		// The third and fourth parts are passed swapped: "T~D~X~Y" gives ShareBitmapTask(activity,
		// T, D, Y, X).
		ShareBitmapTask shareTask = new ShareBitmapTask(activity, shareContent[0], shareContent[1], shareContent[3], shareContent[2]);
		shareTask.execute();
	}
	

	@JavascriptInterface
	public void ordercenter(){
		activity.finish();
	}
	
	@JavascriptInterface
	public void scan() {
		Intent intent = new Intent(activity, CaptureCustomActivty.class);
		intent.putExtra("intent_type", 546);
		// The result returns to the host's onActivityResult, which reads the "RESULT" extra.
		activity.startActivityForResult(intent, SCAN_TWO_DIMENSION_SELL_VEGETABLE_CODE);
	}
	
	@JavascriptInterface
	public void shucaipay(String jsonObject) {
		// Without a network only a toast is shown; otherwise the raw JSON string goes to the
		// payment screen as the "content" extra.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtils.showToast(activity, R.string.network_is_disabled);
		} else {
			Intent intent = new Intent(activity, SelfGetOrderPayActivity.class);
			intent.putExtra("content", jsonObject);
			activity.startActivityForResult(intent, SELFGETORDERPAY_REQUESTCODE_CODE);
		}
	}
}
