/*
 * Shows one decoration plan: its title, picture, HTML content and a consult phone button. onCreate
 * reads the plan id and an optional page title from the intent. It then calls onChanged to bind
 * the views and initRightTextView to fetch the plan, which shows the loading dialog for the length
 * of the request. A response with status "0" fills the title, picture and web content and stores
 * the phone number. The consult button then offers to dial that number, or shows a toast if no
 * number came back.
 */
package com.zalvifen.app.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.DecoratePlanDetailResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

public class DecoratePlanDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText;
	private String planId;
	private ImageView pictureView;
	private WebView contentView;
	private LoadingDialog loadingDialog;
	private DefaultDialog callDialog;
	private Button consultButton; // 咨询电话
	/**
	 * Stays "" unless the intent has a "title" extra; an empty value makes the title bar show
	 * "详情".
	 */
	private String pageTitle = "";
	/**
	 * Empty until a successful load stores the plan's phone, so a consult tap before then only
	 * shows the missing-number toast.
	 */
	private String phone = "";


	/**
	 * Binds the title bar and content views and sets the title. It must run before
	 * initRightTextView, because the response handler writes into titleText, pictureView and
	 * contentView.
	 */
	private void onChanged(){
		TextView myTitle = (TextView) findView(R.id.textView_titleBarTitle);
		if(pageTitle.equals("")){
			myTitle.setText("详情");
		}else{
			myTitle.setText(pageTitle);
		}
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textView_title);
		pictureView = (ImageView) findViewById(R.id.imageView_picture);
		pictureView.setVisibility(View.VISIBLE);
		contentView = (WebView) findViewById(R.id.webView_content);
		Proxy.supportWebview(this);
		consultButton = (Button) findViewById(R.id.button_tel_consult);
		consultButton.setOnClickListener(this);
	}


	/**
	 * 拨打电话
	 *
	 * @param str
	 */
	private void showCallDialog(final String str) {
		// The dialog is built once and cached, so its message and dial number stay those of the
		// first call.
		if (null == callDialog) {
			callDialog = new DefaultDialog(this);
			callDialog.setIcon(R.drawable.xiaolian);
			callDialog.setMessage(str);
			callDialog.setTwoButtons(R.string.cancel, R.string.call_phone,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the button reported as 2 acts. It opens the dialer with the
							// digits that DataUtils.extractDigits keeps from the text; ACTION_DIAL
							// fills in the number without placing the call.
							if (which == 2) {
								Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + DataUtils.extractDigits(str)));
								startActivity(phoneIntent);// 启动
							}
						}
					});
		}
		callDialog.create().show();
	}
	private void initRightTextView() {
		RequestParams params = RequestHelper.createParams(this);
		// Concatenating with "" turns a missing id into the text "null" rather than throwing.
		params.put("id", ""+planId);
		RequestHelper.request(DecoratePlanDetailActivity.this, UrlData.URL_HOME_DECOLIST_DETAIL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// The loading dialog is dismissed on failure and again in onFinish. Only
						// onSuccess gives the user any further feedback, a toast on a non-"0"
						// status.
						if (null != loadingDialog) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (null != loadingDialog) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						if (null != loadingDialog) {
							loadingDialog.show();
						}
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						Logger.printDebug(arg0);
						// A null entity from getIntance leaves the screen unchanged with no
						// message.
						DecoratePlanDetailResponseEntity responseEntity = DecoratePlanDetailResponseEntity.getIntance(arg0);
						if (null!=responseEntity) {
							if ("0".equals(responseEntity.getStatus())) {
								titleText.setText(responseEntity.getVolist().getTitle());
								ImageLoader2.withDefault(R.drawable.default_icon_welfare).display(
										pictureView, UrlData.SERVER_IMAGE_URL + responseEntity.getVolist().getPicture());
								// Non-empty content is rendered as HTML, with relative links
								// resolved against SERVER_IMAGE_URL. Empty content shows the
								// placeholder "无". The picture is made visible in both cases.
								if (!responseEntity.getVolist().getContent().equals("")) {
									contentView.loadDataWithBaseURL(UrlData.SERVER_IMAGE_URL,
											responseEntity.getVolist().getContent(),
											"text/html", "UTF-8", null);
									pictureView.setVisibility(View.VISIBLE);
								}else {
									contentView.loadDataWithBaseURL("", "无",
											"text/html", "UTF-8", null);
									pictureView.setVisibility(View.VISIBLE);
								}
								phone = responseEntity.getVolist().getPhone();
							} else {
								ToastUtils.showToast(DecoratePlanDetailActivity.this, R.string.get_data_error);
							}
						}

					}

				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageButton_titleBarLeft:
				finish();
				break;
			case R.id.button_tel_consult:
				// An empty phone shows a short toast instead of the dial dialog.
				if(!phone.equals("")){
					showCallDialog(phone);
				}else{
					ToastUtils.showToastTextWithDuration(this,"手机号码不存在",Toast.LENGTH_SHORT);
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_decorateplandetail);
		// Created before the request so that onStart can show it.
		loadingDialog = new LoadingDialog(this);
		planId = getIntent().getStringExtra("id");
		if(getIntent().hasExtra("title")){
			pageTitle = getIntent().getStringExtra("title");
		}
		onChanged();
		initRightTextView();
	}

}
