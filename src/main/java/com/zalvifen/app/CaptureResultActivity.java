/*
 * Shows a scanned text passed as SCAN_RESULT. When the text looks like a web address, it also
 * hands it to the system with ACTION_VIEW, while this screen stays underneath. The title-bar back
 * button just closes the screen.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;

public class CaptureResultActivity extends BaseActivity {

	private ImageButton backButton;
	private TextView titleView2;
	private TextView contentView;

	private String scanResult = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_result_activity);
		scanResult = getIntent().getStringExtra("SCAN_RESULT");
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);

		titleView2 = (TextView) findViewById(R.id.textView_titleBarTitle);
		titleView2.setText("扫描结果");
		contentView = (TextView) findViewById(R.id.capture_result_content);
		if (scanResult != null) {
			contentView.setText(scanResult);
			// Only texts beginning with http or www are opened; anything else is only displayed,
			// and a null extra leaves the content empty.
			if (scanResult.startsWith("http") || scanResult.startsWith("www")) {
				// 没有协议头的网址补上 http://，否则无法打开
				String target = scanResult.startsWith("www") ? "http://" + scanResult : scanResult;
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
				startActivity(it);
			}
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
