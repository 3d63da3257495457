/*
 * Opens product and special pages in CommunityStewardWebViewActivity. Each method builds a URL,
 * wraps it in a WebIntentEntity extra and sets isHidePanel to true. Product URLs append the goods
 * id plus the member id, estate longitude, latitude, estate id and user id from UserPreferences.
 * Store-product openers funnel into openStoreGoodsDetailForResult, where requestCode -2 means
 * starting without waiting for a result; special-page openers funnel into
 * openSpecialDetailWithParams.
 */
package com.zalvifen.utils.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalvifen.app.CommunityStewardWebViewActivity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.UserPreferences;

public class WebLauncher {
	
	/**
	 * 使用传入的Intent打开商品详情
	 * @param intent
	 * @param goodsId
	 */
	public static void openStoreGoodsDetailWithIntent(Activity activity,Intent intent,String goodsId) {
		openStoreGoodsDetailForResult(activity, intent, goodsId, -2);
	}

	// requestCode 为 -2 时不等待返回结果
	public static void openStoreGoodsDetailForResult(Activity activity,Intent intent,String goodsId, int requestCode) {
		UserPreferences up = UserPreferences.getInstance(activity);
		// For example, goodsId 42 yields URL_STORE_GOOD_DETAILS?goodsid=42&mid=… followed by lng,
		// lat, eid and userid, with values appended as they are.
		String url = UrlData.URL_STORE_GOOD_DETAILS+ "?" + "goodsid=" + goodsId
				+ "&mid=" + up.getMid2() + "&lng=" + up.getEstateLongitude() + "&lat="
				+ up.getEstateLatitude() + "&eid=" + up.getEstateIdInt() + "&userid=" + up.getUserId();
		// setClass replaces any component already on the caller's intent, while its other extras
		// and flags are kept.
		intent.setClass(activity, CommunityStewardWebViewActivity.class);
		WebIntentEntity webIntentEntity = new WebIntentEntity(url);
		intent.putExtra("webIntentEntity", webIntentEntity);
		intent.putExtra("isHidePanel", true);
		if (requestCode != -2) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
	}
	
	/**
	 * 打开商品详情
	 * @param activity
	 * @param goodsId
	 */
	public static void openStoreGoodsDetail(Activity activity,String goodsId){
		Intent intent = new Intent();
		openStoreGoodsDetailForResult(activity, intent, goodsId, -2);
	}
	
	/**
	 * 打开特供商品详情
	 * @param activity
	 * @param goodsId
	 */
	public static void openTescoGoodsDetail(Activity activity,String goodsId){
		UserPreferences up = UserPreferences.getInstance(activity);
		// Same query parameters as the store page, on a different base URL, and always started
		// without a result.
		String url = UrlData.URL_TESCO_GOOD_DETAILS+ "?" + "goodsid=" + goodsId
				+ "&mid=" + up.getMid2() + "&lng=" + up.getEstateLongitude() + "&lat="
				+ up.getEstateLatitude() + "&eid=" + up.getEstateIdInt() + "&userid=" + up.getUserId();
		Intent intent = new Intent(activity, CommunityStewardWebViewActivity.class);
		WebIntentEntity webIntentEntity = new WebIntentEntity(url);
		intent.putExtra("webIntentEntity", webIntentEntity);
		intent.putExtra("isHidePanel", true);
		activity.startActivity(intent);
	}
	
	/**
	 * 打开专题详情
	 * @param context
	 * @param specialId
	 *专题id
	 */
	public static void openSpecialDetail(Context context,String specialId){
		// With id and type blank, the condition in openSpecialDetailWithParams is false, so
		// specialId is used as the page URL as given.
		openSpecialDetailWithParams(context, specialId, "", "");
	}
	
	/**
	 * 根据参数跳转专题页面
	 * @param context
	 * @param specialId 专题id
	 */
	public static void openSpecialDetailWithParams(Context context,String specialId,String id, String type){
		// Only a blank specialId with both id and type set builds the URL here: base + type + id +
		// user parameters + &iphone=0, so type x and id 7 give base + "x7&mid=…". In all other
		// cases specialId is loaded directly, even if blank.
		if(DataUtils.isBlank(specialId) && !DataUtils.isBlank(id) && !DataUtils.isBlank(type)){
			UserPreferences up = UserPreferences.getInstance(context);
			specialId = UrlData.URL_TESCO_SPECIAL_DETAILS+type+""+id+"&mid="+up.getMid2()+"&lng="+up.getEstateLongitude()+
					"&lat="+up.getEstateLatitude()+"&eid="+up.getEstateIdInt()+"&userid="+up.getUserId()+"&iphone=0";
		}
		Intent intent = new Intent(context,CommunityStewardWebViewActivity.class);
		WebIntentEntity webIntentEntity = new WebIntentEntity(specialId);
		intent.putExtra("webIntentEntity", webIntentEntity);
		intent.putExtra("isHidePanel", true);
		context.startActivity(intent);
	}
	

}
