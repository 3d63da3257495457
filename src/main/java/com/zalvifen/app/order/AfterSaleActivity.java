/*
 * Runs the after-sale screen, where the user picks return or exchange with two selectable tabs,
 * types a reason and submits it. The commit click checks the order id and reason, then posts them
 * to the return or exchange endpoint. Only the tabs' selected state records which mode is chosen.
 * A request the server accepts sets a flag, and every exit through onBackPressed sends that flag
 * back to the caller as "isRefresh".
 */
package com.zalvifen.app.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

public class AfterSaleActivity extends BaseActivity{
	
	/**
	 * Holds this activity so the anonymous response handlers can pass the outer activity as their
	 * context.
	 */
	private Activity activity = this;
	/**
	 * Stays false until a submission is accepted, so the caller only reloads its data after a
	 * successful request.
	 */
	private boolean refreshed;
	private TextView returnTab;
	private TextView changeTab;
	private EditText reasonInput;
	private LoadingDialog loadingDialog;
	
	@Override
	public void onBackPressed() {
		// The result code is always 0, so the caller must read the "isRefresh" extra, not the
		// code, to learn whether anything changed.
		Intent data = new Intent();
		data.putExtra("isRefresh", refreshed);
		setResult(0, data);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_returnGoods:
			changeTab.setSelected(false);
			returnTab.setSelected(true);
			break;
		case R.id.textView_changeGoods:
			changeTab.setSelected(true);
			returnTab.setSelected(false);
			break;
		case R.id.button_commit:
			// The order id comes from the intent that opened this screen; without it the request
			// is never sent and an error toast appears.
			String pid = getIntent().getStringExtra("pid");
			// Trimming makes a reason of only spaces count as empty, so it is rejected like a
			// blank field.
			String reason = reasonInput.getText().toString().trim();
			if (pid == null) {
				ToastUtils.showCustomToast(activity, getString(R.string.error_apply));
			} else if ("".equals(reason)) {
				ToastUtils.showCustomToast(activity, "请输入退货或者换货的理由");
			} else {
				// The tabs are toggled as a pair and return is preselected, so any state other
				// than exchange submits a return.
				if (changeTab.isSelected()) {
					// 申请换货
					submitChange(pid);
				} else {
					// 申请退货
					submitReturn(pid);
				}
			}
			break;
		case R.id.imageButton_titleBarLeft:
			onBackPressed();
			break;
		}
	}

	private void submitChange(String pid) {
		String reason = reasonInput.getText().toString().trim();
		// A trimmed reason of 201 characters stops here with a toast and no request; 200 is still
		// accepted.
		if (reason.length() > 200) {
			ToastUtils.showToastText(this, getString(R.string.data_too_long));
			return;
		}
		RequestParams params = RequestHelper.createParams(activity);
		params.put("pid", pid);
		params.put("mid", prefs.getMid2()+"");
		// The posted reason is the raw field text, so surrounding spaces removed for the checks
		// are still sent.
		params.put("reason", reasonInput.getText().toString());
		RequestHelper.post(activity, UrlData.REQUEST_FOR_CHANGE, params, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				// One dialog is created on the first request and reused by later submissions on
				// either path.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(activity);
				}
				loadingDialog.show();
			}
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				userDataManager.log("申请换货："+arg0);
				MessageResponseEntity response = MessageResponseEntity.getInstance(arg0);
				// The helper shows the success or failure message; only when it reports success
				// does the screen flag a refresh and close.
				if (ToastUtils.showResponseToast(activity, response, R.string.success_apply, R.string.error_apply)) {
					refreshed = true;
					onBackPressed();
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after success and after failure, so the dialog is dismissed either
				// way.
				loadingDialog.dismiss();
			}
		});
	}

	private void submitReturn(String pid) {
		RequestParams params = RequestHelper.createParams(this);
		params.put("pid", pid);
		params.put("mid", prefs.getMid2()+"");
		params.put("reason", reasonInput.getText().toString());
		RequestHelper.post(this, UrlData.REQUEST_FOR_RETURN, params, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(activity);
				}
				loadingDialog.show();
			}
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				userDataManager.log("申请退货："+arg0);
				MessageResponseEntity response = MessageResponseEntity.getInstance(arg0);
				if (ToastUtils.showResponseToast(activity, response, R.string.success_apply, R.string.error_apply)) {
					refreshed = true;
					onBackPressed();
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				loadingDialog.dismiss();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_after_sale);
		onChanged();
	}
	
	private void onChanged() {
		initLeftButton();
		setTitleResource(R.string.after_sale);
		reasonInput = (EditText) findView(R.id.editText_reason);
		returnTab = (TextView) findView(R.id.textView_returnGoods);
		// Preselecting the return tab makes return the default mode before the user touches either
		// tab.
		returnTab.setSelected(true);
		changeTab = (TextView) findView(R.id.textView_changeGoods);
		returnTab.setOnClickListener(this);
		changeTab.setOnClickListener(this);
		findView(R.id.button_commit).setOnClickListener(this);
	}
}
