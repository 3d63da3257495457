/*
 * Asks the server whether an order is paid and reports the answer as a boolean through
 * OnToggleListener. getPayState posts the pid to SHOPPING_ORDER_DETAIL_URL and shows a lazily
 * created loading dialog while the request runs. It reports true only when the reply parses, its
 * status is "0", its list is non-empty and the first entry's is_pay is "1". Every other outcome
 * reports false: an empty pid, a null parse, another status, an empty list or a network failure.
 * sendPayBrocast is a separate path that broadcasts a success flag and then finishes the activity.
 */
package com.zalvifen.app.shopping.entity;

import android.app.Activity;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.listener2.OnToggleListener;
import com.zalvifen.entity.ShoppingOrderInfoEntity;
import com.zalvifen.entity.ShoppingOrderInfoResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class LeGouOrderStateUtil {
	
	private Activity activity;
	private OnToggleListener listener;
	private LoadingDialog loadDialog;
	public LeGouOrderStateUtil(Activity activity,OnToggleListener listener) {
		this.activity = activity;
		this.listener = listener;
	}
	private void sendPayBrocast(boolean isSuccess){
        // The broadcast goes out before finish, so receivers get it while this screen closes.
        Intent intent = new Intent("com.obtain.order.pay.back");
        intent.putExtra("success", isSuccess);
        activity.sendBroadcast(intent);
        activity.finish();
	}

	public void getPayState(String pid){
		// A null or empty pid answers false at once with no request, and the listener may be null.
		if (pid == null || "".equals(pid)) {
		    if(listener != null)listener.onToggle(false);
		    return;
		}
		RequestParams params = RequestHelper.getRequestParams(activity);
		params.put("pid", pid);
        RequestHelper.post(activity, UrlData.SHOPPING_ORDER_DETAIL_URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the dialog that onStart created.
                loadDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (loadDialog == null) {
                    loadDialog = new LoadingDialog(activity);
                }
                loadDialog.show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                ShoppingOrderInfoResponseEntity shopResponse = ShoppingOrderInfoResponseEntity.getInstance(content);
                if (shopResponse != null) {
                    // Success here is status "0", unlike the "200" checked in LeGouJsObject.
                    if ("0".equals(shopResponse.getStatus())) {
                        ArrayList<ShoppingOrderInfoEntity> list = shopResponse.getList();
                        if (list != null && !list.isEmpty()) {
                            // Only the first order in the list decides the answer.
                            ShoppingOrderInfoEntity curEntity = list.get(0);
                            if(listener != null)listener.onToggle("1".equals(curEntity.getIs_pay()));
                        } else {
                            if(listener != null)listener.onToggle(false);
                        }
                    } else {
                    	if(listener != null)listener.onToggle(false);
                    }
                } else {
                    if(listener != null)listener.onToggle(false);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if(listener != null)listener.onToggle(false);
            }
        });
	}
	
}
