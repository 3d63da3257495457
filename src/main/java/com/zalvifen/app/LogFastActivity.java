/*
 * Runs a login screen with three routes: phone number plus an SMS or voice code, QQ, and WeChat.
 * Every server call goes through sendRequest, which reuses one RequestInfo and one RequestManager,
 * and answers arrive at onSuccess2 or onFailure2, which dispatch on the request code. The phone
 * route takes two round trips: the fast-login answer yields a userid and password, which are
 * posted again as an account login and then saved. Each third-party route authorizes through
 * UMShareAPI, fetches the profile, downloads the avatar on a worker thread, returns it through a
 * Handler, and uploads it as a JPEG with the profile.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.LoginMemberResponseEntity;
import com.zalvifen.entity.LoginResponseEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.QQUserInfoEntity;
import com.zalvifen.entity.QQWeiXinLogEntity;
import com.zalvifen.entity.QQWeiXinPicture;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.DateUtils;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.FormValidator;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestParamsBuilder;
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.SessionManager;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own TextWatcher for both input fields and as the RequestListener for every request
 * it starts, so one pair of callbacks serves all network calls.
 */
public class LogFastActivity extends BaseActivity implements TextWatcher, RequestListener {
    @Bind(R.id.editText_phone)
    EditText editTextPhone;
    @Bind(R.id.editText_authcode)
    EditText editTextAuthcode;
    @Bind(R.id.textView_voice_code)
    TextView textViewVoiceCode;
    @Bind(R.id.button_login)
    Button buttonLogin;
    @Bind(R.id.imageButton_weixin_login)
    ImageButton imageButtonWeixinLogin;
    @Bind(R.id.imageButton_qq_login)
    ImageButton imageButtonQqLogin;
    @Bind(R.id.textView_desc)
    TextView textViewDesc;

    @Bind(R.id.button_get_authcode)
    Button buttonGetAuthcode;
    /**
     * Set to this in initData; the click and response handlers use it as their Context.
     */
    private Activity context;
    private LoadingDialog loadingDialog;// 显示进度条
    /**
     * Single request object reused by sendRequest; each call overwrites its url, params, dialog
     * flag and request code.
     */
    private RequestInfo request;
    /**
     * Created on the first request and released in onDestroy.
     */
    private RequestManager executor;
    /**
     * Filled from the fast-login answer in handleLoginMemberResponse, and later passed to
     * AccountUtils.saveLoginInfo once the account login succeeds.
     */
    private String password;// 登陆密码
    /**
     * True while the resend countdown runs. It blocks sendAuthCode and sendVoiceCode and stops
     * onTextChanged from re-enabling the get-code button. Only startCountDown sets it and only
     * onFinish clears it.
     */
    private boolean codeCountingDown;// 重发验证码的倒计时
    private ResendCountDownTimer resendTimer;
    /**
     * Request codes that onSuccess2 and onFailure2 switch on; each must stay distinct from the
     * others and from the account-login code handled there.
     */
    private static final int CODE_FAST_LOGIN = 0x124;// 快速登陆
    private static final int CODE_QQ_INFO = 0x121;// qq登陆
    private static final int CODE_QQ_LOG = 0x122;// qq登陆
    private static final int CODE_WEIXIN_LOG = 0x123;// 微信登陆
    private static final int CODE_GET_CODE = 0x125;// 获取验证码
    private static final int CODE_VOICE_CODE = 0x126;// 语音验证码
    private FormValidator phoneValidator;// 手机号码验证
    private boolean fromMine;// 是否是从我的模块进入
    private ImageLoader imageLoader;
    /**
     * Profile map from the platform info call; read for screen_name, sex and unionid.
     */
    private Map<String, String> weixinUserInfo;
    /**
     * Map from the WeChat authorization step. Read for openid when uploading, and for nickname,
     * sex and unionid in the response handler.
     */
    private Map<String, String> weixinAuthInfo;

    /**
     * QQ openid kept by fetchQqUserInfo; later sent as weiid and saved on a 403 answer.
     */
    private String openId;

    /**
     * Created lazily just before an avatar thread starts, because ImageLoadTask posts to it from
     * that thread.
     */
    private LogFastActivity.MessageHandler avatarHandler;

    /**
     * Message codes telling MessageHandler which platform's avatar a bitmap belongs to.
     */
    private static final int MSG_QQ_AVATAR = 0x212;
    private static final int MSG_WEIXIN_AVATAR = 0x213;

    private File qqAvatarFile;
    private File weixinAvatarFile;
    /**
     * Parsed QQ profile; its nickname and gender go into the upload and, on a 403 answer, into
     * prefs.
     */
    private QQUserInfoEntity qqUserInfo;

    /**
     * weiid of the last third-party upload, set just before the request is sent and handed to the
     * third-party check screen; stays empty until an upload happens.
     */
    private String thirdPartyWeiId = "";

