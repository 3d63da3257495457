/*
 * Runs the screen where a user completes login details: phone number, a verification code sent by
 * SMS or voice, a password entered twice, and an optional recommender phone. An optional
 * owner-authentication section adds floor, room and name. On creation the activity fetches the
 * estate's floor and room list, then finds its views, sets texts and attaches listeners. Floor and
 * room picks go through a bottom picker dialog, and the last entry of each list opens a free-text
 * dialog instead. Submitting validates each field in turn and posts the form. A status of "0"
 * stores the session data and finishes with RESULT_COMPLETED.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.RegFloorRoomEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.AppLogger;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.FormValidator;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.widget.dialog.EditTextDialog;
import com.zalvifen.widget.dialog.PickerDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the floor icon, the room icon and the authentication row, and as
 * the listener that receives picker results.
 */
public class CompleteUserInfoActivity extends Activity implements View.OnClickListener, PickerDialog.OnPickerSelectedListener {

	private Context x = this;
	private UserPreferences userSession;
	private LoadingDialog loadingDialog;

	private ImageButton backButton;
	private TextView titleView;
	private EditText phoneEdit;// 手机号
	private EditText codeEdit;// 验证码
	private EditText passwordEdit;// 密码
	private EditText repasswordEdit;// 再次密码
	private EditText recommendPhoneEdit;// 推荐人手机号
	private LinearLayout getCodeLayout;// 获取验证码
	private TextView countDownView;
	private TextView voiceCodeView;
	private Button submitButton;
	private EditTextDialog inputDialog;
	
	/**
	 * 返回码
	 */
	
	public static final int RESULT_COMPLETED = 1;// 完成补全
	public static final int RESULT_ALTERNATE = 2;
 
	private VerifyCodeTimer verifyCodeTimer;
	private FormValidator inputValidator;
	private Animation shakeAnimation;

	private ImageView roomSelectIcon; 
	private ImageView floorSelectIcon; 
	private TextView floorView;
	private TextView roomView;
	private EditText nameEdit;
	private ImageView authenticationIcon;
	private LinearLayout authenticationDetailLayout;
	private LinearLayout authenticationLayout;

	/**
	 * When authenticationExpanded is true, submit also requires floor, room and name. hasFloorData
	 * is set only by a successful fetch that returns at least one floor, and the section can be
	 * expanded only while it is true.
	 */
	boolean authenticationExpanded = false;
	boolean hasFloorData = false;
	
	/**
	 * floorRoomList and floorNames line up by index: floorNames.get(i) is the balcony of
	 * floorRoomList.get(i), and the "other" entry is appended after them.
	 */
	private List<RegFloorRoomEntity> floorRoomList;
	private List<String> floorNames = new ArrayList<String>();
	private List<String> roomNames = new ArrayList<String>();
	
    /**
     * Caps the password at 15 characters. onTextChanged stores the current text, and
     * afterTextChanged checks that stored text's length.
     */
    TextWatcher passwordWatcher = new TextWatcher() {
		 private CharSequence previousText;
		 private int selectionStart;
		 private int selectionEnd;
		 
		  @Override
	     public void afterTextChanged(Editable s) {
		  selectionStart = passwordEdit.getSelectionStart();
		  selectionEnd = passwordEdit.getSelectionEnd(); 
		  
	          if (previousText.length() > 15) {
	        	  Toast.makeText(CompleteUserInfoActivity.this, "最多能输入15个字符！", Toast.LENGTH_SHORT).show();
	              // Removes the character just before the cursor, which is the one just typed. For
	              // example, typing a 16th character at the end leaves the cursor at 16, so
	              // delete(15, 16) drops it.
	              s.delete(selectionStart - 1, selectionEnd);
	              int savedSelection = selectionStart;

	              passwordEdit.setText(s); 
	              passwordEdit.setSelection(savedSelection);
	          }
	      }
	      @Override
	      public void beforeTextChanged(CharSequence s, int start,
	              int count, int after) {
	      }
	      @Override
	      public void onTextChanged(CharSequence s, int start, int before,
	              int count) {
	      previousText = s;
	      }
	   };

	/**
	 * Reuses one EditTextDialog across calls, so the title and listener are reset on each call.
	 * Only the confirm button, id 2, copies the typed text into the given TextView. Cancel leaves
	 * that TextView unchanged.
	 */
	private void showTextInputDialog(String title,final TextView textViewValue){
		if (inputDialog == null) {
			inputDialog = new EditTextDialog(this);
		}
		inputDialog.setTitle(title);
		inputDialog.setTwoButtons(R.string.cancel, R.string.sure, 
				new EditTextDialog.OnInputDialogClickListener() {
					
					@Override
					public void onClick(Dialog dlalog, int id, String text) {
						// 2 为确定按钮
						if(id == 2){
							textViewValue.setText(text);
						}
						
					}
				});
		inputDialog.create().show();
	}

