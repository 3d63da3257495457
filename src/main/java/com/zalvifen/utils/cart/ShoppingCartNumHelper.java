/*
 * Fetches the current member's cart item count from a server and hands it to a callback as a
 * string. Both public getters go through requestCartNum and differ only in the URL and the
 * parsing: MODE_ENTITY maps the response to TescoShoppingCartNumEntity, while MODE_JSON reads
 * status and data with org.json. A network failure, a non-200 status or a parse error reports
 * DEFAULT_COUNT instead of a count.
 */
package com.zalvifen.utils.cart;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.app.shopping.entity.TescoShoppingCartNumEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;

import org.json.JSONObject;

public class ShoppingCartNumHelper {
	
	/**
	 * Marks the count as unknown; being negative, it can't be mistaken for a real count.
	 */
	public static final String DEFAULT_COUNT = "-1";
	private static final int MODE_JSON = 1;
	private static final int MODE_ENTITY = 0;
	
	public interface CartNumCallback{
		public void onResult(String cartNum);
	}
	
	
	public static void getStoreCartNum(Activity context,CartNumCallback callback){
		requestCartNum(context, UrlData.URL_GET_STORE_CART_NUMS, callback, MODE_JSON);
	}
	
	
	public static void getTescoCartNum(Activity context,CartNumCallback callback){
		requestCartNum(context, UrlData.URL_TESCO_SHOPPING_CART_NUM, callback, MODE_ENTITY);
	}

	public static void requestCartNum(final Activity context,String url,final CartNumCallback callback, final int mode) {
		final UserPreferences up = UserPreferences.getInstance(context);
		RequestParams params = RequestHelper.createParams(context);
		params.put("mid", "" + up.getMid2());
		RequestHelper.sendRequest(context, url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable e, String response) {
						callback.onResult(DEFAULT_COUNT);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(String response) {
						try {
							String cartNum = null;
							if(mode==MODE_ENTITY){
								TescoShoppingCartNumEntity numEntity = JsonUtils
										.fromJson(response, TescoShoppingCartNumEntity.class);
								// Status is compared as the string "200"; a null status or data
								// throws here and is caught below, giving DEFAULT_COUNT.
								if (numEntity != null && numEntity.getStatus().equals("200")) {
									cartNum = numEntity.getData().getCnt();
								} else {
									cartNum = DEFAULT_COUNT;
								}
							}else{
								JSONObject json = new JSONObject(response);
								// Expects data to hold the count itself; getString throws if
								// status or data is missing, and the catch turns that into
								// DEFAULT_COUNT.
								cartNum = json.getString("status").equals("200") ? json.getString("data") : DEFAULT_COUNT;
							}
							callback.onResult(cartNum);
						} catch (Exception e) {
							callback.onResult(DEFAULT_COUNT);
							return;
						}

					}
				});
	}
	
	
	

}
