/*
 * Confirmation screen shown after an order is placed. onCreate reads the "type" extra into
 * orderType, then runs initViews, fillContent and bindListeners in that order, because the last
 * two use the views found by initViews. The title-bar back button, the confirm button and the
 * hardware back key all close this screen and open GanXiActivity, QingXiActivity or
 * JiaZhengActivity depending on orderType. Any value other than "ganxi" or "qingxi" goes to
 * JiaZhengActivity. Tapping the order number opens an order list instead, chosen from the same
 * value.
 */
package com.zalvifen.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.order.DingDanFuWuActivity;
import com.zalvifen.app.shopping.GanXiDingdanActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class ZhongDianGongOrderOkActivity extends Activity {

    private TextView                      titleView;
	private ImageButton                   leftBackButton;
	private TextView                      dataView;	
	private Button                        confirmButton;
	private TextView                      orderNumberView;
	private TextView                      timeView;
	/**
	 * Set once in onCreate from the "type" extra. Every listener calls equals on it, so it must be
	 * non-null by the time any of them fires.
	 */
	private String                        orderType;
	private boolean       hasRedirected = false;


	public void initViews() {
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		leftBackButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		dataView = (TextView) findViewById(R.id.tv_orderok_data);
		confirmButton = (Button)findViewById(R.id.btn_orderok);
		orderNumberView = (TextView) findViewById(R.id.tv_orderok_dingdan);
		timeView = (TextView) findViewById(R.id.tv_orderok_tiem);
	}

	@SuppressLint("SimpleDateFormat")
	public void fillContent() {
		dataView.setText("我们将第一时间电话或短信通知您预约结果！");
		
		// This changes the default time zone for the whole process, not only for this screen, so
		// the Calendar below and any later date code in the app use Shanghai time.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));  
		Calendar ca = Calendar.getInstance();   
		long time = ca.getTimeInMillis();
		// The pattern keeps minute precision: a moment at 14:05:59 is shown as its yyyy-MM-dd date
		// followed by "14:05", and the seconds are dropped.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");   
		timeView.setText(formatter.format(time));
		
		titleView.setText("确认订单");
	}

	public void bindListeners() {
		leftBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish only marks the activity to close, so the startActivity calls below still
				// run from this context.
				finish();
				if(orderType.equals("ganxi")){
					Intent intent = new Intent(ZhongDianGongOrderOkActivity.this, GanXiActivity.class);
					// With CLEAR_TOP, if the target is already in the task, the activities above
					// it are closed and it is brought forward instead of a second copy being
					// stacked.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else if(orderType.equals("qingxi")){
					Intent intent = new Intent(ZhongDianGongOrderOkActivity.this, QingXiActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else{
					Intent intent = new Intent(ZhongDianGongOrderOkActivity.this, JiaZhengActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				
			}
		});
		// Same routing as the back button, so confirming and going back lead to the same screen.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				if(orderType.equals("ganxi")){
					Intent intent = new Intent(ZhongDianGongOrderOkActivity.this, GanXiActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else if(orderType.equals("qingxi")){
					Intent intent = new Intent(ZhongDianGongOrderOkActivity.this, QingXiActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else{
					Intent intent = new Intent(ZhongDianGongOrderOkActivity.this, JiaZhengActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
		orderNumberView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the buttons, this has no fallback branch. An orderType other than these
				// three does nothing on tap, and the screen stays open.
				if(orderType.equals("jiazheng")){
					Intent intent = new Intent(ZhongDianGongOrderOkActivity.this, DingDanFuWuActivity.class);
					startActivity(intent);
				}else if(orderType.equals("qingxi")){
					// "qingxi" and "ganxi" open the same GanXiDingdanActivity, and the type is
					// passed along under the same "type" key.
					Intent intent = new Intent(ZhongDianGongOrderOkActivity.this, GanXiDingdanActivity.class);
					intent.putExtra("type", orderType);
					startActivity(intent);
				}else if(orderType.equals("ganxi")){
					Intent intent = new Intent(ZhongDianGongOrderOkActivity.this, GanXiDingdanActivity.class);
					intent.putExtra("type", orderType);
					startActivity(intent);
				}
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhongdiangong_order_ok);
		// getStringExtra returns null when the caller did not put a "type" extra.
		orderType = getIntent().getStringExtra("type");
		initViews();
		fillContent();
		bindListeners();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed like the title-bar back button. super.onKeyDown still runs afterwards, so
		// the default back handling also happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			if(orderType.equals("ganxi")){
				Intent intent = new Intent(ZhongDianGongOrderOkActivity.this, GanXiActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}else if(orderType.equals("qingxi")){
				Intent intent = new Intent(ZhongDianGongOrderOkActivity.this, QingXiActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}else{
				Intent intent = new Intent(ZhongDianGongOrderOkActivity.this, JiaZhengActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