	/**
	 * A null list becomes an empty one. The screen size is passed so the dialog can size itself.
	 * The type is echoed back to onPickerSelected: 1 means floor and 2 means room.
	 */
	private void showPickerDialog(ArrayList<String> stringList, int type) {
		if (stringList == null) {
			stringList = new ArrayList<String>();
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		PickerDialog pickerDialog = new PickerDialog(this, this, screenWidth,
				screenHeight, stringList, type);
		Window window = pickerDialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 底部
		window.setWindowAnimations(R.style.dialogstyle); // 添加动画

		pickerDialog.setCancelable(true);
		pickerDialog.show(); // 显示对话框
	}
	
	/**
	 * Replaces floorNames with each entity's balcony, in the same order, and keeps the entity list
	 * for room lookups. A null input leaves both lists as they were.
	 */
	private void setFloorRooms(List<RegFloorRoomEntity> entityList){
		if (entityList != null) {
			ArrayList<String> allBalcony = new ArrayList<String>();
			for (RegFloorRoomEntity entity : entityList) {
				allBalcony.add(entity.getBalcony());
			}
			floorNames = allBalcony;
			floorRoomList = entityList;
		}
	}
	
	/**
	 * 初始化楼号房间号
	 */
	private void loadFloorRooms() {
		// With no network, the floor list holds only the "other" entry. hasFloorData stays false,
		// so the authentication section cannot be expanded.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.network_is_disabled);
			if (floorNames == null) {
				floorNames = new ArrayList<String>();
			}
			floorNames.add(getString(R.string.select_other));
		} else {
			// 从网络获取所有楼号房号
			RequestParams params = RequestHelper.createParams(this);
			// The estate id is sent as a string.
			params.put("eid", userSession.getEstateIdInt() + "");
			RequestHelper.sendRequest(this,
					UrlData.REG_GET_FLOORROOM, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							if (loadingDialog == null) {
								loadingDialog = new LoadingDialog(
										CompleteUserInfoActivity.this);
							}
							loadingDialog.show();
						};

						@Override
						public void onSuccess(String i) {
							super.onSuccess(i);
							try {
								Gson gson = new Gson();
								JsonParser parse = new JsonParser();
								JsonObject jsObject = (JsonObject) parse
										.parse(i);

								MsgEntity msgEntity =  gson.fromJson(jsObject,
										MsgEntity.class);

								floorRoomList = new ArrayList<RegFloorRoomEntity>();
								// Status "0" marks success. The floors are read from the "volist"
								// array, and each element is mapped to a RegFloorRoomEntity.
								if (msgEntity.getStatus().equals("0")) {
									
									JsonArray jsArray = jsObject.getAsJsonArray("volist");
									
									if (jsArray != null && jsArray.size() > 0){
										for (int ii = 0; ii < jsArray.size(); ++ii) {
											RegFloorRoomEntity entity = gson
													.fromJson(jsArray.get(ii),
															RegFloorRoomEntity.class);
											floorRoomList.add(entity);
										}
										// floorNames is rebuilt here, before onFinish appends
										// "other", so "other" ends up as the last item.
										setFloorRooms(floorRoomList);
										hasFloorData = true;
									}else{
										hasFloorData = false;
									}
								
								} else {
									hasFloorData = false;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							if (floorNames == null) {
								floorNames = new ArrayList<String>();
							}
							floorNames.add(getString(R.string.select_other));
						}

						// Runs after onSuccess or onFailure. Appending "other" here makes it the
						// final floor entry, which onPickerSelected detects with size() - 1.
						@Override
						public void onFinish() {
							super.onFinish();
							loadingDialog.dismiss();
							if (floorNames == null) {
								floorNames = new ArrayList<String>();
							}
							floorNames.add(getString(R.string.select_other));
						}
					});
		}
	}

	public void initViews() {
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		inputValidator = new FormValidator();
		countDownView = (TextView) findViewById(R.id.add_userinfo_daojishi);
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);

