/*
 * Fills the sign-in screen from the cached home module data and opens the rule page and the score
 * page from two rows. Nothing is requested here, so the screen shows whatever the last home load
 * stored.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.HomeModuleResponseEntity;
import com.zalvifen.app.mine.MyScoreWebViewActivity;
import com.zalvifen.utils.AppCache;

/**
 * 签到：今日已签到时从首页进入，显示签到天数和积分，可查看签到规则和积分记录。
 */
public class SignActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		setTitleResource(R.string.sign);
		initLeftButton();
		findView(R.id.relativeLayout_ruleOfSign).setOnClickListener(this);
		findView(R.id.relativeLayout_myScore).setOnClickListener(this);
		showSign(AppCache.getInstance(this).getTabHomeModule());
	}

	/**
	 * 显示首页数据中的签到信息
	 */
	private void showSign(HomeModuleResponseEntity data) {
		// With no cached data or no sign section, the three text views keep their layout defaults.
		if (data == null || data.getSign() == null) {
			return;
		}
		HomeModuleResponseEntity.Sign sign = data.getSign();
		TextView daysView = findView(R.id.textView_dayOfSign);
		// Html.fromHtml renders the number in red: a sign count of 7 shows 您已签到 7 天 with the 7 in
		// red.
		daysView.setText(Html.fromHtml("您已签到 <font color='red'>" + sign.getSign_count() + "</font> 天"));
		TextView todayView = findView(R.id.textView_todayScore);
		todayView.setText(Html.fromHtml("今日签到 <font color='red'>+" + sign.getToday_score() + "</font> 积分"));
		TextView scoreView = findView(R.id.textView_totalScore);
		scoreView.setText(Html.fromHtml("您有 <font color='red'>" + data.getScore() + "</font> 积分"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_ruleOfSign:
			startActivity(new Intent(this, RuleOfSignActivity.class));
			break;
		case R.id.relativeLayout_myScore:
			startActivity(new Intent(this, MyScoreWebViewActivity.class));
			break;
		default:
			// Any other view id goes to BaseActivity's handler.
			super.onClick(v);
			break;
		}
	}
}
