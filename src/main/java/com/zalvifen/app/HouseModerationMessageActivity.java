/*
 * Shows the moderation information page with a title bar and the service hotline. initViews
 * formats the hotline from UserPreferences. The left button closes the page, and the right button
 * opens HousePublishActivity in publish mode with sign "发布".
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.utils.UserPreferences;

/**
 * 房源审核信息Activity
 *
 */
public class HouseModerationMessageActivity extends Activity implements View.OnClickListener {
	/** 配置参数*/
	private UserPreferences appConfig;
	/** 顶部栏目*/
	private ImageButton rightButton;
	private ImageButton leftButton;
	private TextView titleView;
	/** 服务专线*/
	private TextView hotlineView;
	
	/** 创建*/
	private void initViews(){
		leftButton=(ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		titleView=(TextView) findViewById(R.id.textView_titleBarTitle);
		rightButton=(ImageButton) findViewById(R.id.imageButton_titleBarRight);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.main_more);
		//设置服务专线
		hotlineView=(TextView) findViewById(R.id.textView_serviceHotLine);
		//服务电话，10位时按4-3-3格式显示
		final String phone=appConfig.getGovPhone();
		// Only a ten-digit number is reformatted as 4-3-3, for example "0123456789" becomes
		// "0123-456-789". Otherwise the layout's own text stays.
		if(phone!=null&&phone.length()==10){
			final String phone1=phone.substring(0, 4);
			final String phone2=phone.substring(4, 7);
			final String phone3=phone.substring(7, 10);
			hotlineView.setText(phone1+"-"+phone2+"-"+phone3);
		}
		titleView.setText("审核信息");
		leftButton.setOnClickListener(this);
		//我要出租
		rightButton.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.imageButton_titleBarRight:
			final Intent intent=new Intent(HouseModerationMessageActivity.this,HousePublishActivity.class);
			intent.putExtra("sign", "发布");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_moderation_message);
		
		// appConfig must be set before initViews, which reads the hotline from it.
		appConfig=UserPreferences.getInstance(HouseModerationMessageActivity.this);

		initViews();
	}

}
