/*
 * Lets the user ask the estate staff to receive parcels on their behalf. On create it binds the
 * views, posts a request for the current estate's agreement and pre-fills the expiry days,
 * building and name from it, then wires every clickable view to onClick. The Next button runs
 * submitApplication, which checks the form in a fixed order, posts it, and on a "200" status opens
 * the record list and closes this screen. The agreed flag, the parsed agreement and one loading
 * dialog are the state that the click handlers and both request callbacks share.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.ExpressCollectionAgreement;
import com.zalvifen.entity.ExpressAgreementEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.FormValidator;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * 快递收集
 * 
 */

public class ExpressCollectionRecordActivity extends Activity implements
		View.OnClickListener {
	// 视图
	private TextView titleView, ownerNameView, expiryView, agreementView;
	/**
	 * The contact field is pre-filled with the stored user id in setupViews, and submission
	 * requires it to be exactly 11 characters.
	 */
	private EditText contactInput, nameInput, balconyInput;
	private Button recordButton, nextButton;
	private ImageView agreeButton;
	private ImageButton backButton;

	// 数据
	private UserPreferences userSession;
	/**
	 * One dialog serves both requests; whichever request runs first creates it, so onStart can
	 * always show it.
	 */
	private LoadingDialog loadingDialog;
	private FormValidator phoneValidator;
	/**
	 * Holds the last parsed agreement response and stays null until a load succeeds, which is why
	 * the agreement-link click checks it before use.
	 */
	private ExpressAgreementEntity agreement;	 
	/**
	 * Starts true, so a user who never taps the agreement toggle can still submit; each tap on
	 * agreeButton flips it.
	 */
	boolean agreed = true;

	/**
	 * 视图绑定
	 */
	private void bindViews() {
		// 视图
		titleView = (TextView) findViewById(R.id.public_top_bar_title);
		recordButton = (Button) findViewById(R.id.public_top_bar_right_btn);
		agreementView = (TextView) findViewById(R.id.collection_agreement_html);
		backButton = (ImageButton) findViewById(R.id.public_top_bar_left_btn);
		ownerNameView = (TextView) findViewById(R.id.home_collection);
		balconyInput = (EditText) findViewById(R.id.express_collection_loudong);
		nameInput = (EditText) findViewById(R.id.express_collection_name);
		expiryView = (TextView) findViewById(R.id.express_collection_data);
		contactInput = (EditText) findViewById(R.id.express_collection_number);
		agreeButton = (ImageView) findViewById(R.id.iv_express_aggree);
		nextButton = (Button) findViewById(R.id.btn_express_next);

	}

	/**
	 * 设置视图
	 */
	private void setupViews() {
		userSession = UserPreferences.getInstance(this);

		titleView.setText("委托物业代收快递");
		recordButton.setText("记录");
		recordButton.setVisibility(View.VISIBLE);
		ownerNameView.setText(userSession.getEstateName());
		contactInput.setText(userSession.getUserId());

		backButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
		agreementView.setOnClickListener(this);
	}

	/**
	 * 加载协议
	 */
	private void loadAgreement() {
		// request params
		UserPreferences userSession = UserPreferences.getInstance(this);
		RequestParams params = RequestHelper.createParams(this);
		// 小区编号
		params.put("eid", String.valueOf(userSession.getEstateIdInt()));
		params.put("mid", userSession.getMid2() + "");

		if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
		RequestHelper.post(this, UrlData.URL_EXPRESS_agreement, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						if (loadingDialog != null) loadingDialog.show();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Gson gson = new Gson();
						JsonParser parser = new JsonParser();
						try {
							// The body is parsed to a JsonObject and then mapped by Gson; a parse
							// error, or a null status or data in the result, throws and lands in
							// the catch, which shows a no-data toast instead.
							JsonObject Jobject = (JsonObject) parser.parse(content);
							agreement = gson.fromJson(Jobject, ExpressAgreementEntity.class);

							// 判断请求返回值
							if (agreement.getStatus().equals("200")) {

								// Building and name are filled only when an expiry is present, so
								// an empty expiry leaves both inputs as typed; for example an
								// expiry of "30" is shown as "30天".
								if (agreement.getData().getExpir() != null && !agreement.getData().getExpir().equals("")) {
									String expir = agreement.getData().getExpir();
									expiryView.setText(expir + "天");
									if (agreement.getData().getBalcony() != "") {
										balconyInput.setText(agreement.getData().getBalcony());
									}
									// An empty name from the server falls back to the nickname
									// kept in the local preferences.
									if (!"".equals(agreement.getData().getName())) {
										nameInput.setText(agreement.getData().getName());
									} else {
										nameInput.setText(
												userSession.getNickName());
									}
								}
							} else {
								ToastUtils.showToastText(getApplicationContext(),
										agreement.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.showToastText(getApplicationContext(), "暂无数据");
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Waits 200 ms on a separate thread and then dismisses the dialog,
						// whatever the outcome.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(200);
									loadingDialog.dismiss();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();

					}
				});
	}

	/**
	 * 提交申请
	 */
	private void submitApplication() {
		// Checks run in order and the first failure shows its toast and returns before any request
		// is made; for example a 10-digit entry gets the length message, while an 11-character
		// entry that fails isMobileNumber gets phone_input_tip2.
		if (!agreed) {
			ToastUtils.showToastText(this, "请同意邻里优家快递代收协议");
			return;
		} else if (contactInput.getText().length() != 11) {
			ToastUtils.showToastText(this, "请输入正确的手机号码");
			return;
		} else if (!isValidPhone(contactInput.getText().toString())) {
			ToastUtils.showToast(this, R.string.phone_input_tip2);
			return;
		} else if (balconyInput.getText().length() == 0) {
			ToastUtils.showToastText(this, "请输入正确的楼栋号");
			return;
		} else if (nameInput.getText().length() == 0) {
			ToastUtils.showToastText(this, "请输入正确的姓名");
			return;
		}

		RequestParams params = RequestHelper.createParams(this);
		// The estate id here comes from getCureId, while the agreement request uses
		// getEstateIdInt; the three form fields are sent as typed.
		params.put("eid", String.valueOf(userSession.getCureId()));
		params.put("code", userSession.getUserId());
		params.put("contact", contactInput.getText().toString());
		params.put("balcony", balconyInput.getText().toString());
		params.put("name", nameInput.getText().toString());
		if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
		RequestHelper.post(this, UrlData.URL_EXPRESS_COMMIT, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						if (loadingDialog != null) loadingDialog.show();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageResponseEntity entity = MessageResponseEntity
								.getInstance(content);
						// A missing entity and any status other than "200" both count as failure.
						if (entity == null || !entity.getStatus().equals("200")) {
							Toast.makeText(getApplicationContext(), "提交申请失败！", Toast.LENGTH_SHORT).show();
							return;
						} else {

							// On success the record list is opened and this form is finished, so
							// going back skips the form.
							Intent intent = new Intent(getApplicationContext(), ExpressCollectionActivity.class);
							startActivity(intent);
							ToastUtils.showToastText(getApplicationContext(),
									"提交成功，等待物业确认");
							finish();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(getApplicationContext(), "提交申请失败！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after both success and failure, so the dialog shown in onStart is
						// closed either way.
						loadingDialog.dismiss();
					}
				});
	}

	/**
	 * 验证手机号
	 * 
	 * @param input
	 * @return
	 */
	public boolean isValidPhone(String input) {
		// The validator is built on first use and reused on later calls.
		if (phoneValidator == null) {
			phoneValidator = new FormValidator();
		}
		return phoneValidator.isMobileNumber(input);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_record);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Views are bound before the agreement request starts because its callback writes into
		// them.
		bindViews();
		loadAgreement();
		setupViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	switch (v.getId()) {
		case R.id.public_top_bar_left_btn:
			this.finish();
			break;
		// The top-bar right button, labelled as the records button, opens the collection record
		// list.
		case R.id.public_top_bar_right_btn:
			startActivity(new Intent(this, ExpressCollectionActivity.class));
			break;
		case R.id.iv_express_aggree:
			// Flips the flag and swaps the background drawable so the checkbox image follows it.
			if (agreed) {
				agreed = false;
				agreeButton
						.setBackgroundResource(R.drawable.xuanze1);
			} else {
				agreeButton
						.setBackgroundResource(R.drawable.xuanze);
				agreed = true;
			}
			break;
		case R.id.collection_agreement_html:
				Intent intent = new Intent(this, ExpressCollectionAgreement.class);
				// The agreement screen opens only once an agreement with content has loaded;
				// before that the tap does nothing.
				if(agreement != null && agreement.getData().getContent() != null 
						&& agreement.getData().getContent() != ""){
					intent.putExtra("agreement", agreement.getData().getContent());
					startActivity(intent);
				}
				break;
		case R.id.btn_express_next:
				submitApplication(); 
				break;
		}
	}
}
