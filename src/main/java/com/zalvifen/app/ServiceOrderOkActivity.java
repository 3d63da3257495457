/*
 * Shows the booking-confirmed screen with a fixed notice, the current time and a title, then wires
 * its buttons. onCreate runs initViews, fillData and bindListeners in that order, because the
 * later two use the views found first. Back and OK both close the screen, and tapping the order
 * number opens DingDanFuWuActivity.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.order.DingDanFuWuActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 服务预约成功的页面ActiVity
 * 
 *
 */
public class ServiceOrderOkActivity extends Activity {
	private TextView titleView;
	private TextView dataView;
	private ImageButton backButton;
	private Button okButton;
	private TextView orderNoView;
	private TextView timeView;
	
	public void initViews(){
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		dataView = (TextView) findViewById(R.id.tv_orderok_data);
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		okButton = (Button) findViewById(R.id.btn_orderok);
		orderNoView = (TextView) findViewById(R.id.tv_orderok_dingdan);
		timeView = (TextView) findViewById(R.id.tv_orderok_tiem);
	}
	
	public void fillData(){
		dataView.setText("我们将第一时间电话或短信通知您预约结果！");
		
		//设置CST时间
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		Calendar c = Calendar.getInstance();
		long milliseconds = c.getTimeInMillis();
		
		// Formats the current moment as year-month-day hour:minute in the newly set default zone.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String time= sdf.format(milliseconds);
		
		timeView.setText(time);
		titleView.setText("确认订单");
	}
	
	public void bindListeners(){
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ServiceOrderOkActivity.this.finish();
			}
		});
		
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ServiceOrderOkActivity.this.finish();
			}
		});
		
		orderNoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiceOrderOkActivity.this,DingDanFuWuActivity.class);
				ServiceOrderOkActivity.this.startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhongdiangong_order_ok);
		
		initViews();
		fillData();
		bindListeners();
	}
}
