/*
 * Shows a filter screen for address, age, salary and working time, and hands the chosen values
 * back by broadcast. onCreate finds the views, sets the title bar, wires the clicks and registers
 * SearchReceiver, in that order. Each filter row opens SearchTypeActivity with a type extra.
 * Broadcasts carrying a matching type and data are written into the matching text view by
 * SearchReceiver. The right title-bar button broadcasts all four texts and closes the screen. The
 * receiver stays registered from onCreate until onDestroy.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;

/**
 * 保姆和小时工条件筛选的页面
 */
public class ServiceSearchActivity extends Activity implements View.OnClickListener {

	private TextView textRight;// 标题栏右
	private TextView textTitle;// 标题栏中间
	private ImageButton buttonLeft;// 标题栏左
	private TextView textAddress;// 地址
	private TextView textAge;// 年龄
	private TextView textSallary;// 薪资范围
	private TextView textTime;// 工作时间
	private LinearLayout layoutAddress;// 地点
	private LinearLayout layoutAge;// 年龄
	private LinearLayout layoutSallary;// 薪资
	private LinearLayout layoutTime;// 工作时间
	/**
	 * Created in initViews and registered in registerUserReceiver; this same instance must be the
	 * one unregistered in onDestroy.
	 */
	private SearchReceiver receiver;// 回传选择的数据

	/**
	 * 实例化控件
	 */
	public void initViews() {
		// The receiver is created here because registerUserReceiver runs after initViews and needs
		// a non-null instance to register.
		receiver = new SearchReceiver();
		buttonLeft = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		textRight = (TextView) findViewById(R.id.textView_titleBarRight);
		textTitle = (TextView) findViewById(R.id.textView_titleBarTitle);
		textAddress = (TextView) findViewById(R.id.tv_service_search_address);
		textAge = (TextView) findViewById(R.id.tv_service_search_age);
		textSallary = (TextView) findViewById(R.id.tv_service_search_sallary);
		textTime = (TextView) findViewById(R.id.tv_service_search_time);
		layoutAddress = (LinearLayout) findViewById(R.id.ll_service_search_address);
		layoutAge = (LinearLayout) findViewById(R.id.ll_service_search_age);
		layoutSallary = (LinearLayout) findViewById(R.id.ll_service_search_sallary);
		layoutTime = (LinearLayout) findViewById(R.id.ll_service_search_time);

	}

	/**
	 * 设置标题栏文本
	 */
	public void setupTitleBar() {
		// The right text view is hidden by default in the shared title bar and becomes the done
		// button here; its click sends the filter result.
		textRight.setVisibility(View.VISIBLE);
		textRight.setText("完成");
		textTitle.setText("筛选");
	}

	/**
	 * 绑定事件
	 */
	public void bindListeners() {
		textRight.setOnClickListener(this);
		buttonLeft.setOnClickListener(this);
		layoutAddress.setOnClickListener(this);
		layoutAge.setOnClickListener(this);
		layoutSallary.setOnClickListener(this);
		layoutTime.setOnClickListener(this);
	}

	/**
	 * 注册用户点击选择的广播
	 */
	public void registerUserReceiver() {
		// The filter takes only the one action that SearchReceiver checks, so other broadcasts
		// never reach onReceive.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qimeilife.service.search.user");
		registerReceiver(receiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			ServiceSearchActivity.this.finish();
			break;
		case R.id.textView_titleBarRight:// 完成
			// Sends whatever the four fields show at this moment, including their initial layout
			// text for any filter never picked, then finishes.
			Intent intent = new Intent("com.qimeilife.service.select.userinfo");
			intent.putExtra("address", textAddress.getText().toString());
			intent.putExtra("age", textAge.getText().toString());
			intent.putExtra("time", textTime.getText().toString());
			intent.putExtra("sallary", textSallary.getText().toString());
			sendBroadcast(intent);
			ServiceSearchActivity.this.finish();
			break;
		case R.id.ll_service_search_address:// 选择地点
			// All four rows start the same picker and differ only in the type extra; these type
			// strings match the ones SearchReceiver compares.
			Intent intent_address = new Intent(ServiceSearchActivity.this,
					SearchTypeActivity.class);
			intent_address.putExtra("type", "address");
			startActivity(intent_address);
			break;
		case R.id.ll_service_search_time:// 选择工作时间
			Intent intent_time = new Intent(ServiceSearchActivity.this,
					SearchTypeActivity.class);
			intent_time.putExtra("type", "time");
			startActivity(intent_time);
			break;
		case R.id.ll_service_search_sallary:// 选择薪资范围
			Intent intent_sallary = new Intent(ServiceSearchActivity.this,
					SearchTypeActivity.class);
			intent_sallary.putExtra("type", "sallary");
			startActivity(intent_sallary);
			break;
		case R.id.ll_service_search_age:// 选择年龄
			Intent intent_age = new Intent(ServiceSearchActivity.this,
					SearchTypeActivity.class);
			intent_age.putExtra("type", "age");
			startActivity(intent_age);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: views must be found before the title bar and listeners use them, and
		// the receiver must exist before it is registered.
		setContentView(R.layout.activity_service_select);
		initViews();
		setupTitleBar();
		bindListeners();
		registerUserReceiver();
	}

	/**
	 * 接收从子界面传递过来的广播数据
	 */
	class SearchReceiver extends BroadcastReceiver {

		/**
		 * Routes on the type extra: "address", "age", "sallary" or "time" writes the data extra
		 * into that field, and any other type changes nothing.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.qimeilife.service.search.user")) {
				if (intent.getStringExtra("type").equals("address")) {
					textAddress.setText(intent.getStringExtra("data"));
				} else if (intent.getStringExtra("type").equals("age")) {
					textAge.setText(intent.getStringExtra("data"));
				} else if (intent.getStringExtra("type").equals("sallary")) {
					textSallary.setText(intent.getStringExtra("data"));
				} else if (intent.getStringExtra("type").equals("time")) {
					textTime.setText(intent.getStringExtra("data"));
				}

			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the single registerReceiver call in onCreate.
		unregisterReceiver(receiver);
	}

}
