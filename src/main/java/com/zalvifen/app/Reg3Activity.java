/*
 * Runs the last registration step. The user sets a title, nickname and password, and can
 * optionally give a phone, building, room and name; the form is posted to the server, and on
 * success the app logs in with the same password and opens the main screen. onCreate reads the
 * estate id and phone from the intent and starts loading the estate's building/room list and a
 * suggested nickname. Every clickable view goes to the single onClick switch. The floor and room
 * name lists end with an 'other' entry, which the picker callback detects by its position and
 * answers with a free-text dialog. A successful registration chains into doLogin, which saves the
 * returned estate and member data in UserPreferences before switching screens.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalvifen.entity.RegFloorRoomEntity;
import com.zalvifen.entity.StatusEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.FormValidator;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.ActionSheetDialog;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.EditTextDialog;
import com.zalvifen.widget.dialog.PickerDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Reg3Activity extends Activity implements View.OnClickListener, PickerDialog.OnItemSelectedListener {

	/**
	 * Picker type codes passed to PickerDialog and handed back as pickerType in
	 * onFloorOrRoomPicked, so one callback can tell a building pick from a room pick.
	 */
	public static final int PICK_FLOOR = 1;
	public static final int PICK_ROOM = 2;

	/** 性别 */
	protected String sex = "先生";
	/** 性别索引 */
	private int sexIndex = 0;

	// 注册选择的小区ID
	private String regEstateId;

	private UserPreferences userInfo;

	/**
	 * Shown and dismissed by the building/room request, so it must be created before
	 * loadFloorRooms runs.
	 */
	private LoadingDialog loadingDialog;
	private ProgressDialog progressDialog;
	/**
	 * Used in onClick to check the optional recommender phone.
	 */
	private FormValidator phoneValidator; // 电话验证

	private Logger logger = LoggerFactory.getLogger();

	/**
	 * Tracks whether the extra owner-details section is visible; onClick runs the extra phone,
	 * building, room and name checks only while it is true.
	 */
	boolean isAuthOpen = false; // 验证框是否展开
	/**
	 * Set to true when the building/room request fails its status check or returns an empty list,
	 * and back to false when rooms arrive.
	 */
	boolean noFloorData = false;

	/**
	 * Display names for the building picker, kept in the same order as floorRooms so a picked
	 * position indexes both; the last entry is the 'other' option.
	 */
	private List<String> floorNames = new ArrayList<String>();
	/**
	 * Room names for the building picked last, rebuilt on each building pick and ending with the
	 * 'other' option.
	 */
	private List<String> roomNames = new ArrayList<String>();
	private List<RegFloorRoomEntity> floorRooms;
	/**
	 * Taken from the "phone" intent extra and sent as "userid" in the register and login requests.
	 */
	private String phone;

	private UserPreferences accountInfo;

	// View入口
	private EditText passwordEdit;
	private EditText nicknameEdit;
	private EditText recommendPhoneEdit;
	private EditText phoneEdit;// 手机号码
	private EditText nameEdit;
	private ImageButton backButton;
	private Button nextButton;
	private ImageView greetSelectView;
	private ImageView floorSelectView;
	private ImageView roomSelectView;
	private EditText confirmPasswordEdit;
	private ImageView authenticationView;

	private LinearLayout authenticationLayout;

	private TextView titleText;
	private LinearLayout authenticationDetailLayout;// 填写验证项展示与隐藏

	private ActionSheetDialog greetDialog;// 性别选择Dialog
	private PopupWindow popupWindow;

	private EditTextDialog inputDialog;// 输入Dialog
	DefaultDialog messageDialog;// 注册成功提示Dialog

	private TextView changeNameText;
	private TextView sexText;// 客户称谓
	private TextView floorText;// 楼栋楼层
	private TextView roomText;// 房间号

	/**
	 * 输入Dialog：楼栋、房间号
	 * @param title  显示的Dialog的标题
	 * @param textView 点击确定按钮后获取输入文本，文本框数据改变
	 */
	private void showInputDialog(String title,final TextView textView) {
		// The dialog is created once and reused, but its title and listener are set again on every
		// call so each use writes into the TextView passed for it.
		if (inputDialog == null) {
			  inputDialog = new EditTextDialog(this);
		}
		inputDialog.setTitle(title);
		inputDialog.setTwoButtons(
				R.string.cancel,
				R.string.sure,
				new EditTextDialog.OnInputDialogClickListener() {

					@Override
					public void onClick(Dialog dialog, int which, String text) {
						// Only the button with code 2, the confirm button set as the second of the
						// two, copies the typed text; cancel leaves the target TextView unchanged.
						if (which == 2) {
							textView.setText(text);
						}
					}
				});
		inputDialog.create().show();
	}
    
	/** 性别选择Dialog */
	public void showGreetDialog() {
		if (greetDialog == null) {
			greetDialog = new ActionSheetDialog(this);
		}
		greetDialog.setTitle("请选择称谓");
		greetDialog.setButtons(
			"先生",
			"女士",
			"取消",
			new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The left and right buttons set the label, index and text together; the
					// cancel button matches neither branch and leaves the current choice.
					if (which == ActionSheetDialog.BUTTON_LEFT) {
						sexText.setText("先生");
						sexIndex=0;
						sex="先生";
					} else if (which == ActionSheetDialog.BUTTON_RIGHT) {
						sexText.setText("女士");
						sexIndex=1;
						sex="女士";
					}
				}
			}
		);
		greetDialog.create().show();
	}

	/**
	 * 选择框
	 * @param title 展示的数据
	 * @param index pick的类型（楼栋、房间号）
	 */
	private void showPickerDialog(ArrayList<String> title, int index) {
		// A null list becomes an empty one so the picker always receives a list.
		if (title == null) {
			title = new ArrayList<String>();
		}
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// The Activity is passed both as the context and as the selection listener, so the chosen
		// position comes back to onFloorOrRoomPicked together with index as the picker type.
		PickerDialog mateDialog = new PickerDialog(this, this, screenWidth,
				screenHeight,title , index);
		Window dialogWindow = mateDialog.getWindow();
		// Sizes the picker to the full screen metrics read above and anchors it to the bottom edge
		// with the custom animation style.
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogstyle);
		mateDialog.setCancelable(true);
		mateDialog.show();
	}

	// 回调方法，更新楼栋的楼层信息
	private void updateFloorNames(List<RegFloorRoomEntity> floorRoomsOfCurrentEstate) {
		// A null argument leaves floorNames and floorRooms untouched. Otherwise floorNames is
		// replaced by a new list of each entry's balcony, in order; for example, three buildings
		// give three names, and the later onFinish appends 'other' as a fourth.
		if(null != floorRoomsOfCurrentEstate){
			List<String> floorNameList = new ArrayList<String>();
			for(RegFloorRoomEntity floor : floorRoomsOfCurrentEstate){
				floorNameList.add(floor.getBalcony());
			}
			floorNames = floorNameList;
			floorRooms = floorRoomsOfCurrentEstate;
		}
		
	}

	/*
	 * 验证手机格式
	 */
	public static boolean isValidPhone(String phone) {
		// Matches exactly 11 digits: 13 followed by any digit, 15 followed by any digit except 4,
		// or 18 followed by 0 or 5–9, and then 8 more digits.
		String check = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$"; // 以13、15、18开头并且后8位为纯数字
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(phone);
		boolean isMatched = matcher.matches();
		return isMatched;
	}

	/** 加载楼栋的楼层和房间号信息 */
	private void loadFloorRooms() {
		// 判断是否联网
		if (!NetworkUtils.isNetworkAvailable(this)) {
			// Without a network no request is sent, so the building picker offers only the 'other'
			// free-text entry.
			ToastUtils.showToast(this, R.string.network_is_disabled);
			if (floorNames == null) {
				floorNames = new ArrayList<String>();
			}
			// 添加‘其他’选项
			floorNames.add(this.getString(R.string.select_other));

		} else {
			RequestParams params = RequestHelper.createParams(this);
			// Asks for the building/room list of the estate id stored in preferences, not of
			// regEstateId.
			params.put("eid", "" + userInfo.getEstateIdInt());

			logger.logInfo("Reg3---------params:" + params.toString());

			RequestHelper.post(this, UrlData.REG_GET_FLOORROOM, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							// ‘其他’选项在onFinish中添加
						}

						@Override
						public void onFinish() {
							// onFinish runs after onSuccess or onFailure, so 'other' is appended
							// after any server building names and ends up as the last item that
							// onFloorOrRoomPicked checks for.
							super.onFinish();
							loadingDialog.dismiss();
							if (floorNames == null) {
								floorNames = new ArrayList<String>();
							}
							floorNames.add(getString(R.string.select_other));
						}

						@Override
						public void onStart() {
							super.onStart();
							loadingDialog.show();
						}

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							logger.logInfo("获取楼栋房号-----------------" + response);
							try {
								Gson gson = new Gson();
								JsonParser parser = new JsonParser();
								JsonObject jsonObj = (JsonObject) parser
										.parse(response);
								MsgEntity msg = gson.fromJson(jsonObj,
										MsgEntity.class);
								// floorRooms is reset before the status check, so a failed or
								// empty reply leaves an empty list rather than an earlier one.
								floorRooms = new ArrayList<RegFloorRoomEntity>();
								// Status "0" means success; only then is the "volist" array read,
								// one RegFloorRoomEntity per building, in the order the server
								// sends.
								if (msg.getStatus().equals("0")) {
									JsonArray jsonArray = jsonObj
											.getAsJsonArray("volist");
									if (jsonArray != null
											&& jsonArray.size() > 0) {
										for (int i = 0; i < jsonArray.size(); i++) {
											RegFloorRoomEntity floorRoom = gson
													.fromJson(
															jsonArray.get(i),
															RegFloorRoomEntity.class);
											floorRooms.add(floorRoom);
										}
										// 回调函数，更新楼栋的楼层信息
										updateFloorNames(floorRooms);
										noFloorData = false;
									} else {
										// 该小区在平台上还没有导入数据
										noFloorData = true;

									}
								} else {
									// status不为0，表示操作失败
									noFloorData = true;
								}
							} catch (Exception e) {
								// Any parse error is only printed; onFinish still appends 'other'
								// so the picker has an entry.
								e.printStackTrace();
							}
						}
					});
		}
	}
	
	/**
	 * 完成注册（向服务器发送注册信息，成功后登录）
	 */
	private void doOneKeyRegister() {
		RequestParams params = RequestHelper.createParams(this);
		// Sends the member id, estate id and intent phone along with the form fields; the building
		// and room are whatever floorText and roomText show, empty if none was chosen.
		params.put("mid", "" + userInfo.getMid2());
		logger.logInfo("onekeylogin-------------uid:" + userInfo.getMid2());
		params.put("eid", "" + userInfo.getEstateIdInt());
		params.put("userid", phone);
		params.put("nickname", nicknameEdit.getText().toString());
		params.put("sex", sex); 
		params.put("recommend", recommendPhoneEdit.getText().toString());
		params.put("balcony", floorText.getText().toString());
		params.put("address", roomText.getText().toString());
		params.put("name", nameEdit.getText().toString());

		logger.logInfo("----------params:" + params.toString());
		// The password is added only after the parameters are logged, so the logged text does not
		// contain it; the server gets the EncryptUtil form of the typed password.
		params.put("password", EncryptUtil.encrypt(passwordEdit.getText().toString()));

		RequestHelper.post(this, UrlData.DO_REG_ONE_KEY, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// A new spinner dialog is made for each request and kept in the field so the
				// callbacks can dismiss it.
				progressDialog = new ProgressDialog(Reg3Activity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("正在注册，请稍后...");
				progressDialog.show();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				ToastUtils.showToastTextWithDuration(Reg3Activity.this, "网络连接异常", Toast.LENGTH_LONG);
			}

			@Override
			public void onSuccess(String response) {
				AnalyticsUtils.onEventWithLabel(Reg3Activity.this, "V45_reg3_complete", "0");
				super.onSuccess(response);
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject jsonObj = (JsonObject) parser.parse(response);
				MsgEntity statues = gson.fromJson(jsonObj, MsgEntity.class);
				// Status "0" stores the encrypted password and goes straight on to doLogin; any
				// other status shows the server's message and stays on this screen.
				if (statues.getStatus().equals("0")) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					userInfo.setPassword(EncryptUtil.encrypt((passwordEdit.getText().toString())));  //记录密码
					logger.logInfo("user:" + phone);

					doLogin();
				} else { // 提示注册失败

					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToastText(Reg3Activity.this, statues.getMsg());
				}
			}
		});
	}

	@Override
	public void onFloorOrRoomPicked(int position, int pickerType) {
		if (PICK_FLOOR == pickerType) {
			// Changing the building clears the room list so rooms from the previous building
			// cannot be picked.
			roomNames.clear();  //更换楼栋后，房间列表必须清空，以使选择更换后楼层对应的房间
			// The last position is the 'other' entry. For example, with names [A, B, C, other],
			// position 3 lets the user type a building into floorText, and the room list holds
			// only 'other'.
			if (position == floorNames.size() - 1) { // '其他'的情况
				if (roomNames == null) {
					roomNames = new ArrayList<String>();
				}
				if (!roomNames.contains(getString(R.string.select_other))) {
					roomNames.add(getString(R.string.select_other));
				}
				showInputDialog(
						getString(R.string.please_input_balcony),
						floorText);
			} else {
				// 取出所选楼栋的房间号并放到选择框中
				List<RegFloorRoomEntity.Reg3Entity> rooms = floorRooms
						.get(position).getAddress();
				for (RegFloorRoomEntity.Reg3Entity room : rooms) {
					// Blank room addresses are skipped, and 'other' is appended last so the room
					// picker can detect it by position as well.
					if (!room.getAddress().toString().trim().equals("")) {
						roomNames.add(room.getAddress());
					}
				}
				roomNames.add(getString(R.string.select_other));
				if (position < floorNames.size()) {
					floorText.setText(floorNames.get(position));
				}
			}
			// Any room chosen before no longer belongs to the new building, so the room field is
			// cleared on every building pick.
			roomText.setText("");
		} else { // 选择房间号
			// For rooms, the last position likewise opens free-text input into roomText; any other
			// position copies the listed room name.
			if (position == roomNames.size() - 1) {
				showInputDialog(
						getString(R.string.please_input_room),
						roomText);
			} else {
				if (position < roomNames.size()) {
					roomText.setText(roomNames.get(position));
					
				}
			}
		}
	}

	public void initViews() {
		// The OS release and the ANDROID_ID are kept for the "version" and "pid" parameters of the
		// register and login requests.
		osVersion = android.os.Build.VERSION.RELEASE;
		androidId = android.provider.Settings.Secure.getString(
				getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		sexText = (TextView) findViewById(R.id.tv_reg3_sex);
		greetSelectView = (ImageView) findViewById(R.id.imageView_select_greet);
		roomSelectView = (ImageView) findViewById(R.id.imageView_select_room);
		floorSelectView = (ImageView) findViewById(R.id.imageView_select_floor);
		authenticationView = (ImageView) findViewById(R.id.imageView_Authentication);
		authenticationLayout = (LinearLayout) findViewById(R.id.ll_Authentication);
		authenticationDetailLayout = (LinearLayout) findViewById(R.id.ll_AuthenticationHideShow);
		// Starts collapsed to match isAuthOpen being false.
		authenticationDetailLayout.setVisibility(View.GONE);
		passwordEdit = (EditText) findViewById(R.id.ed_reg3_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.ed_add_userinfo_repassword);
		nicknameEdit = (EditText) findViewById(R.id.ed_reg3_name);
		recommendPhoneEdit = (EditText) findViewById(R.id.editText_recommendPhone);
		phoneEdit = (EditText) findViewById(R.id.editTextPhone);
		nameEdit = (EditText) findViewById(R.id.editTextName);
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		nextButton = (Button) findViewById(R.id.btn_reg3_next);
		floorText = (TextView) findViewById(R.id.textView_floor);
		roomText = (TextView) findViewById(R.id.textView_room);
		changeNameText = (TextView) findViewById(R.id.tv_reg3_change_name);
		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		titleText.setText("升级为正式用户");
	}

	/**
	 * 更换昵称
	 */
    public void loadNickname() {
		RequestParams params = RequestHelper.createParams(this);
		// Sends sexIndex (0 or 1) so the suggested nickname matches the chosen title.
		params.put("sex", sexIndex+"");

		Logger.printDebug(params.toString());

		RequestHelper.post(this,
				UrlData.REG_GET_NICKNAME,
				params,
				new AsyncHttpResponseHandler() {

						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							Gson gson = new Gson();
							JsonParser parser = new JsonParser();
							JsonObject jsonObj = (JsonObject) parser.parse(response);
							StatusEntity status = gson.fromJson(jsonObj, StatusEntity.class);
							// Only status "0" replaces the nickname field with the "nickname"
							// object's name; otherwise the field keeps what the user typed.
							if (status.getStatus().equals("0")) {
								NickNameEntity nickName = gson.fromJson(
										jsonObj.getAsJsonObject("nickname"),
										NickNameEntity.class);
								nicknameEdit.setText(nickName.getName());
							}
						}
				});
	}

	public void initExtras() {

	}
	
	/**
	 * 关联推送clientId
	 * @param clientId 推送id
	 */
	public void bindClientId(String clientId) {
		// A member id of 0 skips the request entirely; the reply is only logged and changes no
		// state.
		if (userInfo.getMid2() != 0) {
			RequestParams params = RequestHelper.createParams(this);
			params.put("mid", "" + userInfo.getMid2());
			params.put("userid", userInfo.getUserId());
			params.put("clientid", clientId);
	
			RequestHelper.post(this, 
					UrlData.SYN_CLIENTID, 
					params,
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
						public void onSuccess(String response) {
							super.onSuccess(response);
							logger.logInfo("关联clientId：" + response);
							try {
								JSONObject json = new JSONObject(response);
								String status = json.getString("status");
								if(status.equals("0")) {
									logger.logInfo("clientId和Mid关联成功");
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	public void setListeners() {
		// All seven views report to this Activity's onClick, which branches on the view id.
		changeNameText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		greetSelectView.setOnClickListener(this);
		floorSelectView.setOnClickListener(this);
		roomSelectView.setOnClickListener(this);
		authenticationLayout.setOnClickListener(this);
	}
	
	private String androidId;
	private String osVersion;
	
	/**
	 * 注册
	 */
	public void doRegister() {
		RequestParams params = RequestHelper.createParams(this);

		params.put("userid", phone);
		params.put("pid", androidId);
		params.put("sex", sex);
		params.put("phonetype", "android");
		params.put("nickname", nicknameEdit.getText().toString());
		params.put("version", osVersion);
		params.put("recommend", recommendPhoneEdit.getText().toString());
		// With an estate id from the intent, the location fields are sent empty. Without one, the
		// name, city and coordinates come from the separately chosen registration estate when its
		// name is non-empty, otherwise from the current estate in preferences.
		if (regEstateId != null) {
			params.put("eid", regEstateId);
			params.put("nc_name", "");
			params.put("nc_city", "");
			params.put("lng", "");
			params.put("lat", "");
		} else { // 判断是否选择其他的小区，没有的话，就用当前的位置，否则就用选择的位置
			params.put("eid", "");
			
			if (userInfo.getRegEname() != null	&& !userInfo.getRegEname().equals("")) { 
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

		logger.logInfo("regEid:" + regEstateId);
		logger.logInfo("city:" + userInfo.getRegCity());
		logger.logInfo("regEname:" + userInfo.getRegEname());
		logger.logInfo("lng:" + userInfo.getRegLng());
		logger.logInfo("lat:" + userInfo.getRegLat());

		logger.logInfo("reg2:" + params.toString());
		// As in doOneKeyRegister, the password is added after the parameters are logged.
		params.put("password", EncryptUtil.encrypt(passwordEdit.getText().toString()));

		RequestHelper.post(this, UrlData.DO_REG, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();

				progressDialog = new ProgressDialog(Reg3Activity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("正在注册，请稍后...");
				progressDialog.show();
			}

			@Override
			public void onSuccess(String response) {
				AnalyticsUtils.onEventWithLabel(Reg3Activity.this, 
							"V45_reg3_complete", 
							"0");
				super.onSuccess(response);

				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject jsonObj = (JsonObject) parser.parse(response);

				StatusEntity statues = gson.fromJson(jsonObj, StatusEntity.class);

				// Status "0" continues to doLogin; 401, 402, 403, 404, 408, 409 and -1 each
				// dismiss the spinner and show their own message.
				if (statues.getStatus().equals("0")) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					userInfo.setPassword(EncryptUtil.encrypt(passwordEdit.getText().toString()));  //记录密码
					doLogin();
				} else if (statues.getStatus().equals("401")) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToastText(Reg3Activity.this, "用户已注册");
				} else if (statues.getStatus().equals("402")) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToastTextWithDuration(Reg3Activity.this, "小区注册码错误", Toast.LENGTH_LONG);
				} else if (statues.getStatus().equals("403")) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToastTextWithDuration(Reg3Activity.this, "信息格式错误", Toast.LENGTH_LONG);
				} else if (statues.getStatus().equals("404")) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToastTextWithDuration(Reg3Activity.this, "验证码错误", Toast.LENGTH_LONG);
				} else if (statues.getStatus().equals("408")) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToastTextWithDuration(Reg3Activity.this, "系统错误", Toast.LENGTH_LONG);
				} else if (statues.getStatus().equals("409")) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToastTextWithDuration(Reg3Activity.this, "系统繁忙", Toast.LENGTH_LONG);
				} else if (statues.getStatus().equals("-1")) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToastTextWithDuration(Reg3Activity.this, "网络连接异常", Toast.LENGTH_LONG);
				}
			}
		});
	}

	/**
	 * 注册后登陆
	 */

	public void doLogin() {
		RequestParams params = RequestHelper.createParams(this);
		// Logs in with the intent phone and the typed password, encrypted the same way as at
		// registration, and sets isRevBKPush to "1".
		params.put("userid", phone);
		params.put("pid", androidId);
		params.put("phonetype", "android");
		params.put("version", osVersion);
		params.put("isRevBKPush", "1");

		logger.logInfo("--------------dolog  params:" + params.toString());
		params.put("password", EncryptUtil.encrypt(passwordEdit.getText().toString()));

		RequestHelper.post(this, UrlData.DO_LOG, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFinish() {
				super.onFinish();
				messageDialog.create().dismiss();
			}

			@Override
			public void onStart() {
				super.onStart();
				
				// The registration-success notice is built and shown as the login request starts,
				// and onFinish closes it once the login reply arrives.
				messageDialog = new DefaultDialog(Reg3Activity.this);
				messageDialog.setTitle(R.string.title_tip);
				messageDialog.setMessage(R.string.register_ok);
				messageDialog.setOneButton(R.string.sure,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
				});
				
				messageDialog.create().show();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);

				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject jsonObj = (JsonObject) parser.parse(response);
				MsgEntity statues = gson.fromJson(jsonObj, MsgEntity.class);
				// On status "0", the same reply is also parsed with org.json so that isNull can
				// test which of the estate, ncestate and member objects are present.
				if (statues.getStatus().equals("0")) {
					JSONTokener jsonTokener = new JSONTokener(response);
					JSONObject DataObject = null;
					try {
						DataObject = (JSONObject) jsonTokener.nextValue();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (!DataObject.isNull("estate")) {
						LogEstateEntity resultEstate = gson.fromJson(
								jsonObj.getAsJsonObject("estate"),
								LogEstateEntity.class);
						userInfo.saveOnSquare(resultEstate.getOn_square());
						userInfo.saveCompany(resultEstate.getCompany());
						userInfo.saveEstateId(Integer.parseInt(resultEstate
								.getId()));
						userInfo.saveEmComface(resultEstate.getM_comface());
						userInfo.saveEsComface(resultEstate.getS_comface());
						userInfo.saveRegCode(resultEstate.getRegcode());
						userInfo.saveEstateTel(resultEstate.getTel());

						userInfo.setCity(resultEstate.getCity());// 设置注册城市
						userInfo.saveEstateName(resultEstate.getName());// 设置小区名
						userInfo.setEstateLongitude(resultEstate.getLng());// 设置小区经度
						userInfo.setEstateLatitude(resultEstate.getLat());// 设置小区纬度
						userInfo.saveIsTeamEstate(true);
						// 判断是否有价值员
						userInfo.setIsJzy(resultEstate.getIs_jzy());

						userInfo.setOrgId(resultEstate.getOrgID()); // 记录orgId
						userInfo.saveUserName(resultEstate.getName());

					}
					// 第三方小区信息
					if (!DataObject.isNull("ncestate")) {
						LogEstateEntity resultNCEstate = gson.fromJson(
								jsonObj.getAsJsonObject("ncestate"),
								LogEstateEntity.class);
						userInfo.setCity(resultNCEstate.getCity());// 设置注册城市
						userInfo.saveEstateId(Integer.parseInt(resultNCEstate.getId()));// 设置小区ID
						userInfo.saveEstateName(resultNCEstate.getName());// 设置小区名
						userInfo.setEstateLongitude(resultNCEstate.getLng());// 设置小区经度
						userInfo.setEstateLatitude(resultNCEstate.getLat());// 设置小区纬度
						userInfo.saveIsTeamEstate(false);
					}

					if (!DataObject.isNull("member")) {
						LogMemberEntity resultMember = gson.fromJson(
								jsonObj.getAsJsonObject("member"),
								LogMemberEntity.class);
						userInfo.saveUserId(resultMember.getUserid());
						userInfo.setPassword(EncryptUtil.encrypt(passwordEdit.getText().toString()));
						userInfo.saveMid(Integer.parseInt(resultMember.getId()));
						userInfo.setNickName(resultMember.getNickname());
						userInfo.setSurName(resultMember.getName());
						userInfo.setMComface(resultMember.getM_comface());
						userInfo.saveScomface(resultMember.getS_comface());
						userInfo.saveAddress(resultMember.getAddress());
						userInfo.saveBalcony(resultMember.getBalcony());
						userInfo.saveCureId(resultMember.getCureid());
						userInfo.saveSex(resultMember.getSex());

						accountInfo.saveJzyUid(resultMember.getUid());
						accountInfo.saveJzyHid(resultMember.getHid());
						// A member eid that is non-empty and not the text "null" overwrites the
						// estate id saved from either estate object.
						if (resultMember.getEid() != null
								&& !resultMember.getEid().equals("null")
								&& !resultMember.getEid().equals("")) {
							logger.logInfo("save eid:" + resultMember.getEid());
							// 用户信息里获取eid
							userInfo.saveEstateId(Integer.valueOf(resultMember.getEid()));
						}

						if (resultMember.getSnsid() != null
								&& !resultMember.getSnsid().equals("null")
								&& !resultMember.getSnsid().equals("")) {
							logger.logInfo("save snsid:" + resultMember.getSnsid());
							userInfo.saveSnsId(resultMember.getSnsid());
						}
					}
					// Area names are joined with a trailing comma each; for example, areas A and B
					// are saved as "A,B,", and no areas save an empty string.
					JsonArray jsonArray = jsonObj.getAsJsonArray("qu");
					StringBuilder name2 = new StringBuilder();
					if (jsonArray != null && jsonArray.size() != 0) {
						for (int i = 0; i < jsonArray.size(); i++) {
							LogAreaEntity qu = gson.fromJson(jsonArray.get(i),
									LogAreaEntity.class);
							name2.append(qu.getName() + ",");
						}
					}

					if (name2.toString() != null
							&& !name2.toString().equals("")) {
						userInfo.saveXiaoQu(name2.toString());
					} else {
						userInfo.saveXiaoQu("");
					}

					Intent intent = new Intent(Reg3Activity.this,
							FrameActivity.class);
					// CLEAR_TOP takes any FrameActivity already in the stack to the top, and
					// finish closes this screen. The push id is bound afterwards only when one is
					// stored.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					if (userInfo.getClientId() != null && !userInfo.getClientId().equals("")) { // 将推送id绑定到用户
						bindClientId(userInfo.getClientId());  
					}

				} else { // 提示登录失败
					
					Toast.makeText(Reg3Activity.this, statues.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_Authentication:
			if (!isAuthOpen) {
				authenticationView.setBackgroundResource(R.drawable.reg_btn_yezhu1);
				authenticationDetailLayout.setVisibility(View.VISIBLE);
				isAuthOpen = true;
				// Opening the section pre-fills the phone field with the number from the intent.
				if (phone != null) {
					phoneEdit.setText(phone);
				}
			} else {
				isAuthOpen = false;
				authenticationView.setBackgroundResource(R.drawable.reg_btn_yezhu2);
				authenticationDetailLayout.setVisibility(View.GONE);
			}

			break;
		case R.id.imageView_select_floor:
			showPickerDialog((ArrayList<String>) floorNames, PICK_FLOOR);
			break;
		case R.id.imageView_select_room:
			// 如果楼栋未选择，则弹出提示未选择楼栋
			if (floorText.getText().toString().trim().equals("")) {
				ToastUtils.showToast(Reg3Activity.this,
						R.string.select_balcony_before);
			} else {
					showPickerDialog((ArrayList<String>) roomNames,
							PICK_ROOM);
			}
			break;
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.tv_reg3_change_name:
			loadNickname();
			break;
		case R.id.imageView_select_greet:
			showGreetDialog();// 显示性别
			break;
		case R.id.btn_reg3_next:
			// Checks run in order and stop at the first failure: nickname present and at most 6
			// characters, password 6 to 15 characters, confirmation present and equal to it, and
			// any non-blank recommender phone accepted by FormValidator.
			if (nicknameEdit.getText().toString().equals("")) {
				ToastUtils.showToastText(this, "请输入昵称");
			} else if (nicknameEdit.getText().length() > 6) {// 昵称字数过多
				ToastUtils.showToastText(this, "您输入的昵称过长");
			} else if (passwordEdit.getText().toString().equals("")) {// 密码为空
				ToastUtils.showToastText(this, "请输入密码");
			} else if (passwordEdit.getText().toString().length() < 6
					|| passwordEdit.getText().toString().length() > 15) {
				ToastUtils.showToastText(this, "请输入正确格式的密码");
			} else if (confirmPasswordEdit.getText() == null
					|| "".equals(confirmPasswordEdit.getText().toString())) {
				ToastUtils.showToastText(this, "请确认密码");
			} else if (!passwordEdit.getText().toString()
					.equals(confirmPasswordEdit.getText().toString())) {
				ToastUtils.showToastText(this, "两次密码输入不一致");
			} else if ("".equals(recommendPhoneEdit.getText().toString()
					.trim()) == false
					&& phoneValidator.isValidPhone(recommendPhoneEdit.getText()
							.toString()) == false) {
				ToastUtils.showToastText(this, "您输入的推荐人手机号不正确");
			} else {
				// With the section open, the phone must be 11 characters and the building, room
				// and name non-blank; either way registration goes through doOneKeyRegister.
				if (isAuthOpen) {
					String phone = phoneEdit.getText().toString().trim();
					if ("".equals(phone)) {
						ToastUtils.showToast(Reg3Activity.this,
								R.string.phone_input_tip);
					} else if (phone.length() != 11) {
						ToastUtils.showToast(Reg3Activity.this,
								R.string.phone_input_tip2);
					} else if ("".equals(floorText.getText().toString().trim())) {
						ToastUtils.showToast(Reg3Activity.this,
								R.string.floor_input_tip);
					} else if ("".equals(roomText.getText().toString().trim())) {
						ToastUtils.showToast(Reg3Activity.this,
								R.string.room_input_tip);
					} else if ("".equals(nameEdit.getText().toString().trim())) {
						ToastUtils.showToast(Reg3Activity.this,
								R.string.name_input_tip);
					} else {
						doOneKeyRegister();//使用手机号 address balcony name等信息完成注册
					}
				} else {
					doOneKeyRegister();//使用手机号完成注册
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
		setContentView(R.layout.activity_reg3);

		// Created before loadFloorRooms because that request shows and dismisses this dialog in
		// its callbacks.
		loadingDialog = new LoadingDialog(this);

		// 设置注册中的小区
		try {
			// Both extras may be absent, which leaves regEstateId and phone null.
			regEstateId = getIntent().getStringExtra("regEid");
			phone = getIntent().getStringExtra("phone");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 用户信息
		userInfo = UserPreferences.getInstance(this);
		accountInfo = UserPreferences.getInstance(this);

		phoneValidator = new FormValidator();

		loadFloorRooms();// 加载楼栋的楼层和房间号
		initViews();// 初始化View
		initExtras();
		loadNickname();// 加载昵称
		setListeners();// 设置监听器
	}

}
