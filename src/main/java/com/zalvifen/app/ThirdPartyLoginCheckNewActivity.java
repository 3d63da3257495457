/*
 * Completes a sign-in through phone verification: the user enters a phone number, asks for an SMS
 * or voice code, and submits both together with profile data already held in prefs. Every network
 * call goes through sendRequest, which reuses one RequestInfo and tags it with a request code;
 * onSuccess2 and onFailure2 use that code to pick a handler. A shared codeCounting flag is set by
 * startCountdown and cleared by ResendCountDownTimer.onFinish, and it blocks new code requests for
 * 120 seconds. A successful login stores the server's estate, member and area data in prefs and
 * opens FrameActivity. Leaving by the back key or the title button wipes the stored user data.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.LogAreaEntity;
import com.zalvifen.entity.LogEstateEntity;
import com.zalvifen.entity.LogMemberEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.SessionManager;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.FormValidator;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.dialog.DefaultDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 第三方登录验证新版
 * 
 */
public class ThirdPartyLoginCheckNewActivity extends BaseActivity implements TextWatcher, RequestListener{

	/**
	 * Filled by the generated ViewBinder during ButterKnife.bind in onCreate, and null until then.
	 */
	@Bind(R.id.editText_phone) EditText editTextPhone;
	@Bind(R.id.editText_authcode) EditText editTextAuthcode;
	@Bind(R.id.textView_voice_code) TextView textViewVoiceCode;
	@Bind(R.id.button_login) Button buttonLogin;
	@Bind(R.id.textView_desc) TextView textViewDesc;
	@Bind(R.id.button_get_authcode) Button buttonGetAuthcode;
	
	/**
	 * Created lazily in sendRequest with activity19 as its context, and released in onDestroy.
	 */
	private RequestManager  requestManager;
	/**
	 * A single RequestInfo is reused by every call; only its url, params, dialog flag and request
	 * code change, so it always describes the most recent request.
	 */
	private RequestInfo request;
	
	/**
	 * Request codes set on the RequestInfo so that onSuccess2 and onFailure2 can tell the login,
	 * SMS-code and voice-code replies apart.
	 */
	private static final int REQUEST_CODE_LOGIN_CHECK = 292;
	private static final int REQUEST_CODE_SEND_CODE = 293;
	private static final int REQUEST_CODE_VOICE_CODE = 294;

	
	/**
	 * Set to this in initData. Toasts, dialogs and the RequestManager use it as their context, so
	 * initData must run before any of them.
	 */
	private Activity activity19;
	private boolean fromMine;
	
	/**电话号码验证器*/
	private FormValidator phoneValidator;



	/**
	 * True while the 120 s resend timer runs. It stops sendAuthCode and requestVoiceCode from
	 * sending and keeps onTextChanged from re-enabling the code button.
	 */
	private boolean codeCounting;//验证码倒计时中

	private CountDownTimer countDownTimer;
	
	/**
	 * Kept only while a dialog is showing: each button listener nulls it, so the next showDialog
	 * call builds a fresh dialog.
	 */
	private DefaultDialog dialog;


    /**
     * Taken from the intent's weiid extra in initData and sent as weiid on login; if the extra is
     * missing it is null, and submitLogin then sends an empty string.
     */
    private String weiId = "";


	/**
	 * Click handler that initView registers on the code, voice-code, login and terms views; the
	 * title-bar left case clears stored user data before closing.
	 */
	public void onClick(View view){
		switch (view.getId()) {
		
		case R.id.imageButton_titleBarLeft:
			clearUserInfo();
			finish();
			break;
			
		case R.id.button_get_authcode://获取认证吗
			sendAuthCode();
			break;
			
		case R.id.textView_voice_code://获取语音验证码
			requestVoiceCode();
			break;
			
		case R.id.button_login://登录
			submitLogin();
			break;
			
		case R.id.textView_desc:
			startActivity(new Intent(this,DealActivity.class));
			break;
			
		default:
			break;
		}
	}




