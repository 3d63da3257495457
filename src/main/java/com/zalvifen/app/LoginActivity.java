/*
 * Runs the login screen: an account login that hands the typed user id and an encrypted password
 * to AccountUtils.requestLogin, and QQ or WEIXIN logins that go through UMShareAPI authorization.
 * A third-party login is a chain of steps: authorization, a profile fetch, a background thread
 * that loads the avatar and posts it to AvatarHandler, a JPEG written to external storage, and a
 * POST to UrlData.QQ_WEIXIN_LOG. Every server reply comes back through onSuccess2 or onFailure2,
 * routed by the request code that sendRequest stored. Fields such as qqOpenId, qqUserInfo,
 * wxUserInfo and wxUserMap carry state between these steps, so each must be set by its earlier
 * step before a later handler reads it. On success the session data is written to prefs and
 * FrameActivity opens; a 403 reply leads to ThirdPartyLoginCheckNewActivity instead.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.zalvifen.entity.LoginResponseEntity;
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
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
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

public class LoginActivity extends BaseActivity implements RequestListener {

	@Bind(R.id.editText_username)
	EditText edPhone;

	@Bind(R.id.ed_log_password)
	EditText edPassword;

	@Bind(R.id.btn_log)
	Button btnLog;

	@Bind(R.id.textViewRegister)
	TextView tvRegister;

	@Bind(R.id.textView_forgetPwd)
	TextView tvLosePwd;

	@Bind(R.id.btn_weixin_login)
	ImageButton btnWeiXinLog;

	@Bind(R.id.btn_qq_login)
	ImageButton btnQQLog;

	/**
	 * Set to this in initRightTextView and used as the Context for dialogs, toasts, intents and
	 * requests; it stays null until onCreate has run that method.
	 */
	private Activity  activity13;

	private QQUserInfoEntity qqUserInfo;
	/**
	 * Request codes that sendRequest attaches to each RequestInfo, so onSuccess2 and onFailure2
	 * can route the reply. QQ_USER_INFO_REQUEST is also the only code that sendRequest issues as a
	 * GET.
	 */
	private static final int QQ_USER_INFO_REQUEST = 0x121;
	private static final int QQ_LOGIN_REQUEST = 0x122;
	/**
	 * Message.what values that AvatarLoader puts on its message; they choose which head-image
	 * handler AvatarHandler calls.
	 */
	private static final int MSG_QQ_HEAD = 0x212;

	/**
	 * Replaced by a new RequestManager on each sendRequest call; onDestroy releases only the one
	 * held at that time.
	 */
	private RequestManager httpExecutor;
	private RequestInfo httpRequest;
	/**
	 * Request code for the password-reset screen opened with startActivityForResult;
	 * onActivityResult matches on it to refill the phone field.
	 */
	private static final int REQUEST_RESET_PWD = 0x333;

	private LoadingDialog loadingDialog;

	private static final int WEIXIN_LOGIN_REQUEST = 0x123;
	private static final int MSG_WX_HEAD = 0x213;
	/**
	 * Temporary JPEG files holding the downloaded avatar. They are uploaded as comface and deleted
	 * once the matching login request succeeds or fails.
	 */
	private File wxHeadFile;
	private File qqHeadFile;
	/**
	 * Set in requestQqUserInfo, then sent as weiid in the upload and saved again on a 403 reply.
	 */
	private String qqOpenId;

	private AvatarHandler avatarHandler;
	private ImageLoader imageLoader;
	/**
	 * wxUserInfo holds the map from the doOauthVerify completion and supplies openid, unionid, sex
	 * and screen_name. wxUserMap holds the map from getPlatformInfo and supplies the avatar url,
	 * nickname and sex for the upload.
	 */
	private Map<String, String> wxUserInfo;
	private Map<String, String> wxUserMap;
	/**
	 * Holds the third-party id sent in the last login upload (the QQ openid, or the WEIXIN
	 * unionid, which is empty when unionid is absent); it is passed to
	 * ThirdPartyLoginCheckNewActivity.
	 */
	private String weiid="";
	/**
	 * True when the launching intent's flag extra equals mine, ignoring case; it is passed on to
	 * toMainActivity and toThirdPartyCheck.
	 */
	private boolean fromMine;
	
	public ArrayList<SnsPlatform> sharePlatforms = new ArrayList<SnsPlatform>();
	/**
	 * Order matters: onChanged keeps it, so sharePlatforms index 0 comes from QQ and index 1 from
	 * WEIXIN. qqLogin, wxLogin and onResume pick their entries by those indexes.
	 */
	public SHARE_MEDIA[] platformArray = {
		        SHARE_MEDIA.QQ,
		        SHARE_MEDIA.WEIXIN,
		};
	/**
	 * Rebuilds sharePlatforms from scratch, skipping any entry whose string form equals
	 * SHARE_MEDIA.GENERIC's. With the two entries above, the list ends up holding exactly two items.
	 */
	private void onChanged() {
		sharePlatforms.clear();
		for (SHARE_MEDIA btn : platformArray) {
			if (!btn.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
				sharePlatforms.add(btn.a());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Binding must happen before bindClickListeners, which dereferences the injected buttons.
		// onChanged must fill sharePlatforms before any click reaches qqLogin or wxLogin.
		ButterKnife.bind(this);
		onChanged();
		bindClickListeners();
		initRightTextView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Forwarded so UMShareAPI can keep its own authorization state when the activity is
		// recreated.
		UMShareAPI.get(this).onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share SDK and the last RequestManager; httpExecutor is null if no request
		// was ever sent.
		UMShareAPI.get(this).release();
		if (httpExecutor != null) {
			httpExecutor.release();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Deletes the stored authorization for the sharePlatforms entry at index 1 (built from
			// WEIXIN) each time the screen resumes, so the next wxLogin starts a new
			// authorization. Any exception, including a bad index, is swallowed.
			UMShareAPI.get(activity13).deleteOauth(activity13, this.sharePlatforms.get(1).f, qqAuthListener);
		} catch (Exception ex) {

		}

	}

	/**
	 * 加载头像图片并交给 AvatarHandler 处理
	 */
	class AvatarLoader implements Runnable {
		/**
		 * Holds the url to load, which is empty rather than null when the profile had none; what
		 * is MSG_QQ_HEAD or MSG_WX_HEAD.
		 */
		private String imageUrl;
		private int what;

		public AvatarLoader(String imageUrl, int what) {
			this.imageUrl = imageUrl;
			this.what = what;
		}

		@Override
		public void run() {
			// Runs on the worker thread started by handleQqUserInfo or loadAvatar. loadImageSync
			// blocks until loading ends, and the bitmap, possibly null, is handed to AvatarHandler
			// so the file writing and upload happen on the handler's thread.
			Message msgMessage = new Message();
			Bitmap bitmap = imageLoader.loadImageSync(imageUrl);
			msgMessage.what = what;
			msgMessage.obj = bitmap;
			userDataManager.logInfo("run ------------------- " + what);
			avatarHandler.sendMessage(msgMessage);

		}

	}

	/**
	 * Created without a Looper argument, so it handles messages on the thread that constructed it
	 * in handleQqUserInfo or loadAvatar; any other what value is ignored.
	 */
	class AvatarHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_QQ_HEAD:
				handleQqHeadMessage(msg);
				break;
			case MSG_WX_HEAD:
				handleWxHeadMessage(msg);
				break;
			}
		}
	}

	private void handleQqHeadMessage(Message msg) {
		try {
			Bitmap bitmap = (Bitmap) msg.obj;
			Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
			String fileName = DateUtils.getCurrentDate() + ".jpg";
			// The file is named only from the date string DateUtils returns and sits in the
			// external storage root; FileOutputStream overwrites a file of the same name.
			qqHeadFile = new File(Environment.getExternalStorageDirectory()
					+ "/" + fileName);
			userDataManager.logInfo("-------- login qqheadimageFile----- "
					+ qqHeadFile + " -- fileName " + fileName);

			FileOutputStream qqImage = new FileOutputStream(qqHeadFile);
			try {
				// A null bitmap makes this throw, and the outer catch then dismisses the dialog
				// without any upload; quality 100 is the highest JPEG setting.
				bitmap.compress(format, 100, qqImage);
			} finally {
				qqImage.close();
			}

			// The params carry the profile from qqUserInfo and the avatar file, so
			// handleQqUserInfo and requestQqUserInfo must already have set qqUserInfo and
			// qqOpenId.
			RequestParams params = RequestHelper.createParams(activity13);
			params.put("nickname", qqUserInfo.getNickname());
			params.put("comface", qqHeadFile);
			params.put("sex", qqUserInfo.getGender());
			params.put("weitype", "QQ");
			params.put("weiid", qqOpenId);
			this.weiid = qqOpenId;
			params.put("eid", String.valueOf(prefs.getEstateIdInt()));
			// A non-empty registered estate name wins; otherwise the current estate's name, city
			// and coordinates are sent. handleWxHeadMessage makes the same choice.
			if (prefs.getRegEname() == null
					|| prefs.getRegEname().equals("")) {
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
			userDataManager.logInfo("QQ登录上传的参数 ---------------- "
					+ params.toString());
			// POSTs to UrlData.QQ_WEIXIN_LOG; the reply returns to handleQqLoginResult under
			// QQ_LOGIN_REQUEST.
			sendRequest(UrlData.QQ_WEIXIN_LOG, params, QQ_LOGIN_REQUEST, false);
		} catch (FileNotFoundException e) {
			userDataManager.logException(e);
			dismissLoading();
			e.printStackTrace();
		} catch (Exception e) {
			dismissLoading();
			userDataManager.logException(e);
			e.printStackTrace();
		}
	}

	private void handleQqUserInfo(String data) {
		// Blank data does nothing further.
		if (!DataUtils.isBlank(data)) {
			if (avatarHandler == null) {
				avatarHandler = new AvatarHandler();
			}
			userDataManager.logInfo("disposeGetQQInfo ---------------- " + data);
			qqUserInfo = JsonUtils.fromJson(data, QQUserInfoEntity.class);
			String imageUrl = qqUserInfo.getFigureurl_qq_2();
			// A missing url becomes an empty string before the loader thread starts.
			if (imageUrl == null)
				imageUrl = "";
			AvatarLoader avatarLoader = new AvatarLoader(imageUrl, MSG_QQ_HEAD);
			new Thread(avatarLoader).start();
		}
	}

	private void loadAvatar(Map<String, String> info) {
		// iconurl comes from the getPlatformInfo result that wxAuthListener receives.
		String imageUrl = info.get("iconurl");
		if (avatarHandler == null) {
			avatarHandler = new AvatarHandler();
		}
		if (imageUrl == null)
			imageUrl = "";
		AvatarLoader avatarLoader = new AvatarLoader(imageUrl, MSG_WX_HEAD);
		new Thread(avatarLoader).start();
	}

	/**
	 * Chooses the platform from the type string. Both branches report to wxAuthListener, and any
	 * other string does nothing.
	 */
	private void requestPlatformInfo(Map<String, String> info, String type) {
		if (type.equals("WEIXIN")) {
			UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, wxAuthListener);
		} else if (type.equals("QQ")) {
			UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, wxAuthListener);
		}
	}

	/**
	 * Receives getPlatformInfo results for both platforms. onComplete stores the profile map and
	 * starts the avatar load; errors are only logged.
	 */
	UMAuthListener wxAuthListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			wxUserMap = data;
			loadAvatar(data);
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			LogUtils.logDebug("微信获取个人信息失败=====》", platform.toString());
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};

	/**
	 * Receives doOauthVerify results for both QQ and WEIXIN, as well as the deleteOauth call in
	 * onResume, and branches on the platform's string form.
	 */
	UMAuthListener qqAuthListener = new UMAuthListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {
			// The dialog shown here is dismissed by whichever later step fails, or by
			// toMainActivity or toThirdPartyCheck.
			showLoading();
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// For WEIXIN, a non-null map is kept in wxUserInfo and the profile is fetched next; a
			// null map does nothing.
			if (platform.toString().equals("WEIXIN")) {
				if (data != null) {
					wxUserInfo = data;
					requestPlatformInfo(data, platform.toString());
				}
			} else if (platform.toString().equals("QQ")) {
				try{
					// Reading keySet throws on a null map, and the catch turns that into a
					// dismissed dialog.
					Logger.printDebug("qqlogjson======" + data.keySet());
					// The profile request needs both openid and access_token; without either, the
					// flow stops here.
					if (data.get("openid") != null
							&& data.get("access_token") != null) {
						requestQqUserInfo(data.get("access_token"), data.get("openid"));
					}else{
						dismissLoading();
					}
					
					
				}catch(Exception ex){
					dismissLoading();
					ex.printStackTrace();
				}
				
			}
			
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			dismissLoading();
			Toast.makeText(activity13, R.string.authorization_failed,
					Toast.LENGTH_SHORT).show();
			Toast.makeText(activity13, "失败：" + t.getMessage(), Toast.LENGTH_LONG)
					.show();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			dismissLoading();
			Toast.makeText(activity13, "取消了", Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Sets activity13 before any listener can fire. It also records the first-open flags and takes
	 * the shared ImageLoader instance that AvatarLoader uses.
	 */
	private void initRightTextView() {
		activity13 = this;
		prefs.saveFirstOpen(1);
		prefs.saveLastVersionFirstOpen(1);
		imageLoader = ImageLoader.getInstance();
		String fromM = getIntent().getStringExtra("flag");
		if(fromM!=null&&fromM.equalsIgnoreCase("mine")){
			this.fromMine  = true;
		}
	}

	private void bindClickListeners() {
		// The activity handles all six clicks in onClick; two views are reached by findView id
		// here and four through bound fields.
		findView(R.id.tv_rapid_login).setOnClickListener(this);
		findView(R.id.textViewRegister).setOnClickListener(this);
		btnQQLog.setOnClickListener(this);
		btnWeiXinLog.setOnClickListener(this);
		btnLog.setOnClickListener(this);
		tvLosePwd.setOnClickListener(this);
	}

	private void handleWxHeadMessage(Message msg) {
		// Unlike the QQ path, a null bitmap or an unopenable file does not stop this method: the
		// compress is skipped and the request is still built and sent.
		Bitmap bitmap = (Bitmap) msg.obj;
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		FileOutputStream wxImage = null;
		try {
			String fileName = DateUtils.getCurrentDate() + ".jpg";
			wxHeadFile = new File(Environment.getExternalStorageDirectory()
					+ "/" + fileName);
			wxImage = new FileOutputStream(wxHeadFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			dismissLoading();
		}
		if (wxImage != null) {
			try {
				if (bitmap != null)
					bitmap.compress(format, 100, wxImage);
			} finally {
				try {
					wxImage.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Nickname and sex come from wxUserMap and the openid from wxUserInfo, so each map must
		// have been stored by its listener before this runs.
		String nickname = wxUserMap.get("screen_name");
		// Appending an empty string turns a missing sex into the text null. Only an exact 1 maps
		// to R.string.man; a missing or any other value maps to R.string.woman.
		String sex = wxUserMap.get("sex") + "";
		String unionId = wxUserMap.get("unionid");
		String openId = wxUserInfo.get("openid");
		RequestParams params = RequestHelper.createParams(activity13);
		params.put("nickname", nickname == null ? "" : nickname);
		try {
			// If the file cannot be found, the dialog is dismissed but the request below is still
			// sent without comface.
			params.put("comface", wxHeadFile);
		} catch (FileNotFoundException e) {
			dismissLoading();
			e.printStackTrace();
		}
		params.put("sex", "1".equals(sex) ? getString(R.string.man)
				: getString(R.string.woman));
		params.put("weitype", "weixin");
		// A missing unionid or openid is sent as an empty string, and weiid keeps the same value
		// for toThirdPartyCheck.
		params.put("weiid", unionId == null ? "" : unionId);
		params.put("openid", openId == null ? "" : openId);
		this.weiid = unionId == null ? "" : unionId;
		params.put("eid", String.valueOf(prefs.getEstateIdInt()));

		if (prefs.getRegEname() == null
				|| prefs.getRegEname().equals("")) {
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
		LogUtils.logDebug("微信登录上传的参数", params.toString());
		// The reply returns to handleWxLoginResult under WEIXIN_LOGIN_REQUEST.
		sendRequest(UrlData.QQ_WEIXIN_LOG, params, WEIXIN_LOGIN_REQUEST, false);
	}

	private void handleQqLoginResult(String data) {
		userDataManager.logInfo("disposeQQLoginData" + data);
		// The uploaded avatar is no longer needed once any reply arrives.
		if (qqHeadFile != null) {
			qqHeadFile.delete();
		}
		AnalyticsUtils.onEventWithLabel(activity13, "V45_login_qq_btn", "0");

		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			// On status 0, each name in the qu array is appended after a comma:
			// [{name:A},{name:B}] gives ",A,B", which is saved with saveXiaoQu.
			if (status.equals("0")) {
				String memberQu = jsonObject.getString("qu");
				JSONArray categories = new JSONArray(memberQu);
				String name = "";
				for (int i = 0; i < categories.length(); i++) {
					name += "," + categories.getJSONObject(i).getString("name");
				}
				prefs.saveXiaoQu(name);
			}
			// The same reply is read twice: as QQWeiXinLogEntity for status, member and estate,
			// and as QQWeiXinPicture for the avatar keys used on a 403.
			Gson gson = new Gson();
			JsonParser parser = new JsonParser();
			JsonObject jsonElements = (JsonObject) parser.parse(data);
			QQWeiXinLogEntity qqWeiXinLog = gson.fromJson(jsonElements,
					QQWeiXinLogEntity.class);
			QQWeiXinPicture qqWeiXinPicture = gson.fromJson(jsonElements,
					QQWeiXinPicture.class);
			if (qqWeiXinLog.getStatus().equals("0")) {
				// Both member and estate must be present; otherwise a status 0 reply still ends as
				// a failed login.
				if (qqWeiXinLog.getEstate() != null
						&& qqWeiXinLog.getMember() != null) {
					prefs.saveWeiId(qqWeiXinLog.getMember().getWeiid());
					prefs.saveSnsId(qqWeiXinLog.getMember().getSnsid());
					// Integer.parseInt throws on a non-numeric id, and the catch below then
					// dismisses the dialog with no toast.
					prefs.saveMid(Integer.parseInt(qqWeiXinLog.getMember().getId()));
					prefs.setNickName(qqWeiXinLog.getMember().getNickname());
					prefs.setMComface(qqWeiXinLog.getMember().getM_comface());
					prefs.saveScomface(qqWeiXinLog.getMember().getS_comface());
					prefs.saveSex(qqWeiXinLog.getMember().getSex());
					prefs.setPid(qqWeiXinLog.getMember().getPid());
					prefs.savePhoneType(qqWeiXinLog.getMember().getPhonetype());
					prefs.saveVersion(qqWeiXinLog.getMember().getVersion());
					prefs.saveUserId(qqWeiXinLog.getMember().getUserid());

					prefs.saveEstateId(Integer.parseInt(qqWeiXinLog.getEstate().getId()));
					prefs.saveEstateName(qqWeiXinLog.getEstate().getName());
					prefs.setCity(qqWeiXinLog.getEstate().getCity());
					prefs.setEstateLatitude(qqWeiXinLog.getEstate().getLat());
					prefs.setEstateLongitude(qqWeiXinLog.getEstate().getLng());
					prefs.saveEstateTel(qqWeiXinLog.getEstate().getTel());
					prefs.setPassword(qqWeiXinLog.getMember().getPassword());
					prefs.saveIsTeamEstate(true);
					prefs.saveLoginType(UserPreferences.LoginType.QQ);
					prefs.saveWeiType(qqWeiXinLog.getMember().getWeitype());
					prefs.saveIsShield(qqWeiXinLog.getMember().getIsshield());
					prefs.saveCureId(qqWeiXinLog.getMember().getCureid());
					prefs.setIsJzy(qqWeiXinLog.getEstate().getIs_jzy());
					prefs.setOrgId(qqWeiXinLog.getEstate().getOrgID());
					prefs.saveJzyUid(qqWeiXinLog.getMember().getUid());
					prefs.saveJzyEid(qqWeiXinLog.getMember().getEid());
					prefs.saveJzyHid(qqWeiXinLog.getMember().getHid());
					// Session data is cleared after the new identity is stored and before
					// FrameActivity opens.
					SessionManager.getInstance(activity13).clear();
					toMainActivity(fromMine);
				} else {
					dismissLoading();
					Toast.makeText(activity13, R.string.login_failure,
							Toast.LENGTH_SHORT).show();
				}
			} else if (qqWeiXinLog.getStatus().equals("403")) {
				// On status 403 the avatar keys and the QQ profile from qqUserInfo are stored,
				// then ThirdPartyLoginCheckNewActivity takes over with weiid.
				prefs.saveComfaceKey(qqWeiXinPicture.getImg().getComface());
				prefs.saveNmComface(qqWeiXinPicture.getImg()
						.getM_comface());
				prefs.saveNsComface(qqWeiXinPicture.getImg()
						.getS_comface());
				prefs.saveWeiId(qqOpenId);
				prefs.saveWeiType("QQ");
				prefs.saveEstateId(prefs.getEstateIdInt());
				prefs.saveNickName(qqUserInfo.getNickname());
				prefs.saveUserName(qqUserInfo.getNickname());
				prefs.saveSex(qqUserInfo.getGender());
				prefs.savePhoneType("android");
				toThirdPartyCheck(fromMine);
			} else {
				dismissLoading();
				Toast.makeText(activity13, R.string.login_failure,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			dismissLoading();
			e.printStackTrace();
		} catch (Exception e) {
			dismissLoading();
			e.printStackTrace();
		}
	}

	private void handleWxLoginResult(String data) {
		if (wxHeadFile != null) {
			wxHeadFile.delete();
		}

		AnalyticsUtils.onEventWithLabel(activity13, "V45_login_wechat_btn", "0");
		// These come from wxUserInfo, the authorization map. The nickname falls back to
		// wxUserMap's screen_name when it is null.
		String sex = wxUserInfo.get("sex") + "";
		String nicknamen = wxUserInfo.get("screen_name");
		String unionId = wxUserInfo.get("unionid");
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				String memberQu = jsonObject.getString("qu");
				JSONArray categories = new JSONArray(memberQu);
				String name = "";
				for (int i = 0; i < categories.length(); i++) {
					name += "," + categories.getJSONObject(i).getString("name");
				}
				prefs.saveXiaoQu(name);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dismissLoading();
		}
		Gson gson = new Gson();
		try {
			JsonParser parser = new JsonParser();
			JsonObject jsonElements = (JsonObject) parser.parse(data);
			QQWeiXinLogEntity qqWeiXinLog = gson.fromJson(jsonElements,
					QQWeiXinLogEntity.class);
			QQWeiXinPicture qqWeiXinPicture = gson.fromJson(jsonElements,
					QQWeiXinPicture.class);
			LogUtils.logDebug("==json==", jsonElements.toString());
			if (qqWeiXinLog.getStatus().equals("0")) {
				if (qqWeiXinLog.getEstate() != null
						&& qqWeiXinLog.getMember() != null) {
					prefs.saveSnsId(qqWeiXinLog.getMember().getSnsid());
					prefs.saveWeiId(qqWeiXinLog.getMember().getWeiid());
					prefs.saveMid(Integer.parseInt(qqWeiXinLog.getMember().getId()));
					prefs.setNickName(qqWeiXinLog.getMember().getNickname());
					prefs.setMComface(qqWeiXinLog.getMember().getM_comface());
					prefs.saveScomface(qqWeiXinLog.getMember().getS_comface());
					prefs.saveSex(qqWeiXinLog.getMember().getSex());
					prefs.setPid(qqWeiXinLog.getMember().getPid());
					prefs.savePhoneType(qqWeiXinLog.getMember().getPhonetype());
					prefs.saveVersion(qqWeiXinLog.getMember().getVersion());
					prefs.saveUserId(qqWeiXinLog.getMember().getUserid());

					prefs.saveEstateId(Integer.parseInt(qqWeiXinLog.getEstate().getId()));
					prefs.saveEstateName(qqWeiXinLog.getEstate().getName());
					prefs.setCity(qqWeiXinLog.getEstate().getCity());
					prefs.setEstateLatitude(qqWeiXinLog.getEstate().getLat());
					prefs.setEstateLongitude(qqWeiXinLog.getEstate().getLng());
					prefs.saveEstateTel(qqWeiXinLog.getEstate().getTel());
					prefs.setPassword(qqWeiXinLog.getMember().getPassword());
					prefs.saveWeiType(qqWeiXinLog.getMember().getWeitype());
					prefs.saveIsShield(qqWeiXinLog.getMember().getIsshield());
					prefs.saveCureId(qqWeiXinLog.getMember().getCureid());
					prefs.setIsJzy(qqWeiXinLog.getEstate().getIs_jzy());
					prefs.setOrgId(qqWeiXinLog.getEstate().getOrgID());
					prefs.saveJzyUid(qqWeiXinLog.getMember().getUid());
					prefs.saveJzyEid(qqWeiXinLog.getMember().getEid());
					prefs.saveJzyHid(qqWeiXinLog.getMember().getHid());
					prefs.saveIsTeamEstate(true);
					// Makes the same writes as the QQ path, with login type WET_CHAT instead of
					// QQ.
					prefs.saveLoginType(UserPreferences.LoginType.WET_CHAT);
					SessionManager.getInstance(activity13).clear();
					toMainActivity(fromMine);
				} else {
					dismissLoading();
					Toast.makeText(activity13, R.string.login_failure,
							Toast.LENGTH_SHORT).show();
				}

			} else if (qqWeiXinLog.getStatus().equals("403")) {
				prefs.saveComfaceKey(qqWeiXinPicture.getImg().getComface());
				prefs.saveNmComface(qqWeiXinPicture.getImg()
						.getM_comface());
				prefs.saveNsComface(qqWeiXinPicture.getImg()
						.getS_comface());
				prefs.saveWeiId(unionId);
				prefs.saveWeiType("weixin");
				prefs.saveEstateId(prefs.getEstateIdInt());
				prefs.saveNickName(nicknamen == null ? wxUserMap
						.get("screen_name") : nicknamen);
				// Unlike the QQ path, the user name is a default from RequestHelper rather than
				// the platform nickname.
				prefs.saveUserName(RequestHelper.getDefaultNickname(activity13));
				prefs.saveSex("1".equals(sex) ? getString(R.string.man)
						: getString(R.string.woman));
				prefs.savePhoneType("android");
				toThirdPartyCheck(fromMine);
			} else {
				dismissLoading();
				Toast.makeText(activity13, R.string.login_failure,
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			// Any failure here, including a malformed reply or a missing img object on a 403,
			// shows R.string.login_error.
			dismissLoading();
			Toast.makeText(getApplicationContext(), R.string.login_error,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Without a registered or a current estate name, the user must pick an estate first, with flag
	 * qqlog. Otherwise, when the network is available, QQ authorization starts with sharePlatforms
	 * index 0 and reports to qqAuthListener.
	 */
	private void qqLogin() {
		String regEname = prefs.getRegEname();
		String page_name = prefs.getEstateName();
		if (DataUtils.isBlank(regEname) && DataUtils.isBlank(page_name)) {
			Intent intent = new Intent(activity13, ChoiceEstateActivity.class);
			intent.putExtra("flag", "qqlog");
			startActivity(intent);
		} else {
			if (!NetworkUtils.isNetworkAvailable(activity13)) {
				ToastUtils.showToast(activity13, R.string.network_is_disabled);
			} else {
				UMShareAPI.get(activity13).doOauthVerify(activity13, this.sharePlatforms.get(0).f, qqAuthListener);

			}
		}

	}

	/**
	 * Uses the same estate and network gate as qqLogin, with flag weixinlog; authorization uses
	 * sharePlatforms index 1.
	 */
	private void wxLogin() {
		String regEname = prefs.getRegEname();
		String page_name = prefs.getEstateName();
		if (DataUtils.isBlank(regEname) && DataUtils.isBlank(page_name)) {
			Intent intent = new Intent(activity13, ChoiceEstateActivity.class);
			intent.putExtra("flag", "weixinlog");
			startActivity(intent);
		} else {
			if (!NetworkUtils.isNetworkAvailable(this)) {
				ToastUtils.showToast(this, R.string.network_is_disabled);
			} else {
				UMShareAPI.get(activity13).doOauthVerify(activity13, this.sharePlatforms.get(1).f, qqAuthListener);
			}

		}

	}

	/**
	 * Creates the dialog on first use and shows it only when it is not already showing and the
	 * activity is not finishing.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity13);
		}

		if (!loadingDialog.isShowing() && !activity13.isFinishing()) {
			loadingDialog.show();
		}

	}

	private void handleLoginResult(String data) {
		// Blank data only dismisses the dialog.
		if (DataUtils.isBlank(data)) {
			dismissLoading();
		} else {
			AnalyticsUtils.onEventWithLabel(activity13, "V45_login_btn", "0");
			LoginResponseEntity loginResponseEntity = JsonUtils.fromJson(data,
					LoginResponseEntity.class);
			if (loginResponseEntity != null
					&& loginResponseEntity.getStatus().equals("0")) {
				// The password field is read again at reply time, trimmed and encrypted as in
				// doLogin, and stored through AccountUtils.saveLoginInfo; the login completes only
				// when that call returns true.
				String password = EncryptUtil.encrypt(edPassword.getText()
						.toString().trim());
				if (AccountUtils.saveLoginInfo(activity13,
						loginResponseEntity, password)) {
					prefs.saveLoginType(UserPreferences.LoginType.LOCAL);
					toMainActivity(true);
				}
			} else {
				dismissLoading();
				// A parsed reply shows the server's msg; an unparseable one shows the generic
				// failure string.
				if (loginResponseEntity != null) {
					ToastUtils.showToastText(activity13,
							loginResponseEntity.getMsg());

				} else {
					ToastUtils.showToast(activity13, R.string.login_failure);
				}
			}
		}
	}

	/**
	 * Does nothing when the dialog was never created or is already hidden, so every failure path
	 * can call it.
	 */
	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void doLogin() {
		String userName = edPhone.getText().toString().trim();
		String password = edPassword.getText().toString().trim();
		// The username is checked before the password, so only the first blank field is reported;
		// the loading dialog appears only once a request is actually sent.
		if (DataUtils.isBlank(userName)) {
			Toast.makeText(activity13, R.string.please_enter_the_correct_username,
					Toast.LENGTH_SHORT).show();

		} else if (DataUtils.isBlank(password)) {

			Toast.makeText(activity13, R.string.please_enter_the_correct_password,
					Toast.LENGTH_SHORT).show();
		} else {
			if (!NetworkUtils.isNetworkAvailable(activity13)) {
				ToastUtils.showToast(activity13, R.string.network_is_disabled);
			} else {
				showLoading();
				String enPassword = EncryptUtil.encrypt(password);
				RequestParams params = RequestHelper.createParams(activity13);
				params.put("userid", userName);
				params.put("password", enPassword);
				// The listener is this activity, so the reply reaches onSuccess2 or onFailure2.
				AccountUtils.requestLogin(activity13, false, params, this);
			}
		}
	}

	@Override
	public void onSuccess2(RequestInfo info, String result) {
		// Replies with any other request code are ignored.
		switch (info.getRequestCode()) {
		case QQ_USER_INFO_REQUEST:
			handleQqUserInfo(result);
			break;
		case QQ_LOGIN_REQUEST:
			handleQqLoginResult(result);
			break;
		case WEIXIN_LOGIN_REQUEST:
			handleWxLoginResult(result);
			break;
		// 账号密码登录请求
		case 286331171:
			handleLoginResult(result);
			break;
		}
	}

	@Override
	public void onFailure2(RequestInfo info, String errMsg) {
		// Each branch dismisses the dialog and shows R.string.login_failure; the two upload
		// branches also delete their avatar file.
		switch (info.getRequestCode()) {
		case QQ_USER_INFO_REQUEST:
			dismissLoading();
			ToastUtils.showToast(activity13, R.string.login_failure);
			break;
		case QQ_LOGIN_REQUEST:
			dismissLoading();
			userDataManager
					.logInfo("--------------------- qq login failed -------------------------");
			ToastUtils.showToast(activity13, R.string.login_failure);
			if (qqHeadFile != null) {
				qqHeadFile.delete();
			}
			break;
		case WEIXIN_LOGIN_REQUEST:
			if (wxHeadFile != null) {
				wxHeadFile.delete();
			}
			dismissLoading();
			ToastUtils.showToast(activity13, R.string.login_failure);
			break;
		// 账号密码登录请求
		case 286331171:
			dismissLoading();
			ToastUtils.showToast(activity13, R.string.login_failure);
			break;
		}
	}

	public void sendRequest(String url, RequestParams para, int requestCode,
			boolean showDialog) {
		// Each call builds a new RequestInfo and RequestManager, so only the latest request is
		// held in these fields.
		httpRequest = new RequestInfo(url, para, showDialog);
		httpRequest.setRequestCode(requestCode);
		httpExecutor = new RequestManager(this.activity13,this);
		// Only the profile request is a GET, with its query already in the url and empty params;
		// every other code is a POST.
		if (requestCode == QQ_USER_INFO_REQUEST) {
			httpExecutor.getRequest(httpRequest);
		} else {
			httpExecutor.postRequest(httpRequest);
		}
	}

	public void requestQqUserInfo(String token, String openid) {
		// Builds the graph.qq.com get_user_info url from the token and openid. The openid is kept
		// in qqOpenId for the later upload and 403 handling.
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append("https://graph.qq.com/user/get_user_info?")
				.append("access_token=").append(token)
				.append("&oauth_consumer_key=YOUR_QQ_APP_ID")
				.append("&openid=").append(openid);
		userDataManager.logInfo("getqqInfo ------------ openid============"
				+ openid);
		qqOpenId = openid;
		sendRequest(sbBuffer.toString(), new RequestParams(),
				QQ_USER_INFO_REQUEST, false);
	}

	public void toMainActivity(boolean isLogin) {
		// The intent always carries is_login true and tag tab_home. CLEAR_TOP drops activities
		// above an existing FrameActivity, and finish removes the login screen.
		userDataManager
				.logInfo("------------------- toMains ---------------------- ");
		prefs.saveRefreshEstateAdd(true);
		dismissLoading();
		Intent intent = new Intent(activity13, FrameActivity.class);
		intent.putExtra("is_login", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tag", "tab_home");
		startActivity(intent);
		finish();
	}

	/**
	 * Unlike toMainActivity, this does not call finish, so the login screen stays on the back
	 * stack; weiid carries the id from the last upload.
	 */
	public void toThirdPartyCheck(boolean isLogin) {
		dismissLoading();
		prefs.saveRefreshEstateAdd(true);
		Intent intent = new Intent(activity13, ThirdPartyLoginCheckNewActivity.class);
		intent.putExtra("weiid", this.weiid);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Every result goes to UMShareAPI first, whatever the request code.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_RESET_PWD:
				// A null result intent leaves the phone field empty; the password is always
				// cleared.
				String phone = data != null ? data.getStringExtra("DATA_KEY") : "";
				edPhone.setText(phone);
				edPassword.setText("");
				break;
			default:
				break;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// super.onClick runs first for every click.
		super.onClick(v);
		int id = v.getId();
		Intent intent;
		switch (id){
			case R.id.tv_rapid_login:
				Intent mintent  = new Intent(activity13, LogFastActivity.class);
				startActivity(mintent);
				break;
			case R.id.btn_log:{
				doLogin();
			}
			break;
			case R.id.textViewRegister:
				intent = new Intent(activity13, Reg2Activity.class);
				intent.putExtra("flag", "reg");
				startActivity(intent);
			break;
			case R.id.textView_forgetPwd:
				intent = new Intent(activity13, Reg2Activity.class);
				intent.putExtra("flag", "modify");
				// Opened for a result so onActivityResult can refill the phone number.
				startActivityForResult(intent, REQUEST_RESET_PWD);
				break;
			case R.id.btn_weixin_login:
				wxLogin();
				break;

			case R.id.btn_qq_login:
				qqLogin();
				break;
		}
	}
}