		phoneEdit = (EditText) findViewById(R.id.editText_phone);
		codeEdit = (EditText) findViewById(R.id.ed_add_userinfo_code);
		passwordEdit = (EditText) findViewById(R.id.ed_add_userinfo_password);
		repasswordEdit = (EditText) findViewById(R.id.ed_add_userinfo_repassword);
		recommendPhoneEdit = (EditText) findViewById(R.id.editText_recommendPhone);
		getCodeLayout = (LinearLayout) findViewById(R.id.ll_add_userinfo_getcode);
		voiceCodeView = (TextView) findViewById(R.id.tv_add_userinfo_getvoicecode);

		submitButton = (Button) findViewById(R.id.button_submit);
		nameEdit = (EditText) findViewById(R.id.editTextName);
		roomSelectIcon = (ImageView) findViewById(R.id.imageView_select_room);
		floorSelectIcon = (ImageView) findViewById(R.id.imageView_select_floor);
		floorSelectIcon.setOnClickListener(this);
		roomSelectIcon.setOnClickListener(this);
		floorView = (TextView) findViewById(R.id.textView_floor);
		roomView = (TextView) findViewById(R.id.textView_room);
		//验证业主发生改变的时候
		authenticationIcon= (ImageView) findViewById(R.id.imageView_Authentication);
		authenticationLayout = (LinearLayout) findViewById(R.id.ll_Authentication);
		authenticationLayout.setOnClickListener(this);
		authenticationDetailLayout = (LinearLayout) findViewById(R.id.ll_AuthenticationHideShow);
		authenticationDetailLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPickerSelected(int position, int type) {
		// A floor pick rebuilds roomNames from that floor's addresses. For example, with
		// floorNames ["A", "B", other], position 2 equals size() - 1, so the user types a floor
		// name and roomNames holds only "other".
		if (1 == type) {
			// Rooms are rebuilt on every floor pick; picking "other" as the floor leaves only the
			// "other" room entry.
			roomNames.clear();
			if (position == floorNames.size() - 1) {
				if (roomNames == null) {
					roomNames = new ArrayList<String>();
				}
				roomNames.add(getString(R.string.select_other));
				// 其它
				showTextInputDialog(getString(R.string.please_input_balcony),
						floorView);
			} else {
				for (RegFloorRoomEntity.Reg3Entity item: floorRoomList.get(position).getAddress()){
					// Blank addresses are skipped, so a room's index in roomNames can differ from
					// its index in getAddress().
					if (!item.getAddress().toString().trim().equals("")){
						roomNames.add(item.getAddress());
					}
				}
				roomNames.add(getString(R.string.select_other));
				floorView.setText(floorNames.get(position));
			}
			// The room is cleared because the previous choice may not belong to the new floor.
			roomView.setText("");
		} else {
			// roomNames always ends with "other", so the last position opens free text. Any other
			// position writes that room's name.
			if (position == roomNames.size() - 1) {
				// 其它
				showTextInputDialog(getString(R.string.please_input_room),
						roomView);
			} else {
				roomView.setText(roomNames.get(position));
			}
		}
	}

	/**
	 * Cancels any running timer first, so two timers never write to the countdown view at once.
	 * The countdown ticks once per second.
	 */
	public void startCountDown(long millisecond) {
		if (verifyCodeTimer != null) {
			verifyCodeTimer.cancel();
		}
		verifyCodeTimer = new VerifyCodeTimer(millisecond, 1000);
		verifyCodeTimer.start();
	}

