/*
 * Checks a phone number and an SMS or voice verification code before moving on to password setup,
 * and picks its title and agreement row from the "flag" extra. onCreate reads the "phone" and
 * "flag" extras, builds the views, and routes every clickable view to onClick. onClick reloads the
 * phone field from the edit text before acting, so each request checks the number currently typed.
 * Requesting an SMS code starts a 60-second countdown on the code button, and the shared
 * countingDown flag stops a second timer from starting until the first ends or the request fails.
 * Submitting posts the phone and code, and on status "0" opens AddPayPasswordActivity with the
 * returned user id, password and the same flag.
 */
package com.zalvifen.app.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.DealActivity;
import com.zalvifen.app.LoginActivity;
import com.zalvifen.app.Reg3Activity;
import com.zalvifen.app.Reg3OldActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.NewRegisterResponseEntity;
import com.zalvifen.entity.StatusEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ActivityStack;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.FormValidator;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置支付密码页
 * */
public class SetPayPasswordActivity extends BaseActivity {

    private ImageButton backButton;
    private EditText phoneEdit, codeEdit;
    private Button getCodeButton, nextButton;
    private TextView voiceCodeText, termsText, loginText;
    private ImageView agreeIcon;
    private LinearLayout agreementLayout;

    private FormValidator phoneValidator;
    private Logger logger = LoggerFactory.getLogger();

    /**
     * Starts true and is flipped by the agreement icon; the submit paths show a toast and send
     * nothing while it is false.
     */
    boolean agreed = true;
    /**
     * Overwritten with the trimmed phone text at the start of every click, so the value from the
     * intent extra only lasts until the first click.
     */
    private String phone;//手机号
    /**
     * Compared against "reg", "setPwd", "modify", "setPayPwd" and "modifyPayPwd"; it also picks
     * the endpoint in submitPhoneCode and the next screen in verifyCode, and is passed on to
     * AddPayPasswordActivity.
     */
    private String flag;//判断是注册还是设置密码
    private UserPreferences prefs4;

