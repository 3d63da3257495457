/*
 * Edits a stored camera's nickname and viewer password. onCreate fills the fields from intent
 * extras. A tap on save checks both trimmed values, writes them to the device table row keyed by
 * db_id, and hands them back to the caller as a RESULT_OK intent before finishing.
 */
package com.zalvifen.device.cam;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.utils.DatabaseHelper;
import com.zalvifen.utils.ToastUtils;

/**
 * 编辑摄像机：修改名称与观看密码，保存到本地库后把结果交回摄像机列表
 */
public class EditDeviceActivity extends BaseActivity {

	private long dbId;
	private EditText nicknameEdit;
	private EditText viewPasswordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_device);
		// Missing extras become an empty Bundle, so dbId falls back to 0 instead of throwing.
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		dbId = extras.getLong("db_id");
		setTitleResource(R.string.ctxEditCamera);
		initLeftButton();
		((TextView) findView(R.id.textView_dev_uid)).setText(extras.getString("dev_uid"));
		nicknameEdit = findView(R.id.editText_dev_nickname);
		nicknameEdit.setText(extras.getString("dev_nickname"));
		viewPasswordEdit = findView(R.id.editText_view_pwd);
		viewPasswordEdit.setText(extras.getString("view_pwd"));
		findView(R.id.button_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks other than save are left to BaseActivity's handler.
		if (v.getId() != R.id.button_save) {
			super.onClick(v);
			return;
		}
		String nickname = nicknameEdit.getText().toString().trim();
		String viewPassword = viewPasswordEdit.getText().toString().trim();
		// The nickname is checked first, so a tap shows at most one toast, and nothing is saved
		// while either value is empty.
		if (nickname.length() == 0) {
			ToastUtils.showToast(this, R.string.tips_camera_name);
			return;
		}
		if (viewPassword.length() == 0) {
			ToastUtils.showToast(this, R.string.tips_dev_security_code);
			return;
		}
		ContentValues values = new ContentValues();
		values.put("dev_nickname", nickname);
		values.put("view_pwd", viewPassword);
		// Changes only the row whose _id equals dbId. If no row matches, nothing changes, yet the
		// result intent is still returned.
		DatabaseHelper.getDatabase(this).update("device", values, "_id=?", new String[] { String.valueOf(dbId) });

		Intent result = new Intent();
		result.putExtra("retflag", true);
		result.putExtra("nickname", nickname);
		result.putExtra("view_pwd", viewPassword);
		setResult(RESULT_OK, result);
		finish();
	}
}
