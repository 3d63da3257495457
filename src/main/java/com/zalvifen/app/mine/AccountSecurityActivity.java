/*
 * Shows the account security screen: the stored phone number and "set" or "modify" labels for the
 * login and payment passwords, each row opening the matching flow. The login label comes from the
 * locally saved password, while the payment label comes from a server check posted on every
 * onResume. Both labels therefore refresh after the user returns from a password screen. The
 * server answer is kept in isPayPasswordSet, which onClick reads to choose between the modify and
 * set screens.
 */
package com.zalvifen.app.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.Reg2Activity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.CheckIsSetPayPwdResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * 账号安全
 *
 */
public class AccountSecurityActivity extends BaseActivity {
	private LoadingDialog loadingDialog;

	private TextView phoneText;
	private TextView loginPasswordText;
	private TextView payPasswordText;
	/**
	 * Stays 0 until a successful check reports otherwise, so a tap before the response arrives
	 * opens the set flow.
	 */
	private int isPayPasswordSet = 0; // 是否设置支付密码


	private void onChanged() {
		((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.account_security);
		((ImageButton) findView(R.id.imageButton_titleBarLeft)).setOnClickListener(this); // 返回按钮

		phoneText = (TextView) findView(R.id.textView_phone);
		phoneText.setText(prefs.getPhone());

		// 登陆密码设置
		findView(R.id.relativeLayout_login_password).setOnClickListener(this);
		loginPasswordText = (TextView) findView(R.id.textview_login_password);

		// 只记录是否已保存密码, 不输出密码本身
		LogUtils.debug("-已保存密码-", prefs.getPassword().equals("") ? "" : "******");
		// An empty saved password means no login password yet: the label reads "设置" and a tap
		// opens Reg2Activity with flag setPwd. Any other value gives "修改" and a tap opens
		// SetPasswordActivity.
		if (!( prefs.getPassword()).equals("")) {
			loginPasswordText.setText("修改");
		} else {
			loginPasswordText.setText("设置");
		}

		// 支付密码
		findView(R.id.relativeLayout_pay_password).setOnClickListener(this);
		payPasswordText = (TextView) findView(R.id.textview_pay_password);
	}

	/**
	 * 检测是否设置了支付密码, 设置右部的TextView
	 */
	private void initRightTextView() {
		RequestParams params = RequestHelper.createParams(this);

		// The user id is sent as text; the reply carries a status and an is_setPaypwd flag.
		params.put("id", prefs.getUserId() + "");

		RequestHelper.post(this, UrlData.URL_CHECK_IS_SET_PAY_PWD, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// The dialog is dismissed both on failure and in onFinish, so it closes however
				// the request ends.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				if (loadingDialog != null) {
					loadingDialog.show();
				}
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				LogUtils.debug("--检测是否设置了支付密码--", content);

				CheckIsSetPayPwdResponseEntity intance = CheckIsSetPayPwdResponseEntity.getIntance(content);

				if (intance != null) {
					// Only status "0" updates the flag; a null entity or another status leaves the
					// previous value and label. Example: is_setPaypwd 1 gives "修改", while 0 or any
					// other number gives "设置".
					if ("0".equals(intance.getStatus())) {
						isPayPasswordSet = intance.getIs_setPaypwd();

						if (isPayPasswordSet == 1) {
							payPasswordText.setText("修改");

						} else {
							payPasswordText.setText("设置");
						}
					}
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft: // 返回
			finish();
			break;

		case R.id.relativeLayout_login_password: // 登陆密码设置
			if (!prefs.getPassword().equals("")) {
				Intent intent = new Intent(this, SetPasswordActivity.class);

				startActivity(intent);
			} else {
				Intent setPayPasswordIntent = new Intent(AccountSecurityActivity.this, Reg2Activity.class);
				setPayPasswordIntent.putExtra("flag", "setPwd");
				startActivity(setPayPasswordIntent);
			}
			break;

		case R.id.relativeLayout_pay_password: // 支付密码
			// A value of 1 from the last check opens the modify screen; otherwise the set screen
			// starts with flag setPayPwd.
			if (isPayPasswordSet == 1) {
				Intent intent = new Intent(AccountSecurityActivity.this, ModifyPayPasswordActivity.class);
				startActivity(intent);
			} else {
				Intent setPayPasswordIntent = new Intent(AccountSecurityActivity.this, SetPayPasswordActivity.class);
				setPayPasswordIntent.putExtra("flag", "setPayPwd");
				startActivity(setPayPasswordIntent);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_security);

		loadingDialog = new LoadingDialog(this);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Rebinding on each resume keeps the labels current after a password screen closes.
		onChanged();

		// 检测是否设置了支付密码
		initRightTextView();
	}
}
