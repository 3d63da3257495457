/*
 * Lists camera brands fetched from the server and starts the add-device flow for the brand tapped.
 * loadDeviceList posts to devicesConfUrl, shows a loading dialog while waiting, and fills the list
 * when the reply code is 200. Tapping type "1" initialises EzvizAPI and requests an access token.
 * A "200" token reply opens the capture screen, while "300" shows a dialog whose callbacks request
 * the token again. Tapping type "2" opens PushundaCameraActivity and closes this page.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CaptureCustomActivty;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.CameraDeviceEntity;
import com.zalvifen.app.home.entity.CameraDeviceResponseEntity;
import com.zalvifen.app.home.entity.CustomExceptionHandler;
import com.zalvifen.device.cam.PushundaCameraActivity;
import com.zalvifen.device.cam2.util.AddDeviceConstants;
import com.zalvifen.device.cam2.util.AddDeviceDialogs;
import com.zalvifen.device.cam2.util.CameraVerifyManager;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.videogo.openapi.EzvizAPI;
import com.videogo.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCameraDeviceListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AddDeviceDialogs.ButtonClickListener,
        CameraVerifyManager.VerifyResultListener {
	/**
	 * Set in onChanged, so the token reply handler relies on onChanged having run first.
	 */
	private EzvizAPI ezvizApi;
	/**
	 * Created when the first request starts and reused for later requests.
	 */
	private LoadingDialog loadingDialog;
	private AddCameraDeviceListActivity ctx = this;// 上下文
	private CameraDeviceAdapter deviceAdapter;
	private ListView deviceListView;
	/**
	 * Brand ids that onItemClick matches; any other id is ignored.
	 */
	public final static String TYPE_CAMERA = "1";
	public final static String TYPE_SWEEP = "2";
	/**
	 * Passed as the "intent_type" extra when CaptureCustomActivty is started.
	 */
	public final static int INTENT_TYPE_CAMERA = 13107;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcameradevicelist);
		initListView();
		loadDeviceList();
	}

    /**
     * Requests the token again whatever cameraId and state are.
     */
    @Override
    public void onDeviceResult(int cameraId, int state) {
       initRightTextView();
    }

	/**
	 * A null list leaves the previous adapter, if any, in place.
	 */
	private void showDevices(ArrayList<CameraDeviceEntity> deviceList) {
		if (deviceList != null) {
			deviceAdapter = new CameraDeviceAdapter(deviceList, ctx);
			deviceListView.setAdapter(deviceAdapter);
		}
	}

	/**
	 * 加载摄像头品牌列表
	 */
	private void loadDeviceList() {
		RequestHelper.post(ctx,
				AddDeviceConstants.devicesConfUrl,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// Only codes 200 and 401 are handled; any other code leaves the list
						// unchanged without a message.
						CameraDeviceResponseEntity responseObj = JsonUtils.fromJson(
								content, CameraDeviceResponseEntity.class);
						if (200 == responseObj.getCode()) {
							showDevices(responseObj.getData());
						}
						if (401 == responseObj.getCode()) {
							ToastUtils.showToastText(ctx,"目前还没有合作的摄像头品牌");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.showToast(ctx, R.string.get_data_error);
					}

					@Override
					public void onStart() {
						super.onStart();
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(ctx);
						}
						loadingDialog.show();
					}

					@Override
					public void onFinish() {
						// onFinish follows both success and failure, so the dialog opened in
						// onStart is closed after either outcome.
						super.onFinish();
						loadingDialog.dismiss();
					}
				});
	}

	/**
	 *  模块描述：初始化列表
	 */
	private void initListView() {
		setTitleText("摄像头品牌");
		initLeftButton();
		deviceListView = (ListView) findView(R.id.listView_device);
		deviceListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks before the list has loaded, and positions with no device, do nothing.
		if (deviceAdapter != null) {
			CameraDeviceEntity device = deviceAdapter.getDeviceAt(position);
			if (device == null) {
				return;
			}
			String deviceId = device.getId();
			switch (deviceId) {
				case TYPE_CAMERA:
					AnalyticsUtils.onEventWithLabel(ctx, "V50_Camera", "0");
					onChanged();
					break;
				case TYPE_SWEEP:
					AnalyticsUtils.onEventWithLabel(ctx, "V50_Sweep", "0");
					Intent intent=new Intent();
				   intent.setClass(AddCameraDeviceListActivity.this, PushundaCameraActivity.class);
					intent.setAction("AddCameraDeviceListActivity");
					startActivity(intent);
					finish();
					break;
				default:
					break;
			}
		}
	}

	protected void onChanged() {
		// The API must be initialised with the app key and server URLs before getInstance is used.
		// The uncaught exception handler installed next is process-wide, not limited to this
		// screen.
		EzvizAPI.init(EstateApplication.getInstance(), AddDeviceConstants.appKey);
		EzvizAPI.getInstance().setServerUrl(AddDeviceConstants.openApiUrl,
				AddDeviceConstants.authUrl);
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(
				this));
		ezvizApi = EzvizAPI.getInstance();
		initRightTextView();
	}

	/**
	 * Posts mid and userid to tokenUrl. The reply's "code" chooses the next step, and on 200 its
	 * "msg" is taken as the access token.
	 */
	public void initRightTextView() {
		RequestParams params = RequestHelper.getRequestParams(this);
		String mid = String.valueOf(prefs.getMid());
		String userId = prefs.getUserId();
		LogUtils.debug("CommunityStewardActivity类mid===>", mid + "userid==>" + userId);
		params.put("mid", mid);
		params.put("userid", userId);
		RequestHelper.post(this, AddDeviceConstants.tokenUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				try {
					JSONObject jsonObject = new JSONObject(arg0);
					String code = jsonObject.getString("code");
					LogUtils.debug("MyIntelligentDeviceActivity类code===>", code);
					// A blank code does nothing. A response without "code" or "msg" throws
					// JSONException, which is reported as a data failure.
					if (!DataUtils.isBlank(code)) {
						if (String.valueOf(200).equals(code)) {
							String msg = jsonObject.getString("msg");
							ezvizApi.setAccessToken(msg);
							Intent intent = new Intent(AddCameraDeviceListActivity.this, CaptureCustomActivty.class);
							intent.putExtra("intent_type", INTENT_TYPE_CAMERA);
							startActivity(intent);
							// Finishing removes this page from the back stack once the capture
							// screen is open.
							finish();
						} else if (String.valueOf(300).equals(code)) {
							// This activity is passed as the button listener, so the dialog's
							// choice comes back through onAction.
							AddDeviceDialogs.showOpenYsServiceDialog(AddCameraDeviceListActivity.this,AddCameraDeviceListActivity.this,prefs.getUserId(),prefs.getUserId(), arg0);
						} else {
							ToastUtils.showToast(AddCameraDeviceListActivity.this, R.string.open_ys_verifying);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showToast(AddCameraDeviceListActivity.this, R.string.get_data_failure);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ToastUtils.showToast(AddCameraDeviceListActivity.this, R.string.get_data_failure);
			}
		});
	}

	@Override
	public void onAction(int action) {
		// Only action 0 requests the token again; other actions are ignored.
		if (action == 0) {
			initRightTextView();
		}
	}

	@Override
	public void onSmsSent() {
		Utils.showToast(ctx, "短信发送成功");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