	/**提交登录*/
	private void submitLogin(){
		// The checks run in order and stop at the first failure, each with its own toast: length
		// exactly 11, then the FormValidator check, then a non-empty code.
		String phone = editTextPhone.getText().toString().trim();
		if(phone.length() != 11){
			ToastUtils.showToast(activity19, R.string.hint_input_phone);
			return;
		}

		if (!isValidPhone(phone)) {
			ToastUtils.showToast(this, R.string.phone_input_tip2);
			return;
		}

		String code = editTextAuthcode.getText().toString().trim();
		if(code.equals("") || code.length() == 0){
			ToastUtils.showToast(activity19, R.string.hint_input_code);
			return;
		}
		
		// Apart from the phone and code, the values come from prefs: estate id, nickname, avatar
		// paths and sex.
		RequestParams params = RequestHelper.buildLoginParams(this);
		params.put("userid", editTextPhone.getText().toString().trim());
		params.put("phonecode", editTextAuthcode.getText().toString().trim());
		params.put("weitype", prefs.getWeiType());
		params.put("eid", String.valueOf(prefs.getEstateIdInt()));//用户所在小区
		params.put("nickname", prefs.getNickName() == null ? "":prefs.getNickName());
		params.put("comface", UserPreferences.getComface());//用户默认头像路径
		params.put("m_comface", prefs.getNmComface());//用户大头像路径
		params.put("s_comface", prefs.getNsComface());//用户小头像路径
		// An empty stored sex is sent as 男.
		params.put("sex", prefs.getSex().equals("") ? "男" : prefs.getSex());
		params.put("weiid", weiId == null ? "" :weiId);
		LogUtils.debug("QQ第三方登录绑定上传参数",params.toString());
		sendRequest(UrlData.URL_LOGIN_CHECK_USERID, params,REQUEST_CODE_LOGIN_CHECK, true);
	}

	/**
	 * 验证输入的电话号码是否有效
	 * @param phone
	 * @return
	 */
	public boolean isValidPhone(String phone) {
		// The validator is created on first use and kept for later checks.
		if (phoneValidator == null) {
			phoneValidator = new FormValidator();
		}
		return phoneValidator.isValidPhone(phone);
	}

	/**请求语音验证码*/
	public void requestVoiceCode(){
		// Applies the same length and validity checks as sendAuthCode, but sends the phone and the
		// stored mid as plain parameters; the reply goes to handleVoiceCodeResult.
		if(!codeCounting){
			String tel = editTextPhone.getText().toString().trim();
			if(tel.length() != 11){
				ToastUtils.showToast(activity19,R.string.hint_input_phone);
			}else{

				if (!isValidPhone(tel)) {
					ToastUtils.showToast(this, R.string.phone_input_tip2);
					return;
				}

				RequestParams params = RequestHelper.buildParams(this);
				params.put("mid", "" + prefs.getMid2());
				params.put("phone", tel);
				Logger.printDebug(params.toString());
				sendRequest(UrlData.REG_GET_VOICE_CODE,params, REQUEST_CODE_VOICE_CODE, true);
			}
		}
	}



	/**获取验证码*/
	public void sendAuthCode(){
		if(!codeCounting){
			String tel = editTextPhone.getText().toString().trim();
			if(tel.length() != 11){
				ToastUtils.showToast(activity19,R.string.hint_input_phone);
			}else{

				if (!isValidPhone(tel)) {
					ToastUtils.showToast(this, R.string.phone_input_tip2);
					return;
				}

				// The request carries the JSON text as data, plus a token derived from that same
				// text.
				RequestParams params = RequestHelper.buildParams(this);
				String two = "{\"mid\":\"\",\"phone\":"+editTextPhone.getText().toString().trim()+"}";
				// The token is built in three steps: the JSON string is passed through
				// EncryptUtil.encode, encrypted with the rsa_public_key string resource, then
				// percent-encoded with Uri.encode so it can travel as a form value.
				String one = EncryptUtil.encode(two);
				String three = RsaCipher.encrypt(getString(R.string.rsa_public_key), one);
				String four  = Uri.encode(three);

				params.put("data",two);
				params.put("token",four);
				LogUtils.debug("data", two);
				LogUtils.debug("token", four);
				sendRequest(UrlData.REG_GET_CODE_V5, params, REQUEST_CODE_SEND_CODE, true);

			}
		}
	}

