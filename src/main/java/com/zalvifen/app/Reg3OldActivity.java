/*
 * Runs the last registration screen. It takes the phone, optional estate id and password from the
 * launching Intent, fills in the password and fetches a suggested nickname from the server, then
 * checks the form and posts a registration request. If registration returns status "0", it logs in
 * straight away with the same phone and password. It then copies the estate, nearby-estate, member
 * and area data from the login reply into UserPreferences, opens FrameActivity, closes the
 * activity stack and binds the stored push client id. The sex picked in the action sheet feeds the
 * nickname request through sexType and the registration through sexText. The register and login
 * callbacks share the progressDialog field.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.LogAreaEntity;
import com.zalvifen.entity.LogEstateEntity;
import com.zalvifen.entity.LogMemberEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.NickNameEntity;
import com.zalvifen.entity.StatusEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestParamsBuilder;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.FormValidator;
import com.zalvifen.utils.ActivityStack;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.dialog.ActionSheetDialog;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Reg3OldActivity extends Activity implements View.OnClickListener {
	private UserPreferences userInfo;
	private Logger logger = LoggerFactory.getLogger();

	private ImageView greetImage;
	private TextView changeNameView;
	private EditText passwordEdit, nameEdit;
	private EditText recommendPhoneEdit;
	private TextView titleView;
	private Button nextButton;
	private ImageButton leftButton;
	private String phone;
	/**
	 * Replaced in the onStart of both register and login, so each dismiss acts on the dialog from
	 * the most recent request.
	 */
	private ProgressDialog progressDialog;
	private ActionSheetDialog greetDialog;
	private String androidId;
	/**
	 * Estate id from the launching Intent. When it is non-null, register sends it as "eid" and
	 * leaves the four location fields blank.
	 */
	private String regEid;
	private FormValidator validator;
	private TextView sexView;
	/**
	 * Sent as "sex" at registration. showGreetDialog updates it together with sexType, so the
	 * nickname gender and the registered sex match.
	 */
	protected String sexText = "先生";
	/**
	 * Sent to the nickname request as "0" or "1". It starts at 0, so the first suggestion fetched
	 * in onCreate uses 0.
	 */
	private int sexType = 0;// 0：先生 1：女士
	private PopupWindow popupWindow;
	private String osVersion;
	/**
	 * Comes from the Intent and is only used to prefill the password box. register and login read
	 * the box, so any edit the user makes is what gets sent.
	 */
	private String password;
	/**
	 * Set in onCreate from UserPreferences.getInstance before initViews runs. login uses it only
	 * to save the uid and hid values from the member data.
	 */
	private UserPreferences loginInfo;

	// 判断手机是否正确
	public static boolean isValidPhone(String content) {
		// Accepts exactly 11 characters: a prefix of 13 plus any digit, 15 plus a character other
		// than 4 or a comma, or 18 plus 0 or 5-9, followed by eight digits. For example,
		// "13812345678" matches and "15412345678" does not.
		Boolean isMatch = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$")
				.matcher(content).matches();
		return isMatch;
	}

	// 初始化控件
	public void initViews() {
		// The OS release string is sent as "version" in both the register and login requests.
		osVersion = android.os.Build.VERSION.RELEASE;
		// The device's ANDROID_ID is sent as "pid" in both the register and login requests.
		androidId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// userInfo is first assigned here, so every method that reads it depends on onCreate
		// calling initViews first.
		userInfo = UserPreferences.getInstance(this);
		sexView = (TextView) findViewById(R.id.tv_reg3_sex);

		greetImage = (ImageView) findViewById(R.id.imageView_select_greet);
		passwordEdit = (EditText) findViewById(R.id.ed_reg3_password);
		nameEdit = (EditText) findViewById(R.id.ed_reg3_name);
		recommendPhoneEdit = (EditText) findViewById(R.id.editText_recommendPhone);

		leftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		nextButton = (Button) findViewById(R.id.btn_reg3_next);
		changeNameView = (TextView) findViewById(R.id.tv_reg3_change_name);
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		titleView.setText("注册");
	}

	public void fillPassword() {
		passwordEdit.setText(password);
	}

	public void bindClientId(String clientId) {
		// Runs only when a nonzero mid is stored; login saves the mid from the member id before
		// calling this method.
		if (userInfo.getMid2() != 0) {
			RequestParams params = RequestParamsBuilder.createParams(this);
			params.put("mid", "" + userInfo.getMid2());
			params.put("userid", userInfo.getUserId());
			params.put("clientid", clientId);

			// The reply is only logged. A non-"0" status, unparsable JSON or a failed request
			// changes no state.
			RequestParamsBuilder.sendRequest(this, UrlData.SYN_CLIENTID, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							logger.logInfo("关联clientId：" + content);

							try {
								JSONObject jsonObject = new JSONObject(content);
								String status = jsonObject.getString("status");
								if (status.equals("0")) {
									logger.logInfo("clientId和Mid关联成功");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		}
	}

	// 绑定监听器
	public void bindListeners() {
		changeNameView.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		greetImage.setOnClickListener(this);
	}

	// 获取用户昵称
	public void loadNickname() {
		RequestParams params = RequestParamsBuilder.createParams(this);
		// sexType ("0" or "1") chooses which gender of nickname the server suggests.
		params.put("sex", sexType + "");

		Logger.printDebug(params.toString());
		RequestParamsBuilder.sendRequest(this, UrlData.REG_GET_NICKNAME, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Logger.printDebug(content);
				Gson gson = new Gson();
				// The reply is read twice: once for its top-level status, then for the nested
				// "nickname" object. nameEdit is overwritten only when the status is "0";
				// otherwise the current text stays.
				JsonObject jsonObject = (JsonObject) new JsonParser().parse(content);
				StatusEntity status = gson.fromJson(jsonObject, StatusEntity.class);
				if (status.getStatus().equals("0")) {
					JsonObject nicknameJsonObject = jsonObject.getAsJsonObject("nickname");
					NickNameEntity nickNameEntity = gson.fromJson(nicknameJsonObject,
							NickNameEntity.class);

					nameEdit.setText(nickNameEntity.getName());
				}
			}

		});
	}

	// 注册
	public void register() {
		RequestParams params = RequestParamsBuilder.createParams(this);

		// The phone number passed in by the previous step is used as the user id.
		params.put("userid", phone);
		// The password is read from the box at send time and encrypted with EncryptUtil, the same
		// way as in login and the saved password.
		params.put("password",
				EncryptUtil.encrypt(passwordEdit.getText().toString()));
		params.put("pid", androidId);
		params.put("sex", sexText);
		params.put("phonetype", "android");
		params.put("nickname", nameEdit.getText().toString());
		params.put("version", osVersion);
		params.put("recommend", recommendPhoneEdit 
				.getText().toString());

		// An explicit estate id takes priority. Without one, the name, city and coordinates saved
		// at registration are sent if the name is non-empty; otherwise the current estate's stored
		// values are used. For example, regEid "12" sends eid=12 with empty nc_name, nc_city, lng
		// and lat.
		if (regEid != null) {
			params.put("eid", regEid);
			params.put("nc_name", "");
			params.put("nc_city", "");
			params.put("lng", "");
			params.put("lat", "");
		} else {
			params.put("eid", "");
			if (userInfo.getRegEname() != null && !userInfo.getRegEname().equals("")) {
				params.put("nc_name", userInfo.getRegEname());
				params.put("nc_city", userInfo.getRegCity());
				params.put("lng", userInfo.getRegLng());
				params.put("lat", userInfo.getRegLat());
			} else {
				params.put("nc_name", userInfo.getEstateName());
				params.put("nc_city", userInfo.getCity());
				params.put("lng", userInfo.getEstateLongitude());
				params.put("lat", userInfo.getEstateLatitude());
			}
		}
		logger.logInfo("regEid:" + regEid);
		logger.logInfo("city:" + userInfo.getRegCity());
		logger.logInfo("regEname:" + userInfo.getRegEname());
		logger.logInfo("lng:" + userInfo.getRegLng());
		logger.logInfo("lat:" + userInfo.getRegLat());
		RequestParamsBuilder.sendRequest(this, UrlData.DO_REG, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				progressDialog = new ProgressDialog(Reg3OldActivity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("正在注册，请稍后...");
				progressDialog.show();
			}

			@Override
			public void onSuccess(String content) {

				// The analytics event fires on every successful HTTP reply, before the status is
				// checked, so it also counts rejected registrations.
				AnalyticsUtils.onEventWithLabel(Reg3OldActivity.this,
						"V45_reg3_complete", "0");

				super.onSuccess(content);
				Gson gson = new Gson();
				JsonObject jsonObject = (JsonObject) new JsonParser().parse(content);
				StatusEntity status = gson.fromJson(jsonObject, StatusEntity.class);
				// For status "0", the dialog is closed before login starts, because login's
				// onStart replaces progressDialog with a new spinner.
				if (status.getStatus().equals("0")) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

					userInfo.setPassword(EncryptUtil.encrypt(passwordEdit.getText()
							.toString()));

					login();

				} else if (status.getStatus().equals("401")) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToastText(Reg3OldActivity.this, "用户已注册");

				} else if (status.getStatus().equals("402")) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToastTextWithDuration(Reg3OldActivity.this,
							"小区注册码错误", Toast.LENGTH_LONG);
				} else if (status.getStatus().equals("403")) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToastTextWithDuration(Reg3OldActivity.this,
							"信息格式错误", Toast.LENGTH_LONG);
				} else if (status.getStatus().equals("404")) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToastTextWithDuration(Reg3OldActivity.this,
							"验证码错误", Toast.LENGTH_LONG);
				} else if (status.getStatus().equals("408")) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToastTextWithDuration(Reg3OldActivity.this,
							"系统错误", Toast.LENGTH_LONG);
				} else if (status.getStatus().equals("409")) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToastTextWithDuration(Reg3OldActivity.this,
							"系统繁忙", Toast.LENGTH_LONG);
				} else if (status.getStatus().equals("-1")) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToastTextWithDuration(Reg3OldActivity.this,
							"网络连接异常", Toast.LENGTH_LONG);
				} else {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToastTextWithDuration(Reg3OldActivity.this,
							"系统错误", Toast.LENGTH_LONG);
				}

			};

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Transport failures show the same message as server status "-1".
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				ToastUtils.showToastTextWithDuration(Reg3OldActivity.this,
						"网络连接异常", Toast.LENGTH_LONG);
			}
		});
	}

	// 自动登录
	public void login() {
		// Uses the same credentials as register, plus isRevBKPush fixed at "1".
		RequestParams params = RequestParamsBuilder.createParams(this);
		params.put("userid", phone);
		params.put("password",
				EncryptUtil.encrypt(passwordEdit.getText().toString()));
		params.put("pid", androidId);
		params.put("phonetype", "android");
		params.put("version", osVersion);
		params.put("isRevBKPush", "1");

		RequestParamsBuilder.sendRequest(this, UrlData.DO_LOG, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after either success or failure, so the spinner created in this
				// request's onStart is always dismissed.
				progressDialog.dismiss();
			}

			@Override
			public void onStart() {
				super.onStart();
				progressDialog = new ProgressDialog(Reg3OldActivity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("正在登录");
				progressDialog.show();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Gson gson = new Gson();
				LogEstateEntity estateEntity;
				LogMemberEntity member;
				StringBuilder builder;
				JsonObject jsonObject = (JsonObject) new JsonParser()
						.parse(content);

				// The reply is read as MsgEntity so that a non-"0" status can show the server's
				// msg text in the final else branch.
				MsgEntity statusEntity = gson.fromJson(jsonObject,
						MsgEntity.class);
				if (statusEntity.getStatus().equals("0")) {

					// A second org.json parse allows isNull checks, which return true both for
					// missing keys and for JSON null values, before the Gson objects for each
					// section are read.
					JSONTokener jsonTokener = new JSONTokener(content);
					JSONObject jsonObject2 = null;
					try {
						jsonObject2 = (JSONObject) jsonTokener.nextValue();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The team-estate section saves the estate's identity, contacts, location and
					// org data, and sets the team flag to true. The id is parsed with
					// Integer.parseInt, so it must be a decimal string.
					if (!jsonObject2.isNull("estate")) {

						JsonObject estateJson = jsonObject
								.getAsJsonObject("estate");
						estateEntity = gson.fromJson(estateJson,
								LogEstateEntity.class);
						Logger.printDebug(estateEntity.toString());

						userInfo.saveOnSquare(estateEntity.getOn_square());
						userInfo.saveCompany(estateEntity.getCompany());

						userInfo.saveEstateId(Integer.parseInt(estateEntity
								.getId()));
						userInfo.saveEmComface(estateEntity.getM_comface());
						userInfo.saveEsComface(estateEntity.getS_comface());
						userInfo.saveRegCode(estateEntity.getRegcode());
						userInfo.saveEstateTel(estateEntity.getTel());
						userInfo.setCity(estateEntity.getCity());
						userInfo.saveEstateName(estateEntity.getName());
						userInfo.setEstateLongitude(estateEntity.getLng());
						userInfo.setEstateLatitude(estateEntity.getLat());
						userInfo.saveIsTeamEstate(true);
						userInfo.setIsJzy(estateEntity.getIs_jzy());
						userInfo.setOrgId(estateEntity.getOrgID());
						userInfo.saveUserName(estateEntity.getName());

					}

					// Handled after "estate", so if both are present, the nearby estate's city,
					// id, name and coordinates overwrite those values and the team flag ends as
					// false.
					if (!jsonObject2.isNull("ncestate")) {

						JsonObject ncJsonObject = jsonObject.getAsJsonObject("ncestate");
			    	    LogEstateEntity ncEntity = gson.fromJson(ncJsonObject, LogEstateEntity.class);
						userInfo.setCity(ncEntity.getCity());
						userInfo.saveEstateId(Integer.parseInt(ncEntity.getId()));
						userInfo.saveEstateName(ncEntity.getName());
						userInfo.setEstateLongitude(ncEntity
								.getLng());
						userInfo.setEstateLatitude(ncEntity
								.getLat());
						userInfo.saveIsTeamEstate(false);
					}

					if (!jsonObject2.isNull("member")) {
						JsonObject memberJson = jsonObject.getAsJsonObject("member");
						member = gson.fromJson(memberJson, LogMemberEntity.class);
						Logger.printDebug(member.toString());
						userInfo.saveUserId(member.getUserid());
						userInfo.setPassword(EncryptUtil.encrypt(passwordEdit
								.getText().toString()));
						// Saving the mid here is what allows bindClientId to send its request
						// later in this callback.
						userInfo.saveMid(Integer.parseInt(member.getId()));
						userInfo.setNickName(member.getNickname());
						userInfo.setSurName(member.getName());
						userInfo.setMComface(member.getM_comface());
						userInfo.saveScomface(member.getS_comface());
						userInfo.saveAddress(member.getAddress());
						userInfo.saveBalcony(member.getBalcony());
						userInfo.saveCureId(member.getCureid());
						userInfo.saveSex(member.getSex());
						
						loginInfo.saveJzyUid(member.getUid());
						loginInfo.saveJzyHid(member.getHid());

						// A member eid overrides the estate id saved by the sections above only
						// when it is non-empty and not the literal text "null". For example, eid
						// "37" saves 37.
						if (member.getEid() != null
								&& !member.getEid().equals("null")
								&& !member.getEid().equals("")) {
							logger.logInfo("save eid:" + member.getEid());
							userInfo.saveEstateId(Integer.valueOf(member
									.getEid()));
						}
						if (member.getSnsid() != null
								&& !member.getSnsid().equals("null")
								&& !member.getSnsid().equals("")) {
							logger.logInfo("save snsid:" + member.getSnsid());
							userInfo.saveSnsId(member.getSnsid());
						}

					}

					// Area names are joined with a trailing comma, so areas A and B give "A,B,". A
					// missing or empty "qu" array saves "".
					JsonArray areaArray = jsonObject.getAsJsonArray("qu");
					builder = new StringBuilder();
					if (areaArray != null && areaArray.size() != 0) {
						for (int i = 0; i < areaArray.size(); i++) {
							LogAreaEntity areaEntity = gson.fromJson(
									areaArray.get(i), LogAreaEntity.class);
							builder.append(areaEntity.getName() + ",");
						}
					}
					Logger.printDebug(builder.toString());
					if (builder.toString() != null
							&& !builder.toString().equals("")) {
						userInfo.saveXiaoQu(builder.toString());
					} else {
						userInfo.saveXiaoQu("");
					}

					Intent intent = new Intent(Reg3OldActivity.this,
							FrameActivity.class);
					// The main frame is opened with CLEAR_TOP, then every activity on
					// ActivityStack and this one are finished, so Back does not return to
					// registration.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					ActivityStack.getInstance().finishAll();
					finish();

					// Client-id binding starts after navigation. Its reply is only logged, so the
					// finished screen is never touched.
					if (userInfo.getClientId() != null
							&& !userInfo.getClientId().equals("")) {
						bindClientId(userInfo.getClientId());
					}

				} else {
					Toast.makeText(Reg3OldActivity.this,
							statusEntity.getMsg(), Toast.LENGTH_SHORT).show();
				}
			};
		});

	}

	// 选择称谓对话框
	public void showGreetDialog() {
		// The dialog is reused across taps, while the title and buttons are set again each time.
		// Cancel, the third button, leaves the sex unchanged.
		if (greetDialog == null) {
			greetDialog = new ActionSheetDialog(this);
		}
		greetDialog.setTitle("请选择称谓");
		greetDialog.setButtons("先生", "女士", "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				if (which == ActionSheetDialog.FIRST_BUTTON) {
					// 点击先生radio按钮
					sexView.setText("先生");
					sexType = 0;
					sexText = "先生";
				} else if (which == ActionSheetDialog.SECOND_BUTTON) {
					// 点击女士
					sexView.setText("女士");
					sexType = 1;
					sexText = "女士";
				}
			}

		});

		greetDialog.create().show();
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks from the four views registered in bindListeners.
		switch (v.getId()) {

		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.tv_reg3_change_name:
			loadNickname();
			break;
		case R.id.imageView_select_greet:
			showGreetDialog();
			break;
		case R.id.btn_reg3_next:
			// Checks run in this order: password non-empty, password length 6 to 15 inclusive,
			// nickname non-empty, nickname at most 6 characters, and a recommender phone that is
			// blank after trimming or valid per FormValidator. For example, a 5-character password
			// gets the format message and is never sent.
			if (passwordEdit.getText().toString().equals("")) {
				ToastUtils.showToastText(this, "请输入密码");
			} else if (passwordEdit.getText().toString().length() < 6 ||
					passwordEdit.getText().toString().length() > 15) {
				ToastUtils.showToastText(this, "请输入正确格式的密码");
			} else {
				if (nameEdit.getText().toString().equals("")) {
					ToastUtils.showToastText(this, "请输入昵称");
				} else if (nameEdit.getText().length() > 6) {
					ToastUtils.showToastText(this, "您输入的昵称过长");
				} else {
					if (!"".equals(recommendPhoneEdit.getText().toString()
							.trim())
							&& !validator.isValidPhone(recommendPhoneEdit
									.getText().toString())) {
						ToastUtils.showToastText(this, "您输入的推荐人手机号不正确");
					} else {
						register();
					}

				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg3_old);
		// Set before initViews so it is ready when login's callback uses it.
		loginInfo = UserPreferences.getInstance(this);

		try {
			// Missing extras leave these fields null. A null regEid makes register fall back to
			// the location stored in preferences.
			regEid = getIntent().getStringExtra("regEid");
			password = getIntent().getStringExtra("password");
			phone = getIntent().getStringExtra("phone");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Created before listeners are bound, because the next-button check in onClick uses it.
		validator = new FormValidator();
		initViews();
		fillPassword();
		// Fetches an initial nickname with the default sexType of 0, so the name box is filled
		// when the screen opens.
		loadNickname();

		bindListeners();
	}

}
