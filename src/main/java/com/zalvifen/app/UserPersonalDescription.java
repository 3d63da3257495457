/*
 * Shows a single text field for free-form input, seeded from intent extras, and returns the
 * entered text to the caller. onCreate first reads the "type", "hint", "buttom" and "length"
 * extras into fields. initViews then copies those fields into the views, initListeners wires the
 * clear, back and confirm buttons, and updateCount attaches the remaining-characters counter. The
 * extras must be read before initViews runs, because initViews copies them into the views.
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
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.TextLimitHelper;

public class UserPersonalDescription extends Activity {

	private ImageView clearButton;
	private ImageButton backButton;
	private TextView confirmButton;
	private EditText inputEdit;

	private String type;
	private String hint;
	private String buttonText;
	private TextView contentView;

	private TextView titleView;

	/**
	 * Limit for the counter, which is 24 when the caller passes no "length" extra.
	 */
	private int maxLength;

	private TextView countView;

	public void initViews() {
		clearButton = (ImageView) findViewById(R.id.imageView_clear);
		backButton = (ImageButton) this
				.findViewById(R.id.imageButton_titleBarLeft);
		countView = (TextView) this
				.findViewById(R.id.tv_mine_notifation_public_input);
		contentView = (TextView) this
				.findViewById(R.id.tv_mine_notifation_public);
		inputEdit = (EditText) findViewById(R.id.ed_mine_notifation_public);
		confirmButton = (TextView) this
				.findViewById(R.id.textView_titleBarRight);
		titleView = (TextView) this.findViewById(R.id.textView_titleBarTitle);
		inputEdit.setText(hint);
		// Puts the cursor after the prefilled text so typing appends to it.
		inputEdit.setSelection(inputEdit.getText().toString().length());
		contentView.setText(buttonText);

		confirmButton.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);

		confirmButton.setText(R.string.confirm);
		titleView.setText(type);

		CommonUtils.toggleKeyboard(this, inputEdit, true);
	}

	public void initListeners() {
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputEdit.setText("");
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Editable name = inputEdit.getText();
				// There is no blank check here, so any text, even an empty string, is returned
				// with result code 0 under "success".
				if (name != null) {
					Intent intent = new Intent();
					intent.putExtra("success", name.toString());
					setResult(0, intent);
					finish();
				}

			}
		});
	}

	public void updateCount() {
		TextLimitHelper helper = new TextLimitHelper();
		helper.attach(inputEdit, maxLength, countView);
		Editable input = inputEdit.getText();
		if (input != null) {
			int length = input.toString().length();
			// Clamping keeps the remaining count at zero or above: with maxLength 24 and 30
			// characters, 24 - 24 shows 0 rather than -6.
			if (length >= maxLength) {
				length = maxLength;
			}
			// 显示剩余可输入字数
			helper.updateRemaining(maxLength - length);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_notifation_public_big);

		Intent intent = this.getIntent();
		type = intent.getStringExtra("type");
		hint = intent.getStringExtra("hint");
		buttonText = intent.getStringExtra("buttom");
		maxLength = intent.getIntExtra("length", 24);

		initViews();
		initListeners();
		updateCount();
	}
}