	/**开始验证码倒计时*/
	public void startCountdown(long millisInFuture){
		// Ignored while a countdown is already running, so a second success reply cannot start a
		// second timer.
		if(!codeCounting){
			codeCounting = true;
			// Ticks every 1000 ms, so with 120000 ms the button label counts down second by second
			// until onFinish.
			countDownTimer = new ResendCountDownTimer(millisInFuture, 1000);
			countDownTimer.start();
			// Disabled here and re-enabled only by onFinish; onTextChanged leaves the button alone
			// while codeCounting is true.
			buttonGetAuthcode.setEnabled(false);
		}
	}


	@Override
	public void onSuccess2(RequestInfo request, String result) {
		
		// Dispatches on the request code that sendRequest stored; unknown codes are ignored.
		switch (request.getRequestCode()) {
		case REQUEST_CODE_VOICE_CODE:
			handleVoiceCodeResult(result);
			break;
			
		case REQUEST_CODE_LOGIN_CHECK:
			handleLoginResult(result);
			break;
			
		case REQUEST_CODE_SEND_CODE:
			handleSendCodeResult(result);
			break;

		default:
			break;
		}	
	}


	@Override
	public void onFailure2(RequestInfo request, String result) {
		// Login-check failures have no case here, so they produce no toast.
		switch (request.getRequestCode()) {
		case REQUEST_CODE_VOICE_CODE:
			ToastUtils.showToast(activity19, R.string.hint_for_failue_please_try_again);
			break;
		case REQUEST_CODE_SEND_CODE:
			ToastUtils.showToast(activity19, R.string.note_send_error);
			break;
		}
	}


	private void initData(){
		activity19 = this;
		prefs.saveFirstOpen(1);
		prefs.saveLastVersionFirstOpen(1);
		// A flag extra equal to mine, in any letter case, sets fromMine; any other value, or no
		// extra, leaves it false.
		String from = getIntent().getStringExtra("flag");
		if(from != null && from.equalsIgnoreCase("mine")){
			fromMine = true;
		}

        weiId = getIntent().getStringExtra("weiid");

	}

