/*
 * Lets a signed-in user change the login password. onCreate inflates the layout, onChanged wires
 * the title bar, fields and buttons to onClick, and the dialog, preferences, validator and shake
 * animation are created afterwards; clicks can't reach onClick before onCreate returns, so that
 * order holds. Submitting runs initRightTextView, which checks both fields and the stored password
 * locally before sending the request, and a "0" status saves the new password and closes the
 * screen. The code-based route opens Reg2Activity instead, and whatever it returns closes this
 * screen too.
 */
package com.zalvifen.app.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.Reg2Activity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.FieldValidator;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * 描述：修改登录密码
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CODE = 0x333;

    private EditText newPasswordEdit;
    private EditText oldPasswordEdit;
    private FieldValidator passwordValidator;
    private CheckBox visibleCheckBox;
    private LoadingDialog loadingDialog;
    private UserPreferences userInfo;
    private Animation shakeAnimation;

    /**
     * Returns the view with the given id cast to whatever type the caller assigns it to; a
     * mismatched type fails with ClassCastException where the result is used.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    private void onChanged() {
        ((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.set_password);
        ImageButton leftButton = (ImageButton) findView(R.id.imageButton_titleBarLeft);
        leftButton.setOnClickListener(this);
        TextView rightTitleView = (TextView) findView(R.id.textView_titleBarRight);
        rightTitleView.setText(R.string.done);
        // The title's done text is hidden, so the finish button is the visible way to submit,
        // though both run the same path in onClick.
        rightTitleView.setVisibility(View.GONE);
        rightTitleView.setOnClickListener(this);
        newPasswordEdit = (EditText) findView(R.id.editText_newPassword);
        oldPasswordEdit = (EditText) findView(R.id.editText_oldPassword);
        findView(R.id.button_finish_modify).setOnClickListener(this);
        visibleCheckBox = (CheckBox) findView(R.id.checkBox_visible);
        visibleCheckBox.setOnClickListener(this);
        findView(R.id.textView_change_password_by_code).setOnClickListener(this);
    }

    /**
     * Closes this screen after Reg2Activity returns, whatever the request or result code,
     * including a cancelled result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        onChanged();

        loadingDialog = new LoadingDialog(this);
        userInfo = UserPreferences.getInstance(this);
        passwordValidator = new FieldValidator();
        shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.checkBox_visible:
                // Checked masks the new password and unchecked shows it; only the new-password
                // field changes.
                if (visibleCheckBox.isChecked()) {
                    newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.textView_titleBarRight:
            // Both the hidden title text and the finish button submit through initRightTextView.
            case R.id.button_finish_modify:
                initRightTextView();
                break;
            case R.id.textView_change_password_by_code:
                Intent intent = new Intent(this, Reg2Activity.class);
                // Reg2Activity receives the flag "setPwd" and is started with request code 0,
                // which onActivityResult does not check.
                intent.putExtra("flag", "setPwd");
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }


    /**
     * Validates and submits the change. Checks run in order and stop at the first failure: old
     * password format, new password format, the encoded old password against the stored one, then
     * network availability; only when all pass is the request sent.
     */
    private void initRightTextView() {
        String oldPassword = oldPasswordEdit.getText().toString().trim();
        if (!passwordValidator.isValidUsername(oldPassword)) {
            ToastUtils.showToast(this, R.string.input_pw_old_warn);
            // An invalid old password is cleared and the field shakes; returning here skips the
            // new-password check.
            oldPasswordEdit.setText("");
            oldPasswordEdit.startAnimation(shakeAnimation);
            return;
        }
        String newPassword = newPasswordEdit.getText().toString().trim();
        if (!passwordValidator.isValidUsername(newPassword)) {
            ToastUtils.showToast(this, R.string.input_pw_new_warn);
            newPasswordEdit.setText("");
            newPasswordEdit.startAnimation(shakeAnimation);
        } else if (!EncryptUtil.encode(oldPassword).equals(userInfo.getPassword())) {
            ToastUtils.showToast(this, R.string.input_pw_old_error);
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
        } else {
            // 修改密码
            RequestParams params = RequestHelper.createParams(this);
            // The request carries the user id, the stored password value and the encrypted new
            // password.
            params.put("userid", userInfo.getUserId());
            params.put("password", userInfo.getPassword());
            params.put("newpassword", EncryptUtil.encrypt(newPassword));
            RequestHelper.sendRequest(this, UrlData.UPDATE_PASSWORD_URL, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    loadingDialog.dismiss();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The loading dialog covers the screen from onStart until onFailure or
                    // onFinish dismisses it.
                    loadingDialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    // A response that MessageResponseEntity can't turn into an entity leaves the
                    // screen as it is, with no message.
                    MessageResponseEntity entity = MessageResponseEntity.getInstance(content);
                    if (entity != null) {
                        if ("0".equals(entity.getStatus())) {
                            // On status "0" the stored password is replaced with the encrypted
                            // text read from the field at this moment, so later checks of the old
                            // password compare against it.
                            userInfo.setPassword(EncryptUtil.encrypt(newPasswordEdit.getText().toString().trim()));
                            ToastUtils.showToast(SetPasswordActivity.this, R.string.success_set_password);
                            finish();
                        } else {
                            // Any other status shows the server's message and keeps the screen
                            // open for another try.
                            ToastUtils.showToastText(SetPasswordActivity.this, entity.getMsg());
                        }
                    }
                }
            });
        }
    }
}
