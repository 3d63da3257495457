/*
 * Shows a guidance screen titled with a fixed string. It registers itself as the click listener
 * for the back button and six entry layouts. onClick acts only on the back button, which finishes
 * the activity.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvifen.R;

public class SmartHomeGuidanceActivity extends Activity implements View.OnClickListener{
	private TextView  titleView; //标题栏标题
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_home_guidance);
		
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		titleView.setText("智慧生活");
		
		findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		findViewById(R.id.ll_jiankong).setOnClickListener(this);
		findViewById(R.id.ll_jiaju).setOnClickListener(this);
		findViewById(R.id.ll_xiaoqu).setOnClickListener(this);
		findViewById(R.id.ll_jiankang).setOnClickListener(this);
		findViewById(R.id.ll_shouji).setOnClickListener(this);
		findViewById(R.id.ll_qiche).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from views with any other id fall through the switch with no action.
		switch (v.getId()) {
			case R.id.imageButton_titleBarLeft:
			     finish();
				 break;
		}
		
	}
}
