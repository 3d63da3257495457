/*
 * Reuses the add-switch layout to edit an existing account: the SmartSwitchUserData passed under
 * "data" fills the form, and its values are kept as the originals. On save, blank fields are
 * rejected as in the add screen, unchanged input only shows a toast, and changed input is written
 * through DeviceDao.updateDevice keyed by the record's id. Once the blank checks pass, the screen
 * closes, returning RESULT_OK with a "flag" extra only when at least one row was updated.
 */
package com.zalvifen.device.cam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvifen.R;
import com.zalvifen.entity.SmartSwitchUserData;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.DeviceDao;

public class SmartSwitchEditActivity extends Activity{
	private ImageButton btnTopLeft;
	private EditText uid;
	private EditText psw;
	private EditText gateway;
	private Button btn_login;
	
	/**
	 * Original values from the passed record, compared with the edited input to detect a change;
	 * they stay null when no record was passed.
	 */
	private String oldSsUid;
	private String oldSsPsw;
	private String oldSsGateway;
	private SmartSwitchUserData data = null;

	private void initViews() {
		TextView textView = (TextView) findViewById(R.id.ss_tv_top_mid);
		// The layout is shared with the add screen, so only the title is changed here.
		textView.setText("修改智能开关账户");
		
		uid = (EditText) findViewById(R.id.ss_login_username);
		psw = (EditText) findViewById(R.id.ss_login_password);
		gateway = (EditText) findViewById(R.id.ss_login_bianhao);

		btn_login = (Button) findViewById(R.id.ss_btn_login);
		btn_login.setOnClickListener(new SmartSwitchEditButtonListener());
		
		btnTopLeft = (ImageButton) findViewById(R.id.ss_btn_top_left);
		btnTopLeft.setOnClickListener(new SmartSwitchEditButtonListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_switch_add);
		initViews();
		// Expects the starting intent to carry an extras bundle holding the record under "data";
		// without the record the form starts empty.
		data = (SmartSwitchUserData) getIntent().getExtras().getSerializable(
				"data");
		if(data != null){
			oldSsUid = data.getSs_uid();
			oldSsPsw = data.getSs_password();
			oldSsGateway = data.getSs_gateway();
			uid.setText(oldSsUid);
			psw.setText(oldSsPsw);
			gateway.setText(oldSsGateway);
		}
	}
	
	class SmartSwitchEditButtonListener implements View.OnClickListener {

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
				if (sUid == null || sUid.equals("")) {
					ToastUtils.showToastTextWithDuration(SmartSwitchEditActivity.this, "账号不能为空", Toast.LENGTH_SHORT);
					return;
				}
				if (sPassword == null || sPassword.equals("")) {
					ToastUtils.showToastTextWithDuration(SmartSwitchEditActivity.this, "密码不能为空", Toast.LENGTH_SHORT);
					return;
				}
				if (sGateway == null || sGateway.equals("")) {
					ToastUtils.showToastTextWithDuration(SmartSwitchEditActivity.this, "网关不能为空", Toast.LENGTH_SHORT);
					return;
				}
				// The comparison uses trimmed input, so only adding surrounding spaces counts as
				// unchanged. Example: originals "a", "b", "c" and input " a ", "b", "c" give the
				// toast and no update.
				if(sUid.equals(oldSsUid) && sPassword.equals(oldSsPsw) && sGateway.equals(oldSsGateway)){
					ToastUtils.showToastText(SmartSwitchEditActivity.this, "信息未修改");
				} else {
					DeviceDao dao = new DeviceDao(SmartSwitchEditActivity.this);
					// The record id is passed in its decimal string form; count is the number of
					// rows updated.
					int count = dao.updateDevice(data.getId() + "", sUid, sPassword, sGateway);
					if(count>0){
						Intent intent=new Intent();
						intent.putExtra("flag", "notNull");     
						setResult(RESULT_OK, intent);
						ToastUtils.showToastText(SmartSwitchEditActivity.this, "修改成功");  
					}
				}
				// finish runs on the unchanged path and the update path alike, including when no
				// row was updated, in which case no result is set.
				finish();
				
				break;
			default:
				break;
			}
		}

	}
}