    /**
     * True while a CodeCountdownTimer is running; startCountdown checks it so only one timer runs
     * at a time.
     */
    private boolean countingDown = false;
    /**
     * Kept so the countdown can be cancelled when the SMS request fails and in onDestroy.
     */
    private CodeCountdownTimer codeTimer;
    private LoadingDialog loadingDialog;
    /**
     * Built on first use by showRegisterErrorDialog and reused after that.
     */
    private DefaultDialog registerErrorDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_password);

        // Must exist before any request is sent, because the response handlers show it in onStart
        // and dismiss it in onFinish.
        loadingDialog = new LoadingDialog(this);


        // 获取另一个Activity传进来的值

        try {
            // Extras are read before initViews because initViews branches on flag; if reading
            // fails, the stack trace is printed and phone and flag stay null.
            if (this.getIntent().hasExtra("phone")) {
                this.phone = getIntent().getStringExtra("phone");

            }
            if (this.getIntent().hasExtra("flag")) {
                this.flag = getIntent().getStringExtra("flag");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
        initRightTextView();
        setListeners();
        AnalyticsUtils.onEventWithLabel(this, "V45_reg1_next", "0");

    }

    public void initViews() {
        prefs4 = UserPreferences.getInstance(this);
        agreeIcon = (ImageView) findViewById(R.id.iv_reg2_aggree);
        getCodeButton = (Button) findViewById(R.id.tv_reg2_daojishi);
        phoneEdit = (EditText) findViewById(R.id.ed_reg1_phone);
        // Fills the phone field with the stored user id; onClick reads this field into phone.
        phoneEdit.setText(prefs4.getUserId());
        codeEdit = (EditText) findViewById(R.id.ed_reg2_phone);
        voiceCodeText = (TextView) findViewById(R.id.tv_reg2_voice_code);
        TextView titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        termsText = (TextView) findViewById(R.id.tv_reg2_tiaokuan);
        nextButton = (Button) findViewById(R.id.btn_reg2_next);
        backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        loginText = (TextView) findViewById(R.id.tv_reg2_log);
        agreementLayout = (LinearLayout) findView(R.id.linearLayout_agreement);
        // Only "reg" keeps the agreement row and shows the login link; every other value,
        // including null or an unknown one, hides the agreement row, and since agreed starts true,
        // agreement then stays accepted.
        if (flag != null && flag.equals("reg")) {
            titleText.setText("注册");
            loginText.setVisibility(View.VISIBLE);
        } else if (flag != null && flag.equals("setPwd")) {
            titleText.setText("设置密码");
            agreementLayout.setVisibility(View.GONE);
        } else if (flag != null && flag.equals("modify")) {
            titleText.setText("修改密码");
            agreementLayout.setVisibility(View.GONE);
        } else if (flag != null && flag.equals("setPayPwd")) {
            titleText.setText("设置支付密码");
            agreementLayout.setVisibility(View.GONE);
        } else if (flag != null && flag.equals("modifyPayPwd")) {
            titleText.setText("修改支付密码");
            agreementLayout.setVisibility(View.GONE);
        } else {
            titleText.setText("设置支付密码");
            agreementLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A call made while a countdown is running does nothing; for example, startCountdown(60 *
     * 1000) ticks once per second for 60 seconds.
     */
    public void startCountdown(long totalTime) {
        if (!countingDown) {
            countingDown = true;
            codeTimer = new CodeCountdownTimer(totalTime, 1000);
            codeTimer.start();
        }
    }

    /**
     * The validator is created lazily on the first check and reused for later ones.
     */
    public boolean isValidPhone(String phone) {
        if (phoneValidator == null) {
            phoneValidator = new FormValidator();
        }
        return phoneValidator.isValidPhone(phone);
    }

    /**
     * 初始化获取验证码按钮，并监听同意条款的点击
     */
    public void initRightTextView() {
        // The countdown replaces this label with seconds, and its onFinish or a failed request
        // sets it to the retry text.
        getCodeButton.setText("获取验证码");
        agreeIcon.setOnClickListener(this);
    }

    public void setListeners() {
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        voiceCodeText.setOnClickListener(this);
        termsText.setOnClickListener(this);
        loginText.setOnClickListener(this);
    }

    /**
     * 提交验证码，成功后进入添加支付密码页
     */
    private void submitPhoneCode() {
        // Checks run in order (agreement, exactly 11 characters, FormValidator format, non-empty
        // code), and the first failure shows a toast and sends nothing.
        if (!agreed) {
            ToastUtils.showToastText(this, "请同意示例应用服务条款");
        } else if (phone.length() != 11) {
            ToastUtils.showToastText(this, "请输入正确的手机号码");
        } else if (!isValidPhone(phone)) {
            ToastUtils.showToast(this, R.string.phone_input_tip2);
        } else if (codeEdit.getText().toString().equals("") || codeEdit.getText().toString().length() == 0) {
            ToastUtils.showToastText(this, "请输入正确的验证码");
        } else {
            RequestParams params = RequestHelper.createParams(this);
            params.put("userid", phone);
            params.put("phonecode", codeEdit.getText().toString());
            // "reg" posts to URL_NEW_REGISTER; every other flag, null included, posts to
            // URL_GET_PASSWORD.
            RequestHelper.request(this, flag != null && flag.equals("reg") ? UrlData.URL_NEW_REGISTER : UrlData.URL_GET_PASSWORD, params,
                    new AsyncHttpResponseHandler() {

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Dismissing in onFinish, which pairs with onStart, closes the loading dialog
                    // whether the request succeeds or fails.
                    loadingDialog.dismiss();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    loadingDialog.show();
                }

                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    AnalyticsUtils.onEventWithLabel(SetPayPasswordActivity.this, "V45_reg2_next", "0");
                    // A response that cannot be parsed into an entity is ignored with no message;
                    // any status other than "0" shows the server's msg.
                    NewRegisterResponseEntity entity = NewRegisterResponseEntity.getInstance(response);
                    if (entity != null) {
                        if ("0".equals(entity.getStatus())) {
                            Intent intent = new Intent(SetPayPasswordActivity.this, AddPayPasswordActivity.class);
                            intent.putExtra("userid", entity.getMember().getUserid());
                            intent.putExtra("password", entity.getMember().getPassword());
                            intent.putExtra("flag", flag);
                            startActivity(intent);
                            // Finishing after the start means going back from the password page
                            // does not return here.
                            finish();
                        } else {
                            ToastUtils.showToastText(SetPayPasswordActivity.this, entity.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * 提交验证码
     */
    public void verifyCode() {
        // Unlike submitPhoneCode, this returns early when not agreed and posts the code as "code"
        // to REG_CHECK_CODE.
        if (!agreed) {
            ToastUtils.showToastText(this, "请同意示例应用服务条款");
            return;
        }
        if (phone.length() != 11) {
            ToastUtils.showToastText(this, "请输入正确的手机号码");
        } else if (!isValidPhone(phone)) {
            ToastUtils.showToast(this, R.string.phone_input_tip2);
        } else if (codeEdit.getText().toString().equals("") || codeEdit.getText().toString().length() == 0) {
            ToastUtils.showToastText(this, "请输入正确的验证码");
        } else {
            RequestParams params = RequestHelper.createParams(this);
            params.put("userid", phone);
            params.put("code", codeEdit.getText().toString());
            Logger.printDebug("Reg2------------params:" + params.toString());
            RequestHelper.request(this, UrlData.REG_CHECK_CODE, params, new AsyncHttpResponseHandler() {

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
                public void onSuccess(String response) {
                    super.onSuccess(response);

                    logger.logInfo("注册结果");
                    AnalyticsUtils.onEventWithLabel(SetPayPasswordActivity.this, "V45_reg2_next", "0");
                    String eid = null;
                    // The first pass with org.json only reads eid when status is "0" and stores it
                    // as the estate id; a JSONException is printed and eid stays null, while the
                    // code goes on.
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getString("status").equals("0")) {
                            eid = object.getString("eid");
                            logger.logInfo("eid:" + eid);
                            if (!eid.equals("null") && eid != null && !eid.equals("")) {
                                prefs4.saveEstateId(Integer.valueOf(eid));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A second pass with Gson reads the status into StatusEntity and chooses the
                    // next step.
                    Gson gson = new Gson();
                    JsonObject obj = (JsonObject) new JsonParser().parse(response);
                    StatusEntity entity = gson.fromJson(obj, StatusEntity.class);
                    if (entity.getStatus().equals("0")) {
                        Intent i = new Intent();
                        // "reg" opens Reg3OldActivity and pushes this activity onto ActivityStack
                        // without finishing it; other flags open Reg3Activity.
                        if (flag != null && flag.equals("reg")) {
                            i.setClass(SetPayPasswordActivity.this, Reg3OldActivity.class);
                            ActivityStack.getInstance().add(SetPayPasswordActivity.this);
                        } else {
                            i.setClass(SetPayPasswordActivity.this, Reg3Activity.class);
                        }
                        // regEid is added only when eid is non-null, non-empty and not the text
                        // "null".
                        if (eid != null && !eid.equals("null") && !eid.equals("")) {
                            i.putExtra("regEid", eid);
                        }
                        i.putExtra("phone", phone);
                        i.putExtra("password", phone.substring(phone.length() - 6, phone.length()));
                        startActivity(i);
                    } else if (entity.getStatus().equals("401")) {
                        if (flag != null && "reg".equals(flag)) {
                            ToastUtils.showToastText(SetPayPasswordActivity.this, "该手机号已注册请直接登录！");
                        } else {
                            showRegisterErrorDialog();
                        }
                    } else if (entity.getStatus().equals("402")) {
                        ToastUtils.showToastText(SetPayPasswordActivity.this, "手机验证码错误");
                    } else if (entity.getStatus().equals("403")) {
                        ToastUtils.showToastText(SetPayPasswordActivity.this, "信息格式错误");
                    } else if (entity.getStatus().equals("408")) {
                        ToastUtils.showToastText(SetPayPasswordActivity.this, "系统错误");
                    } else if (entity.getStatus().equals("409")) {
                        ToastUtils.showToastText(SetPayPasswordActivity.this, "系统繁忙");
                    } else if (entity.getStatus().equals("-1")) {
                        ToastUtils.showToastText(SetPayPasswordActivity.this, "网络连接异常");
                    }
                }
            });
        }
    }

    /**
     * 请求短信验证码
     */
    public void requestSmsCode() {
        //点击发送验证码
        if (phone.length() != 11) {
            ToastUtils.showToastText(this, "请输入正确的手机号码");
        } else if (!isValidPhone(phone)) {
            ToastUtils.showToast(this, R.string.phone_input_tip2);
        } else {
            // The countdown starts before the request, so the button shows seconds at once;
            // onFailure stops it again.
            startCountdown(60 * 1000);
            RequestParams params = RequestHelper.createParams(this);
            // The JSON is built by joining strings, with mid and phone unquoted; for example, mid
            // 5 and phone 12345678901 give {"mid":5,"phone":12345678901}.
            String data = "{\"mid\":" + prefs4.getMid2() + ",\"phone\":" + phone + "}";
            // The token is the digest of data, encrypted with the RSA public key from resources
            // and then URL-encoded with Uri.encode.
            String token = EncryptUtil.digest(data);
            String t = RsaCipher.encrypt(getString(R.string.rsa_public_key), token);
            t = Uri.encode(t);
            params.put("data", data);
            params.put("token", t);
            LogUtils.log("data", data);
            LogUtils.log("token", t);
            RequestHelper.request(this, UrlData.REG_GET_CODE_V5, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // CountDownTimer.cancel does not call onFinish, so countingDown and the label
                    // are reset here to allow an immediate retry.
                    if (codeTimer != null) {
                        codeTimer.cancel();
                    }
                    countingDown = false;
                    getCodeButton.setText("重新获取");
                    ToastUtils.showToastTextWithDuration(SetPayPasswordActivity.this, "获取失败请重试", Toast.LENGTH_LONG);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    // The response is only logged, and the countdown keeps running.
                    Logger.printDebug(response);
                }
            });
        }
    }

    /**
     * 请求语音验证码
     */
    public void requestVoiceCode() {
        // Uses the same phone checks as the SMS path but starts no countdown, and it sends mid and
        // phone as plain parameters with no token.
        if (phone.length() != 11) {
            ToastUtils.showToastText(this, "请输入正确的手机号码");
        } else if (!isValidPhone(phone)) {
            ToastUtils.showToast(this, R.string.phone_input_tip2);
        } else {
            RequestParams params = RequestHelper.createParams(this);
            params.put("mid", "" + prefs4.getMid2());
            params.put("phone", phone);
            Logger.printDebug(params.toString());
            RequestHelper.request(this, UrlData.REG_GET_VOICE_CODE, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    ToastUtils.showToastTextWithDuration(SetPayPasswordActivity.this, "获取失败请重试", Toast.LENGTH_LONG);
                }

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
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    MessageResponseEntity r = MessageResponseEntity.getInstance(response);
                    // Status "0" tells the user to expect a call, any other parsed status shows
                    // the server msg, and an unparseable response shows nothing.
                    if (r != null && "0".equals(r.getStatus())) {
                        loadingDialog.dismiss();
                        ToastUtils.showToastTextWithDuration(SetPayPasswordActivity.this, "获取成功，请留意电话！", Toast.LENGTH_LONG);
                    } else if (r != null) {
                        ToastUtils.showToastTextWithDuration(SetPayPasswordActivity.this, r.getMsg() + "", Toast.LENGTH_LONG);
                    }
                }
            });
        }
    }

    /**
     * As an inner class it updates the outer getCodeButton and countingDown directly.
     */
    class CodeCountdownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Callback fired on regular interval.
         *
         * @param millisUntilFinished The amount of time until finished.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are truncated from milliseconds, and single digits get a leading zero, so
            // 7400 ms shows "07" and 45000 ms shows "45".
            long current = millisUntilFinished / 1000;
            if (current == 0 || current == 1 || current == 2 || current == 3
                    || current == 4 || current == 5 || current == 6
                    || current == 7 || current == 8 || current == 9) {
                getCodeButton.setText("0" + millisUntilFinished / 1000);
            } else {
                getCodeButton.setText("" + millisUntilFinished / 1000);
            }
        }

        /**
         * Callback fired when the time is up.
         */
        @Override
        public void onFinish() {
            // Clearing the flag lets the next SMS request start a new timer.
            countingDown = false;
            getCodeButton.setText("重新获取");
        }

    }

    /**
     * 验证码出错提示框，确认后关闭页面
     */
    private void showRegisterErrorDialog() {
        // The dialog and its listener are built once; each call afterwards just creates and shows
        // it again.
        if (registerErrorDialog == null) {
            registerErrorDialog = new DefaultDialog(this);
            registerErrorDialog.setTitle(R.string.title_tip);
            registerErrorDialog.setMessage(R.string.error_get_register_code);
            registerErrorDialog.setTwoButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 2) {
                        SetPayPasswordActivity.this.finish();
                    }
                }
            });
        }
        registerErrorDialog.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating the button after the activity is destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Read on every click so the request methods validate the number currently typed, not the
        // intent extra.
        phone = phoneEdit.getText().toString().trim();
        Intent intent;
        switch (v.getId()) {
            // back to last activity
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.btn_reg2_next:
                //设置支付密码
                this.submitPhoneCode();
                break;
            case R.id.tv_reg2_daojishi:
                requestSmsCode();
                AnalyticsUtils.onEventWithLabel(this, "V45_reg2_msg", "0");
                break;
            case R.id.tv_reg2_voice_code:
                this.requestVoiceCode();
                AnalyticsUtils.onEventWithLabel(this, "V45_reg2_call", "0");
                break;
            // Each tap flips agreed and swaps the icon between the two drawables.
            case R.id.iv_reg2_aggree:
                if (agreed) {
                    agreed = false;
                    agreeIcon.setBackgroundResource(R.drawable.xuanze1);
                } else {
                    agreeIcon.setBackgroundResource(R.drawable.xuanze);
                    agreed = true;
                }
                break;
            case R.id.tv_reg2_tiaokuan:
                intent = new Intent(this, DealActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_reg2_log:
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }
}
