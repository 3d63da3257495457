/*
 * Runs one phone-and-code screen that serves three flows, chosen by the "flag" extra:
 * registration, setting a password for the stored user, and modifying a password. The user
 * requests an SMS or voice code, enters the code and a password, and submits. Every network call
 * goes through sendRequest, which tags it with a request code, and onSuccess2 and onFailure2
 * dispatch on that code to one handler per request. A successful registration starts an automatic
 * login, and its response decides whether the app opens the home frame or just finishes. The
 * countingDown flag is shared by the resend timer, the text watcher and the request methods, and
 * it keeps the code button locked while a 60-second countdown runs.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.LoginResponseEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.NewRegisterResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.AccountUtils;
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
import com.zalvifen.widget.dialog.LoadingDialog;

public class Reg2Activity extends BaseActivity implements TextWatcher, View.OnClickListener, RequestListener {

    /**
     * Request codes travel inside RequestInfo and are read back in onSuccess2 and onFailure2 to
     * pick a handler, so each must differ from the others and from the auto-login code handled
     * there.
     */
    private static final int REQUEST_REG = 0x111;        //注册
    private static final int REQUEST_GET_CODE = 0x222;    //获取验证码
    private static final int REQUEST_VOICE_CODE = 0x333;    //语音验证码
    /**
     * The generated view binder fills these fields during ButterKnife.bind in onCreate, so they
     * must stay non-private, and they are null until that call.
     */
    @Bind(R.id.ed_reg_phone)
    EditText edPhone;
    @Bind(R.id.et_reg_code)
    EditText edCode;
    @Bind(R.id.tv_reg_get_code)
    Button tvDaojishi;//获取验证码
    @Bind(R.id.tv_reg_voice_code)
    TextView tvVoiceCode;//语音获取验证码
    @Bind(R.id.et_password)
    EditText edPassword;//密码
    @Bind(R.id.checkbox)
    CheckBox checkbox;//密码显示
    @Bind(R.id.btn_reg_next)
    Button btnNext;//确认注册
    @Bind(R.id.iv_new_reg_aggree)
    ImageView iView;
    @Bind(R.id.tv_new_reg_tiaokuan)
    TextView tvTiaoKuan;
    @Bind(R.id.linearLayout_agreement)
    LinearLayout linearLayoutAgreement;//注册用户协议
    /*************************************控件定义****************************************/
    private String phone;//手机号
    private DefaultDialog messageDialog;//信息对话框
    /**
     * Holds the "flag" extra, compared against TYPE_REG, TYPE_SET_PWD and TYPE_MODIFY; it stays
     * null when the extra is absent, and then onChanged leaves the title and button texts as the
     * layout defines them.
     */
    private String mode;//判断标志
    private UserPreferences userInfo;//用户信息
    private Activity activity;//上下文
    private LoadingDialog loadingDialog;//加载对话框
    private RequestManager requestManager;
    /**
     * One RequestInfo is reused for every request, and sendRequest overwrites its url, params,
     * dialog flag and request code on each call.
     */
    private RequestInfo requestData;
    private FormValidator phoneValidator;//手机号码验证类
    /**
     * True from startCountDown until ResendTimer.onFinish; while it is set, both code requests are
     * ignored and onTextChanged keeps the code button disabled.
     */
    private boolean countingDown = false;
    private ResendTimer resendTimer;
    public static final String TYPE_REG = "reg";        //注册流程
    public static final String TYPE_SET_PWD = "setPwd";    //设置密码流程
    public static final String TYPE_MODIFY = "modify";
    /**
     * Starts true, so the agreement counts as accepted; the image toggle flips it, and
     * submitRegister refuses to send while it is false. The set-password and modify flows hide the
     * agreement row but leave this at true, so they are never blocked by it.
     */
    boolean agreed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView, because it looks views up in the
        // inflated layout, and before initData, whose onChanged and bindListeners use the bound
        // fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_reg);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        activity = this;
        initData();
    }

    @Override
    protected void onDestroy() {
        // Releasing the request manager and cancelling the timer stops late callbacks and ticks
        // from touching the views of a destroyed screen; both are null-checked because each exists
        // only after a request or a countdown has started.
        super.onDestroy();
        if (requestManager != null) {
            requestManager.release();
        }
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    /**
     * 发送请求
     *
     * @param url         请求的url地址
     * @param params      请求参数
     * @param requestCode 请求码
     * @param isShow      回调是否需要dialog
     */
    private void sendRequest(String url, RequestParams params, int requestCode, boolean isShow) {
        // The RequestInfo and RequestManager are created on first use and then reused. The manager
        // gets this activity as its listener, which is how results reach onSuccess2 and
        // onFailure2. The request code is set on every call because those callbacks dispatch on
        // it.
        if (requestData == null) {
            requestData = new RequestInfo(url, params, isShow);
        } else {
            requestData.setUrl(url);
            requestData.setParams(params);
            requestData.setShowDialog(isShow);
        }

        if (requestManager == null) {
            requestManager = new RequestManager(activity, this);
        }

        requestData.setRequestCode(requestCode);
        requestManager.postRequest(requestData);
    }

    /*************************************************初始化数据*****************************************************************/
    private void initData() {
        // Missing extras leave phone and mode null. Any exception thrown by the setup below is
        // printed and swallowed, so the screen still opens with whatever steps ran before it.
        try {
            //获取手机号
            if (getIntent().hasExtra("phone")) {
                phone = getIntent().getStringExtra("phone");
            }
            //获取请求标记
            if (getIntent().hasExtra("flag")) {
                mode = getIntent().getStringExtra("flag");
            }
            onChanged();
            bindListeners();
            AnalyticsUtils.onEventWithLabel(this, "V45_reg1_next", "0");
            AnalyticsUtils.onEventWithLabel(this, "V50_Registered", "0");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onChanged() {
        // In the set-password flow the phone field is filled from the stored user id and locked,
        // so onClick reads that id as the phone; the agreement row is hidden in that flow and in
        // modify. The code button text is reset in every mode.
        userInfo = UserPreferences.getInstance(this);
        TextView titleText = (TextView) this.findViewById(R.id.textView_titleBarTitle);
        if (mode != null && TYPE_SET_PWD.equals(mode)) {//重置密码
            edPhone.setText(userInfo.getUserId());
            edPhone.setClickable(false);
            edPhone.setFocusable(false);
            titleText.setText(R.string.set_password);
            btnNext.setText(R.string.confirm_edit);
            tvDaojishi.setEnabled(true);
            linearLayoutAgreement.setVisibility(View.GONE);
        } else if (mode != null && TYPE_REG.equals(mode)) {//注册
            titleText.setText(R.string.tv_titile_name);
            edPassword.setHint(R.string.alter_pw_new_hint);
            btnNext.setText(R.string.confirm_register);
        } else if (mode != null && TYPE_MODIFY.equals(mode)) {//修改密码
            titleText.setText(R.string.forget_the_password);
            btnNext.setText(R.string.done);
            edPassword.setHint(R.string.alter_pw_new_hint);
            linearLayoutAgreement.setVisibility(View.GONE);
        }
        tvDaojishi.setText(R.string.huoqu);
    }

    public void bindListeners() {
        // All three text fields share one watcher, onTextChanged, which re-reads every field on
        // each edit instead of looking at the changed text.
        btnNext.setOnClickListener(this);
        tvDaojishi.setOnClickListener(this);
        tvVoiceCode.setOnClickListener(this);
        tvTiaoKuan.setOnClickListener(this);
        checkbox.setOnClickListener(this);
        iView.setOnClickListener(this);
        edPassword.addTextChangedListener(this);
        edPhone.addTextChangedListener(this);
        edCode.addTextChangedListener(this);
    }

    /**
     * 开始倒计时
     *
     * @param millisInFuture
     */
    public void startCountDown(long millisInFuture) {
        // The guard stops a second tap or a second success response from starting another timer
        // while one runs; the 1000 ms interval gives one onTick per second, and the button stays
        // disabled until onFinish.
        if (!countingDown) {
            countingDown = true;
            resendTimer = new ResendTimer(millisInFuture, 1000);
            resendTimer.start();
            tvDaojishi.setEnabled(false);
        }
    }

    /**
     * 验证码按钮获取验证码
     */
    public void requestSmsCode() {
        // phone is the trimmed field text that onClick sets just before this call. The length test
        // runs before the validator, so a 10-digit entry gets the plain-text toast, and only
        // 11-character input reaches isPhoneValid.
        if (!countingDown) {
            if (phone.length() != 11) {
                ToastUtils.showToastText(this, "请输入正确的手机号码");
            } else if (!isPhoneValid(phone)) {
                ToastUtils.showToast(this, R.string.phone_input_tip2);
            } else {
                RequestParams params = RequestHelper.createBaseParams(this);
                String isRegistered = "";
                // type is 1 in the registration flow and 0 in the other flows.
                if (mode.equals("reg")) {
                    isRegistered = "1";
                }else{
                    isRegistered = "0";
                }
                // The payload is built by string concatenation, so with mid 5 in the registration
                // flow it reads {"mid":5,"phone":<phone>,"type":1}, with the values unquoted. The
                // plain text goes out as data; the token is the same text passed through
                // EncryptUtil.encryptData, then RSA-encrypted with the public key resource, then
                // URI-encoded.
                String dataString = "{\"mid\":" + userInfo.getMid2() + ",\"phone\":"
                        + phone + ",\"type\":" + isRegistered + "}";
                String encrptDataString = EncryptUtil.encryptData(dataString);
                String token = RsaCipher
                        .encrypt(getString(R.string.rsa_public_key),
                                encrptDataString);
                String token2 = Uri.encode(token);
                params.put("data", dataString);
                params.put("token", token2);
                LogUtils.logValue("data", dataString);
                LogUtils.logValue("token", token2);

                sendRequest(UrlData.REG_GET_CODE_V53, params, REQUEST_GET_CODE, true);
            }
        }
    }

    /**************************************语音获取验证码******************************************/
    public void requestVoiceCode() {
        // Applies the same phone checks as requestSmsCode, but sends mid and phone as plain
        // parameters with no token.
        if (!countingDown) {
            if (phone.length() != 11) {
                ToastUtils.showToast(this, R.string.hint_input_phone);
            } else if (!isPhoneValid(phone)) {
                ToastUtils.showToast(this, R.string.phone_input_tip2);
            } else {
                RequestParams params = RequestHelper.createBaseParams(this);
                params.put("mid", "" + userInfo.getMid2());
                params.put("phone", phone);

                Logger.printDebug(params.toString());

                sendRequest(UrlData.REG_GET_VOICE_CODE, params, REQUEST_VOICE_CODE, true);
            }
        }
    }

    /*************************************************点击事件******************************************************************/
    @Override
    public void onClick(View v) {
        // phone is refreshed from the field on every click, before any branch runs, because
        // requestSmsCode, requestVoiceCode and submitRegister read this field and not the text
        // box.
        phone = edPhone.getText().toString().trim();

        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.tv_reg_get_code://验证码
                requestSmsCode();
                AnalyticsUtils.onEventWithLabel(this, "V45_reg2_msg", "0");

                break;
            case R.id.tv_reg_voice_code://语音获取验证码
                requestVoiceCode();
                AnalyticsUtils.onEventWithLabel(this, "V45_reg2_call", "0");
                break;
            case R.id.btn_reg_next://提交注册 或者 忘记密码流程中的下一步提交数据
                submitRegister();
                break;
            case R.id.checkbox://是否显示密码
                // A checked box masks the password and an unchecked one shows it; setSelection
                // moves the cursor back to the end of the text after the transformation changes.
                if (checkbox.isChecked()) {
                    edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    edPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                edPassword.setSelection(edPassword.length());

                break;
            case R.id.iv_new_reg_aggree://是否阅读了用户注册协议
                // Each tap flips agreed and swaps the image: xuanze1 while not agreed, xuanze
                // while agreed.
                if (agreed) {
                    agreed = false;
                    iView.setBackgroundResource(R.drawable.xuanze1);
                } else {
                    iView.setBackgroundResource(R.drawable.xuanze);
                    agreed = true;
                }
                break;
            case R.id.tv_new_reg_tiaokuan:
                startActivity(new Intent(this, DealActivity.class));
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // These locals shadow the phone field, so typing does not update it; only onClick does.
        // For example, an 11-character phone, a 5-character password and any code leave btnNext
        // disabled, because the password needs at least 6 characters.
        String password = edPassword.getText().toString().trim();
        String phone = edPhone.getText().toString().trim();
        String code = edCode.getText().toString().trim();
        //验证码按钮是否可点击
        if (phone.length() == 11 && !countingDown) {
            // The code button is re-enabled only when no countdown is running, so typing during a
            // countdown cannot unlock it.
            tvDaojishi.setEnabled(true);
        } else {
            tvDaojishi.setEnabled(false);
        }

        //确认注册按钮是否可点击
        if (phone.length() == 11 && password.length() >= 6
                && code.length() > 0) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }

    /*************************************************数据请求成功或者失败操作******************************************************************/
    @Override
    public void onSuccess2(RequestInfo requestData, String result) {
        // Dispatches on the code that sendRequest stored. 286331171 is the code this screen
        // handles as the auto-login result, and any other unknown code is ignored.
        switch (requestData.getRequestCode()) {
            case REQUEST_REG://注册
                handleRegisterResponse(result);
                break;
            case REQUEST_GET_CODE://获取验证码
                handleGetCodeResponse(result);
                break;
            case REQUEST_VOICE_CODE://获取语音验证码
                handleVoiceCodeResponse(result);
                break;
            case 286331171://注册成功然后自动登录
                handleLoginResponse(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure2(RequestInfo data, String result) {
        // Only the register and auto-login cases close the loading dialog, because submitRegister
        // is the only caller of showLoading. A failed auto-login still shows the
        // registration-success toast, since registration had already gone through, and then
        // returns the phone to the caller.
        switch (data.getRequestCode()) {
            case REQUEST_REG://注册或者设置密码
                hideLoading();
                ToastUtils.showToast(activity, R.string.register_error);
                break;
            case 286331171://登录
                ToastUtils.showToast(this, R.string.register_ok);
                hideLoading();
                finishWithResult();
                break;
            case REQUEST_GET_CODE://获取验证码
                ToastUtils.showToast(this, R.string.note_send_error);
                break;
            case REQUEST_VOICE_CODE://语音获取验证码
                ToastUtils.showToast(this, R.string.hint_for_failue_please_try_again);
                break;
            default:
                break;
        }
    }

    /**
     * The validator is created on first use and kept for every later check.
     */
    public boolean isPhoneValid(String phone) {
        if (phoneValidator == null) {
            phoneValidator = new FormValidator();
        }
        return phoneValidator.isValidPhone(phone);
    }

    private void handleGetCodeResponse(String result) {
        // A blank body does nothing, and one that cannot be parsed shows the send-error toast.
        // Status "0" starts the 60-second countdown, and status "3" opens the go-to-login dialog;
        // every status except "3", including "0", also shows the server message as a toast.
        if (!DataUtils.isBlank(result)) {
            MessageResponseEntity messageResponseEntity = MessageResponseEntity
                    .getInstance(result);
            if (messageResponseEntity == null) {
                ToastUtils.showToast(activity, R.string.note_send_error);
            } else {
                if (messageResponseEntity.getStatus().equals("0")) {
                    startCountDown(60 * 1000);
                }
                if (messageResponseEntity.getStatus().equals("3")) {
                    showLoginDialog(messageResponseEntity.getMsg());
                } else {
                    ToastUtils.showToastText(activity, messageResponseEntity.getMsg());
                }

            }
        }
    }

    /**
     * 提交注册信息
     */
    private void submitRegister() {
        //判断注册手机号
        if (phone.length() != 11) {
            // Checks run in order: phone length and format, non-empty code, password length of at
            // least 6, then agreement. The request is sent only when all of them pass.
            ToastUtils.showToast(this, R.string.hint_input_phone);
            return;
        } else if (!isPhoneValid(phone)) {
            ToastUtils.showToast(this, R.string.phone_input_tip2);
            return;
        }
        //判断验证码
        String code = edCode.getText().toString().trim();
        if (code.equals("") || code.length() == 0) {
            ToastUtils.showToast(this, R.string.hint_input_code);
            return;
        }
        //判断密码
        String pwd = edPassword.getText().toString().trim();
        if (pwd.equals("") || pwd.length() == 0) {
            ToastUtils.showToast(activity, R.string.reg_password_cant_be_empty);
        }
        if (pwd.length() < 6) {
            ToastUtils.showToast(activity, R.string.alter_pw_new_hint);
            //判断是否同意用户协议
        } else if (!agreed) {
            ToastUtils.showToast(this, R.string.hint_agree_terms_of_service);
        } else {
            RequestParams params = RequestHelper.createBaseParams(this);
            params.put("userid", phone);
            params.put("phonecode", code);
            // The password is sent through EncryptUtil.encryptPassword, and the city and estate
            // coordinates come from the stored user preferences.
            params.put("password", EncryptUtil.encryptPassword(pwd));
            params.put("nc_city", userInfo.getCity());
            params.put("lng", userInfo.getEstateLongitude());
            params.put("lat", userInfo.getEstateLatitude());
            // The registration flow posts to the register URL and the other flows post to the
            // reset-password URL, both under REQUEST_REG. The dialog flag is false, so this
            // screen's own loading dialog is the only one shown, and the response handlers close
            // it.
            showLoading();
            sendRequest(mode.equals(TYPE_REG) ? UrlData.URL_USER_REGISTER_v53
                    : UrlData.URL_MEMBER_RESTPASSWORD_V53, params, REQUEST_REG,false);
        }
    }

    /**
     * 获取语音验证码
     *
     * @param result
     */
    private void handleVoiceCodeResponse(String result) {

        // Status "0" starts the same 60-second countdown as the SMS path and shows a long success
        // toast; a body that cannot be parsed shows nothing.
        MessageResponseEntity responseEntity = MessageResponseEntity
                .getInstance(result);
        if ((responseEntity != null)
                && ("0".equals(responseEntity.getStatus()))) {
            startCountDown(60 * 1000);
            ToastUtils.showToastWithDuration(this,
                    R.string.hint_to_be_successful_please_refer_to_the_phone,
                    Toast.LENGTH_LONG);
        } else if (responseEntity != null) {
            ToastUtils.showToastText(activity, responseEntity.getMsg());
        }
    }

    /**
     * 处理注册结果
     *
     * @param result
     */
    private void handleRegisterResponse(String result) {
        AnalyticsUtils.onEventWithLabel(Reg2Activity.this, "V45_reg2_next", "0");
        AnalyticsUtils.onEventWithLabel(this, "V50_Registered_NextOne", "0");
        final NewRegisterResponseEntity entity=NewRegisterResponseEntity.getInstance(result);
        if(entity!=null){
            String status=entity.getStatus();
            // In the registration flow, status "0" keeps the loading dialog open and logs in at
            // once with the phone and a freshly encrypted password, with this activity as
            // listener; the login result then ends the flow. The other flows close the dialog,
            // toast the server message and return the phone to the caller.
            if("0".equals(status)) {
                if (mode.equals(TYPE_REG)) {
                    String pwd = EncryptUtil.encryptPassword(edPassword.getText().toString().trim());
                    RequestParams params = RequestHelper.createDeviceParams(activity);
                    params.put("password", pwd);
                    params.put("userid", phone);
                    AccountUtils.requestLogin(activity, false, params, this);
                } else {
                    hideLoading();
                    ToastUtils.showToastText(activity, entity.getMsg());
                    finishWithResult();
                }
            }else{
                //注册失败
                hideLoading();
                // Status "2" opens the go-to-login dialog, and any other failure status shows the
                // server message as a toast.
                if("2".equals(status)){
                    showLoginDialog(entity.getMsg());
                }else{
                    ToastUtils.showToastText(this,entity.getMsg());
                }
            }
        } else {
            // A response that cannot be parsed is treated as a failed registration.
            hideLoading();
            ToastUtils.showToast(activity, R.string.register_error);
        }
    }

    /******************************************************************注册成功后自动登录*******************************************************/
    private void handleLoginResponse(String result) {

        LoginResponseEntity responseEntity = LoginResponseEntity
                .getInstance(result);

        // Status "0" stores the login; any other outcome ends like a failed auto-login.
        if ((responseEntity != null) && responseEntity.getStatus().equals("0")) {

            // The password is encrypted again from the field and passed to saveLoginInfo together
            // with the login response.
            String pwd = EncryptUtil.encryptPassword(edPassword.getText()
                    .toString().trim());

            boolean flag = AccountUtils.saveLoginInfo(activity,
                    responseEntity, pwd);

            hideLoading();
            // When the login is saved, the estate-refresh flag is set and the home frame opens on
            // tab_home with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing
            // FrameActivity. If saving fails, the registration flow shows the success toast and
            // finishes without setting a result, and the other flows stay on this screen.
            if (flag) {
                userInfo.saveRefreshEstateAdd(true);
                Intent intent2 = new Intent(activity, FrameActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.putExtra("tag", "tab_home");
                startActivity(intent2);
                finish();
            } else {
                if (mode.equals(TYPE_REG)) {
                    ToastUtils.showToast(activity, R.string.register_ok);
                    finish();
                }
            }
        } else {
            ToastUtils.showToast(this, R.string.register_ok);
            hideLoading();
            finishWithResult();
        }
    }

    /*********************************************加载对话框***********************************************************/
    private void showLoading() {
        // The dialog is recreated if missing and shown only when it is not already visible, so
        // repeated calls leave a single dialog on screen.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        // Safe to call when no dialog exists or none is showing, which lets every response path
        // call it without tracking state.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /*********************************************提示对话框，确认后跳转登录页***********************************************************/
    private void showLoginDialog(String msg) {
        // The dialog is built once and reused, and its message is set on every call.
        // Confirming opens LoginActivity, finishes this screen and drops the dialog.
        if (messageDialog == null) {
            messageDialog = new DefaultDialog(this);
            messageDialog.setTitle(R.string.title_tip);
            messageDialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Reg2Activity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    messageDialog = null;
                }
            });
        }

        messageDialog.setMessage(msg);
        messageDialog.create().show();
    }


    private void finishWithResult() {
        // Returns the phone under "DATA_KEY" with result code 0, the value of
        // Activity.RESULT_CANCELED, so the caller reads the phone from the extra.
        Intent intent = new Intent();
        intent.putExtra("DATA_KEY", phone);
        setResult(0, intent);
        finish();
    }

    /**
     * Drives the resend countdown on the code button. onTick rewrites the label once a second, and
     * onFinish clears countingDown, relabels the button and re-enables it, which makes both code
     * requests available again.
     */
    class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countingDown = false;
            tvDaojishi.setText(R.string.anew_gain);
            tvDaojishi.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are truncated and padded to two digits below 10, so 9400 ms left shows "09"
            // and 45300 ms shows "45" through the resend format string.
            long time = millisUntilFinished / 1000;
            String timeString;
            if (time <= 9) {
                timeString = getString(R.string.resend, "0" + time);
            } else {
                timeString = getString(R.string.resend, "" + time);
            }
            tvDaojishi.setText(timeString);

        }
    }
}
