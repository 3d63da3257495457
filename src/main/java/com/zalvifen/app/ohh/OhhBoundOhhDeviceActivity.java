/*
 * Lets the user bind or unbind a device by serial number and password, posting the choice to the
 * server and acting on its reply. onCreate inflates the layout, binds views and calls onChanged,
 * which picks bind or unbind mode from the launching intent. A commit click goes through the
 * checks in initRightTextView to submitBind, which posts the request with this activity as
 * listener. onSuccess2 hands the response to handleBindResult. The mode field, set once in
 * onChanged, decides both the binding flag sent and what happens on a 200 reply.
 */
package com.zalvifen.app.ohh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

public class OhhBoundOhhDeviceActivity  extends BaseActivity implements RequestListener{

	private OhhBoundOhhDeviceActivity activity63;
	@Bind(R.id.imageButton_titleBarLeft)
	ImageButton imageButtonTitleBarLeft;
	@Bind(R.id.textView_titleBarTitle)
	TextView textViewTitleBarTitle;
	@Bind(R.id.loadingView)
	LinearLayout loadingview;
	@Bind(R.id.input_buind_serial_number)
	EditText inputBuindSerialNumber;
	@Bind(R.id.input_buind_serial_password)
	EditText inputBuindSerialPassword;

	@Bind(R.id.btn_commit_bind)
	Button btnCommitBind;
	
	/**
	 * Holds the value of the unwrap extra and stays empty without it; requests carry binding 0 and
	 * success clears the stored credentials only when that value equals "unwrap".
	 */
	private String mode = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bound_ohh_device);
		activity63 = this;
        ButterKnife.bind(this);
		onChanged();
	}
	
	private void onChanged(){
		// The presence of the extra switches the title and button text to unbind, and the serial
		// field is prefilled when a sid is already saved.
		if(getIntent().hasExtra("unwrap")){
			mode = getIntent().getStringExtra("unwrap");
			textViewTitleBarTitle.setText(R.string.unbind_device_serial_number);
			btnCommitBind.setText(R.string.unbind_device);
			if(!prefs.getOohSid().isEmpty()){
				inputBuindSerialNumber.setText(prefs.getOohSid());
			}
		}else{
			textViewTitleBarTitle.setText(R.string.bind_device_serial_number);
		}
	}
	
	/**
	 * A reply that parses to null is ignored, and a status other than "200" shows the server's
	 * message. On unbind success the stored sid and password are cleared to empty, this screen is
	 * reopened in bind mode and the close broadcast is sent. On bind success the trimmed inputs
	 * are saved and the smart-home screen opens.
	 */
	private void handleBindResult(String content) {
		final MessageResponseEntity messageResponseEntity = JsonUtils
				.fromJson(content, MessageResponseEntity.class);
		if (null != messageResponseEntity) {
			if (messageResponseEntity.getStatus().equals("200")) {
				if(mode.equals("unwrap")){
					prefs.saveOohSid("");
					prefs.saveOohPassword("");
					ToastUtils.showToast(activity63,
							R.string.unbind_device_success);
					startActivity(new Intent(OhhBoundOhhDeviceActivity.this,
							OhhBoundOhhDeviceActivity.class));
					sendRefreshBroadcast();
					finish();
				}else{
					prefs.saveOohSid(inputBuindSerialNumber.getText().toString().trim());
					prefs.saveOohPassword(inputBuindSerialPassword.getText().toString().trim());
					startActivity(new Intent(OhhBoundOhhDeviceActivity.this,
							OhhSmartHomeActivity.class));
				}
				finish();
			} else {
				ToastUtils.showToastText(activity63, messageResponseEntity.getMsg());
			}
		}
	}
	
	/**
	 * Checks run in order (network, then serial, then password), so only the first failing check
	 * shows a toast and nothing is posted.
	 */
	private void initRightTextView() {
		if (!NetworkUtils.isNetworkAvailable(OhhBoundOhhDeviceActivity.this)) {
			ToastUtils.showToast(OhhBoundOhhDeviceActivity.this,
					R.string.network_is_disabled);
		} else {
			if (inputBuindSerialNumber.getText().length() == 0) {
				ToastUtils.showToastText(OhhBoundOhhDeviceActivity.this, "请输入序列号");
			} else if (inputBuindSerialPassword.getText().length() == 0) {
				ToastUtils.showToastText(OhhBoundOhhDeviceActivity.this, "请输入密码");
			}else{
				submitBind();
			}
		}
	}
	
	/**
	 * The request holds the member id, the trimmed serial and password, and binding "1" to bind or
	 * "0" to unbind; the reply arrives in onSuccess2 or onFailure2.
	 */
	private void submitBind() {
		final RequestManager requestManager = new RequestManager(activity63,
				this);
		RequestParams params = RequestHelper
				.getRequestParams(activity63);
		params.put("mid",  ""+prefs.getMid2());
		params.put("sid",inputBuindSerialNumber.getText().toString().trim());
		params.put("password",inputBuindSerialPassword.getText().toString().trim());
		if(mode.equals("unwrap")){
			params.put("binding","0");
		}else{
			params.put("binding","1");
		}
		
		RequestInfo requestInfo = new RequestInfo(
				UrlData.OHH_BUILD_SERIAL_PASSWORD, params);
		requestManager.postRequest(requestInfo);
	}
	
	/**
	 * Sends the close action defined by OhhSortEditSettingActivity so receivers registered for it
	 * can react to the unbind.
	 */
	private void sendRefreshBroadcast(){
		Intent intent = new Intent();
		intent.setAction(OhhSortEditSettingActivity.closeAction);
		activity63.sendBroadcast(intent);
	}

	@Override
	public void onFailure2(RequestInfo fuc, String msg) {
		ToastUtils.showToast(activity63, R.string.failure_to_commit);
	}

	@Override
	public void onSuccess2(RequestInfo fuc, String content) {
		handleBindResult(content);
	}
	
	/**
	 * Both bound views arrive here through the binder: commit runs validation, and back just
	 * finishes.
	 */
	@Override
	@OnClick({ R.id.btn_commit_bind,R.id.imageButton_titleBarLeft})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit_bind:
			initRightTextView();
			break;
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		default:
			break;
		}
	}

}
