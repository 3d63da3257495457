/*
 * Shows one property repair entry passed in by intent, with its address and phone, and lets the
 * user dial that phone or open the entry's record details. onCreate finds the views, fills them
 * from the extras, then binds the click handlers. The handlers read the tel and repairId fields
 * that loadIntentData sets. Leaving by the back button or by the details link sets result code 202
 * before finishing.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.widget.dialog.DefaultDialog;

/**
 * 物业报修 未维修报修详情
 * 
 */
public class WuyeRepairDetialActivity extends Activity {

	private TextView nameView;
	private TextView phoneView;
	private TextView callPhoneView;
	private TextView detailView;
	private TextView titleView;
	private ImageView backButton;
	private DefaultDialog callDialog = null;
	private String tel;
	private String repairId;

	private void initViews() {
		nameView = (TextView) findViewById(R.id.repair_detail_name);
		phoneView = (TextView) findViewById(R.id.repair_detail_phone);
		callPhoneView = (TextView) findViewById(R.id.repair_detail_call_phone);
		detailView = (TextView) findViewById(R.id.repair_look_detial);
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		backButton = (ImageView) findViewById(R.id.imageButton_titleBarLeft);
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		String name = intent.getStringExtra("address");
		tel = intent.getStringExtra("tel");
		repairId = intent.getStringExtra("id");
		nameView.setText(name);
		phoneView.setText(tel);

		titleView.setText("物业报修");
		// Only the presence of this extra matters; when it is there, the details link is hidden.
		if (getIntent().hasExtra("wuyecomplainactivity")) {
			detailView.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		callPhoneView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no tel extra, the tap does nothing.
				if (null != tel) {
					// The dialog is built once and reused. Its message and buttons are reset on
					// each tap, so they follow the current tel.
					if (callDialog == null) {
						callDialog = new DefaultDialog(
								WuyeRepairDetialActivity.this);
						callDialog.setTitleVisible(false);
					}
					callDialog.setMessage(tel);
					callDialog.setTwoButtons(R.string.cancel,
							R.string.call_phone,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Only a click reporting which == 2 starts the dialer.
									// ACTION_DIAL opens the dialer with the number filled in and
									// does not place the call itself.
									if (which == 2) {
										Intent it = new Intent(
												Intent.ACTION_DIAL,
												Uri.parse("tel:"
														+ DataUtils
																.extractDigits(tel)));
										startActivity(it);
									}
								}
							});
					callDialog.create().show();
				}
			}
		});

		detailView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						RecordDatailsActivity.class);
				intent.putExtra("id", repairId);
				startActivity(intent);
				// The details screen is started first, then result 202 is set before finish so the
				// caller receives it.
				WuyeRepairDetialActivity.this.setResult(202, null);
				WuyeRepairDetialActivity.this.finish();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WuyeRepairDetialActivity.this.setResult(202, null);
				WuyeRepairDetialActivity.this.finish();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unrepairs_detial);
		initViews();
		loadIntentData();
		bindListeners();
	}
}