    /**
     * 处理头像加载完成后的消息
     */
    class MessageHandler extends Handler {
        /**
         * Runs on the thread whose looper the handler was created on, so the file writing and
         * request building in the upload methods happen there rather than on the download thread.
         * Unknown codes are ignored.
         */
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_QQ_AVATAR:
                    uploadQqLogin(message);
                    break;
                case MSG_WEIXIN_AVATAR:
                    uploadWeixinLogin(message);
                    break;
            }
        }

    }

    /**
     * Downloads an avatar synchronously off the calling thread and posts the result as message.obj
     * to avatarHandler under the given message code.
     */
    class ImageLoadTask implements Runnable {
        private String url;
        private int what;

        public ImageLoadTask(String url, int what) {
            this.url = url;
            this.what = what;
        }

        @Override
        public void run() {
            Message message = new Message();
            // Blocking load; runs on the thread started in loadAvatar or handleQqUserInfo.
            Bitmap bitmap = imageLoader.loadImageSync(url);
            message.what = what;
            message.obj = bitmap;
            avatarHandler.sendMessage(message);
        }

    }

    /**
     * Writes the QQ avatar bitmap at full JPEG quality to a file named after the current date in
     * the external storage root, then posts it as a multipart comface part along with the QQ
     * profile. Any failure, including file creation, dismisses the loading dialog and shows a
     * login error toast instead of sending.
     */
    private void uploadQqLogin(Message message) {
        try {
            Bitmap bitmap = (Bitmap) message.obj;
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            String fileName = DateUtils.getCurrentDate() + ".jpg";
            qqAvatarFile = new File(Environment.getExternalStorageDirectory() + "/"
                    + fileName);

            FileOutputStream stream = new FileOutputStream(qqAvatarFile);
            // Closing in finally releases the file handle even when compress throws.
            try {
                bitmap.compress(format, 100, stream);
            } finally {
                stream.close();
            }

            RequestParams params = RequestParamsBuilder.createLoginParams(context);
            params.put("nickname", qqUserInfo.getNickname());

            params.put("comface", qqAvatarFile);
            params.put("sex", qqUserInfo.getGender());
            params.put("weitype", "QQ");
            params.put("weiid", openId);
            // 保存weiid
            thirdPartyWeiId = openId;
            params.put("eid", "" + prefs.getEstateIdInt());

            // Location comes from the registration fields when a registration estate name exists,
            // and otherwise from the current estate. Example: an empty reg name sends the estate
            // name, city, longitude and latitude.
            if (prefs.getRegEname() == null || prefs.getRegEname().equals("")) {
                params.put("nc_name", prefs.getEstateName());
                params.put("nc_city", prefs.getCity());
                params.put("lng", prefs.getEstateLongitude());
                params.put("lat", prefs.getEstateLatitude());
            } else {
                params.put("nc_name", prefs.getRegEname());
                params.put("nc_city", prefs.getRegCity());
                params.put("lng", prefs.getRegLng());
                params.put("lat", prefs.getRegLat());
            }

            LogUtils.debug("QQ登录上传的参数", params.toString());
            sendRequest(UrlData.QQ_WEIXIN_LOG, params, CODE_QQ_LOG, false);
        } catch (FileNotFoundException e) {
            dismissLoading();
            userDataManager.logException(e);
            e.printStackTrace();
            ToastUtils.showToast(context, R.string.login_error);
        } catch (Exception e) {
            dismissLoading();
            userDataManager.logException(e);
            ToastUtils.showToast(context, R.string.login_error);
            e.printStackTrace();
        }
    }

    /**
     * Starts the WeChat avatar download from the profile's iconurl; a missing URL becomes an empty
     * string. The handler is created first so the worker thread has a target for its message.
     */
    private void loadAvatar(Map<String, String> userInfo) {
        String url = userInfo.get("iconurl");
        if (avatarHandler == null) {
            avatarHandler = new LogFastActivity.MessageHandler();
        }
        new Thread(new ImageLoadTask((url == null ? "" : url), MSG_WEIXIN_AVATAR)).start();
    }

    // 第三方登陆相关
    public ArrayList<SnsPlatform> shareItems = new ArrayList<>();
    /**
     * Order matters: initShareItems copies this order, so QQ ends up at index 0 and WeChat at
     * index 1 of shareItems, which is what the click handlers index.
     */
    public SHARE_MEDIA[] shareTypes = new SHARE_MEDIA[]{SHARE_MEDIA.QQ,
            SHARE_MEDIA.WEIXIN};

    /**
     * Only the flags WEIXIN and QQ start a profile request; the answer goes to userInfoListener.
     */
    private void fetchPlatformInfo(Map<String, String> data, String flag) {
        if (flag.equals("WEIXIN")) {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, userInfoListener);
        } else if (flag.equals("QQ")) {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, userInfoListener);
        }
    }

    /**
     * Receives the OAuth result. For WeChat it keeps the authorization map and fetches the
     * profile. For QQ it needs both openid and access_token, and queries the QQ user info endpoint
     * directly.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The dialog stays up through the profile fetch, avatar download and upload; the
            // response and error paths dismiss it.
            showLoading();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Platforms are matched by their enum string, WEIXIN or QQ.
            if (platform.toString().equals("WEIXIN")) {
                if (data != null) {
                    weixinAuthInfo = data;
                    fetchPlatformInfo(data, platform.toString());
                } else {
                    ToastUtils.showToast(context, R.string.login_failure);
                }
            } else if (platform.toString().equals("QQ")) {
                // A null map or a missing key ends the flow here; exceptions are only printed.
                try {
                    if (data.get("openid") != null && data.get("access_token") != null) {
                        fetchQqUserInfo(data.get("access_token"), data.get("openid"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissLoading();
            Toast.makeText(context, "取消了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissLoading();
            Toast.makeText(context, R.string.authorization_failed, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Second step of the WeChat route: stores the profile and starts the avatar download. Errors
     * are only logged.
     */
    UMAuthListener userInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            weixinUserInfo = data;
            loadAvatar(data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtils.debug("微信获取个人信息失败=====》", platform.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * 保存微信头像并上传微信登陆信息
     */
    private void uploadWeixinLogin(Message message) {
        // Unlike the QQ path, a failure to open the file is only logged: the bitmap is then not
        // written and the request is still sent.
        Bitmap bitmap = (Bitmap) message.obj;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        FileOutputStream stream = null;

        try {
            String fileName = DateUtils.getCurrentDate() + ".jpg";
            weixinAvatarFile = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
            stream = new FileOutputStream(weixinAvatarFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A null bitmap or stream skips writing; the stream is still closed whenever it was
        // opened.
        if (bitmap != null && stream != null) {
            bitmap.compress(format, 100, stream);
        }
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Profile fields come from weixinUserInfo, but openid comes from the authorization map.
        String nickName = weixinUserInfo.get("screen_name");// 微信昵称
        // Concatenating with "" turns a missing value into the text null, which maps to the woman
        // string below; only "1" maps to man.
        String sex = "" + weixinUserInfo.get("sex");// 微信性别
        String snsid = weixinUserInfo.get("unionid");// unionid
        String openid = weixinAuthInfo.get("openid");// openid

        RequestParams params = RequestParamsBuilder.createLoginParams(context);
        params.put("nickname", nickName == null ? "" : nickName);// 微信昵称

        // If the avatar file is missing, put throws, the error is printed, and the request goes
        // out without a comface part.
        try {
            params.put("comface", weixinAvatarFile);// 微信头像
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.put("sex", "1".equals(sex) ? getString(R.string.man) : getString(R.string.woman));// 微信性别
        params.put("weitype", "weixin");// 微信固定传"weixin"
        // unionid is sent as weiid and openid is sent separately; null values become empty
        // strings.
        params.put("weiid", snsid == null ? "" : snsid);
        params.put("openid", openid == null ? "" : openid);
        // 保存weiid
        thirdPartyWeiId = (snsid == null ? "" : snsid);
        params.put("eid", "" + prefs.getEstateIdInt());// 小区ID
        if (prefs.getRegEname() == null || prefs.getRegEname().equals("")) {
            params.put("nc_name", prefs.getEstateName());// 城区名称
            params.put("nc_city", prefs.getCity());// 城市名称
            params.put("lng", prefs.getEstateLongitude());// 经度
            params.put("lat", prefs.getEstateLatitude());// 纬度
        } else {
            params.put("nc_name", prefs.getRegEname());// 城区名称
            params.put("nc_city", prefs.getRegCity());// 城市名称
            params.put("lng", prefs.getRegLng());// 经度
            params.put("lat", prefs.getRegLat());// 纬度
        }
        LogUtils.debug("微信登录上传的参数", params.toString());
        sendRequest(UrlData.QQ_WEIXIN_LOG, params, CODE_WEIXIN_LOG, false);
    }

    /**
     * Rebuilds shareItems from shareTypes and skips GENERIC; clearing first means a second call
     * does not duplicate entries.
     */
    private void initShareItems() {
        shareItems.clear();
        // 初始化第三方登录选项
        for (SHARE_MEDIA share_media : shareTypes) {
            if (!share_media.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                shareItems.add(share_media.toSnsPlatform());
            }
        }
    }

    /**
     * 处理验证码发送信息
     */
    private void handleAuthCodeResponse(String response) {
        // A blank response is ignored without a toast. Status 0 starts a 60-second countdown, and
        // the server's msg is shown whether the send succeeded or not.
        if (!DataUtils.isBlank(response)) {
            MessageResponseEntity message = MessageResponseEntity
                    .getInstance(response);
            if (message == null) {
                ToastUtils.showToast(context, R.string.note_send_error);
            } else {
                if (message.getStatus().equals("0")) {// 如果发送成功，启动倒计时
                    startCountDown(60000);
                }
                ToastUtils.showToastText(context, message.getMsg());
            }
        }
    }

    /**
     * Success starts the same 60-second countdown as the SMS code and shows a fixed hint. Failure
     * shows the server msg, and an unparsable response shows nothing.
     */
    private void handleVoiceCodeResponse(String response) {
        MessageResponseEntity message = MessageResponseEntity
                .getInstance(response);
        if (message != null && "0".equals(message.getStatus())) {// 如果发送成功，启动倒计时
            startCountDown(60000);
            ToastUtils.showToastWithDuration(context,
                    R.string.hint_to_be_successful_please_refer_to_the_phone,
                    Toast.LENGTH_LONG);
        } else if (message != null) {
            ToastUtils.showToastText(context, message.getMsg());
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Must be set before any click handler runs, since they all pass context.
        context = this;
        prefs.saveFirstOpen(1);
        prefs.saveLastVersionFirstOpen(1);
        imageLoader = ImageLoader.getInstance();
        String flag = getIntent().getStringExtra("flag");
        // 是否从我的进入
        if (flag != null && flag.equalsIgnoreCase("mine")) {
            fromMine = true;
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        initLeftButton();
        setTitleResource(R.string.mobile_phone_quick_login);

        setRightTextResource(R.string.password_login);
        setRightTextListener(this);

        // The clause text is wrapped in a font tag so that Html.fromHtml colors it; clicking the
        // whole TextView opens DealActivity.
        String text = getString(R.string.fast_fast_login_warm_prompt)
                + "<font color='#fd7d28'>"
                + getString(R.string.estate_service_clause) + "</font>";
        textViewDesc.setText(Html.fromHtml(text));
        buttonGetAuthcode.setText(R.string.huoqu);

        // 添加监听事件
        buttonGetAuthcode.setOnClickListener(this);
        imageButtonWeixinLogin.setOnClickListener(this);
        textViewVoiceCode.setOnClickListener(this);
        buttonLogin.setOnClickListener(this);
        textViewDesc.setOnClickListener(this);
        imageButtonQqLogin.setOnClickListener(this);
        // Both fields share one watcher, whose onTextChanged enables or disables the buttons.
        editTextPhone.addTextChangedListener(this);
        editTextAuthcode.addTextChangedListener(this);
    }

    /**
     * QQ第三方登陆
     */
    private void onQqLoginClick() {
        // Checks the network first, then requires a registration or current estate name. With both
        // blank, the user is sent to ChoiceEstateActivity with flag qqlog instead of starting
        // OAuth.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.local_network_exception);
        } else {
            String city = prefs.getRegEname();
            String estate = prefs.getEstateName();
            if (DataUtils.isBlank(city) && DataUtils.isBlank(estate)) {
                Intent intent = new Intent(context, ChoiceEstateActivity.class);
                intent.putExtra("flag", "qqlog");
                startActivity(intent);
            } else {
                // 创建QQ登录平台
                UMShareAPI.get(context).doOauthVerify(context,
                        shareItems.get(0).mPlatform, authListener);
            }
        }
    }

    /**
     * Parses the QQ profile and starts the avatar download tagged MSG_QQ_AVATAR; a blank body only
     * dismisses the dialog. A missing figureurl_qq_2 becomes an empty URL.
     */
    private void handleQqUserInfo(String json) {
        if (DataUtils.isBlank(json)) {
            dismissLoading();
        } else {
            if (avatarHandler == null) {
                avatarHandler = new LogFastActivity.MessageHandler();
            }
            qqUserInfo = JsonUtils.parse(json,
                    QQUserInfoEntity.class);
            String iconUrl = qqUserInfo.getFigureurl_qq_2();
            if (iconUrl == null) {
                iconUrl = "";
            }
            new Thread(new ImageLoadTask(iconUrl, MSG_QQ_AVATAR)).start();
        }
    }

    /**
     * 微信第三方登陆
     */
    private void onWeixinLoginClick() {
        // Same estate gate as the QQ route, but checked before the network and with flag
        // weixinlog; index 1 of shareItems is WeChat.
        String city = prefs.getRegEname();
        String estate = prefs.getEstateName();
        if (DataUtils.isBlank(city) && DataUtils.isBlank(estate)) {
            Intent intent = new Intent(context, ChoiceEstateActivity.class);
            intent.putExtra("flag", "weixinlog");
            startActivity(intent);
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
        } else {
            // 微信登录
            UMShareAPI.get(context).doOauthVerify(context,
                    shareItems.get(1).mPlatform, authListener);
        }
    }

    /**
     * The JSON is read twice: org.json pulls the qu list when status is 0, then Gson maps the same
     * body onto the login and picture entities. Both parses share one try, so a status-0 body
     * without qu falls into the login error toast.
     */
    private void handleQqLoginResponse(String json) {
        AnalyticsUtils.onEventWithLabel(context, "V45_login_qq_btn", "0");
        try {
            JSONObject jso = new JSONObject(json);
            String status = jso.getString("status");
            if (status.equals("0")) {
                String qu = jso.getString("qu");
                JSONArray array = new JSONArray(qu);
                String quNames = "";
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Names are joined with a leading comma; for example, entries named A and B
                    // give ,A,B.
                    quNames = quNames + "," + object.getString("name");
                }
                prefs.saveXiaoQu(quNames);

            }
            Gson gson = new Gson();
            JsonObject Jobject = (JsonObject) new JsonParser().parse(json);
            QQWeiXinLogEntity message = gson.fromJson(Jobject, QQWeiXinLogEntity.class);
            QQWeiXinPicture qqLoginPic = gson.fromJson(Jobject, QQWeiXinPicture.class);
            // Status 0 with both estate and member copies the account into prefs, notifies
            // SessionManager and goes home. Status 403 stores the returned image keys with the QQ
            // profile and opens the third-party check screen.
            if (message.getStatus().equals("0")) {// 状态为0代表登陆成功
                if (message.getEstate() != null && message.getMember() != null) {
                    prefs.saveWeiId(message.getMember().getWeiid());
                    prefs.saveSnsId(message.getMember().getSnsid());
                    // parseInt on the member and estate ids throws on non-numeric text; the
                    // generic catch turns that into the login error toast.
                    prefs.saveMid(Integer.parseInt(message.getMember().getId()));
                    prefs.setNickName(message.getMember().getNickname());
                    prefs.setMComface(message.getMember().getM_comface());
                    prefs.saveScomface(message.getMember().getS_comface());
                    prefs.saveSex(message.getMember().getSex());
                    prefs.setPid(message.getMember().getPid());
                    prefs.savePhoneType(message.getMember().getPhonetype());
                    prefs.saveVersion(message.getMember().getVersion());
                    prefs.saveUserId(message.getMember().getUserid());
                    prefs.saveEstateId(Integer.parseInt(message.getEstate().getId()));
                    prefs.saveEstateName(message.getEstate().getName());
                    prefs.setCity(message.getEstate().getCity());
                    prefs.setEstateLatitude(message.getEstate().getLat());
                    prefs.setEstateLongitude(message.getEstate().getLng());
                    prefs.saveEstateTel(message.getEstate().getTel());
                    prefs.setPassword(message.getMember().getPassword());
                    prefs.saveIsTeamEstate(true);
                    prefs.saveLoginType(UserPreferences.LoginType.QQ);
                    prefs.saveWeiType(message.getMember().getWeitype());
                    prefs.saveIsShield(message.getMember().getIsshield());// 获取isshield的值
                    prefs.saveCureId(message.getMember().getCureid());// 获取cureid的值
                    prefs.setIsJzy(message.getEstate().getIs_jzy());// 获取IsJzy的值
                    prefs.setOrgId(message.getEstate().getOrgID());
                    prefs.saveJzyUid(message.getMember().getUid());
                    prefs.saveJzyEid(message.getMember().getEid());
                    prefs.saveJzyHid(message.getMember().getHid());

                    SessionManager.getInstance(context).onLogin();
                    gotoHome(fromMine);
                } else {
                    dismissLoading();
                    Toast.makeText(context, R.string.login_failure,
                            Toast.LENGTH_SHORT).show();
                }
            } else if (message.getStatus().equals("403")) {
                prefs.saveComfaceKey(qqLoginPic.getImg().getComface());
                prefs.saveNmComface(qqLoginPic.getImg().getM_comface());
                prefs.saveNsComface(qqLoginPic.getImg().getS_comface());
                prefs.saveWeiId(openId);
                prefs.saveWeiType("QQ");
                // Re-saves the current estate id unchanged.
                prefs.saveEstateId(prefs.getEstateIdInt());
                prefs.saveNickName(qqUserInfo.getNickname());
                prefs.saveUserName(qqUserInfo.getNickname());
                prefs.saveSex(qqUserInfo.getGender());
                prefs.savePhoneType("android");
                gotoThirdPartyCheck(fromMine);
            } else {
                dismissLoading();
                Toast.makeText(context, R.string.login_failure,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            dismissLoading();
            e.printStackTrace();
            ToastUtils.showToast(context, R.string.login_error);
        } catch (Exception e) {
            ToastUtils.showToast(context, R.string.login_error);
            dismissLoading();
            e.printStackTrace();
        }
    }

    /**
     * 处理微信登陆
     */
    private void handleWeixinLoginResponse(String json) {
        // The uploaded avatar file is deleted as soon as any response arrives.
        if (weixinAvatarFile != null) {
            weixinAvatarFile.delete();
        }
        AnalyticsUtils.onEventWithLabel(context, "V45_login_wechat_btn", "0");
        // These come from the authorization map. Only the 403 branch uses them, falling back to
        // the profile's screen_name when nickname is absent.
        String nickName = weixinAuthInfo.get("nickname");// 微信昵称
        String sex = "" + weixinAuthInfo.get("sex");// 微信性别
        String snsid = weixinAuthInfo.get("unionid");// unionid
        String openid = weixinAuthInfo.get("openid");// openid
        // Here the qu parse has its own catch, so a malformed qu does not stop the Gson step
        // below.
        try {
            JSONObject jso = new JSONObject(json);
            String status = jso.getString("status");
            if (status.equals("0")) {
                String qu = jso.getString("qu");
                JSONArray array = new JSONArray(qu);
                String quNames = "";
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    quNames = quNames + "," + object.getString("name");
                }
                prefs.saveXiaoQu(quNames);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        try {

            JsonObject Jobject = (JsonObject) new JsonParser().parse(json);
            QQWeiXinLogEntity message = gson.fromJson(Jobject, QQWeiXinLogEntity.class);
            QQWeiXinPicture weiXinPic = gson.fromJson(Jobject, QQWeiXinPicture.class);
            if (message.getStatus().equals("0")) {// 表示登录成功
                if (message.getEstate() != null && message.getMember() != null) {
                    prefs.saveSnsId(message.getMember().getSnsid());
                    prefs.saveWeiId(message.getMember().getWeiid());
                    prefs.saveMid(Integer.parseInt(message.getMember().getId()));
                    prefs.setNickName(message.getMember().getNickname());
                    prefs.setMComface(message.getMember().getM_comface());
                    prefs.saveScomface(message.getMember().getS_comface());
                    prefs.saveSex(message.getMember().getSex());
                    prefs.setPid(message.getMember().getPid());
                    prefs.savePhoneType(message.getMember().getPhonetype());
                    prefs.saveVersion(message.getMember().getVersion());
                    prefs.saveUserId(message.getMember().getUserid());
                    prefs.saveEstateId(Integer.parseInt(message.getEstate().getId()));
                    prefs.saveEstateName(message.getEstate().getName());
                    prefs.setCity(message.getEstate().getCity());
                    prefs.setEstateLatitude(message.getEstate().getLat());
                    prefs.setEstateLongitude(message.getEstate().getLng());
                    prefs.saveEstateTel(message.getEstate().getTel());
                    prefs.setPassword(message.getMember().getPassword());
                    prefs.saveWeiType(message.getMember().getWeitype());
                    prefs.saveIsShield(message.getMember().getIsshield());// 获取isshield的值
                    prefs.saveCureId(message.getMember().getCureid());// 获取cureid的值
                    prefs.setIsJzy(message.getEstate().getIs_jzy());// 获取IsJzy的值
                    prefs.setOrgId(message.getEstate().getOrgID());
                    prefs.saveJzyUid(message.getMember().getUid());
                    prefs.saveJzyEid(message.getMember().getEid());
                    prefs.saveJzyHid(message.getMember().getHid());
                    prefs.saveIsTeamEstate(true);
                    prefs.saveLoginType(UserPreferences.LoginType.WET_CHAT);
                    // gotoHome already finishes the activity; SessionManager is notified after the
                    // home screen has been started.
                    gotoHome(fromMine);
                    SessionManager.getInstance(context).onLogin();
                    finish();

                } else {
                    Toast.makeText(context, R.string.login_failure,
                            Toast.LENGTH_SHORT).show();
                }
            } else if (message.getStatus().equals("403")) {
                prefs.saveComfaceKey(weiXinPic.getImg().getComface());
                prefs.saveNmComface(weiXinPic.getImg().getM_comface());
                prefs.saveNsComface(weiXinPic.getImg().getS_comface());

                prefs.saveWeiId(snsid);
                prefs.saveWeiType("weixin");
                prefs.saveEstateId(prefs.getEstateIdInt());
                prefs.saveNickName(nickName == null ? weixinUserInfo.get("screen_name") : nickName);
                // The user name comes from RequestParamsBuilder rather than from the WeChat
                // profile.
                prefs.saveUserName(RequestParamsBuilder.getUserName(context));
                prefs.saveSex("1".equals(sex) ? getString(R.string.man) : getString(R.string.woman));
                prefs.savePhoneType("android");
                gotoThirdPartyCheck(fromMine);
            } else {
                ToastUtils.showToast(context, R.string.login_failure);
            }
        } catch (Exception e) {
            ToastUtils.showToast(context, R.string.login_error);
        }
    }

    /**
     * Second step of the phone route, handling the account login answer. Navigation happens only
     * when AccountUtils.saveLoginInfo returns true; a false result just closes the dialog.
     */
    private void handleFastLoginResponse(String json) {
        if (DataUtils.isBlank(json)) {
            dismissLoading();
        } else {
            // 处理快速登陆的响应
            AnalyticsUtils.onEventWithLabel(context, "V45_login_btn", "0");// 埋点

            LoginResponseEntity loginResponse = JsonUtils.parse(json,
                    LoginResponseEntity.class);
            if (loginResponse == null
                    || !loginResponse.getStatus().equals("0")) {
                if (loginResponse != null) {
                    ToastUtils.showToastText(context, loginResponse.getMsg());
                }
                dismissLoading();
            } else {// 登陆成功
                // password is the value kept by handleLoginMemberResponse.
                boolean result = AccountUtils.saveLoginInfo(context,
                        loginResponse, password);
                dismissLoading();
                if (result) {
                    prefs.saveLoginType(UserPreferences.LoginType.LOCAL);
                    // Passes true whatever fromMine holds.
                    gotoHome(true);
                    finish();
                }
            }
        }
    }

    /*
     * 获取登陆必要信息，如userId，password
     */
    private void handleLoginMemberResponse(String json) {
        // First step of the phone route. The fast-login answer yields a userid and password, which
        // are posted again as an account login with the device ANDROID_ID as pid, the OS release
        // as version and isRevBKPush 1, with this activity as the listener. A null answer or a
        // non-zero status ends with a toast and the dialog closed.
        LoginMemberResponseEntity message = LoginMemberResponseEntity.getInstance(json);
        if (message == null) {
            dismissLoading();
            ToastUtils.showToast(context, R.string.login_failure);
        } else if ("0".equals(message.getStatus())) {// 表示成功
            String userId = message.getMember().getUserid();
            // Stored in the field for handleFastLoginResponse.
            password = message.getMember().getPassword();

            RequestParams params = RequestParamsBuilder.createLoginParams(this);
            params.put("userid", userId);
            params.put("password", password);
            params.put("pid",
                    Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID));
            // 手机品牌类型
            params.put("phonetype", "android");
            // 手机版本
            params.put("version", Build.VERSION.RELEASE);
            params.put("isRevBKPush", "1");
            AccountUtils.requestLogin(context, false, params, this);
        } else {
            dismissLoading();
            String msg = message.getMsg();
            ToastUtils.showToastText(context, msg);
        }
    }

    /**
     * 显示进度条
     */
    private void showLoading() {
        // The dialog is created once and reused; show is skipped when it is already showing or the
        // activity is finishing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if (!loadingDialog.isShowing() && !context.isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏进度条
     */
    private void dismissLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 发送验证码
     */
    public void sendAuthCode() {
        // Does nothing during the countdown. The phone must be 11 characters after trimming and
        // must pass FormValidator.
        if (!codeCountingDown) {
            String phone = editTextPhone.getText().toString().trim();
            if (phone.length() != 11) {
                ToastUtils.showToast(context, R.string.hint_input_phone);
            } else {
                if (isPhoneValid(phone)) {
                    RequestParams params = RequestParamsBuilder.createParams(this);
                    // data is JSON text with an empty mid and the phone as an unquoted number, for
                    // example {"mid":"","phone":12345678901}. It is sent as is, while token is
                    // data encoded by EncryptUtil, RSA-encrypted with the resource public key,
                    // then URI-encoded.
                    String data = "{\"mid\":\""
                            + ""
                            + "\",\"phone\":"
                            + editTextPhone.getText().toString()
                            .trim() + "}";
                    String data2 = EncryptUtil.encode(data);
                    String token = Uri.encode(RsaCipher.encrypt(
                            getString(R.string.rsa_public_key), data2));
                    params.put("data", data);
                    params.put("token", token);
                    LogUtils.debug("data", data);
                    LogUtils.debug("token", token);
                    // true asks the request to show its own dialog; this activity's loadingDialog
                    // is not used here.
                    sendRequest(UrlData.REG_GET_CODE_V5, params, CODE_GET_CODE, true);
                } else {
                    ToastUtils.showToast(this, R.string.phone_input_tip2);
                }
            }
        }
    }

    /**
     * 重发验证码的倒计时
     */
    class ResendCountDownTimer extends CountDownTimer {
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing the flag lets both code buttons work again. The button is re-enabled here
            // because onTextChanged never enables it during a countdown.
            codeCountingDown = false;
            buttonGetAuthcode.setText(R.string.anew_gain);
            buttonGetAuthcode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, padded to two digits: 8500 ms gives 08 and 42000 ms gives 42,
            // then formatted into the resend string.
            long second = millisUntilFinished / 1000;
            String duration = second <= 9 ? getString(R.string.resend,
                    "0" + second) : getString(R.string.resend, "" + second);
            buttonGetAuthcode.setText(duration);
        }
    }

    /**
     * 开启发送验证码的倒计时
     */
    public void startCountDown(long duration) {
        // Ignored while a countdown runs, so only one timer exists at a time; it ticks every
        // second, and the get-code button is disabled until onFinish.
        if (!codeCountingDown) {
            codeCountingDown = true;
            resendTimer = new ResendCountDownTimer(duration,
                    1000); // 倒计时，间隔为1秒
            resendTimer.start();
            buttonGetAuthcode.setEnabled(false);
        }
    }

    /**
     * 登陆
     */
    private void onLoginClick() {
        // Checks the network, an 11-character valid phone and a non-empty code, then posts the
        // fast login with empty location and recommend fields.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.local_network_exception);
        } else {
            // 快速登陆
            String phone = editTextPhone.getText().toString().trim();
            if (phone.length() != 11) {
                ToastUtils.showToast(context, R.string.hint_input_phone);
            } else if (!isPhoneValid(phone)) {
                ToastUtils.showToast(this, R.string.phone_input_tip2);
            } else {
                String code = editTextAuthcode.getText().toString().trim();
                if (!code.equals("") && code.length() != 0) {
                    RequestParams params = RequestParamsBuilder.createParams(this);
                    params.put("userid", phone);
                    params.put("phonecode", code);
                    params.put("nc_name", "");
                    params.put("nc_city", "");
                    params.put("lng", "");
                    params.put("lat", "");
                    params.put("recommend", "");
                    // The dialog stays up until handleLoginMemberResponse or the account login
                    // answer closes it.
                    showLoading();
                    sendRequest(UrlData.URL_LOGIN_FAST, params, CODE_FAST_LOGIN, false);
                } else {
                    ToastUtils.showToast(context, R.string.hint_input_code);
                }
            }
        }
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // Just finishes, without setting a result.
        finish();
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Both title bar buttons close the screen, including the right one labeled password login.
        switch (v.getId()) {
            case R.id.button_get_authcode:
                sendAuthCode();
                break;
            case R.id.textView_desc:// 启动协议界面
                startActivity(new Intent(this, DealActivity.class));
                break;
            case R.id.textView_voice_code:
                sendVoiceCode();
                break;
            case R.id.button_login:// 登陆
                onLoginClick();
                break;
            case R.id.imageButton_weixin_login:// 微信登陆
                onWeixinLoginClick();
                break;
            case R.id.imageButton_qq_login:// qq登录
                onQqLoginClick();
                break;
            case R.id.imageButton_titleBarLeft:// 返回
                onBackPressed();
                break;
            case R.id.textView_titleBarRight:// 返回
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_login);
        // Binding must come before initView, which dereferences the bound views; initShareItems
        // must run before any OAuth click indexes shareItems.
        ButterKnife.bind(this);
        // 初始化第三方登录选项
        initShareItems();
        // 初始化View
        initView();
        // 初始化数据
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching views after destruction;
        // the request manager and the share API are released as well.
        super.onDestroy();
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        if (executor != null) {
            executor.release();
        }
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the saved state bundle to the share API.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    // 监听输入发生变化
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * Runs for edits in either field. Login is enabled only with an 11-character phone and a
     * 4-character code. The get-code button follows the phone length but is left alone during a
     * countdown. Example: an 11-character phone with code 123 keeps login disabled.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String phone = editTextPhone.getText().toString().trim();
        String authCode = editTextAuthcode.getText().toString().trim();
        if (phone.length() == 11) {
            if (authCode.length() == 4) {
                buttonLogin.setEnabled(true);
            } else {
                buttonLogin.setEnabled(false);
            }
            if (!codeCountingDown) {
                buttonGetAuthcode.setEnabled(true);
            }
        } else {
            if (!codeCountingDown) {
                buttonGetAuthcode.setEnabled(false);
            }
            buttonLogin.setEnabled(false);
        }
    }

    @Override
    public void onSuccess2(RequestInfo requestInfo, String json) {
        // Each third-party route advances one step per code: QQ_INFO leads to the avatar download,
        // while QQ_LOG and WEIXIN_LOG carry the final result.
        switch (requestInfo.getRequestCode()) {
            case CODE_FAST_LOGIN:// 快速登陆，获取登陆信息
                handleLoginMemberResponse(json);
                break;
            case CODE_GET_CODE:
                handleAuthCodeResponse(json);
                break;
            case CODE_VOICE_CODE:// 语音验证码成功
                handleVoiceCodeResponse(json);
                break;
            case CODE_QQ_INFO:// qq登陆整个流程第一步： 获取qq用户信息
                handleQqUserInfo(json);
                break;
            case CODE_QQ_LOG:// qq登录整个流程第二步：登录
                handleQqLoginResponse(json);
                break;
            case CODE_WEIXIN_LOG:
                // The WeChat path dismisses the dialog before handling, so its handler never has
                // to.
                dismissLoading();
                handleWeixinLoginResponse(json);
                break;
            // Responses tagged with this code are parsed as the account login result.
            case 286331171:// 账号登录
                handleFastLoginResponse(json);
                break;
        }
    }

    @Override
    public void onFailure2(RequestInfo requestInfo, String errorInfo) {
        // Only the login and QQ failures close the loading dialog here; the code requests and the
        // WeChat upload just show a toast.
        switch (requestInfo.getRequestCode()) {
            case CODE_FAST_LOGIN:// 登录
                dismissLoading();
                ToastUtils.showToast(context, R.string.login_failure);
                break;
            case CODE_GET_CODE:// 获取验证码
                ToastUtils.showToast(context, R.string.note_send_error);
                break;
            case CODE_VOICE_CODE:
                ToastUtils.showToast(context,
                        R.string.hint_for_failue_please_try_again);
                break;
            case CODE_QQ_INFO:
                dismissLoading();
                ToastUtils.showToast(context, R.string.login_failure);
                break;
            case CODE_QQ_LOG:
                dismissLoading();
                ToastUtils.showToast(context, R.string.login_failure);
                break;
            case CODE_WEIXIN_LOG:
                ToastUtils.showToast(context, R.string.login_failure);
                break;
            case 286331171:// 账号登录
                dismissLoading();
                ToastUtils.showToast(context, R.string.login_failure);
                break;
        }
    }

    /**
     * 发送请求
     */
    public void sendRequest(String url, RequestParams params, int requestCode, boolean isShowDialog) {
        // Reuses the one RequestInfo, so its fields always hold the last call's values; the
        // request code is set on every call.
        if (request == null) {
            request = new RequestInfo(url, params, isShowDialog);
        } else {
            request.setParams(params);
            request.setUrl(url);
            request.setShowDialog(isShowDialog);
        }
        request.setRequestCode(requestCode);
        if (executor == null) {
            executor = new RequestManager(context, this);
        }
        // Only the QQ profile query is a GET; every other request is a POST.
        if (requestCode == CODE_QQ_INFO) {
            executor.getRequest(request);
        } else {
            executor.postRequest(request);
        }
    }


    /**
     * Builds the QQ user info URL with the token and openid placed unencoded in the query. It
     * remembers the openid for the upload and the 403 handling, then sends the request with empty
     * params as CODE_QQ_INFO.
     */
    public void fetchQqUserInfo(String accessToken, String openid) {
        String url = "https://graph.qq.com/user/get_user_info?access_token="
                + accessToken + "&oauth_consumer_key=YOUR_QQ_APP_ID"
                + "&openid=" + openid;
        this.openId = openid;
        sendRequest(url, new RequestParams(), CODE_QQ_INFO, false);
    }

    /**
     * 跳转至FrameActivity
     */
    public void gotoHome(boolean fromMine) {
        // Flags the estate list for refresh, closes the dialog and opens FrameActivity on its home
        // tab with is_login set; CLEAR_TOP plus finish removes this screen from the stack.
        prefs.saveRefreshEstateAdd(true);
        dismissLoading();
        Intent intent = new Intent(context, FrameActivity.class);
        intent.putExtra("is_login", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tag", "tab_home");
        startActivity(intent);
        finish();
    }

    /**
     * 验证手机号码
     */
    public boolean isPhoneValid(String phone) {
        // Validator built on first use and reused afterwards.
        if (phoneValidator == null) {
            phoneValidator = new FormValidator();
        }
        return phoneValidator.isPhoneNumber(phone);
    }

    /**
     * Voice counterpart of sendAuthCode with the same guards. It sends mid from prefs and the
     * plain phone, and shares the same countdown.
     */
    public void sendVoiceCode() {
        if (!codeCountingDown) {
            String phone = editTextPhone.getText().toString().trim();
            if (phone.length() != 11) {
                ToastUtils.showToast(context, R.string.hint_input_phone);
            } else {
                if (isPhoneValid(phone)) {
                    RequestParams params = RequestParamsBuilder.createParams(this);
                    params.put("mid", "" + prefs.getMid2());
                    params.put("phone", phone);
                    Logger.printDebug(params.toString());
                    sendRequest(UrlData.REG_GET_VOICE_CODE, params, CODE_VOICE_CODE, true);
                } else {
                    ToastUtils.showToast(this, R.string.phone_input_tip2);
                }
            }
        }
    }

    public void gotoThirdPartyCheck(boolean fromMine) {
        prefs.saveRefreshEstateAdd(true);
        // Passes the weiid recorded by the last upload; unlike gotoHome, this screen stays open
        // behind it.
        Intent intent = new Intent(context, ThirdPartyLoginCheckNewActivity.class);
        intent.putExtra("weiid", thirdPartyWeiId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share API.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