	private void initView(){		
		initLeftButton();
		setTitleResource(R.string.verify_the_moblie_phone_number);
		
		//设置服务条款文字样式
		String desc = activity19.getString(R.string.fast_fast_login_warm_prompt)
			+ "<font color='#fd7d28'>"
			+activity19.getString(R.string.estate_service_clause)
			+ "</font>";
		
		// Html.fromHtml renders the terms text in the given font color after the prompt, and
		// tapping the view opens DealActivity.
		textViewDesc.setText(Html.fromHtml(desc));
		
		buttonGetAuthcode.setText(R.string.huoqu);
		
		buttonGetAuthcode.setOnClickListener(this);
		textViewVoiceCode.setOnClickListener(this);
		buttonLogin.setOnClickListener(this);
		
		textViewDesc.setOnClickListener(this);

		// Both fields report to onTextChanged, which keeps the enabled state of the login and code
		// buttons in line with the input.
		editTextPhone.addTextChangedListener(this);
		editTextAuthcode.addTextChangedListener(this);
	}

	
	/**按下手机返回键事件*/
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed: it clears stored user data and closes the screen. All
		// other keys go to the superclass.
		boolean consumed = false;		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			clearUserInfo();
			finish();
			consumed = true;
		}else{
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed; 
	}
	
	/**清除用户信息*/
	private void clearUserInfo(){
		// Resets the sign-in values in prefs to empty or zero; both the back key and the title-bar
		// left button call this.
		prefs.saveSnsId("");
		prefs.saveWeiId("");
		prefs.saveMid(0);
		prefs.setNickName("");
		prefs.setMComface("");
		prefs.saveScomface("");
		prefs.saveSex("");
		prefs.setDeviceId("");
		prefs.savePhoneType("");
		prefs.saveVersion("");
		prefs.saveUserId("");
		prefs.saveEstateTel("");
		prefs.setPassword("");
		prefs.saveIsShield("");
		// These two are set to fixed values instead of being emptied: team estate true and login
		// type WET_CHAT.
		prefs.saveIsTeamEstate(true);
		prefs.saveLoginType(UserPreferences.LoginType.WET_CHAT);
	}
	


	
	/**登录认证返回结果*/
	private void handleLoginResult(String result){
		// A blank result is ignored without any message.
		if(!DataUtils.isBlank(result)){		
			MessageResponseEntity messageResponseEntity = MessageResponseEntity.getInstance(result);
			if (messageResponseEntity == null) {

		    	ToastUtils.showToastText(activity19,"登录失败");
		    	
			}else{
				// The analytics event fires for every reply that parses to an entity, before the
				// status is checked.
				AnalyticsUtils.onEventWithLabel(activity19, "V45_login_btn", "0");	
				try {
					Gson gson = new Gson();
					JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);
					MsgEntity msgEntity = gson.fromJson(jsonObject, MsgEntity.class);										

					// Statuses 0 and 201 both save the login data. 0 goes straight home; 201 first
					// shows a non-cancelable dialog whose button goes home. 405 shows a dialog
					// that clears both fields, and any other status only toasts the server
					// message.
					if(msgEntity.getStatus().equals("0") || msgEntity.getStatus().equals("201")){
						saveLoginInfo(result, gson, jsonObject);
						if (msgEntity.getStatus().equals("0")) {							
							goToHome();
							finish();
						}else if(msgEntity.getStatus().equals("201")){
							showDialog(0,msgEntity.getMsg());
						}
					}else{
						if (msgEntity.getStatus().equals("405")){
							showDialog(1,msgEntity.getMsg());
						}else {
							Toast.makeText(activity19, msgEntity.getMsg(), Toast.LENGTH_SHORT).show();							
						}
					}
					// Runs after every status branch. A JSONException from saveLoginInfo skips
					// this line and is caught with no further action.
					SessionManager.getInstance(activity19).refresh();
				} catch (JSONException e) {
				}
			}	
		}		
	}
	
	/**登录時的狀態提示框*/
	private void showDialog(int flag,String message){
		// The dialog is built, with its message and button, only when none exists. A flag other
		// than 0 or 1 gets no button.
		if(dialog == null){
			dialog = new DefaultDialog(this);
			dialog.setTitle(R.string.title_tip);
			dialog.setMessage(message);
			switch (flag) {
			case 0:
				dialog.setCancelable(false);
				dialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						goToHome();
						finish();
						ThirdPartyLoginCheckNewActivity.this.dialog = null;
					}
				});
				break;
			case 1:
				dialog.setCancelable(false);
				dialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						editTextPhone.setText("");
						editTextAuthcode.setText("");
						editTextPhone.requestFocus();
						ThirdPartyLoginCheckNewActivity.this.dialog = null;
					}
				});
				break;
			default:
				break;
			}
		}
		dialog.create().show();
	}
	
	/**保存登录信息*/
	private void saveLoginInfo(String result,Gson gson,JsonObject jsonObject) throws JSONException{
		// The reply is parsed twice: org.json is used only to test which keys are null, and Gson
		// reads the values from the already-parsed JsonObject.
		JSONObject object= (JSONObject) new JSONTokener(result).nextValue();
		// A non-null estate object stores full estate details and marks the estate as a team
		// estate.
		if(object != null && !object.isNull("estate")) {
			LogEstateEntity estateEntity = gson.fromJson(jsonObject.getAsJsonObject("estate"), LogEstateEntity.class);
			Logger.printDebug(estateEntity.toString());
			prefs.saveOnSquare(estateEntity.getOn_square());
			prefs.saveCompany(estateEntity.getCompany());
			prefs.saveEstateId(Integer.parseInt(estateEntity.getId()));//所在小区id
			userDataManager.logInfo((Object) ("小区id："+Integer.parseInt(estateEntity.getId())));
			prefs.saveEmComface(estateEntity.getM_comface());
			prefs.saveEsComface(estateEntity.getS_comface());
			prefs.saveRegCode(estateEntity.getRegcode());
			prefs.saveEstateTel(estateEntity.getTel());
			prefs.setCity(estateEntity.getCity());
			prefs.saveEstateName(estateEntity.getName());//所在小区名字
			prefs.setEstateLongitude(estateEntity.getLng());
			prefs.setEstateLatitude(estateEntity.getLat());
			prefs.saveIsTeamEstate(true);
			prefs.setIsJzy(estateEntity.getIs_jzy());
			prefs.setOrgId(estateEntity.getOrgID());

			userDataManager.logInfo((Object) "所在的小区是合作小区");
		}
		// ncestate is read after estate, so when both are present its id, name, city and
		// coordinates overwrite the estate values and team estate ends up false.
		if (!object.isNull("ncestate")){
			LogEstateEntity estateE = gson.fromJson(jsonObject.getAsJsonObject("ncestate"), LogEstateEntity.class);

			prefs.setCity(estateE.getCity());
			prefs.saveEstateId(Integer.parseInt(estateE.getId()));//所在小区id
			prefs.saveEstateName(estateE.getName());//所在小区名字
			prefs.setEstateLongitude(estateE.getLng());
			prefs.setEstateLatitude(estateE.getLat());
			prefs.saveIsTeamEstate(false);
			Logger.printDebug("所在的小区是非合作小区");
		}
		if(!object.isNull("member")){
			LogMemberEntity memberEntity = gson.fromJson(jsonObject.getAsJsonObject("member"), LogMemberEntity.class);

			Logger.printDebug(memberEntity.toString());
			prefs.saveUserId(memberEntity.getUserid());
			prefs.setPassword(memberEntity.getPassword());
			prefs.saveSnsId(memberEntity.getSnsid());
			Logger.printDebug("邻里号："+memberEntity.getSnsid());

			// Member and estate ids arrive as strings and are stored as ints through
			// Integer.parseInt.
			prefs.saveMid(Integer.parseInt(memberEntity.getId()));//用户id
			Logger.printDebug("用户id："+Integer.parseInt(memberEntity.getId()));

			prefs.setNickName(memberEntity.getNickname());
			prefs.setSurName(memberEntity.getName());
			prefs.setMComface(memberEntity.getM_comface());
			prefs.saveScomface(memberEntity.getS_comface());
			prefs.saveAddress(memberEntity.getAddress());
			prefs.saveBalcony(memberEntity.getBalcony());


			prefs.saveCureId(memberEntity.getCureid());
			prefs.saveSex(memberEntity.getSex());//性别

			prefs.saveIsShield(memberEntity.getIsshield());
			prefs.saveJzyUid(memberEntity.getUid());
			prefs.saveJzyEid(memberEntity.getEid());
			LogUtils.debug("-loging_eid-",memberEntity.getEid());
			prefs.saveJzyHid(memberEntity.getHid());
		}

		// Area names are joined with a comma after each one, so names A and B give A,B, while a
		// missing or empty qu array gives an empty string.
		JsonArray qu = jsonObject.getAsJsonArray("qu");
		StringBuilder builder = new StringBuilder();
		if(qu != null && qu.size() != 0){
			for(int i =0;i<qu.size();i++){
				LogAreaEntity areaEntity = gson.fromJson(qu.get(i), LogAreaEntity.class);
				builder.append(areaEntity.getName()).append(",");
			}
		}
		Logger.printDebug(builder.toString());
		if(builder.toString() != null && !builder.toString().equals("")){
			prefs.saveXiaoQu(builder.toString());
		}else{
			prefs.saveXiaoQu("");
		}
			
		// Set last, so the login type becomes LOCAL only after all other values are stored.
		prefs.saveLoginType(UserPreferences.LoginType.LOCAL);
	}
	
	/**处理发送验证码返回结果*/
	private void handleSendCodeResult(String data){
		if(!DataUtils.isBlank(data)){
			MessageResponseEntity messageResponseEntity = MessageResponseEntity.getInstance(data);
			if (messageResponseEntity == null) {
				ToastUtils.showToast(activity19, R.string.note_send_error);
			}else{
				// The countdown starts only on status 0, but the server message is shown for any
				// status.
				if(messageResponseEntity.getStatus().equals("0")){			
					startCountdown(120000L);
				}
				ToastUtils.showToastText(activity19, messageResponseEntity.getMsg());
			}
		}
	}
	
	/**处理语音验证码返回结果*/
	private void handleVoiceCodeResult(String data){
		// Unlike the SMS handler there is no blank check here; a null entity or any status other
		// than 0 gets the generic retry toast.
		MessageResponseEntity messageResponseEntity = MessageResponseEntity.getInstance(data);
		if (messageResponseEntity == null || !"0".equals(messageResponseEntity.getStatus())) {
	    	ToastUtils.showToast(activity19, R.string.hint_for_failue_please_try_again);
		}else{
			startCountdown(120000L);
			ToastUtils.showToastTextWithDuration(activity19, messageResponseEntity.getMsg(), Toast.LENGTH_LONG);
		}		
	}

	/**返回主页*/
	public void goToHome() {
		// Flags the home screen to refresh estate data. FLAG_ACTIVITY_CLEAR_TOP removes activities
		// above an existing FrameActivity, and the tab_home extra selects its tab.
		prefs.saveRefreshEstateAdd(true);
		Intent intent = new Intent(activity19, FrameActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tag", "tab_home");
		startActivity(intent);
		finish();
	}

	
	
	
	
	/**
	 * 发送请求
	 * @param url 接口
	 * @param params 参数
	 * @param requestCode 请求code
	 * @param showDialog 是否显示对话框
	 */
	public void sendRequest(String url,RequestParams params, int requestCode, boolean showDialog) {
		// The first call builds the RequestInfo; later calls overwrite its fields on the same
		// object.
		if (request == null) {
			request = new RequestInfo(url, params, showDialog);
		}else{
			request.setParams(params);
			request.setUrl(url);
			request.setShowDialog(showDialog);
		}
		// Set on every call because onSuccess2 and onFailure2 switch on it.
		request.setRequestCode(requestCode);
		if(requestManager == null){
			requestManager = new RequestManager(activity19, this);
		}
		requestManager.postRequest(request);		
	}



	/**重新获取验证码倒计时器*/
	class ResendCountDownTimer extends CountDownTimer {

		/**
		 * A non-static inner class, so its callbacks can update codeCounting and the code button
		 * directly.
		 */
		public ResendCountDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Ends the lockout: clears codeCounting, then relabels and re-enables the code button.
		 */
		public void onFinish() {
			codeCounting = false;
			buttonGetAuthcode.setText(R.string.anew_gain);
			buttonGetAuthcode.setEnabled(true);
		}

		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder: 8500 ms left gives 8, shown as 08 through the
			// resend format, and 15300 ms gives 15.
			long seconds = millisUntilFinished / 1000;
			String prefix =null;
			if(seconds<=9)
				prefix= getString(R.string.resend, "0"+seconds);//0~9秒前补0
			else
				prefix = getString(R.string.resend, ""+seconds);
			buttonGetAuthcode.setText(prefix);
		}
	}

	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_third_party_login_check);
		// Binding must come before initView, which sets text and listeners on the bound widgets.
		ButterKnife.bind(this);
		initData();		
		initView();
	}




	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}


	/**
	 * Re-evaluates both fields on any edit. Login is enabled only for an 11-character phone with a
	 * 4-character code, so an 11-digit phone with code 123 keeps it disabled.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) { 
		String phone = editTextPhone.getText().toString().trim();
		String authcode = editTextAuthcode.getText().toString().trim();
		
		if(phone.length() == 11){
			if(authcode.length() == 4){
				buttonLogin.setEnabled(true);
			}else{
				buttonLogin.setEnabled(false);
			}
			
			// The code button follows the phone length only while no countdown is running.
			if(!codeCounting){
				buttonGetAuthcode.setEnabled(true);
			}
		
		}else{
			if(!codeCounting){
				buttonGetAuthcode.setEnabled(false);
			}
			buttonLogin.setEnabled(false);
		}
	
		
	}
	


	public void afterTextChanged(Editable s) { 
		
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling first stops any pending onTick or onFinish from touching the views after the
		// activity is gone.
		if(countDownTimer != null)
			countDownTimer.cancel();
		super.onDestroy();
		if(requestManager!=null)
			requestManager.release();
	}

}