	/**
	 * Stops the countdown so no ticks reach views of a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (verifyCodeTimer != null) {
			verifyCodeTimer.cancel();
		}
	}

	public void initTexts() {
		titleView.setText("补全登录信息");
		countDownView.setText("获取验证码");
	}

	public void bindListeners() {
		
		passwordEdit.addTextChangedListener(passwordWatcher);

		backButton.setOnClickListener(new View.OnClickListener() {
 
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getCodeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Editable phoneText = phoneEdit.getText();
				// An empty phone is rejected with a short toast. An invalid one gets a long toast,
				// a shake, and the field is cleared.
				if (phoneText == null || "".equals(phoneText.toString())) {
					Toast.makeText(x, "请输入正确的手机号码",
							Toast.LENGTH_SHORT).show();
					return;
				}else if (!inputValidator.isValidPhone(phoneText.toString())) {
					ToastUtils.showToastTextWithDuration(x, "请输入正确的手机号码",
							Toast.LENGTH_LONG);
					phoneEdit.startAnimation(shakeAnimation);
					phoneEdit.setText("");
				}else {
					// The 90-second countdown starts before the request is sent. The SMS request
					// always uses mid "-1", and its response is not inspected.
					startCountDown(90 * 1000);
					// 此时mid为-1
					RequestParams params = RequestHelper.createParams(CompleteUserInfoActivity.this);
					params.put("mid", "-1");
					params.put("phone", phoneEdit.getText().toString());
					RequestHelper.sendRequest(x,
							UrlData.GET_VERIFICATION_CODE_URL, params,
							new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(String i) {
									super.onSuccess(i);
								}
								@Override
								public void onFinish() {
									super.onFinish();
								}
							});
				}

			}
		});

		// 获取语音验证码
		voiceCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Editable phone = phoneEdit.getText();
				if (phone == null || !inputValidator.isValidPhone(phone.toString())) {
					ToastUtils.showToastTextWithDuration(x, "请输入正确的手机号码",
							Toast.LENGTH_LONG);
					phoneEdit.startAnimation(shakeAnimation);
					phoneEdit.setText("");
				} else {
					
					RequestParams params = RequestHelper
							.createParams(CompleteUserInfoActivity.this);
					// The voice request sends the stored mid, or "-1" when that value is 0.
					if (userSession.getMid2() == 0) {
						params.put("mid", "-1");
					} else {
						
						params.put("mid", userSession.getMid2() + "");
					}
					params.put("phone", phoneEdit.getText().toString());

					RequestHelper.sendRequest(CompleteUserInfoActivity.this,
							UrlData.ADD_USER_INFO_GET_VOICECODE, params,
							new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(String i) {
									super.onSuccess(i);
								}
								@Override
								public void onFinish() {
									super.onFinish();
									if (loadingDialog != null) {
										loadingDialog.dismiss();
									}
								}
								@Override
								public void onStart() {
									super.onStart();
									// loadingDialog is created in onCreate, so it exists here.
									loadingDialog.show();
								}

							});
				}
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//判断电话号码格式
				Editable phone = phoneEdit.getText();
				// Checks run in order and stop at the first failure. They cover the phone, the
				// code, a password of at least 6 characters, a matching confirmation, and an
				// optional recommender phone.
				if (phone == null || "".equals(phone.toString())) {
					
					ToastUtils.showToastText(x, "请输入手机号码");
					return;
				}else if (!inputValidator.isValidPhone(phone.toString())) {
					ToastUtils.showToastText(x, "请输入正确的手机号码");
					phoneEdit.startAnimation(shakeAnimation);
					return;
				}
				//判断验证码是否为空
				Editable code = codeEdit.getText();
				if (code == null || "".equals(code.toString())) {
					ToastUtils.showToastText(x, "请输入验证码");
					return;
				}
				//判断密码是否为空
				Editable password = passwordEdit.getText();
				if (password == null || "".equals(password.toString())) {
					ToastUtils.showToastText(x, "请输入密码");
					return;
				}else if(password.toString().length()<6){
					ToastUtils.showToastText(x,"密码不足6位");
					return;
				}
				//判断再次输入密码
				Editable repassword = repasswordEdit.getText();
				if (repassword == null || "".equals(repassword.toString())) {
					ToastUtils.showToastText(x, "请确认密码");
					return;
				}else if(!password.toString().equals(repassword.toString())){
					ToastUtils.showToastText(x, "两次密码输入不一致");
					return;
				}
				//判断推荐人手机号码格式是否正确
				Editable recommendphone = recommendPhoneEdit.getText();
				// The recommender phone is optional. It is validated only when something was
				// typed.
				if(!"".equals(recommendphone.toString())){
					if(!inputValidator.isValidPhone(recommendphone.toString())){
						ToastUtils.showToastText(x, "请输入正确的推荐人手机号");
						return;
					}
				}

				// Floor, room and name are required only while the authentication section is
				// expanded. When it is collapsed, their current text, possibly empty, is still
				// sent.
				if (authenticationExpanded){
					String developName = floorView.getText().toString().trim();
					if ("".equals(developName)) {
						ToastUtils.showToast(CompleteUserInfoActivity.this, R.string.floor_input_tip);
						return;
					}
					String propertyName = roomView.getText().toString().trim();
					if ("".equals(propertyName)) {
						ToastUtils.showToast(CompleteUserInfoActivity.this, R.string.room_input_tip);
						return;
					}
					String nickName = nameEdit.getText().toString().trim();
					if ("".equals(nickName)) {
						ToastUtils.showToast(CompleteUserInfoActivity.this, R.string.name_input_tip);
						return;
					}
				}
				
				
				//所有条件满足，提交资料
				
				RequestParams params = RequestHelper.createParams(CompleteUserInfoActivity.this);
		 
				params.put("userid", phoneEdit.getText().toString());
				// The password sent to the server goes through encryptPassword. The copy stored
				// locally after success goes through a different call, encryptLocalPassword.
				params.put("password", EncryptUtil.encryptPassword(passwordEdit.getText()
						.toString()));
				params.put("weiid", userSession.getWeiId());
				params.put("recommend", recommendphone.toString() == null ? ""
						: recommendphone.toString());
				params.put("code",codeEdit.getText().toString()+"");
				params.put("balcony", floorView.getText().toString());
				params.put("address", roomView.getText().toString());
				params.put("name", nameEdit.getText().toString());
				
				RequestHelper.sendRequest(CompleteUserInfoActivity.this,
						UrlData.ADD_USER_INFO, params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String i) {
								super.onSuccess(i);
								AppLogger.getLogger().debug((Object) ("验证返回：" + i));
								AnalyticsUtils.onEventWithLabel(x, "V45_info_complete", "0");
								Gson gson = new Gson();
								JsonParser parse = new JsonParser();
								JsonObject jsObject = (JsonObject) parse
										.parse(i);
								MsgEntity msgEntity = gson.fromJson(jsObject,
										MsgEntity.class);
								// Status "0" stores the owner flag "2", the phone as user id and
								// the password, then returns RESULT_COMPLETED. Status "403"
								// reports that the user already exists. Any other status shows the
								// server's message.
								if (msgEntity.getStatus().equals("0")) {
									
									userSession.saveVerifyYezhu("2");
									userSession.saveUserId(phoneEdit.getText().toString());
									userSession.setPassword(EncryptUtil.encryptLocalPassword(passwordEdit.getText().toString()));
									 
									Toast.makeText(x, "补全成功", Toast.LENGTH_SHORT)
											.show();
									
									setResult(RESULT_COMPLETED);//补全成功
									finish();
								} else if (msgEntity.getStatus().equals("403")) {
								 
									//补全失败
									Toast.makeText(x, "该用户已存在", Toast.LENGTH_SHORT)
									.show();
								} else {
									Toast.makeText(x, msgEntity.getMsg()
											, Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		});

	}

	/**
	 * Writes the remaining whole seconds into the same view that shows the get-code text, and
	 * writes "重新获取" when done.
	 */
	class VerifyCodeTimer extends CountDownTimer {
		public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			countDownView.setText("重新获取");
		}

