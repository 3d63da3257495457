/*
 * Lets the user edit a nickname and hand it back to the calling activity. onCreate inflates the
 * layout and calls initViews, which prefills the field from the "name" extra and routes the back,
 * confirm and clear clicks to onClick.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.utils.ToastUtils;

public class UserNicknameActivity extends Activity implements View.OnClickListener {

	private ImageView clearButton;
	private EditText nameEdit;

	public void initViews() {
		ImageButton backButton = (ImageButton) this
				.findViewById(R.id.imageButton_titleBarLeft);
		nameEdit = (EditText) findViewById(R.id.editText_name);
		clearButton = (ImageView) findViewById(R.id.imageView_clear);

		TextView confirmButton = (TextView) this
				.findViewById(R.id.textView_titleBarRight);
		TextView titleView = (TextView) this
				.findViewById(R.id.textView_titleBarTitle);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("昵称");
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText("确认");
		String name = getIntent().getStringExtra("name");
		// A null or empty extra leaves the field as the layout defines it.
		if (name != null && !"".equals(name)) {
			nameEdit.setText(name);
		}

		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.imageView_clear:
			nameEdit.setText("");
			break;
		case R.id.textView_titleBarRight:
			Editable editable = nameEdit.getText();
			// Whitespace-only input counts as empty, so "  " shows a toast and keeps the screen
			// open; otherwise the untrimmed text is returned.
			if (editable == null || "".equals(editable.toString().trim())) {
				ToastUtils.showToastText(UserNicknameActivity.this, "请输入昵称");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("success", editable.toString());
			// The caller receives result code 0 with the text in the "success" extra; the back
			// button exits without calling setResult.
			setResult(0, intent);
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_notifation_name);
		initViews();
	}

}
