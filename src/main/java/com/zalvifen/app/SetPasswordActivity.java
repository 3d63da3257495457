/*
 * Collects a new 6 to 20 character password for one of four cases chosen by the launching intent's
 * "flag" extra: registration, setting, changing, or recovering a password. onCreate reads the user
 * id, current password and flag, and onChanged configures the title bar from the flag. The finish
 * button runs validateAndSubmit, which posts the encrypted new password; a status "0" reply
 * triggers login with that same encrypted value. login stores estate, member and area data in
 * UserPreferences, marks the session logged in, and opens the home tab. The skip control appears
 * only for registration and calls login directly with the intent's password.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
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
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SetPasswordActivity extends BaseActivity{
	
	private CheckBox visibleCheckBox;
	private EditText passwordInput;
	private Button finishButton;
	private TextView titleView;
	/**
	 * Only "reg", "setPwd" and "modify" are matched in onChanged; any other value, including this
	 * default empty string, shows the recovery title.
	 */
	private String flag="";
	private String userId="";
	/**
	 * Sent as "password" alongside the new password to the set-password endpoint, and passed
	 * unchanged to login when the user skips.
	 */
	private String userPassword="";
	private TextView skipView;
	private TextView descView;
	private LoadingDialog loadingDialog;
	/**
	 * Both preference fields are assigned in onChanged, so they are null until onCreate has run;
	 * the login callbacks write through both.
	 */
	private UserPreferences userPrefs;
    private UserPreferences sessionPrefs;




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_login_password);
		loadingDialog=new LoadingDialog(this);
		Intent intent=getIntent();
		// Each extra is optional; a missing key leaves the field at its empty-string default.
		if(intent.hasExtra("userid")){
			userId=intent.getStringExtra("userid");			
		}
		if(intent.hasExtra("password")){
			userPassword=intent.getStringExtra("password");
		}
		if(intent.hasExtra("flag")){//页面类型标记：reg、setPwd、modify，其他为找回密码
			flag=intent.getStringExtra("flag");			
		}		
		// Must run after flag is read, because onChanged branches on it to pick the title and hide
		// controls.
		onChanged();
	}
	




	/**
	 * Looks up the title bar, description and input views and attaches this activity as click
	 * listener; only the registration flag keeps the skip control and description visible.
	 */
	public void onChanged() {
        sessionPrefs = UserPreferences.getInstance(this);
        userPrefs = UserPreferences.getInstance(this);
		titleView=(TextView) findView(R.id.textView_titleBarTitle);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		skipView = (TextView) findView(R.id.textView_titleBarRight);
		skipView.setText("跳过");
		skipView.setVisibility(View.VISIBLE);
		skipView.setOnClickListener(this);
		descView = (TextView) findView(R.id.textView_desc);
		
		// The null checks cover a "flag" extra present with a null value.
		if(flag!=null&&flag.equals("reg")){
			titleView.setText("注册");
		}else if(flag!=null&&flag.equals("setPwd")){
			titleView.setText("设置密码");
			skipView.setVisibility(View.GONE);
			descView.setVisibility(View.GONE);
		}else if(flag!=null&&flag.equals("modify")){
			titleView.setText("修改密码");
			skipView.setVisibility(View.GONE);
			descView.setVisibility(View.GONE);
		}else{
			skipView.setVisibility(View.GONE);
			descView.setVisibility(View.GONE);
			titleView.setText("找回密码");
		}
		
		passwordInput=(EditText) findView(R.id.editText_password);		
		visibleCheckBox=(CheckBox) findView(R.id.checkBox_visible);
		visibleCheckBox.setOnClickListener(this);
		finishButton=(Button) findView(R.id.button_finish_register);
		finishButton.setOnClickListener(this);
	}

	
	private void validateAndSubmit(){
		// Length is measured after trimming, so "  abc12  " counts as 5 and is rejected; interior
		// spaces still count, and 6 through 20 inclusive pass.
		if(passwordInput.getText().toString().trim().length()<6 || passwordInput.getText().toString().trim().length()>20){
			ToastUtils.showToastText(this, "请输入6~20位密码");
		}else{
		  initRightTextView();
		}
	}


    /**
     * The password is sent as given: from the finish flow it is EncryptUtil output, from skip it
     * is the intent value unchanged.
     */
    public void login( final String userid, final String password ) {
        RequestParams requestParams = RequestHelper.createParams( this );
        requestParams.put( "userid", userid );
        requestParams.put( "password", password );
        // The device's ANDROID_ID is sent as "pid" together with the OS release string.
        requestParams.put( "pid", Settings.Secure.getString( getContentResolver(), Settings.Secure.ANDROID_ID ) );
        requestParams.put( "phonetype", "android" );
        requestParams.put( "version", Build.VERSION.RELEASE );

        requestParams.put( "isRevBKPush", "1" );

        // The loading dialog is shown in onStart and dismissed in onFinish, so it spans the whole
        // request.
        RequestHelper.post(this, UrlData.DO_LOG, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();

                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();

                loadingDialog.show();
            }

            @Override
            public void onSuccess( String responseString ) {
                super.onSuccess( responseString );
                // A reply that cannot be turned into a MessageResponseEntity shows the failure
                // toast and stores nothing.
                MessageResponseEntity responseEntity = MessageResponseEntity.getInstance( responseString );
                if ( responseEntity == null ) {
                    ToastUtils.showToastText( SetPasswordActivity.this, "登录失败" );
                } else {
                    LogUtils.debug( "-----登录返回json-----", responseString );
                    AnalyticsUtils.onEventWithLabel(SetPasswordActivity.this,"V45_login_btn","0");
                    try {
                        JSONObject objectAll;
                        Gson gson = new Gson();
                        JsonParser jsonParser = new JsonParser();
                        // The reply is parsed twice: the Gson tree feeds entity mapping, and the
                        // org.json object below supplies the isNull checks.
                        JsonObject getObj = (JsonObject) jsonParser.parse( responseString );
                        MsgEntity msgEntity = gson.fromJson( getObj, MsgEntity.class );

                        // Status "0" means success; any other status shows the server's msg text
                        // and leaves stored data untouched.
                        if ( msgEntity.getStatus().equals( "0" ) ) {
                            objectAll = (JSONObject) new JSONTokener( responseString ).nextValue();
                            // 合作小区数据
                            if ( !(objectAll == null) && !objectAll.isNull( "estate" ) ) {

                                // An "estate" block marks a cooperative estate: its details are
                                // stored and the team-estate flag is set true.
                                LogEstateEntity logEstateEntity = gson.fromJson( getObj.getAsJsonObject( "estate" ), LogEstateEntity.class );
                                Logger.printDebug( logEstateEntity.toString() );
                                userPrefs.saveOnSquare( logEstateEntity.getOn_square() );
                                userPrefs.saveCompany( logEstateEntity.getCompany() );
                                userPrefs.saveEstateId( Integer.parseInt( logEstateEntity.getId() ) );
                                userDataManager.logInfo( (Object) ( "小区id：" + Integer
                                        .parseInt( logEstateEntity.getId() ) ) );
                                userPrefs.saveEmComface( logEstateEntity.getM_comface() );
                                userPrefs.saveEsComface( logEstateEntity.getS_comface() );
                                userPrefs.saveRegCode( logEstateEntity.getRegcode() );
                                userPrefs.saveEstateTel( logEstateEntity.getTel() );
                                userPrefs.setCity( logEstateEntity.getCity() );
                                userPrefs.saveEstateName( logEstateEntity.getName() );
                                userPrefs.setEstateLongitude( logEstateEntity.getLng() );
                                userPrefs.setEstateLatitude( logEstateEntity.getLat() );
                                userPrefs.saveIsTeamEstate( true );
                                userPrefs.setIsJzy( logEstateEntity.getIs_jzy() );
                                userPrefs.setOrgId( logEstateEntity.getOrgID() );
                                String is_jzy = logEstateEntity.getIs_jzy();
                                String EsName = logEstateEntity.getName();
                                String OrgID = logEstateEntity.getOrgID();
                                // These values are read back from preferences only to log them
                                // beside the values just received.
                                String IsJzy = com.zalvifen.utils.UserPreferences.getIsJzy();
                                String RequestIsJzy = com.zalvifen.utils.UserPreferences.getOrgId();
                                LogUtils.debug( "SetPasswordActivity类保存设置密码后登陆获取的Is_jzy===>", ( is_jzy + "小区的Ename名字=====》" + EsName ) + "网络获取的OrgID=====》" + OrgID
                                        + "pre保存的IsJzy====>" + IsJzy + "=pre保存的ORGID=======》" + RequestIsJzy );
                                userDataManager.logInfo( (Object) "所在的小区是合作小区" );
                            }
                            // 非合作小区数据
                            if ( !objectAll.isNull( "ncestate" ) ) {
                                // Runs after the "estate" block, so when both blocks arrive, city,
                                // estate id, name and coordinates from "ncestate" win and the
                                // team-estate flag ends up false.
                                LogEstateEntity logNcEstateEntity = gson.fromJson( getObj.getAsJsonObject( "ncestate" ), LogEstateEntity.class );
                                userPrefs.setCity( logNcEstateEntity.getCity() );
                                userPrefs.saveEstateId( Integer.parseInt( logNcEstateEntity.getId() ) );
                                userPrefs.saveEstateName( logNcEstateEntity.getName() );
                                userPrefs.setEstateLongitude( logNcEstateEntity.getLng() );
                                userPrefs.setEstateLatitude( logNcEstateEntity.getLat() );
                                userPrefs.saveIsTeamEstate( false );
                                Logger.printDebug( "所在的小区非合作小区" );
                            }
                            // 用户信息
                            if ( !objectAll.isNull( "member" ) ) {
                                // A "member" block stores the account profile and the uid, eid and
                                // hid ids in sessionPrefs.
                                LogMemberEntity logMemberEntity = gson.fromJson( getObj.getAsJsonObject( "member" ), LogMemberEntity.class );
                                Logger.printDebug( logMemberEntity.toString() );
                                userPrefs.saveUserId( logMemberEntity.getUserid() );
                                // Stores the password exactly as passed to login, which is the
                                // encrypted form in the finish flow.
                                userPrefs.setPassword( password );
                                userPrefs.saveSnsId( logMemberEntity.getSnsid() );
                                Logger.printDebug( "邻里号：" + logMemberEntity.getSnsid() );
                                userPrefs.saveMid( Integer.parseInt( logMemberEntity.getId() ) );
                                Logger.printDebug( "用户id：" + Integer.parseInt( logMemberEntity.getId() ) );
                                userPrefs.setNickName( logMemberEntity.getNickname() );
                                userPrefs.setSurName( logMemberEntity.getName() );
                                userPrefs.setMComface( logMemberEntity.getM_comface() );
                                userPrefs.saveScomface( logMemberEntity.getS_comface() );
                                userPrefs.saveAddress( logMemberEntity.getAddress() );
                                userPrefs.saveBalcony( logMemberEntity.getBalcony() );
                                userPrefs.saveCureId( logMemberEntity.getCureid() );
                                userPrefs.saveSex( logMemberEntity.getSex() );
                                userPrefs.saveIsShield( logMemberEntity.getIsshield() );
                                // Overwrites the estate id a third time with cureid, so when
                                // "member" is present its cureid is the final stored estate id.
                                userPrefs.saveEstateId( Integer.valueOf( logMemberEntity.getCureid() ) );

                                //存储登录后获取的登陆账号id
                                sessionPrefs.saveJzyUid( logMemberEntity.getUid() );
                                sessionPrefs.saveJzyEid( logMemberEntity.getEid() );
                                LogUtils.debug( "-loging_eid-", logMemberEntity.getEid() );
                                sessionPrefs.saveJzyHid( logMemberEntity.getHid() );
                            }
                            // 片区信息
                            JsonArray dataArray = getObj.getAsJsonArray( "qu" );
                            // Area names are joined with a trailing comma: names A and B give
                            // "A,B,". A missing or empty "qu" array gives "".
                            StringBuilder xiaoquName = new StringBuilder();
                            if ( dataArray != null && dataArray.size() != 0 ) {
                                for ( int i = 0; i < dataArray.size(); i++ ) {
                                    JsonElement data = dataArray.get( i );
                                    LogAreaEntity logAreaEntity = gson.fromJson( data, LogAreaEntity.class );
                                    xiaoquName.append( logAreaEntity.getName() ).append( "," );
                                }
                            }
                            Logger.printDebug( xiaoquName.toString() );
                            // An empty builder and a non-empty one both end in saveXiaoQu, so a
                            // stale area list is always replaced.
                            if ( xiaoquName.toString() != null && !xiaoquName.toString().equals( "" ) ) {
                                userPrefs.saveXiaoQu( xiaoquName.toString() );
                            } else {
                                userPrefs.saveXiaoQu( "" );
                            }
                            // The login type and session state are set before navigation, so the
                            // home screen opens already logged in.
                            userPrefs.saveLoginType( UserPreferences.LoginType.LOCAL );
                            SessionManager.getInstance( SetPasswordActivity.this ).onLogin();
                            goHome();
                            // goHome has already called finish, so this is a second request to
                            // close the same activity.
                            finish();
                        } else {
                            // Non-zero status: the server message is shown as a short Toast.
                            Toast.makeText( SetPasswordActivity.this, msgEntity.getMsg(), Toast.LENGTH_SHORT ).show();
                        }
                    } catch ( JSONException e ) {
                        e.printStackTrace();
                    }
                }
            }
        } );
    }

    
    /**
     * Posts the user id, the current password and the encrypted trimmed new password to the
     * set-password endpoint.
     */
    protected void initRightTextView() {
    	RequestParams requestParams=RequestHelper.createParams(this);
		requestParams.put("userid", userId);
		requestParams.put("password", userPassword);
		// EncryptUtil.encrypt is called on the trimmed text, so leading and trailing spaces never
		// reach the server.
		requestParams.put("newpassword", EncryptUtil.encrypt(passwordInput.getText().toString().trim()));
	
	    RequestHelper.post(this, UrlData.URL_LOGIN_SET_PASSWORD, requestParams, new AsyncHttpResponseHandler(){
	
	    	@Override
			public void onStart() {
				super.onStart();
				if(loadingDialog != null){
					loadingDialog.show();
				}
			}
		    
		    @Override
		    public void onFinish() {
		    	super.onFinish();
		    	if(loadingDialog != null){
					loadingDialog.dismiss();
				}
		    }
		    
		    @Override
		    public void onFailure(java.lang.Throwable error, String content) {
		    	super.onFailure(error, content);
		    	if(loadingDialog != null){
					loadingDialog.dismiss();
				}
		    }

		    @Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				LogUtils.debug("-注册后设置密码返回json-", responseString);
				MessageResponseEntity responseEntity = MessageResponseEntity.getInstance( responseString );
				// A reply that cannot be parsed leaves the screen as it is, with no toast.
				if ( responseEntity != null ) {
					if ( "0".equals( responseEntity.getStatus() ) ) {
					    // The input is read and encrypted again here, and that value is both the
					    // new password and the login password.
					    login(userId, EncryptUtil.encrypt(passwordInput.getText().toString().trim()));
					}else{
                        ToastUtils.showToastText( SetPasswordActivity.this, responseEntity.getMsg() );
					}
				}
		    	
		    }
		});
	
	}

    public void goHome() {
        Intent mIntent = new Intent( this, FrameActivity.class );
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing FrameActivity; the "tag"
        // extra selects its home tab.
        mIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        mIntent.putExtra( "tag", "tab_home" );
        startActivity( mIntent );
        finish();
    }

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.checkBox_visible:
			// A checked box masks the input and an unchecked one shows it as plain text.
			if(visibleCheckBox.isChecked()){
				passwordInput .setTransformationMethod(PasswordTransformationMethod.getInstance());
			}else{
				passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			break;
		// Logs the analytics event first, then validates; the request is sent only when the length
		// check passes.
		case R.id.button_finish_register:
			AnalyticsUtils.onEventWithLabel(SetPasswordActivity.this, "V50_Registered_OK", "0");
			validateAndSubmit();
			break;
		// The skip control shares the finish button's analytics label and logs in with the
		// intent's password without changing it.
		case R.id.textView_titleBarRight:
			AnalyticsUtils.onEventWithLabel(SetPasswordActivity.this, "V50_Registered_OK", "0");
			login(userId,userPassword);
			// The login request is asynchronous, so this clear normally runs before the reply is
			// handled; a reply with a "member" block stores the password again.
			userPrefs.setPassword("");
			break;
		}
	}
}
