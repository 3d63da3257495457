/*
 * Binds a new phone number: the user enters a number, asks for an SMS code (which starts a
 * 90-second countdown on the countdown label) or a voice code, then submits the code. A status "0"
 * reply to the submit broadcasts the number under a fixed action and closes the screen; other
 * replies show the server's message. The running flag is shared by requestCode, the countdown
 * timer and onDestroy, and blocks a second SMS request while a countdown runs. onCreate must call
 * bindViews before initTexts and bindListeners, which use the found views.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.FieldValidator;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

public class BuildingPhoneActivity extends Activity implements View.OnClickListener {

    private TextView countdownText;
    private TextView titleText;
    private TextView voiceCodeText;
    private EditText phoneEdit;
    private EditText codeEdit;
    private ImageButton backButton;
    private Button nextButton;
    /**
     * Set in bindViews; supplies the mid value sent with every request.
     */
    UserPreferences session;

    private PhoneCountDownTimer countDownTimer;
    /**
     * Created on the first voice request and reused after that.
     */
    LoadingDialog loadingDialog;

    /**
     * True from startCountdown until the timer finishes or the screen is destroyed.
     */
    boolean running = false;

    public void initTexts() {
        countdownText.setText("点击获取");
        titleText.setText("绑定新号码");
    }

    public void bindViews() {
        session = UserPreferences.getInstance(this);
        countdownText = (TextView) findViewById(R.id.tv_building_daojishi);
        phoneEdit = (EditText) findViewById(R.id.ed_building_phone);
        codeEdit = (EditText) findViewById(R.id.ed_building_code);
        voiceCodeText = (TextView) findViewById(R.id.tv_building_voice_code);
        titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        nextButton = (Button) findViewById(R.id.btn_building_next);

    }


    /**
     * Ticks every 1000 ms for time milliseconds; each call replaces the stored timer, so callers
     * check running first.
     */
    public void startCountdown(long time) {
        countDownTimer = new PhoneCountDownTimer(time, 1000);
        running = true;
        countDownTimer.start();
    }

    public void bindListeners() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        countdownText.setOnClickListener(this);
        voiceCodeText.setOnClickListener(this);
    }

    class PhoneCountDownTimer extends CountDownTimer {

        public PhoneCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            running = false;
            countdownText.setText("重新获取");
        }

        /**
         * time / 1000 is the whole seconds left, and counts 0 to 9 gain a leading zero: 7400 ms
         * shows "07", 12000 shows "12", and a tick at 90000 ms shows "90".
         */
        @Override
        public void onTick(long time) {
            switch ((int) (time / 1000)) {
                case 0:
                    countdownText.setText("0" + time / 1000);
                    break;
                case 1:
                    countdownText.setText("0" + time / 1000);
                    break;
                case 2:
                    countdownText.setText("0" + time / 1000);
                    break;
                case 3:
                    countdownText.setText("0" + time / 1000);
                    break;
                case 4:
                    countdownText.setText("0" + time / 1000);
                    break;
                case 5:
                    countdownText.setText("0" + time / 1000);
                    break;
                case 6:
                    countdownText.setText("0" + time / 1000);
                    break;
                case 7:
                    countdownText.setText("0" + time / 1000);
                    break;
                case 8:
                    countdownText.setText("0" + time / 1000);
                    break;
                case 9:
                    countdownText.setText("0" + time / 1000);
                    break;
                default:
                    countdownText.setText("" + time / 1000);
                    break;
            }
        }

    }

    public void submitCode() {
        // An empty code shows a toast and sends nothing; the phone number is checked only once a
        // code is present.
        if(codeEdit.getText().toString().equals("") || codeEdit.getText().toString().length() == 0){
            ToastUtils.showToastText(BuildingPhoneActivity.this,"请输入验证码");
        }else{
            if(!isPhoneValid()){
                return;
            }
            RequestParams params = RequestHelper.createParams(this);
            // mid is appended to an empty string so that it is sent as text.
            params.put("mid",session.getMid2()+"");
            params.put("phone",phoneEdit.getText().toString().trim());
            // The code is sent as typed, while the phone is trimmed.
            params.put("code", codeEdit.getText().toString());
            Logger.printDebug(params.toString());
            RequestHelper.sendRequest(this, UrlData.BUILDING_CHECK_PHONE, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();
                    JsonObject json = (JsonObject) parser.parse(s);
                    MsgEntity entity = gson.fromJson(json, MsgEntity.class);
                    // On status "0" the trimmed number goes out in a broadcast with the action
                    // string above, so a receiver registered for it can pick up the new number
                    // before this screen finishes.
                    if(entity.getStatus().equals("0")){
                        Intent i = new Intent("com.qimeilife.building.phone");
                        i.putExtra("phone",phoneEdit.getText().toString().trim());
                        BuildingPhoneActivity.this.sendBroadcast(i);
                        finish();
                    }else{
                        ToastUtils.showToastText(BuildingPhoneActivity.this,entity.getMsg());
                    }
                }
            });
        }
    }

    public void requestCode() {

        // The countdown starts before the request is sent, so even a failed request blocks another
        // for 90 * 1000 = 90000 ms.
        if(!running && isPhoneValid()){
            startCountdown(90 * 1000);
            RequestParams params = RequestHelper.createParams(this);
            params.put("mid",session.getMid2()+"");
            params.put("phone",phoneEdit.getText().toString().trim());
            Logger.printDebug(params.toString());
            RequestHelper.sendRequest(this, UrlData.REG_GET_CODE, params, new AsyncHttpResponseHandler() {

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // The reply is only logged; its status is not checked here.
                    Logger.printDebug(s);
                }
            });
        }
    }

    public void requestVoiceCode(){

        // Voice requests ignore running, so they can be sent during an SMS countdown.
        if(isPhoneValid()){
                // Created before the request is sent, so onStart and onFinish find a dialog to
                // show and dismiss.
                if(loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                }
                ToastUtils.showToastText(this,"正在获取语音");
            if(!isPhoneValid()){
                return;
            }
            RequestParams params = RequestHelper.createParams(this);
            params.put("mid",session.getMid2()+"");
            params.put("phone",phoneEdit.getText().toString().trim());
            Logger.printDebug(params.toString());
                RequestHelper.sendRequest(this, UrlData.REG_GET_VOICE_CODE, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The dialog is shown when the request starts and dismissed when it ends,
                        // success or failure.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                    }

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        Logger.printDebug(s);
                        ToastUtils.showToastText(BuildingPhoneActivity.this,"请留意您的手机...");
                    }
                });
        }

    }

    /**
     * Trims the typed number; an empty one, or one FieldValidator.isMobilePhone rejects, shows a
     * toast and returns false, so callers can simply stop.
     */
    private boolean isPhoneValid() {
        FieldValidator validator = new FieldValidator();
        if (phoneEdit.getText().toString().trim().trim().equals("")) {
            ToastUtils.showToastText(this, "请输入手机号");
            return false;
        } else if(!validator.isMobilePhone(phoneEdit.getText().toString().trim())) {
            ToastUtils.showToastText(this, "手机号输入错误");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each registered view id maps to one action; other ids are ignored.
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.btn_building_next:
                submitCode();
                break;
            case R.id.tv_building_daojishi:
                requestCode();
                break;
            case R.id.tv_building_voice_code:
                requestVoiceCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        bindViews();
        initTexts();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise write to the
        // label after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        running = false;
        super.onDestroy();
    }
}
