/*
 * Collects an account, password and gateway from a form, rejects any blank field with a short
 * toast, and stores the three trimmed values as a new device row through DeviceDao. On a positive
 * row id it returns RESULT_OK with a "flag" extra to the caller and closes; otherwise the form
 * stays open.
 */
package com.zalvifen.device.cam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zalvifen.R;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.DeviceDao;

public class SmartSwitchAddActivity extends Activity{
	private ImageButton btnTopLeft;
	private EditText uid;
	private EditText psw;
	private EditText gateway;
	private Button btn_login;

	private void initViews() {
		uid = (EditText) findViewById(R.id.ss_login_username);
		psw = (EditText) findViewById(R.id.ss_login_password);
		gateway = (EditText) findViewById(R.id.ss_login_bianhao);

		btn_login = (Button) findViewById(R.id.ss_btn_login);
		// One listener class serves both buttons and branches on the clicked view's id; each
		// button gets its own instance, which holds no state.
		btn_login.setOnClickListener(new SmartSwitchAddButtonListener());
		
		btnTopLeft = (ImageButton) findViewById(R.id.ss_btn_top_left);
		btnTopLeft.setOnClickListener(new SmartSwitchAddButtonListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_switch_add);
		// initViews must follow setContentView, because findViewById only finds views in the
		// inflated layout.
		initViews();
	}
	
	class SmartSwitchAddButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ss_btn_top_left:
				finish();
				break;
			case R.id.ss_btn_login:
				String sUid = uid.getText().toString().trim();
				String sPassword = psw.getText().toString().trim();
				String sGateway = gateway.getText().toString().trim();
				// Checks run in field order, so only the first blank field is reported; input made
				// only of spaces counts as blank because it was trimmed above.
				if (sUid == null || sUid.equals("")) {
					ToastUtils.showToastTextWithDuration(SmartSwitchAddActivity.this, "账号不能为空", Toast.LENGTH_SHORT);
					return;
				}
				if (sPassword == null || sPassword.equals("")) {
					ToastUtils.showToastTextWithDuration(SmartSwitchAddActivity.this, "密码不能为空", Toast.LENGTH_SHORT);
					return;
				}
				if (sGateway == null || sGateway.equals("")) {
					ToastUtils.showToastTextWithDuration(SmartSwitchAddActivity.this, "网关不能为空", Toast.LENGTH_SHORT);
					return;
				}
				DeviceDao dao = new DeviceDao(SmartSwitchAddActivity.this);
				long rowid = dao.insertDevice(sUid, sPassword, sGateway);
				// Only a row id above zero counts as success; for any other value nothing is
				// shown, no result is set and the form stays open.
				if(rowid > 0){
					Intent intent=new Intent();    
					intent.putExtra("flag", "notNull");     
					setResult(RESULT_OK,intent);
					ToastUtils.showToastText(SmartSwitchAddActivity.this, "添加成功");  //提示结果
					finish();
				}
				break;
			default:
				break;
			}
		}
	}

}
