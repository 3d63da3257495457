/*
 * Edits the remark name a user gives to a neighbour. The text is prefilled from the "remarkName"
 * extra, and a clear button is shown only while the trimmed text is non-empty. Saving posts
 * my_snsid, friend_snsid and the remark to the server. On status "0" the remark is returned to the
 * caller under "success" and the screen closes. Back hides the keyboard and finishes without
 * setting a result.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestParamsBuilder;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * 
 * @Description 修改邻居备注名
 */
public class RemarkNameActivity extends Activity implements
		TextWatcher, View.OnClickListener {

	private EditText remarkEdit;
	private Button deleteButton;
	/**
	 * Shown in the request's onStart and dismissed in onFinish, which runs after both success and
	 * failure.
	 */
	private LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remark_name);
		// Created before initViews so that saveRemark can always use it.
		progressDialog = new LoadingDialog(this);
		initViews();
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}


	private void initViews() {
		TextView saveView = findView(R.id.textView_titleBarRight);
		saveView.setText(R.string.save);
		saveView.setTextSize(19);
		saveView.setTextColor(Color.parseColor("#2B90CD"));
		saveView.setVisibility(View.VISIBLE);
		saveView.setOnClickListener(this);
		ImageButton backButton = findView(R.id.imageButton_titleBarLeft);
		backButton.setOnClickListener(this);
		TextView titleView = findView(R.id.textView_titleBarTitle);
		titleView.setText(R.string.remark_name);
		deleteButton = findView(R.id.button_delete);
		deleteButton.setOnClickListener(this);
		remarkEdit = findView(R.id.editText_remarkName);
		// The listener is added before the prefill, so a non-null remarkName fires onTextChanged
		// and sets the clear button's visibility. With no extra, the button keeps its layout
		// state.
		remarkEdit.addTextChangedListener(this);
		String remarkName = getIntent().getStringExtra("remarkName");
		if (remarkName != null) {
			remarkEdit.setText(remarkName);
		}
	}

	/**
	 * Unchecked generic cast: the target type is inferred from the assignment, so a mismatched id
	 * only fails with ClassCastException at that assignment.
	 */
	public <V extends View> V findView(int id) {
		return (V) findViewById(id);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Tests the whole field, not the changed range, so whitespace-only text also hides the
		// clear button.
		if ("".equals(remarkEdit.getText().toString().trim())) {
			deleteButton.setVisibility(View.GONE);
		} else {
			deleteButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(
						remarkEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			finish();
			break;
		case R.id.textView_titleBarRight:
			// Whitespace-only input is rejected here, but saveRemark sends the untrimmed text.
			if ("".equals(remarkEdit.getText().toString().trim())) {
				ToastUtils.showToastText(this, "请输入备注名");
			} else {
				saveRemark();
			}
			break;
		case R.id.button_delete:
			remarkEdit.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * 保存备注
	 */
	private void saveRemark() {
		Intent intent = getIntent();
		// Both ids come from the launching Intent and are null if the caller did not supply them.
		String my_snsid = intent.getStringExtra("my_snsid");
		String friend_snsid = intent.getStringExtra("friend_snsid");
		final String remark = remarkEdit.getText().toString();
		RequestParams params = RequestParamsBuilder.createParams(this);
		params.put("my_snsid", my_snsid);
		params.put("friend_snsid", friend_snsid);
		params.put("remark", remark);
		RequestParamsBuilder.sendRequest(this, UrlData.ADD_NEIGHBOR_REMARK_URL,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						progressDialog.show();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// If getInstance returns null, no message is shown and the screen stays
						// open; onFinish still closes the dialog.
						MessageResponseEntity response = MessageResponseEntity.getInstance(content);
						if (response != null) {
							if ("0".equals(response.getStatus())) {
								Intent intent = new Intent();
								intent.putExtra("success", remark);
								// Result code 0 equals Activity.RESULT_CANCELED, which is also
								// what Back produces, so the caller can only detect a save through
								// the "success" extra.
								setResult(0, intent);
								ToastUtils.showToast(RemarkNameActivity.this, R.string.success_save);
								finish();
							} else {
								ToastUtils.showToast(RemarkNameActivity.this, R.string.error_save);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.showToast(RemarkNameActivity.this, R.string.error_save);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						progressDialog.dismiss();
					}
				});
	}

}
