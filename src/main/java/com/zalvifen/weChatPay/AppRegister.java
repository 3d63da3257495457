/*
 * Broadcast receiver that registers the app ID from StaticData with the WeChat SDK each time a
 * broadcast arrives, then passes the intent to the SDK's handleIntent with this object as the
 * event handler. The onReq and onResp callbacks use the context saved in onReceive to show their
 * toasts, so they need onReceive to have run first.
 */
package com.zalvifen.weChatPay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalvifen.entity.StaticData;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver implements IWXAPIEventHandler {

	private Context context;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored before handleIntent so that the callbacks reached through it have a context for
		// Toast.
		this.context = context;
		// 将该app注册到微信
		IWXAPI api = WXAPIFactory.createWXAPI(context, StaticData.APP_ID_TEMP);
		api.registerApp(StaticData.APP_ID_TEMP);
		if (api.handleIntent(intent, this)) {
		}
	}

	@Override
	public void onReq(BaseReq req) {
		// Only the two incoming WeChat commands show a toast; every other request type is ignored.
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			Toast.makeText(context, "get message from wx, processed here", Toast.LENGTH_LONG).show();
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			Toast.makeText(context, "show message from wx, processed here", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only auth and send-message responses show a toast; every other response type falls to
		// default and is ignored.
		switch (resp.getType()) {
		case ConstantsAPI.COMMAND_SENDAUTH:
			Toast.makeText(context, "get auth resp, processed here", Toast.LENGTH_LONG).show();
			break;
		case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
			Toast.makeText(context, "send messsage to wx resp, processed here", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
