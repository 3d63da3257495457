/*
 * Handles the first registration step: it takes a phone number, validates it and opens
 * Reg2Activity with the phone and the incoming "flag" extra. onCreate reads flag, looks up the
 * views and wires the listeners: the next button in setupTitle, and back and the login link in
 * bindClickListeners. It then records an analytics event. Validation runs in two stages, first an
 * 11-character length check and then FormValidator.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.FormValidator;
import com.zalvifen.utils.ActivityStack;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;

/**
 * 手机验证界面
 */
public class Reg1Activity extends Activity implements View.OnClickListener {

    /**
     * ——————————————控件——————————————————
     */
    private TextView titleView; //标题栏
    private ImageButton backButton;
    private EditText phoneEdit; //输入的电话号码
    private Button nextButton;
    private TextView loginLink;

    /**
     * ———————————变量——————————————————
     */

    private UserPreferences prefs;
    private FormValidator phoneValidator;

    /**
     * 标记，原样传给下一步注册界面
     */
    private String flag;

    public void initViews() {
        nextButton = (Button) findViewById(R.id.btn_reg1_next);
        phoneEdit = (EditText) findViewById(R.id.ed_reg1_phone);
        backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        titleView = (TextView) findViewById(R.id.textView_titleBarTitle);

        loginLink = (TextView) findViewById(R.id.tv_reg1_log);

    }

    /**
     * The validator is created on first use and reused by later checks.
     */
    public boolean checkPhone(String phone) {
        if (phoneValidator == null) {
            phoneValidator = new FormValidator();
        }
        return phoneValidator.isValidPhone(phone);
    }


    //标题栏
    public void setupTitle() {
        titleView.setText("注册");
        // Must run after initViews, because nextButton is looked up there.
        nextButton.setOnClickListener(this);

    }

    public void bindClickListeners() {
        backButton.setOnClickListener(this);

        loginLink.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.btn_reg1_next:

                String phone = phoneEdit.getText().toString().trim();
                // The length is checked on the trimmed text, so surrounding spaces do not count
                // and the validator only sees 11-character input.
                if (phone.length() != 11) {
                    ToastUtils.showToastText(Reg1Activity.this, "请输入正确的手机号码");
                    return;
                } else if (!checkPhone(phone)) {
                    ToastUtils.showToast(this, R.string.phone_input_tip2);
                    return;
                }

                Intent intent = new Intent(Reg1Activity.this, Reg2Activity.class);
                // The extra carries the trimmed phone that passed validation.
                intent.putExtra("phone", phone);
                // flag may be null; it is passed on as is.
                intent.putExtra("flag", flag);
                startActivity(intent);
                // This screen is registered with ActivityStack after Reg2Activity starts and is
                // not finished here, so back from the next step returns here.
                ActivityStack.getInstance().addActivity(this);
                break;
            case R.id.tv_reg1_log:
                Intent i = new Intent(Reg1Activity.this, LoginActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg1);
        prefs = UserPreferences.getInstance(Reg1Activity.this);
        try {
            flag = getIntent().getStringExtra("flag");  //这里有可能为null
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        initViews();
        setupTitle();
        bindClickListeners();
        // The event is recorded on every onCreate, including when the activity is recreated.
        AnalyticsUtils.onEventWithLabel(this, "V45_login_reg", "0");
    }

}
