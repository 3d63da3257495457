/*
 * Runs a store-partner application form with a name, a phone number, an SMS verification code, an
 * address and a service distance chosen from four options. Every edit to a field re-checks the
 * form to enable the get-code and submit buttons. The get-code button posts an encrypted phone
 * payload, and a reply with status "0" starts a 60-second countdown that keeps that button
 * disabled. Both the code request and the submission go through sendRequest, which reuses one
 * RequestInfo and tags it with codeGetCode or codeJoin so that onSuccess2 and onFailure2 can tell
 * the replies apart. A submission reply with status "200" closes the screen.
 */
package com.zalvifen.app.store;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.shopping.entity.InfoResponseEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.FormValidator;
import com.zalvifen.utils.RequestParamsBuilder;
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.TickCountdownTimer;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.picker.OptionPickerPopup;

public class NearStoreJoinUsActivity extends BaseActivity implements TextWatcher, RequestListener, OptionPickerPopup
    .OptionSelectedListener {

    /**
     * Request code for the verification-code request; onSuccess2 and onFailure2 switch on it.
     */
    private final int codeGetCode = 0;

    /**
     * Request code for the form submission; its reply with status "200" finishes the activity.
     */
    private final int codeJoin = 1;

    @Bind(R.id.et_name)
    EditText etName;

    @Bind(R.id.et_phone)
    EditText etPhone;

    @Bind(R.id.et_verification_code)
    EditText etVerificationCode;

    @Bind(R.id.bt_get_code)
    Button btGetCode;

    @Bind(R.id.tv_address)
    TextView tvAddress;

    @Bind(R.id.button_logout)
    Button btCommit;

    @Bind(R.id.et_address)
    EditText etAddress;

    @Bind(R.id.rl_address)
    RelativeLayout rlAddress;

    /**
     * Set to this in onCreate. sendRequest, the toasts and the picker popup all use it, so none of
     * them may run before onCreate.
     */
    private Activity activity;

    /**
     * True from startCountDown until the timer's onFinish. While it is set, onTextChanged leaves
     * btGetCode alone, so typing cannot re-enable the button mid-countdown.
     */
    private boolean countingDown;

    /**
     * Index of the last distance picked, 0 until a choice is made. It is passed back to the next
     * popup so the popup opens on that option.
     */
    private int selectedDistanceIndex;

    private TickCountdownTimer countDownTimer;

    private FormValidator formValidator;

    private RequestManager requestManager;

    private String[] distanceOptions;

    /**
     * Reused across ticks: cleared and refilled each second rather than reallocated.
     */
    private StringBuilder timerText;

    /**
     * One RequestInfo is shared by both requests. sendRequest overwrites its url, params, dialog
     * flag and request code on each call.
     */
    private RequestInfo requestInfo;

    /**
     * Must run after ButterKnife.bind, because every view it touches is a bound field.
     */
    private void initView() {
        initLeftButton();
        setTitleResource(R.string.partner_turm_into);
        setRightTextStyle(R.string.join_the_advantage, R.color.common_red);
        // Four labels in picker order; selectedDistanceIndex indexes into this array.
        distanceOptions = new String[]{this.getString(R.string.five_hundred_rice), this.getString(R.string.one_km),
            this.getString(R.string.three_km), this.getString(R.string.across_town)};

        // Five text views, including the picker's tvAddress, share this activity as TextWatcher,
        // so any edit re-runs the button checks in onTextChanged.
        etVerificationCode.addTextChangedListener(this);
        etPhone.addTextChangedListener(this);
        etName.addTextChangedListener(this);
        etAddress.addTextChangedListener(this);
        tvAddress.addTextChangedListener(this);
        rlAddress.setOnClickListener(this);
        btGetCode.setOnClickListener(this);
        btCommit.setOnClickListener(this);
    }

    /**
     * Any running timer is cancelled first, so a second start never leaves two timers writing to
     * btGetCode.
     */
    private void startCountDown(long millisInFuture, long countDownInterval) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new TickCountdownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onFinish() {
                // Re-enables and relabels the button whatever the phone field holds. onTextChanged
                // adjusts it again only on the next edit.
                btGetCode.setEnabled(true);
                btGetCode.setText(R.string.gain);
                countingDown = false;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 59,999 ms remaining gives 59, and 9,500 ms gives 9.
                long second = millisUntilFinished / 1000;
                if (timerText == null) {
                    timerText = new StringBuilder();
                } else {
                    timerText.delete(0, timerText.length());
                }
                // Single-digit seconds are zero-padded, so 9 is shown as "09" in the resend text.
                if (second < 10) {
                    timerText.append(NearStoreJoinUsActivity.this.getString(R.string.resend, "0" + second));
                } else {
                    timerText.append(NearStoreJoinUsActivity.this.getString(R.string.resend, second));
                }
                btGetCode.setText(timerText.toString());
            }
        };

        // The flag and the disabled state are set before start, so the first tick already finds
        // the button locked.
        countingDown = true;
        btGetCode.setEnabled(false);

        countDownTimer.start();
    }

    /**
     * Creates the RequestManager on first use with this activity as listener, so replies arrive in
     * onSuccess2 and onFailure2.
     */
    private void sendRequest(RequestParams params, int requestCode, String postUrl, boolean showDialog) {
        if (requestManager == null) {
            requestManager = new RequestManager(activity, this);
        }

        if (requestInfo == null) {
            requestInfo = new RequestInfo(postUrl, params, showDialog);
        } else {
            requestInfo.setShowDialog(showDialog);
            requestInfo.setUrl(postUrl);
            requestInfo.setParams(params);
        }

        // The request code is set on every call, so the reply is matched to the latest caller.
        requestInfo.setRequestCode(requestCode);

        requestManager.postRequest(requestInfo);
    }

    /**
     * Checks the trimmed phone with FormValidator before sending. An invalid number only shows a
     * toast and sends nothing.
     */
    private void requestVerificationCode() {
        String phone = etPhone.getText().toString().trim();
        if (!isPhoneValid(phone)) {
            ToastUtils.showToast(this, R.string.phone_input_tip2);
        } else {
            // 用户注册发短信
            RequestParams params = RequestParamsBuilder.createParams(activity);
            // mid and phone are inserted unquoted, so both appear as JSON numbers. With member id
            // 7, for example, the text starts {"mid":7,"phone": followed by the digits.
            String data = "{\"mid\":" + prefs.getMemberId() + ",\"phone\":" + phone + "}";
            // The JSON is encrypted with EncryptUtil. That result is then encrypted with the RSA
            // public key from resources and percent-encoded by Uri.encode to form the token. The
            // JSON itself is also sent as data.
            String aesData = EncryptUtil.encrypt(data);
            String token = RsaCipher.encrypt(getString(R.string.rsa_public_key), aesData);
            token = Uri.encode(token);

            params.put("data", data);
            params.put("token", token);

            sendRequest(params, codeGetCode, UrlData.REG_GET_CODE_V53, true);
        }
    }

    /**
     * Sends the trimmed field values without further checks here; the submit button's enabled
     * state, set in onTextChanged, is what gates this call. scope is the distance label shown in
     * tvAddress.
     */
    private void submitJoin() {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String code = etVerificationCode.getText().toString().trim();
        String scope = tvAddress.getText().toString().trim();

        RequestParams params = RequestParamsBuilder.createParams(activity);
        params.put("name", name);
        params.put("phone", phone);
        params.put("address", address);
        params.put("code", code);
        params.put("scope", scope);

        sendRequest(params, codeJoin, UrlData.URL_NEAR_STORE_JOIN, true);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * super.onClick runs first for every click; then the view id picks the action, and unmatched
     * ids fall through to default.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_logout:
                submitJoin();
                break;
            case R.id.rl_address:
                CommonUtils.hideKeyboard(activity, false);
                // The popup receives tvAddress and the last chosen index; the user's choice comes
                // back through onOptionSelected.
                new OptionPickerPopup(activity, tvAddress).setOptions(distanceOptions, selectedDistanceIndex)
                        .bindPicker()
                        .setListener(NearStoreJoinUsActivity.this);
                break;
            case R.id.bt_get_code: {
                requestVerificationCode();
                break;
            }
            // Opens the advantages page in CommonWebViewActivity2, titled with the same string
            // used for the right title text, and with isHidePanel set to true.
            case R.id.textView_titleBarRight: {
                CommonUtils.hideKeyboard(activity, false);
                WebIntentEntity entity = new WebIntentEntity(UrlData.URL_NEAR_JOIN_US_STRENGTHS,
                        getString(R.string.join_the_advantage));
                Intent intent = new Intent(activity, CommonWebViewActivity2.class);
                intent.putExtra("webIntentEntity", entity);
                intent.putExtra("isHidePanel", true);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_store_join_us);
        // Bind annotated views
        ButterKnife.bind(this);
        // activity is assigned after binding and before initView, ahead of any click that could
        // reach sendRequest.
        activity = this;
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from writing to btGetCode after destruction.
        // The request manager is released only if one was created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (requestManager != null) {
            requestManager.release();
        }
    }

    @Override
    public void onFailure2(RequestInfo info, String content) {
        // Only codeGetCode and codeJoin are handled, and each shows its own failure toast.
        int requestCode = info.getRequestCode();
        switch (requestCode) {
            case codeGetCode:
                ToastUtils.showToast(activity, R.string.note_send_error);
                break;
            case codeJoin:
                ToastUtils.showToast(activity, R.string.error_apply);
                break;
        }
    }

    @Override
    public void onOptionSelected(int position) {
        selectedDistanceIndex = position;
    }

    @Override
    public void onSuccess2(RequestInfo info, String content) {
        int requestCode = info.getRequestCode();
        // A blank reply is ignored for both request codes: no toast and no countdown.
        if (!DataUtils.isBlank(content)) {
            switch (requestCode) {
                case codeGetCode:
                    MessageResponseEntity messageResponseEntity = MessageResponseEntity.getInstance(content);
                    if (messageResponseEntity != null) {
                        // Status "0" starts a 60-second countdown that ticks each second. The
                        // server's message is shown whatever the status.
                        if (messageResponseEntity.getStatus().equals("0")) {
                            startCountDown(60000, 1000);
                        }
                        ToastUtils.showToastText(activity, messageResponseEntity.getMsg());
                    } else {
                        ToastUtils.showToast(activity, R.string.note_send_error);
                    }
                    break;
                case codeJoin:
                    InfoResponseEntity infoResponseEntity = InfoResponseEntity.getInstance(content);
                    if (infoResponseEntity != null) {
                        ToastUtils.showToastText(activity, infoResponseEntity.getInfo());
                        // The server's info text is shown first. Only status "200" closes the
                        // screen; any other status leaves the form open.
                        if (infoResponseEntity.getStatus().equals("200")) {
                            finish();
                        }
                    } else {
                        ToastUtils.showToast(activity, R.string.error_apply);
                    }
                    break;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Recomputed from all five fields on every change, whichever field fired. The phone must
        // be exactly 11 untrimmed characters, so a 10-digit phone disables both buttons even when
        // everything else is filled.
        boolean nameEmpty = etName.getText().toString().isEmpty();
        boolean mobileValid = etPhone.getText().toString().length() == 11;
        boolean verificationCodeEmpty = etVerificationCode.getText().toString().length() == 4;
        boolean addressEmpty = etAddress.getText().toString().isEmpty();
        boolean scopeEmpty = tvAddress.getText().toString().isEmpty();

        // Submit is enabled only when the name, address and scope are non-empty and the code has
        // exactly 4 characters. btGetCode follows the phone length only while no countdown runs.
        if (mobileValid) {
            if (!countingDown) {
                btGetCode.setEnabled(true);
            }
            if (nameEmpty || !verificationCodeEmpty || addressEmpty || scopeEmpty) {
                btCommit.setEnabled(false);
            } else {
                btCommit.setEnabled(true);
            }
        } else {
            if (!countingDown) {
                btGetCode.setEnabled(false);
            }
            btCommit.setEnabled(false);
        }
    }

    /**
     * FormValidator is created on first use and kept. This check, not the 11-character length
     * test, gates the verification-code request.
     */
    public boolean isPhoneValid(String phone) {
        if (formValidator == null) {
            formValidator = new FormValidator();
        }
        return formValidator.isValidPhone(phone);
    }
}
