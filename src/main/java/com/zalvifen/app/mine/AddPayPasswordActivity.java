/*
 * Lets a user enter a six-digit pay password and submit it, or, when started for registration,
 * skip that step and log in instead. onCreate reads userid, password and flag from the launching
 * Intent, and onChanged then binds the views and uses flag to choose the title and whether the
 * skip button and description show. Finishing goes through validateAndSubmit to initRightTextView,
 * which posts a JSON body from buildRequestJson together with an RSA token made from that body's
 * digest, and opens AccountSecurityActivity on success. Skipping calls login, which posts the
 * credentials and, on status "0", copies estate, member and area data from the response into prefs
 * and userStore before gotoHome.
 */
package com.zalvifen.app.mine;

import android.content.Intent;
import android.net.Uri;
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
import com.zalvifen.app.FrameActivity;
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
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @description 设置支付密码
 */
public class AddPayPasswordActivity extends BaseActivity {

    /**
     * Shared by both request handlers: each shows it in onStart and dismisses it in onFinish, so
     * one request at a time owns it.
     */
    private LoadingDialog loadingDialog;
    /**
     * 密码
     */
    private EditText passwordInput;
    /**
     * 是否可见
     */
    private CheckBox visibleCheckBox;
    /**
     * 完成
     */
    private Button finishButton;
    /**
     * 用户名
     */
    private String userId = "";
    /**
     * 密码
     */
    private String password = "";
    /**
     * 注册标记
     */
    private String flag = "";
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 手机端本地存储
     */
    private UserPreferences userStore;
    /**
     * 提示内容
     */
    private TextView descView;
    /**
     * 右侧跳过按钮
     */
    private TextView skipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pay_password);
        loadingDialog = new LoadingDialog(AddPayPasswordActivity.this);
        // 手机端本地存储
        userStore = UserPreferences.getInstance(AddPayPasswordActivity.this);

        // Each extra is optional; a missing one leaves the empty-string default, and a missing
        // flag ends in the final "找回密码" branch of onChanged.
        if (getIntent().hasExtra("userid")) {
            userId = getIntent().getStringExtra("userid");
        }
        if (getIntent().hasExtra("password")) {
            password = getIntent().getStringExtra("password");
        }

        // flag must be read before onChanged runs, because onChanged picks the title and the
        // visibility of the skip button and description from it.
        if (getIntent().hasExtra("flag")) {
            flag = getIntent().getStringExtra("flag");
        }
        // 初始化控件
        onChanged();
    }


    /**
     * function:点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                // The back button forwards the same flag to SetPayPasswordActivity and finishes,
                // so this screen is not left under the new one.
                Intent intent = new Intent(AddPayPasswordActivity.this, SetPayPasswordActivity.class);
                intent.putExtra("flag", flag);
                startActivity(intent);
                finish();
                break;
            // 现在跳过
            case R.id.textView_titleBarRight:
                // 请求登录接口
                login(userId, password);
                break;
            // 密码可见
            case R.id.checkBox_visible:
                // By the time onClick runs the checkbox has already toggled, so checked means
                // masked (PasswordTransformationMethod) and unchecked means plain text
                // (HideReturnsTransformationMethod); onChanged starts the field masked.
                if (visibleCheckBox.isChecked()) {
                    // 设置文本框的内容为不可见模式
                    passwordInput.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                } else {
                    // 设置文本框的内容为可见模式
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                }
                break;
            // 完成
            case R.id.button_finish_register:
                validateAndSubmit();
                break;
        }

    }

    /**
     * function:验证
     */
    private void validateAndSubmit() {
        // Only the trimmed length is tested, so any six characters go on to initRightTextView; for
        // example "12345" shows the toast and nothing is sent.
        if (passwordInput.getText().toString().trim().length() == 6) {
            initRightTextView();
        } else {
            ToastUtils.showToastText(AddPayPasswordActivity.this, "请输入6位数字");
        }

    }

    /**
     * function:构建json
     */
    private String buildRequestJson() {
        // The id from prefs.getMid2() goes in unquoted as a number, the stored login password goes
        // in as held in prefs, and paypwd is the EncryptUtil.digest of the trimmed input, so the
        // typed pay password itself never appears in the body.
        return "{\"id\":" + prefs.getMid2()
                + ",\"password\":\"" + prefs.getPassword()
                + "\",\"paypwd\":\"" + EncryptUtil.digest(passwordInput.getText().toString().trim()) + "\"}";
    }

    /**
     * function:初始化控件
     */
    public void onChanged() {
        // 标题
        titleView = (TextView) findView(R.id.textView_titleBarTitle);
        // 返回
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        // 右侧按钮
        skipView = (TextView) findView(R.id.textView_titleBarRight);
        // The skip button starts visible and stays so only for "reg" and the fallback branch;
        // every other known flag hides it below.
        skipView.setText("跳过");
        skipView.setVisibility(View.VISIBLE);
        skipView.setOnClickListener(this);
        descView = (TextView) findView(R.id.textView_desc);

        // "reg" gives 注册 with skip and description shown; "setPwd", "modify", "setPayPwd" and
        // "modifyPayPwd" each set their own title and hide both; any other value, including "",
        // gives 找回密码 with both shown. The null checks cover an extra that was present but held
        // null.
        if (flag != null && flag.equals("reg")) {// 注册
            titleView.setText("注册");
        } else if (flag != null && flag.equals("setPwd")) {// 设置密码
            titleView.setText("设置密码");
            skipView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
        } else if (flag != null && flag.equals("modify")) {// 修改密码
            titleView.setText("修改密码");
            skipView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
        } else if (flag != null && flag.equals("setPayPwd")) {// 设置支付密码
            titleView.setText("设置支付密码");
            skipView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
        } else if (flag != null && flag.equals("modifyPayPwd")) {// 修改支付密码
            titleView.setText("修改支付密码");
            skipView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
        } else {
            titleView.setText("找回密码");
        }
        // 密码
        passwordInput = (EditText) findView(R.id.editText_password);
        // 设置文本框的内容为不可见模式
        passwordInput.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        // 密码是否可见
        visibleCheckBox = (CheckBox) findView(R.id.checkBox_visible);
        // A click listener is used rather than a checked-change listener, so the masking switch
        // happens in onClick under R.id.checkBox_visible.
        visibleCheckBox.setOnClickListener(this);
        // 完成
        finishButton = (Button) findView(R.id.button_finish_register);
        finishButton.setOnClickListener(this);
    }

    /**
     * 登录方法
     *
     * @param userName 用户名
     * @param password 密码
     */
    public void login(String userName, final String password) {
        // Sends userid, password, the device ANDROID_ID, "android", the OS release and isRevBKPush
        // "1" to UrlData.DO_LOG; the password argument is final because the success handler also
        // stores it.
        RequestParams params = RequestHelper.createParams(this);
        params.put("userid", userName);
        params.put("password", password);
        params.put("pid", Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        params.put("phonetype", "android");
        params.put("version", Build.VERSION.RELEASE);
        params.put("isRevBKPush", "1");

        RequestHelper.post(AddPayPasswordActivity.this, UrlData.DO_LOG,
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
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

                        MessageResponseEntity responseEntity = MessageResponseEntity
                                .getInstance(content);

                        // A null MessageResponseEntity counts as a failed login; otherwise the
                        // same content is parsed again below with Gson to read status and
                        // sections.
                        if (responseEntity == null) {
                            ToastUtils.showToastText(AddPayPasswordActivity.this, "登录失败");
                        } else {
                            LogUtils.debug("-----登录返回json-----", content);
                            // 友盟统计
                            AnalyticsUtils.onEventWithLabel(AddPayPasswordActivity.this,
                                    "V45_login_btn",
                                    "0");// 普通登录成功率
                            // The catch covers the JSONException that JSONTokener can throw; the
                            // Gson parsing sits inside the same block.
                            try {
                                Gson gson = new Gson();
                                JsonParser parser = new JsonParser();
                                JsonObject obj = (JsonObject) parser
                                        .parse(content);
                                MsgEntity msg = gson.fromJson(obj,
                                        MsgEntity.class);
                                // Status "0" means the login succeeded; any other status only
                                // shows the server's msg text.
                                if (msg.getStatus().equals("0")) {


                                    // The content is parsed a second time with org.json so isNull
                                    // can test whether a section is missing or JSON null; the
                                    // field values themselves come from the Gson object obj.
                                    JSONTokener jsonTokener = new JSONTokener(content);
                                    JSONObject jsonObj = (JSONObject) jsonTokener
                                            .nextValue();
                                    // An "estate" section marks a partner estate: its details are
                                    // saved and saveIsTeamEstate(true) is recorded.
                                    if (jsonObj != null && !jsonObj.isNull("estate")) {

                                        JsonObject estatejsonObj = obj
                                                .getAsJsonObject("estate");
                                        LogEstateEntity logEstateEntity = gson
                                                .fromJson(estatejsonObj,
                                                        LogEstateEntity.class);
                                        Logger.printDebug(logEstateEntity
                                                .toString());
                                        prefs.saveOnSquare(logEstateEntity.getOn_square());
                                        prefs.saveCompany(logEstateEntity.getCompany());
                                        // The estate id arrives as a string and is stored as an
                                        // int.
                                        prefs.saveEstateId(Integer.parseInt(logEstateEntity.getId()));
                                        userDataManager.logDebug("小区id：" + Integer.parseInt(logEstateEntity.getId()));
                                        prefs.saveEmComface(logEstateEntity.getM_comface());
                                        prefs.saveEsComface(logEstateEntity.getS_comface());
                                        prefs.saveRegCode(logEstateEntity.getRegcode());
                                        // 保存当前小区tel
                                        prefs.saveEstateTel(logEstateEntity.getTel());
                                        // 登录成功之后，保存当前用户所在城市
                                        prefs.setCity(logEstateEntity.getCity());
                                        // 保存当前小区name
                                        prefs.saveEstateName(logEstateEntity.getName());
                                        // 保存当前小区坐标
                                        prefs.setEstateLongitude(logEstateEntity.getLng());
                                        prefs.setEstateLatitude(logEstateEntity.getLat());
                                        // 所在小区 是合作小区
                                        prefs.saveIsTeamEstate(true);
                                        userDataManager.logDebug("所在的小区是合作小区");
                                        prefs.setIsJzy(logEstateEntity
                                                .getIs_jzy());
                                        prefs.setOrgId(logEstateEntity.getOrgID());
                                        // saveUserName receives the estate's name here.
                                        prefs.saveUserName(logEstateEntity.getName());
                                    }
                                    // Runs after the estate block, so when both sections exist the
                                    // ncestate city, estate id, name and coordinates overwrite the
                                    // earlier ones and the partner flag ends false.
                                    if (!jsonObj.isNull("ncestate")) {
                                        JsonObject estatejsonObj = obj
                                                .getAsJsonObject("ncestate");
                                        LogEstateEntity ncLogEstateEntity = gson
                                                .fromJson(estatejsonObj,
                                                        LogEstateEntity.class);
                                        // 非合作小区只需要保存city 和所在小区
                                        prefs.setCity(ncLogEstateEntity
                                                .getCity());
                                        prefs.saveEstateId(Integer
                                                .parseInt(ncLogEstateEntity
                                                        .getId()));

                                        prefs.saveEstateName(ncLogEstateEntity
                                                .getName());
                                        // 保存当前小区坐标
                                        prefs.setEstateLongitude(ncLogEstateEntity.getLng());
                                        prefs.setEstateLatitude(ncLogEstateEntity.getLat());
                                        // 所在小区 非合作小区
                                        prefs.saveIsTeamEstate(false);
                                        Logger.printDebug("所在的小区非合作小区");
                                    }

                                    // The member block runs last, and its final saveEstateId uses
                                    // cureid, so whenever "member" is present the stored estate id
                                    // is the member's cureid, replacing any id saved from estate
                                    // or ncestate.
                                    if (!jsonObj.isNull("member")) {
                                        JsonObject memberjsonObj = obj
                                                .getAsJsonObject("member");
                                        LogMemberEntity logMemberEntity = gson
                                                .fromJson(memberjsonObj,
                                                        LogMemberEntity.class);

                                        Logger.printDebug(logMemberEntity.toString());

                                        // The password stored below is EncryptUtil.encrypt of the
                                        // raw password argument, not the value kept in the Intent.
                                        prefs.saveUserId(logMemberEntity
                                                .getUserid());
                                        // 保存密码
                                        prefs.setPassword(EncryptUtil.encrypt(password));

                                        // 保存邻里号
                                        prefs.saveSnsId(logMemberEntity.getSnsid());
                                        Logger.printDebug("邻里号：" + logMemberEntity.getSnsid());
                                        // 保存 用户id
                                        prefs.saveMid(Integer.parseInt(logMemberEntity.getId()));
                                        Logger.printDebug("用户id：" + Integer.parseInt(logMemberEntity.getId()));
                                        prefs.setNickName(logMemberEntity.getNickname());
                                        prefs.setSurName(logMemberEntity.getName());
                                        // 保存用户的住址信息
                                        prefs.setMComface(logMemberEntity
                                                .getM_comface());

                                        prefs.saveScomface(logMemberEntity.getS_comface());
                                        prefs.saveAddress(logMemberEntity.getAddress());
                                        // 保存普通用户中的阳台
                                        prefs.saveBalcony(logMemberEntity.getBalcony());
                                        // 保存用户的cureid
                                        prefs.saveCureId(logMemberEntity.getCureid());
                                        // 保存性别
                                        prefs.saveSex(logMemberEntity.getSex());

                                        prefs.saveIsShield(logMemberEntity.getIsshield());

                                        // 保存uid和hid
                                        userStore.saveJzyUid(logMemberEntity.getUid());
                                        // uid and hid go to userStore, the UserPreferences
                                        // instance from onCreate, not to prefs.
                                        userStore.saveJzyHid(logMemberEntity.getHid());
                                        // 保存当前用户的小区id
                                        prefs.saveEstateId(Integer.valueOf(logMemberEntity.getCureid()));
                                    }

                                    // Joins every area name in "qu" with a trailing comma: areas
                                    // "A" and "B" give "A,B,"; a missing or empty array leaves the
                                    // builder empty.
                                    JsonArray quArray = obj.getAsJsonArray("qu");
                                    StringBuilder areaBuilder = new StringBuilder();
                                    if (quArray != null && quArray.size() != 0) {
                                        for (int i = 0; i < quArray.size(); i++) {
                                            JsonElement ele = quArray.get(i);
                                            LogAreaEntity areaEntity = gson.fromJson(ele,
                                                    LogAreaEntity.class);
                                            areaBuilder.append(areaEntity.getName()).append(",");
                                        }
                                    }
                                    Logger.printDebug(areaBuilder.toString());
                                    // StringBuilder.toString never returns null, so this reduces
                                    // to an emptiness test and both branches store the builder's
                                    // text.
                                    if (areaBuilder.toString() == null || areaBuilder.toString().equals("")) {
                                        prefs.saveXiaoQu("");
                                    } else {
                                        prefs.saveXiaoQu(areaBuilder.toString());
                                    }
                                    // Marks this as a local account login after all sections are
                                    // saved.
                                    prefs.saveLoginType(UserPreferences.LoginType.LOCAL);

                                    // gotoHome already finishes this activity, and finish is
                                    // called again here.
                                    gotoHome();
                                    finish();


                                } else {
                                    // 如果status不为0,做相关提示
                                    Toast.makeText(AddPayPasswordActivity.this, msg.getMsg(), Toast.LENGTH_SHORT).show();
                                }

                                // The session is cleared after any response that parsed, on
                                // success or on a nonzero status; on success this runs after the
                                // home screen has been started.
                                SessionManager sessionManager = SessionManager.getInstance(AddPayPasswordActivity.this);
                                sessionManager.clear();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                });
    }

    /**
     * function:设置 或 忘记 支付密码
     */
    protected void initRightTextView() {
        // Sends the pay password body to UrlData.URL_SET_PAY_PWD with a token the server can check
        // against it.
        RequestParams params = RequestHelper.createParams(this);

        String data = buildRequestJson();

        // Token chain: JSON body, then EncryptUtil.digest, then RsaCipher.encrypt with the public
        // key from the string resource, then Uri.encode so the result can travel as a form value.
        String encodeData = EncryptUtil.digest(data);
        String rsaEncrypt = RsaCipher.encrypt(getString(R.string.rsa_public_key),
                encodeData);
        String token = Uri.encode(rsaEncrypt);

        LogUtils.debug("--支付密码token--", token);

        // The body is built a second time; with the same input text and prefs it equals the string
        // that was digested for the token.
        params.put("data", buildRequestJson());
        params.put("token", token);

        RequestHelper.post(AddPayPasswordActivity.this, UrlData.URL_SET_PAY_PWD, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // onFailure and onFinish both dismiss, and the null checks guard each use.
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (null != loadingDialog) {
                            loadingDialog.show();
                        }

                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtils.debug("-V5.1版本 设置 或 忘记 支付密码-", content);

                        MessageResponseEntity entity = MessageResponseEntity
                                .getInstance(content);
                        if (entity != null) {
                            // Only status "0" counts as success: toast, open
                            // AccountSecurityActivity, record is_set_pay_pwd as "1", finish. Any
                            // other status shows the server message; a null entity shows nothing.
                            if ("0".equals(entity.getStatus())) {
                                ToastUtils.showToastText(AddPayPasswordActivity.this, "支付密码添加成功");

                                Intent intent = new Intent(AddPayPasswordActivity.this, AccountSecurityActivity.class);
                                startActivity(intent);
                                prefs.putValue("is_set_pay_pwd", "1");
                                finish();

                            } else {
                                ToastUtils.showToastText(AddPayPasswordActivity.this, entity.getMsg());

                            }

                        }
                    }

                });
    }

    /**
     * function:跳转到首页
     */
    public void gotoHome() {
        Intent intent = new Intent(AddPayPasswordActivity.this, FrameActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if FrameActivity is already in the task the activities
        // above it are cleared; the "tab_home" extra selects the home tab.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tag", "tab_home");
        startActivity(intent);
        finish();
    }


}
