/*
 * Drives a password reset screen: the user requests an SMS verification code for a phone number,
 * then submits that code with a new password. Both network calls report back through the single
 * Handler built in initData. That Handler dismisses the progress dialog, restores the code button
 * text and turns server status codes into toasts. Requesting a code starts AltimeHandler, a
 * one-second countdown whose end clears the activity's altimeflag so another code may be
 * requested. After a successful reset, the phone and encrypted password are stored through
 * UserPreferences and the activity finishes with RESULT_OK.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.FormValidator;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.RequestSender;
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.UserPreferences;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 类说明：重置密码Activity
 */
public class ResetPWActivity extends Activity implements View.OnClickListener,
		ViewSwitcher.ViewFactory {
	private ImageButton back;
	private Button Btn_reset,Btn_get_auth;
	private EditText et_phone,et_authcode,et_newpw;
	private TextSwitcher timeEasySwitcher;
	private TextView timeTextView,titleBarTitle;
	private Logger logger = LoggerFactory.getLogger();
	private Handler handler;
	/**
	 * Captured from the form at request or submit time. The handler's success branch reads phone
	 * and newpw to save credentials, so they must still hold the submitted values when the
	 * response arrives.
	 */
	private String phone,newpw;
	private String authCode,initUserId;
	/**
	 * True while a countdown runs; requestAuthCode refuses a new code request until AltimeHandler
	 * clears it at zero. It is a different field from AltimeHandler's own altimeflag.
	 */
	public boolean altimeflag = false;
	private boolean authCodeSent = false;
	/**
	 * Cleared in onStop so the message-2 reminder toast is not shown once the screen is no longer
	 * visible.
	 */
	private boolean seflag = true;
	/**
	 * Created only when a reset is submitted, so every handler branch checks it for null before
	 * dismissing.
	 */
	private ProgressDialog dialog;
	private AltimeHandler timehandler;
	private UserPreferences userSession;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_pw);
        // initData fills et_phone and configures timeEasySwitcher, so the views must be looked up
        // first.
        initComponent();
        initData();
    }
	
	private void initComponent(){
		back = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		Btn_get_auth = (Button) findViewById(R.id.get_auth_btn);
		Btn_reset = (Button) findViewById(R.id.btn_reset_pw);
		et_phone = (EditText) findViewById(R.id.et_reset_pw_phone);
		et_authcode = (EditText) findViewById(R.id.et_reset_pw_auth);
		et_newpw = (EditText) findViewById(R.id.et_reset_pw_newpw);
		
		// 倒计时秒数改变
        timeEasySwitcher = (TextSwitcher) findViewById(R.id.time_ts);
        timeTextView = (TextView) findViewById(R.id.time_tv);
        
    	titleBarTitle = (TextView) findViewById(R.id.textView_titleBarTitle);
    	titleBarTitle.setText("重置密码");
    	
    	// The back button goes to the activity's own onClick, while the two action buttons share
    	// ViewClickListener.
    	back.setOnClickListener(this);
    	Btn_get_auth.setOnClickListener(new ViewClickListener());
    	Btn_reset.setOnClickListener(new ViewClickListener());
	}
	
	private void initData(){
		userSession = UserPreferences.getInstance(this);
		Intent intent = getIntent();
		initUserId = intent.getStringExtra("phone");
		// Pre-fills the phone field from the "phone" extra of the launching intent.
		et_phone.setText(initUserId);
		// 设置动画效果
        Animation animation1 = AnimationUtils.loadAnimation(this,
                R.anim.push_up_in);
        Animation animation2 = AnimationUtils.loadAnimation(this,
                R.anim.push_up_out);
        // The factory must be set before startAltiming calls setText, because the switcher builds
        // its TextViews through makeView.
        timeEasySwitcher.setFactory(this);
        timeEasySwitcher.setInAnimation(animation1);
        timeEasySwitcher.setOutAnimation(animation2);
        timehandler = new AltimeHandler();
        
        handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// Reply to a reset submission. A ret of 0 saves the phone as user id and the
				// encrypted new password, returns RESULT_OK with extra ret=1 and finishes. Codes
				// 401, 402, 408 and -1 show a toast, and any other code shows nothing.
				case 1:
					if (dialog!=null) {
						dialog.dismiss();
					}
					Btn_get_auth.setText("点击获取");
					byte[] m = (byte[]) msg.obj;
					final String mm = new String(m);
					String loginJsonData = JsonUtils2.extractJsonBody(mm);
					System.out.println("loginJsonData--->" + loginJsonData);
					Bundle b = JsonResponseParser.parseStatusResult(loginJsonData);
					if (b == null) {
						ToastUtils.showToastText(ResetPWActivity.this, "获取数据异常");
					} else {
						int ret = b.getInt("ret");
						if (ret == 0) {
							//重置成功，保存重置密码
							userSession.saveUserId(phone);
							userSession.setPassword(EncryptUtil.encryptPassword(newpw));
							ToastUtils.showToastTextWithDuration(ResetPWActivity.this, "修改成功", Toast.LENGTH_SHORT);
							Intent mIntent = new Intent();
			                //此处的RESULT_OK是系统自定义得一个常量
			                mIntent.putExtra("ret", 1);
							setResult(RESULT_OK,mIntent);
							finish();
						} else if (ret == 401) {
							ToastUtils.showToastTextWithDuration(ResetPWActivity.this, "用户未注册", Toast.LENGTH_LONG);
						}else if (ret == 402) {
							ToastUtils.showToastTextWithDuration(ResetPWActivity.this, "验证码错误", Toast.LENGTH_LONG);
						} else if (ret == 408) {
							ToastUtils.showToastTextWithDuration(ResetPWActivity.this, "数据库错误", Toast.LENGTH_LONG);
						}  else if (ret == -1) {
							ToastUtils.showToastTextWithDuration(ResetPWActivity.this, "网络连接异常", Toast.LENGTH_LONG);
						}
					}
					break;
				// The reminder is shown only while the activity has not been stopped.
				case 2:
					if (seflag) {
						ToastUtils.showToastTextWithDuration(ResetPWActivity.this,
								"如果没有接到验证短信，请重新获取", Toast.LENGTH_SHORT);
					}
					break;
				// The three error codes share one shape: dismiss the dialog if present, restore
				// the button label, then toast a string resource.
				case StaticData.GET_DATA_EXCEPTION:
					if (dialog!=null) {
						dialog.dismiss();
					}
					Btn_get_auth.setText("点击获取");
					ToastUtils.showToastWithDuration(ResetPWActivity.this,
							R.string.getdata_exception, Toast.LENGTH_SHORT);
					break;
				case StaticData.NETWORK_IS_DISABLED:
					if (dialog!=null) {
						dialog.dismiss();
					}
					Btn_get_auth.setText("点击获取");
					ToastUtils.showToastWithDuration(ResetPWActivity.this,
							R.string.network_is_disabled, Toast.LENGTH_SHORT);
					break;
				case StaticData.NETWORK_IS_BUSY:
					if (dialog!=null) {
						dialog.dismiss();
					}
					Btn_get_auth.setText("点击获取");
					ToastUtils.showToastWithDuration(ResetPWActivity.this,
							R.string.network_is_busy, Toast.LENGTH_SHORT);
					break;
				// Reply to a code request, posted by requestResetCode as the response bytes.
				// Status is compared as a string. "0" marks authCodeSent and returns at once; 401,
				// 408 and -1 toast; other values fall through silently.
				case 0:
					Btn_get_auth.setText("点击获取");
					byte[] bytes = (byte[]) msg.obj;
					String valicode_info = new String(bytes);
					logger.logInfo("loginJsonData--->" + valicode_info);
					MessageResponseEntity entrty = MessageResponseEntity
							.getInstance(JsonUtils2.extractJsonBody(valicode_info));
					if (entrty == null) {
						ToastUtils.showToastText(ResetPWActivity.this, "获取数据异常");
					} else {
						String autoCode = entrty.getStatus();
						if ("0".equals(autoCode)) {
							authCodeSent = true;
							ToastUtils.showToastTextWithDuration(
									ResetPWActivity.this,
									"验证码将会以短信形式发到手机上", Toast.LENGTH_SHORT);
							return true;
						} else if ("401".equals(autoCode)) {
							ToastUtils
									.showToastTextWithDuration(
											ResetPWActivity.this,
											"用户未注册",
											Toast.LENGTH_LONG);
						} else if ("408".equals(autoCode)) {
							ToastUtils.showToastTextWithDuration(
									ResetPWActivity.this, "数据库错误",
									Toast.LENGTH_LONG);
						} else if ("-1".equals(autoCode)) {
							ToastUtils.showToastTextWithDuration(
									ResetPWActivity.this, "网络连接异常",
									Toast.LENGTH_LONG);
						}

					}
					break;
				default:
					break;
				}
				return true;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.onResume(this);
	}
	
	class ViewClickListener implements View.OnClickListener{
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.imageButton_titleBarLeft:
				finish();
				break;
			case R.id.get_auth_btn:
				requestAuthCode();
				break;
			case R.id.btn_reset_pw:
				submitResetPassword();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;

		default:
			break;
		}
	}


	@Override
	public View makeView() {
		TextView tv = new TextView(ResetPWActivity.this);
		tv.setTextSize(13);
		tv.setTextColor(Color.BLACK);
		return tv;
	}
	
	public void requestAuthCode() {
		// A code request is refused when there is no network or while the countdown is running.
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (altimeflag) {
				ToastUtils.showToastTextWithDuration(ResetPWActivity.this,
						"请在时间到了，再点击获取",Toast.LENGTH_SHORT);
			} else {
				phone = et_phone.getText().toString().trim();
				if(phone.equalsIgnoreCase("")){
					ToastUtils.showToastTextWithDuration(ResetPWActivity.this,
							"手机号码不能为空",Toast.LENGTH_SHORT);
				}else if(!new FormValidator().isValidPhone(phone)){
					ToastUtils.showToastTextWithDuration(ResetPWActivity.this,
							"手机号码格式错误",Toast.LENGTH_SHORT);
				}else{
					RequestHelper.createSignedParams(userSession);
					phone = et_phone.getText().toString().trim();
					requestResetCode(phone);
					Btn_get_auth.setText("正在获取");
					// Starting the countdown at 100 locks the button. The switcher shows 100, then
					// 99 one second later, and reaches 0 after 100 seconds. The tick after that
					// clears altimeflag, about 101 seconds in all.
					timeTextView.setVisibility(View.VISIBLE);
					altimeflag = true;
					timehandler.startAltiming(100);
				}
			}
		} else {
			ToastUtils.showToastTextWithDuration(ResetPWActivity.this,
					"网络连接异常!",Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 获取验证码接口
	 * @param phone
	 */
	private void requestResetCode(String phone) {
		RequestParams params = RequestHelper.createRequestParams(ResetPWActivity.this);
		//获取按加密规则处理后的数据
		String sign_data = "{\"mid\":"+userSession.getMid2()+",\"phone\":"+phone+"}";
		//RSA加密
		String encryptedData = EncryptUtil.encryptData(sign_data.toString());
		String sign_token = Uri.encode(RsaCipher.encrypt(getString(R.string.rsa_public_key), encryptedData));
		params.put("data", sign_data);
		params.put("token", sign_token);
		LogUtils.logDebug("密码重置data", sign_data);
		LogUtils.logDebug("密码重置token", sign_token);
		RequestHelper.sendRequest(ResetPWActivity.this, UrlData.REG_GET_CODE_V5, params, new AsyncHttpResponseHandler(){
		    @Override
		    public void onFinish() {
		        super.onFinish();
		    }
		    
		    @Override
		    public void onSuccess(String response) {
		        super.onSuccess(response);
		        Logger.printDebug(response);
		        // Handler case 0 casts obj to a byte array, so the body is converted, and a null
		        // body becomes an empty array rather than a null obj.
		        handler.obtainMessage(0, response == null ? new byte[0] : response.getBytes()).sendToTarget();
		    }

		    @Override
		    public void onFailure(Throwable error, String content) {
		        super.onFailure(error, content);
		        // Any failure is reported as NETWORK_IS_BUSY, which restores the button label and
		        // dismisses any dialog.
		        handler.sendEmptyMessage(StaticData.NETWORK_IS_BUSY);
		    }
		});
	}

	/**
	 * 类说明：计时器控制类
	 */
	class AltimeHandler extends Handler {
		public int altimes = 0;
		/**
		 * Separate from the activity's altimeflag: this one only decides whether ticks keep being
		 * rescheduled.
		 */
		private boolean altimeflag = true;

		public void stopAltiming() {
			altimeflag = false;
		}

		public void startAltiming(int time) {
			// Resets the count and re-enables rescheduling, so a timer stopped earlier can run
			// again.
			altimeflag = true;
			altimes = time;
			sendAltimeMessage(1000);
			timeEasySwitcher.setText(altimes + "");
		}

		public void sendAltimeMessage(long delayMillis) {
			// Dropping any pending tick first keeps at most one tick queued, so a restart does not
			// make the count run at double speed.
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}

		@Override
		public void handleMessage(Message msg) {
			// At zero the tick is not rescheduled and the activity's flag is cleared, which lets
			// requestAuthCode send again.
			if (altimes == 0) {
				ResetPWActivity.this.altimeflag = false;
				ToastUtils
						.showToastTextWithDuration(ResetPWActivity.this,
								"如果您还没接到验证短信，请重新获取",
								Toast.LENGTH_LONG);
			} else {
				logger.logInfo("altime=" + altimes);
				--altimes;
				timeEasySwitcher.setText(altimes + "");
				if (altimeflag) // 未停止时继续计时
					sendAltimeMessage(1000);
			}

		}
	}

	/**
	 * Hashes the UTF-8 bytes with MD5 and returns uppercase hex. Each byte is padded to two
	 * digits, so 0x0a becomes "0A" and the 16-byte digest gives 32 characters.
	 */
	private String md5(String string) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] hash = md.digest();

		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			if (Integer.toHexString(0xFF & hash[i]).length() == 1)
				hexString.append("0").append(Integer.toHexString(0xFF & hash[i]));
			else
				hexString.append(Integer.toHexString(0xFF & hash[i]));
		}
		return hexString.toString().toUpperCase();
	}
	
	/**
	 * Checks fields in order and stops at the first failure: empty phone, phone format (shake and
	 * clear), empty code, empty password, then password format via isValidUsername (shake and
	 * clear). Only after all pass does it add userid, phonecode and the encrypted password to the
	 * signed parameters and send them with handler. It then shows the progress dialog that handler
	 * case 1 or an error case dismisses.
	 */
	public void submitResetPassword() {
		FormValidator formValidator;
		formValidator = new FormValidator();
		Animation shake = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.shake);
		 Map<String, String> params = RequestHelper.createSignedParams(userSession);
		phone = et_phone.getText().toString().trim();
		newpw = et_newpw.getText().toString().trim();
		authCode = et_authcode.getText().toString().trim();
		if ("".equals(phone)) {
			ToastUtils.showToastText(ResetPWActivity.this, "请输入手机号码");
		} else if (!formValidator
				.isValidPhone(et_phone.getText().toString()
						.trim())) {
			ToastUtils
					.showToastTextWithDuration(ResetPWActivity.this,
							"手机号码格式错误",Toast.LENGTH_SHORT);
			et_phone.startAnimation(shake);
			et_phone.setText("");
		}else if (authCode.equalsIgnoreCase("")) {
			ToastUtils.showToastTextWithDuration(ResetPWActivity.this,
					"验证码不能为空",Toast.LENGTH_SHORT);
		} else if ("".equals(newpw)) {
			ToastUtils
					.showToastTextWithDuration(ResetPWActivity.this,
							"请输入新密码",Toast.LENGTH_SHORT);
		} else if (!formValidator
				.isValidUsername(et_newpw.getText().toString()
						.trim())) {
			ToastUtils.showToastTextWithDuration(ResetPWActivity.this,
					"新密码格式错误",Toast.LENGTH_SHORT);
			et_newpw.setAnimation(shake);
			et_newpw.setText("");
		} else {
			params.put("userid", phone);
			params.put("phonecode", authCode);
			params.put("password", EncryptUtil.encryptPassword(newpw));
			RequestSender.getInstance().sendRequest(ResetPWActivity.this,
					UrlData.ResetPassword,params, handler,
					2, 1);
			dialog = new ProgressDialog(ResetPWActivity.this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("数据载入中，请稍候...");
			dialog.show();
		}
	}
	
	@Override
	protected void onStop() {
		// Suppresses the handler's case 2 toast after the screen leaves view.
		seflag = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown and removes the pending tick, so it does not keep updating the
		// switcher or posting toasts after the activity is gone.
		timehandler.stopAltiming();
		timehandler.removeMessages(0);
		super.onDestroy();
	}
}
