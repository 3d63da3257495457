/*
 * Shows the user's account balance fetched from the server and links to the recharge screen and
 * the recharge record list. The balance request runs in onCreate and again on every onResume, with
 * the loading dialog shown while it runs. Returning from the recharge screen with result code 5
 * reports the paid amount to TabMineFragment and closes this screen.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.BalanceResponseEntity;
import com.zalvifen.app.mine.ChongZhiActivity;
import com.zalvifen.app.mine.fragment.TabMineFragment;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.AppSettings;
import com.zalvifen.utils.AppSettingsProvider;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestParamsBuilder;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * 我的余额界面
 * 
 */
public class MyBalanceActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton;
	private Button chargeNextButton;
	private TextView titleView4;
	private TextView balanceView;
	private TextView rightTitleView;
	private AppSettings settings = AppSettingsProvider.getSettings();
	/**
	 * Last balance string returned by the server, stored without the currency sign.
	 */
	private String balance;
	private LoadingDialog loadingDialog;
	/**
	 * 查询余额
	 */
	private void initRightTextView() {
		// Sends the member id and password from prefs; the reply is handled on the callbacks
		// below, which update balanceView.
		RequestParams params = RequestParamsBuilder.create(this);
		params.put("mid", "" + prefs.getMid2());
		LogUtils.i("--mid--", "" + prefs.getMid2());
		params.put("password", prefs.getPassword());

		RequestParamsBuilder.send(this, UrlData.URL_LIVEMANAGER_GET_BALANCE, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}

					@Override
					public void onStart() {
						super.onStart();
						// The dialog is created in onCreate before the first request, so onStart
						// shows it and onFinish dismisses it.
						if (loadingDialog != null)
							loadingDialog.show();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.i("--我的余额--", content);
						BalanceResponseEntity entity = BalanceResponseEntity
								.getInstance(content);
						if (entity != null) {
							// Status "0" shows the returned balance with a ¥ prefix and any other
							// status shows ¥0; when the reply cannot be parsed into an entity the
							// text is left unchanged.
							if ("0".equals(entity.getStatus())) {
								balance = entity.getBalance();
								balanceView.setText("¥"+balance);
							} else {
								balanceView.setText("¥0");
							}
						}
					}
				});
	}

	/**
	 * 界面初始化
	 */
	public void onChanged() {
		backButton = (ImageButton) this
				.findViewById(R.id.imageButton_titleBarLeft);
		chargeNextButton = (Button) this.findViewById(R.id.btn_chongzhi_next);
		titleView4 = (TextView) this.findViewById(R.id.textView_titleBarTitle);
		titleView4.setText("余额");
		balanceView = (TextView) this.findViewById(R.id.tv_mybalance);
		
		rightTitleView = (TextView) findViewById(R.id.textView_titleBarRight);
		rightTitleView.setVisibility(View.VISIBLE);
		rightTitleView.setText(getString(R.string.recharge_record));
		rightTitleView.setOnClickListener(this);

		backButton.setOnClickListener(this);
		chargeNextButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 5 is acted on and the request code is not checked; the "pay_price"
		// extra is shown in a toast, added through TabMineFragment.addBalance, and the screen
		// closes.
		if (resultCode == 5) {
			String balance = data.getStringExtra("pay_price");
			ToastUtils.showToastText(MyBalanceActivity.this,
						getString(R.string.recharge_success)+balance);
			TabMineFragment.addBalance(balance);
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.btn_chongzhi_next:
			// Request code 0; the recharge screen's result comes back through onActivityResult.
			startActivityForResult(
					new Intent(MyBalanceActivity.this, ChongZhiActivity.class), 0);
			
			break;
		case R.id.textView_titleBarRight:
			startActivity(new Intent(this, RechargeRecordListActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybalance);
		// Created before initRightTextView runs so the request callbacks find a dialog to show and
		// dismiss.
		loadingDialog = new LoadingDialog(this);
		AnalyticsUtils.onEventWithLabel(this, "V45_mine_yue", "0");
		onChanged();
		initRightTextView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initRightTextView();
	}

}
