/*
 * Collects a contact name, an 11-character phone number, an apply count and an optional remark,
 * checks them, and posts them to the signup URL together with the stored user id and the id passed
 * in by the launching Intent. initViews must run before any submit, because the request callbacks
 * use the loading dialog it creates. A reply whose status is "0" closes the screen with a result;
 * any other reply only shows the server's message.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.FormValidator;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.HashMap;

public class IApplyActivity extends Activity implements View.OnClickListener{
	private EditText phoneEdit;
	private EditText contactEdit;
	private EditText applyEdit;
	private EditText remarkEdit;
	private LoadingDialog loadingDialog;
	/**
	 * Replaced in onCreate by the Intent's "id" extra and sent as the qid parameter.
	 */
	private String auctionId = "";
	/**
	 * Created on the first call to isValidPhone and reused on later calls.
	 */
	private FormValidator phoneValidator;
	/**
	 * Checks run in a fixed order: contact, phone empty, phone length, phone format, apply count,
	 * then login. The first failure shows its toast and returns before any request is built. The
	 * remark is the only field that may be empty.
	 */
	private void submitApply(){
		String contactStr = contactEdit.getText().toString().trim();
		if("".equals(contactStr)){
			ToastUtils.showToast(IApplyActivity.this, R.string.contact_input_tip);
			return;
		}
		String phoneStr = phoneEdit.getText().toString().trim();
		if("".equals(phoneStr)){
			ToastUtils.showToast(IApplyActivity.this, R.string.phone_input_tip);
			return;
		}
		// A 10-digit number stops here; an 11-character string that fails the format check below
		// gets the same toast.
		if(phoneStr.length() != 11){
			ToastUtils.showToast(IApplyActivity.this, R.string.phone_input_tip2);
			return;
		}
		if(!isValidPhone(phoneStr)){
			ToastUtils.showToast(IApplyActivity.this, R.string.phone_input_tip2);
			return;
		}

		String applyStr = applyEdit.getText().toString().trim();
		if("".equals(applyStr)){
			ToastUtils.showToast(IApplyActivity.this, R.string.apply_input_tip);
			return;
		}
		String remarkStr = remarkEdit.getText().toString().trim();
		// A stored id of 0 counts as not logged in.
		int uid = UserPreferences.getInstance(this).getMid2();
		if(uid == 0){
			ToastUtils.showToast(IApplyActivity.this, R.string.tip_not_login);
			return;
		}
		RequestParams params = RequestHelper.createParams(this);
		params.put("mid", "" + uid);
		params.put("qid", "" + auctionId);
		params.put("name", contactStr);
		params.put("phone", phoneStr);
		params.put("num", applyStr);
		params.put("remark", remarkStr);
		// onStart shows the dialog and onFinish dismisses it, so the dialog closes after both
		// success and failure.
		RequestHelper.sendRequest(this, UrlData.BAOMING_ACTIVITY, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtils.showToast(IApplyActivity.this, R.string.failure_to_commit);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				loadingDialog.dismiss();
			}
			@Override
			public void onStart() {
				super.onStart();
				loadingDialog.show();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				HashMap<String, String> map = JsonResponseParser.parseStatusMapAlt2(content);
				String status = map.get("status");
				String msg = map.get("msg");
				// The server message is shown whatever the status is.
				ToastUtils.showToastText(IApplyActivity.this, msg);
				// Only status "0" ends the screen. The result code is RESULT_CANCELED with the
				// extra success="1", so a caller must read the extra rather than the result code.
				if("0".equals(status)){
					Intent intent = new Intent();
					intent.putExtra("success", "1");
					setResult(RESULT_CANCELED, intent);
					finish();
				}
			}
		});
	}
	
	/**
	 * The return type is inferred from the assignment target, so no cast is written; a mismatched
	 * view type throws ClassCastException at that assignment.
	 */
	public <V extends View> V findView(int id){
		return findViewById(id);
	}
	public void initViews(){
		ImageButton back = findView(R.id.imageButton_titleBarLeft);
		TextView title = findView(R.id.textView_titleBarTitle);
		title.setText(R.string.title_iapply);
		back.setOnClickListener(this);
		phoneEdit = findView(R.id.editTextPhone);
		contactEdit = findView(R.id.editTextContact);
		applyEdit = findView(R.id.editTextApply);
		remarkEdit = findView(R.id.editTextRemark);
		Button iApplyButton = findView(R.id.buttonCommit);
		iApplyButton.setOnClickListener(this);
		// submitApply's callbacks use this dialog.
		loadingDialog = new LoadingDialog(this);
	}
	/**
	 * 手机号有效性检查
	 * @param phone
	 * @return
	 */
	public boolean isValidPhone(String phone){
		if(phoneValidator == null){
			phoneValidator = new FormValidator();
		}
		return phoneValidator.isValidPhone(phone);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.buttonCommit:
			submitApply();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iapply);
		initViews();
		// Read after initViews; if the extra is absent the field becomes null.
		auctionId = getIntent().getStringExtra("id");
	}
}
