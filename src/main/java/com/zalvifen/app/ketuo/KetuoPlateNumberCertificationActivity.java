/*
 * Runs the plate-number certification screen. On creation it asks the server for the card's
 * registered phone and shows it masked; the user then requests an SMS code and submits it to
 * certify the card. Card-info and certification requests share requestManager, code requests use
 * codeRequestManager, and onSuccess2 and onFailure2 route each reply by its request code. The
 * phone field, filled from the card reply, gates every later step, and codeSending, set by
 * startCountdown and cleared by ResendTimer, blocks repeat code sends for 60 seconds. The
 * uncertified and passed dialogs each end the activity when their button is pressed.
 */
package com.zalvifen.app.ketuo;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.ketuo.entity.KetuoGetCertificationPhoneResponseEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.FormValidator;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;

public class KetuoPlateNumberCertificationActivity extends BaseActivity implements TextWatcher,
        RequestListener {

    /**
     * Request codes route responses in onSuccess2 and onFailure2.
     */
    private static final int REQUEST_CARD_INFO = 0x111;
    private static final int REQUEST_GET_CODE = 0x125;
    @Bind(R.id.textViewPlateNumber)
    TextView textViewPlateNumber;
    @Bind(R.id.textViewPhone)
    TextView textViewPhone;
    @Bind(R.id.editTextAuthcode)
    EditText editTextAuthcode;
    @Bind(R.id.buttonGetAuthcode)
    Button buttonGetAuthcode;
    @Bind(R.id.buttonConfirm)
    Button buttonConfirm;
    /**
     * Tags the certification submit; the three request codes must stay distinct because onSuccess2
     * switches on them.
     */
    private static final int REQUEST_CERTIFY = 0x333;
    @Bind(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;
    /**
     * Card number from the launching intent's extra; it stays empty when the extra is missing, and
     * it is sent with both card-info and certification requests.
     */
    private String card = "";
    /**
     * Full phone taken from the card-info reply; it is empty until that reply arrives, so the
     * 11-character checks in onChanged, submitCertification and onTextChanged fail before then.
     */
    String phone = "";
    /**
     * Reused for every code request by sendRequest, which overwrites its URL, params and dialog
     * flag each time.
     */
    private RequestInfo codeRequestInfo;
    private RequestManager requestManager;
    private RequestManager codeRequestManager;
    private DefaultDialog unCertifiedDialog;
    private DefaultDialog passedDialog;
    /**
     * True from startCountdown until ResendTimer.onFinish; while it is set, onChanged sends
     * nothing and onTextChanged leaves the get-code button as the timer set it.
     */
    private boolean codeSending;
    private ResendTimer resendTimer;
    private FormValidator phoneValidator;

    /**
     * Posts the card lookup with the estate id and the card number. Without network it shows a
     * toast and finishes the activity instead of sending.
     */
    private void requestCardInfo(boolean showDialog, int what) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            finish();
        } else {
            RequestParams requestParams = RequestHelper.createSignedParams(this);
            requestParams.put("eid", prefs.getEstateIdInt() + "");
            requestParams.put(StaticData.CARD, card);
            RequestInfo requestInfo = new RequestInfo(UrlData.URL_KETUO_CARDRENZHENG, requestParams, showDialog);
            requestInfo.setRequestCode(what);
            if (requestManager == null) {
                requestManager = new RequestManager(this, this);
            }
            requestManager.postRequest(requestInfo);
        }
    }

    /**
     * Builds the certification request from the card, the estate id and the three given values,
     * sent under the keys code, userid and phonecode. Like requestCardInfo, it finishes the
     * activity when offline.
     */
    private void requestVerification(boolean msg, int what, String uid, String phone, String code) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            finish();
        } else {
            RequestParams params = RequestHelper.createSignedParams(this);
            params.put(StaticData.CARD, card);
            params.put("eid", prefs.getEstateIdInt() + "");
            params.put("code", uid);
            params.put("userid", phone);
            params.put("phonecode", code);
            RequestInfo requestInfo = new RequestInfo(UrlData.URL_KETUO_GETTOREZHENG, params, msg);
            requestInfo.setRequestCode(what);
            if (requestManager == null) {
                requestManager = new RequestManager(this, this);
            }
            requestManager.postRequest(requestInfo);
        }
    }

    /**
     * Sets the title and plate text, then registers the activity as TextWatcher on the phone view
     * and the code field, so onTextChanged re-evaluates both buttons on each edit.
     */
    private void initRightTextView() {
        initLeftButton();
        setTitleResource(R.string.ketuo_platenumber_certification);
        textViewPlateNumber.setText(card);
        textViewPhone.addTextChangedListener(this);
        editTextAuthcode.addTextChangedListener(this);
    }

    /**
     * Status "200" with a non-empty card code stores that code as phone. A non-200 status, a null
     * entity, an empty code or any exception, including one from a missing card object, shows the
     * uncertified dialog.
     */
    private void handlePhoneResponse(String content) {
        try {
            KetuoGetCertificationPhoneResponseEntity entity = JsonUtils.fromJson(content, KetuoGetCertificationPhoneResponseEntity.class);
            if (entity != null && "200".equals(entity.getStatus())) {
                if (entity.getCard().getCode().equals("")) {
                    showUnCertifiedDialog();
                } else {
                    phone = entity.getCard().getCode().trim();
                    // Only values of 11 or more characters are masked and shown, keeping the first
                    // three characters and everything from index 7 on: 12345678901 becomes
                    // 123****8901. Shorter values are stored but not displayed.
                    if (phone.length() >= 11) {
                        String phoneFormat = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
                        textViewPhone.setText(phoneFormat);
                    }
                }
            } else {
                showUnCertifiedDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showUnCertifiedDialog();
        }
    }

    /**
     * Checks network, then phone length, phone format and a non-empty code, toasting the first
     * check that fails. Only when all pass is the certification posted with the user id, the phone
     * and the code.
     */
    private void submitCertification() {
        if (!NetworkUtils.isNetworkAvailable(KetuoPlateNumberCertificationActivity.this)) {
            ToastUtils.showToast(this, R.string.local_network_exception);
        } else {
            String phone = this.phone;
            if (phone.length() != 11) {
                ToastUtils.showToast(this, R.string.ketuo_hint_input_phone);
            } else if (!isValidPhone(phone)) {
                ToastUtils.showToast(this, R.string.phone_input_tip2);
            } else {
                String code = editTextAuthcode.getText().toString().trim();
                if (code.equals("") || code.length() == 0) {
                    ToastUtils.showToast(this, R.string.hint_input_code);
                } else {
                    requestVerification(true, REQUEST_CERTIFY, prefs.getUserId(), phone, code);
                }
            }
        }
    }

    /**
     * Blank content is ignored without any message. Status "0" starts the 60 000 ms countdown, and
     * the server's message is toasted either way.
     */
    private void handleCodeResponse(String content) {
        if (!DataUtils.isBlank(content)) {
            MessageResponseEntity entity = MessageResponseEntity.getInstance(content);
            if (entity == null) {
                ToastUtils.showToast(this, R.string.note_send_error);
            } else {
                if (entity.getStatus().equals("0")) {
                    startCountdown(60 * 1000);
                }
                ToastUtils.showToastText(this, entity.getMsg());
            }
        }
    }

    /**
     * Reuses one dialog and skips showing it once the activity is finishing. The dialog cannot be
     * cancelled, so its single button, which finishes the activity, is the only way out.
     */
    private void showUnCertifiedDialog() {
        if (!isFinishing()) {
            if (unCertifiedDialog == null) {
                unCertifiedDialog = new DefaultDialog(this);
            }
            unCertifiedDialog.setTitle(R.string.ketuo_title_tip).setCancelable(false).setMessage(R.string.ketuo_unCertification_tips)
                    .setOneButton(R.string.i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
        }
    }

    /**
     * The title is hidden once, when the dialog is first created. Like the uncertified dialog, it
     * is non-cancellable, its one button finishes the activity, and it is skipped while the
     * activity is finishing.
     */
    private void showPassedDialog() {
        if (!isFinishing()) {
            if (passedDialog == null) {
                passedDialog = new DefaultDialog(this);
                passedDialog.setTitleVisible(false);
            }
            passedDialog.setMessage(R.string.ketuo_passCertification_tips);
            passedDialog.setCancelable(false);
            passedDialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            passedDialog.create().show();
        }
    }

    /**
     * Status "200" means certified and shows the passed dialog. Any other status toasts the
     * server's message, and a null entity or a parse exception toasts the network-exception text.
     */
    private void handleCertificationResponse(String content) {
        try {
            MessageResponseEntity entity = JsonUtils.fromJson(content, MessageResponseEntity.class);
            if (entity != null && "200".equals(entity.getStatus())) {
                showPassedDialog();
            } else if (entity != null) {
                ToastUtils.showToastText(this, entity.getMsg());
            } else {
                ToastUtils.showToast(this, R.string.local_network_exception);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, R.string.local_network_exception);
        }
    }

    /**
     * Sends the SMS-code request unless a countdown is running, after the same length and format
     * checks as submitCertification. No countdown starts here; handleCodeResponse starts it only
     * on status "0", so a rejected or failed request leaves sending possible.
     */
    public void onChanged() {
        if (!codeSending) {
            String phone = this.phone;
            if (phone.length() != 11) {
                ToastUtils.showToast(this, R.string.hint_input_phone);
            } else if (!isValidPhone(phone)) {
                ToastUtils.showToast(this, R.string.phone_input_tip2);
            } else {
                RequestParams params = RequestHelper.createParams(this);
                // The phone goes into the JSON text without quotes. That text is sent as data, and
                // the token is the same text run through EncryptUtil, RSA-encrypted with the
                // public key resource and URI-encoded.
                String mgs = "{\"mid\":\"\",\"phone\":" + phone + "}";
                String data = EncryptUtil.encryptData(mgs);
                String token = Uri.encode(RsaCipher.encrypt(getString(R.string.rsa_public_key), data));
                params.put("data", mgs);
                params.put("token", token);
                LogUtils.debug("data", mgs);
                sendRequest(UrlData.REG_GET_CODE_V5, params, REQUEST_GET_CODE, true);
            }
        }
    }

    /**
     * Ignored while a countdown is running, so a second success cannot start a second timer. The
     * timer ticks every 1000 ms, and the get-code button stays disabled until onFinish.
     */
    public void startCountdown(long time) {
        if (!codeSending) {
            codeSending = true;
            resendTimer = new ResendTimer(time, 1000);
            resendTimer.start();
            buttonGetAuthcode.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * A card-info failure is told with a toast. Other request codes, including REQUEST_CERTIFY,
     * have no case here.
     */
    @Override
    public void onFailure2(RequestInfo requestInfo, String content) {
        switch (requestInfo.getRequestCode()) {
            case REQUEST_CARD_INFO:
                ToastUtils.showToast(this, R.string.get_data_failure);
                break;
            // A failed code request toasts a send error and leaves codeSending false, so the user
            // can ask again.
            case REQUEST_GET_CODE:
                ToastUtils.showToast(this, R.string.note_send_error);
                break;
        }
    }

    /**
     * Reached through the view binder's debounced listeners; the switch sends back, get-code and
     * confirm taps to their handlers by view id.
     */
    @Override
    @OnClick({R.id.imageButton_titleBarLeft, R.id.buttonGetAuthcode, R.id.buttonConfirm})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.buttonGetAuthcode:
                onChanged();
                break;
            case R.id.buttonConfirm:
                submitCertification();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ketuo_plate_number_certification);
        ButterKnife.bind(this);
        // The card must be read before initRightTextView shows it and before requestCardInfo sends
        // it.
        if (getIntent().hasExtra(StaticData.CARD)) {
            card = getIntent().getStringExtra(StaticData.CARD);
        }
        initRightTextView();
        requestCardInfo(true, REQUEST_CARD_INFO);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching buttonGetAuthcode after the
        // activity is gone.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onSuccess2(RequestInfo requestInfo, String content) {
        switch (requestInfo.getRequestCode()) {
            case REQUEST_CARD_INFO:
                handlePhoneResponse(content);
                break;
            case REQUEST_CERTIFY:
                handleCertificationResponse(content);
                break;
            case REQUEST_GET_CODE:
                handleCodeResponse(content);
                break;
        }
    }

    /**
     * Runs on edits of either watched view. With an 11-character phone, confirm is enabled only
     * for exactly 4 code characters: "123" disables it and "1234" enables it. The get-code button
     * follows phone validity only when no countdown is running, so the timer controls it in the
     * meantime.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String uid = this.phone;
        String code = editTextAuthcode.getText().toString().trim();
        if (uid.length() == 11) {
            if (code.length() == 4) {
                buttonConfirm.setEnabled(true);
            } else {
                buttonConfirm.setEnabled(false);
            }
            if (!codeSending) {
                buttonGetAuthcode.setEnabled(true);
            }
        } else {
            if (!codeSending) {
                buttonGetAuthcode.setEnabled(false);
            }
            buttonConfirm.setEnabled(false);
        }
    }

    /**
     * A separate manager and a reused RequestInfo keep code requests apart from the card and
     * certification requests on requestManager.
     */
    public void sendRequest(String url, RequestParams params, int what, boolean dialog) {
        if (codeRequestInfo == null) {
            codeRequestInfo = new RequestInfo(url, params, dialog);
        } else {
            codeRequestInfo.setParams(params);
            codeRequestInfo.setUrl(url);
            codeRequestInfo.setShowDialog(dialog);
        }
        codeRequestInfo.setRequestCode(what);
        if (codeRequestManager == null) {
            codeRequestManager = new RequestManager(this, this);
        }
        codeRequestManager.postRequest(codeRequestInfo);
    }

    /**
     * Shows the resend wait on the get-code button; when the wait ends it clears codeSending, sets
     * the resend label and re-enables the button.
     */
    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            codeSending = false;
            buttonGetAuthcode.setText(R.string.anew_gain);
            buttonGetAuthcode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 9 500 ms left gives 9, shown as "09", and 15
            // 000 ms gives "15".
            long t = millisUntilFinished / 1000;
            String msg;
            if (t <= 9) {
                msg = getString(R.string.resend, "0" + t);
            } else {
                msg = getString(R.string.resend, "" + t);
            }
            buttonGetAuthcode.setText(msg);
        }
    }

    /**
     * Creates the FormValidator on first use and keeps it for later checks.
     */
    public boolean isValidPhone(String phone) {
        if (phoneValidator == null) {
            phoneValidator = new FormValidator();
        }
        return phoneValidator.isValidPhone(phone);
    }


}