		@Override
		public void onTick(long arg0) {
			// Seconds below 10 are zero-padded. For example, 8500 ms gives 8500 / 1000 = 8, shown
			// as "08", while 45300 ms gives 45.
			if (arg0 / 1000 == 0 || arg0 / 1000 == 1 || arg0 / 1000 == 2
					|| arg0 / 1000 == 3 || arg0 / 1000 == 4 || arg0 / 1000 == 5
					|| arg0 / 1000 == 6 || arg0 / 1000 == 7 || arg0 / 1000 == 8
					|| arg0 / 1000 == 9) {
				countDownView.setText("0" + arg0 / 1000);
			} else {
				countDownView.setText("" + arg0 / 1000);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Collapsing is always allowed. Expanding happens only after floor data has loaded.
		case R.id.ll_Authentication:
			if (authenticationExpanded){
				authenticationExpanded = false;
				authenticationIcon.setBackgroundResource(R.drawable.reg_btn_yezhu2);
				authenticationDetailLayout.setVisibility(View.GONE);
			}else if(hasFloorData){
				authenticationIcon.setBackgroundResource(R.drawable.reg_btn_yezhu1);
				authenticationDetailLayout.setVisibility(View.VISIBLE);
				authenticationExpanded = true;
			}
			break;
		case R.id.imageView_select_room:
			// The room picker needs a chosen floor, because roomNames is filled only when a floor
			// is picked.
			String currentFloor = floorView.getText().toString().trim();
			if (currentFloor.equals("")) {
				ToastUtils.showToast(this, R.string.select_balcony_before);
				return;
			}
			showPickerDialog((ArrayList<String>) roomNames, 2);
			break;
		case R.id.imageView_select_floor:
			showPickerDialog((ArrayList<String>) floorNames, 1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_complete_user_info);
		userSession = UserPreferences.getInstance(this);
		// The loading dialog is created before loadFloorRooms, which shows it from its request
		// callbacks. Those callbacks touch only lists, flags and this dialog, so they do not
		// depend on the views found later in initViews.
		loadingDialog = new LoadingDialog(this);
		loadFloorRooms();
		initViews();
		initTexts();
		bindListeners();
		
	}

}
