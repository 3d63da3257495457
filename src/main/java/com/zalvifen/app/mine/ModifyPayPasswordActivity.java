/*
 * Lets the user change a six-character payment password by entering the old and new values, then
 * posts them to the modify endpoint. onCreate wires the views first, then creates the loading
 * dialog and preferences that submitPayPassword relies on; a submit can only come from a click
 * after that. The request carries a JSON string built from the member id and both passwords passed
 * through EncryptUtil, plus a token derived from that JSON with EncryptUtil and RSA. A "0" status
 * shows a success toast and closes the screen, and any other status shows the server's message.
 */
package com.zalvifen.app.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.FieldValidator;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestParamsBuilder;
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

public class ModifyPayPasswordActivity extends BaseActivity {

	private EditText newPasswordEdit;
	private EditText oldPasswordEdit;
	private FieldValidator payPasswordHelper;
	private LoadingDialog loadingDialog;
	private UserPreferences sessionManager;
	private Animation shakeAnimation;
	private CheckBox visibleCheckBox;

	@Override
	public <V extends View> V findView(int id) {
		// Unchecked cast: the view is returned as whatever type the caller assigns it to.
		return (V) findViewById(id);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.button_finish_modify:
		case R.id.textView_titleBarRight:
			// Both fields are trimmed and only their length is checked. The old password is
			// checked first, so when both are wrong only the old-password toast shows.
			String oldPassword=oldPasswordEdit.getText().toString().trim();
			String newPassword=newPasswordEdit.getText().toString().trim();
			if(oldPassword.length()==6){
				if(newPassword.length()==6){
					submitPayPassword();
				}else{
					ToastUtils.showToastText(ModifyPayPasswordActivity.this,"请输入一个6位数字");
				}
			}else{
				ToastUtils.showToastText(ModifyPayPasswordActivity.this,"请输入一个6位原支付密码");
			}
			break;
			case R.id.checkBox_visible:
				// A checked box masks the new password and an unchecked box shows it; the old
				// password field is left as it is.
				if (visibleCheckBox.isChecked()){
					newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}else {
					newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				break;
			case R.id.textView_change_password_by_code:
				// Opens SetPayPasswordActivity with flag "modifyPayPwd" and leaves this screen
				// open underneath.
				Intent intent=new Intent(ModifyPayPasswordActivity.this,SetPayPasswordActivity.class);
				intent.putExtra("flag","modifyPayPwd");
				startActivity(intent);
				break;
		}
	}

	/**
	 * @description 初始化控件并设置事件
	 */
	private void onChanged() {
		((TextView) findView(R.id.textView_titleBarTitle)).setText("修改支付密码");
		((ImageButton) findView(R.id.imageButton_titleBarLeft)).setOnClickListener(this);
		//完成按钮
		TextView doneButton = ((TextView) findView(R.id.textView_titleBarRight));
		doneButton.setText(R.string.done);
		// The title-bar done button is hidden but still wired, so button_finish_modify is the
		// visible way to submit.
		doneButton.setVisibility(View.GONE);
		doneButton.setOnClickListener(this);
		//新密码
		newPasswordEdit=(EditText) findView(R.id.editText_newPassword);
		// Starts masked; the checkbox changes this on each click.
		newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		//原密码
		oldPasswordEdit=(EditText) findView(R.id.editText_oldPassword);
		//完成按钮
		findView(R.id.button_finish_modify).setOnClickListener(this);
		//Checkbox
		visibleCheckBox = (CheckBox) findView(R.id.checkBox_visible);
		visibleCheckBox.setOnClickListener(this);
		findView(R.id.textView_change_password_by_code).setOnClickListener(this);
	}

	/**
	 * @description 拼装提交的数据
	 */
	private String initRightTextView() {
		// The JSON is built by concatenation: id is unquoted, and each password is trimmed and run
		// through EncryptUtil before being quoted.
		return "{\"id\":"+sessionManager.getMid2()+",\"old_paypwd\":\""+EncryptUtil.encrypt(oldPasswordEdit.getText().toString().trim())+"\",\"paypwd\":\""+EncryptUtil.encrypt(newPasswordEdit.getText().toString().trim())+"\"}";
	}
	
	private void submitPayPassword() {
		// Without a network connection, only a toast is shown and no request is made.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.network_is_disabled);
		} else {
			RequestParams params = RequestParamsBuilder.build(this);
			// The token is the JSON run through EncryptUtil, RSA-encrypted with the rsa_public_key
			// string and URI-encoded. The data parameter carries the JSON itself, rebuilt by a
			// second call that reads the same fields.
			String data = EncryptUtil.encrypt(initRightTextView());
			String trueToken=RsaCipher.encrypt(getString(R.string.rsa_public_key), data);
			String token=Uri.encode(trueToken);
			params.put("data",initRightTextView());
			params.put("token",token);
			RequestParamsBuilder.post(this, UrlData.URL_MODIFY_PAY_PWD, params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// Failure only dismisses the dialog and shows no message.
					loadingDialog.dismiss();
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
					MessageResponseEntity response  = MessageResponseEntity.getInstance(content);
					if(response != null) {
						// A null parse shows nothing, and onFinish still dismisses the dialog.
						if("0".equals(response.getStatus())) {
							ToastUtils.showToast(ModifyPayPasswordActivity.this, R.string.success_set_password);
							finish();
						} else {
							ToastUtils.showToastText(ModifyPayPasswordActivity.this, response.getMsg());
						}
					}
				}
			});
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pay_password);
		// onChanged runs before loadingDialog and sessionManager exist; they are used only once a
		// submit click arrives.
		onChanged();
		loadingDialog = new LoadingDialog(this);
		sessionManager = UserPreferences.getInstance(this);
		payPasswordHelper = new FieldValidator();
		shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
	}
}
