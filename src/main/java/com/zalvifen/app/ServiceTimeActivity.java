/*
 * Lets the user pick a service length of 2 to 5 hours, hiding options below a minimum passed in by
 * the caller. onCreate reads the "length" extra before initViews, because initViews parses it to
 * decide which rows to hide. Tapping a remaining row broadcasts the "service_time" action with a
 * display label and the bare hour number, then finishes. The back button just finishes.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择服务时长
 */
public class ServiceTimeActivity extends Activity implements View.OnClickListener {

	private ImageButton buttonLeft;// 标题左
	private TextView textTitle;// 标题中间
	private LinearLayout layoutTwo;// 2小时
	private LinearLayout layoutThree;// 3小时
	private LinearLayout layoutFour;// 4小时
	private LinearLayout layoutFive;// 5小时
	/**
	 * Minimum length as a numeric string from the "length" extra; it is parsed as an integer in
	 * initViews.
	 */
	private String serviceLength;// 服务时长

	/**
	 * 实例化
	 */
	public void initViews() {
		buttonLeft = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		textTitle = (TextView) findViewById(R.id.textView_titleBarTitle);
		textTitle.setText("选择服务时长");
		layoutTwo = (LinearLayout) findViewById(R.id.ll_service_time_2);
		layoutThree = (LinearLayout) findViewById(R.id.ll_service_time_3);
		layoutFour = (LinearLayout) findViewById(R.id.ll_service_time_4);
		layoutFive = (LinearLayout) findViewById(R.id.ll_service_time_5);
		// The list order is 2, 3, 4, 5 hours, so index i stands for i + 2 hours.
		List<LinearLayout> layouts = new ArrayList<LinearLayout>();
		layouts.add(layoutTwo);
		layouts.add(layoutThree);
		layouts.add(layoutFour);
		layouts.add(layoutFive);
		for (int i = 0; i < layouts.size(); i++) {
			// Example: a length of "3" hides index 0 (2 hours, since 2 < 3) and keeps 3, 4 and 5
			// hours; "2" hides none and "6" hides all four rows.
			if ((i + 2) < Integer.parseInt(serviceLength)) {// 代表需要隐藏的布局
				layouts.get(i).setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 绑定事件
	 */
	public void bindListeners() {
		layoutTwo.setOnClickListener(this);
		layoutThree.setOnClickListener(this);
		layoutFour.setOnClickListener(this);
		layoutFive.setOnClickListener(this);
		buttonLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			ServiceTimeActivity.this.finish();
			break;
		case R.id.ll_service_time_2:
			// Every option uses the same action; "time" carries the label to display and "le"
			// carries only the number of hours.
			Intent intent2 = new Intent("service_time");
			intent2.putExtra("time", "2小时");
			intent2.putExtra("le", "2");
			sendBroadcast(intent2);
			ServiceTimeActivity.this.finish();
			break;
		case R.id.ll_service_time_3:
			Intent intent3 = new Intent("service_time");
			intent3.putExtra("time", "3小时");
			intent3.putExtra("le", "3");
			sendBroadcast(intent3);
			ServiceTimeActivity.this.finish();
			break;
		case R.id.ll_service_time_4:
			Intent intent4 = new Intent("service_time");
			intent4.putExtra("time", "4小时");
			intent4.putExtra("le", "4");
			sendBroadcast(intent4);
			ServiceTimeActivity.this.finish();
			break;
		case R.id.ll_service_time_5:
			Intent intent5 = new Intent("service_time");
			intent5.putExtra("time", "5小时");
			intent5.putExtra("le", "5");
			sendBroadcast(intent5);
			ServiceTimeActivity.this.finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_time);
		// Must be read before initViews, which parses this value.
		serviceLength = getIntent().getStringExtra("length");
		initViews();
		bindListeners();
	}

}
