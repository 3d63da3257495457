/*
 * Edits a short line of text for a caller and hands it back. The title, starting text and label
 * under the box come from the "type", "hint" and "buttom" extras, and input is limited to 12
 * characters with a live counter. Confirm returns the text in the "success" extra with result code
 * 0 and closes; back closes without setting a result, and the clear icon empties the box.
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
import com.zalvifen.utils.TextLimitHelper;

public class MineNotifationPublicSmallActivity extends Activity implements
		View.OnClickListener {
	private ImageView clearButton;
	private EditText inputEdit;
	private TextView counterView;
	private String buttonText;

	/**
	 * used to init all views
	 */
	public void initViews() {
		clearButton = (ImageView) findViewById(R.id.imageView_clear);
		ImageButton backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		counterView = (TextView) findViewById(R.id.tv_mine_notifation_public_small_input);
		TextView itButtom = (TextView) findViewById(R.id.tv_mine_notifation_public_small);
		inputEdit = (EditText) findViewById(R.id.ed_mine_notifation_public_small);
		TextView confirmButton = (TextView) findViewById(R.id.textView_titleBarRight);
		TextView titleTextView = (TextView) findViewById(R.id.textView_titleBarTitle);
		
		
		Intent i = getIntent();
		String titl=i.getStringExtra("type");
		String hint=i.getStringExtra("hint");
		buttonText=i.getStringExtra("buttom");
		itButtom.setText(buttonText);
		inputEdit.setText(hint);
		confirmButton.setVisibility(View.VISIBLE);
		titleTextView.setVisibility(View.VISIBLE);;
		confirmButton.setText("确认");
		titleTextView.setText(titl);
		
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);

	}

	/**
	 * used to setup text limit of activity
	 */
	public void setupTextLimit() {
		new TextLimitHelper().apply(inputEdit, 12,
				counterView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.imageView_clear:
			inputEdit.setText("");
			break;
		case R.id.textView_titleBarRight:
			Editable text = inputEdit.getText();
			if (text != null) {
				Intent intent = new Intent();
				intent.putExtra("success", text.toString());
				// Result code 0 equals RESULT_CANCELED. A caller tells confirm from back by
				// whether result data with the extra is present.
				setResult(0, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_notifation_public_small);
		initViews();
		setupTextLimit();
	}
	

}
