/*
 * Settings screen that routes to account, notification, smart-device, feedback, guide and about
 * pages, and handles logout, cache clearing and update checks. onCreate loads UserPreferences
 * before onChanged binds the rows. The logout button gets a click listener only when a mid is
 * stored. Logout goes through a confirmation dialog that resets user data, stops the auto-open
 * door service, opens login and broadcasts a full refresh. Holding the About row for ten seconds
 * opens a dialog that stores a custom IP address.
 */
package com.zalvifen.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.SmartHomeSettingActivity;
import com.zalvifen.app.mine.AboutUsActivity;
import com.zalvifen.app.mine.AccountSecurityActivity;
import com.zalvifen.app.mine.AdviseFeedBackActivity;
import com.zalvifen.device.door.AutoOpenDoorService;
import com.zalvifen.device.door.smartdoor.DoorPreferences;
import com.zalvifen.entity.StaticData;
import com.zalvifen.utils.SessionManager;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.DatabaseHelper;
import com.zalvifen.utils.CacheUtil;
import com.zalvifen.utils.AppCache;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.EditTextDialog;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.tencent.bugly.beta.Beta;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{
	
	private DefaultDialog confirmDialog;
	private UserPreferences userPrefs;
	private TextView versionView;
	private TextView cacheSizeView;
	private LoadingDialog loadingDialog;
	private Button logoutButton;
	/**
	 * True while a press on the About row is in progress; the delayed runnable checks it again
	 * before showing the IP dialog.
	 */
	private boolean touchPressed;
	private boolean doorServiceRunning;
	private final Handler touchHandler = new Handler();

	private void onChanged() {
		((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.setting);
		((ImageButton) findView(R.id.imageButton_titleBarLeft)).setOnClickListener(this);
		
		logoutButton = (Button) findView(R.id.button_logout);
		// Without a stored mid the button gets a transparent background and no listener, so
		// tapping it does nothing.
		boolean notLogin = userPrefs == null || !userPrefs.hasMid();
		if (notLogin) {
			logoutButton.setBackgroundResource(R.drawable.selector_common_transparent);
		} else {
			logoutButton.setBackgroundResource(R.drawable.button_yellow_selector);
			logoutButton.setOnClickListener(this);
		}
		
		View aboutUsView = findView(R.id.linearLayout_aboutUs);
		aboutUsView.setOnClickListener(this);
		aboutUsView.setOnTouchListener(this);
		findView(R.id.linearLayout_account_security).setOnClickListener(this);
		findView(R.id.linearLayout_message_remind).setOnClickListener(this);
		findView(R.id.linearLayout_intelligent_device).setOnClickListener(this);
		findView(R.id.linearLayout_clear_cache).setOnClickListener(this);
		findView(R.id.linearLayout_to_evaluate).setOnClickListener(this);
		findView(R.id.linearLayout_function_guide).setOnClickListener(this);
		findView(R.id.linearLayout_messagePush).setOnClickListener(this);
		findView(R.id.linearLayout_checkNewVersion).setOnClickListener(this);
		findView(R.id.linearLayout_adviseFeedBack).setOnClickListener(this);
		
		versionView = (TextView) findView(R.id.textView_version);
		cacheSizeView = (TextView)findView(R.id.textView_cache_size);
		// Any exception while sizing the cache shows "0M" instead.
		try {
			String string = CacheUtil.getCacheSize(this);
			cacheSizeView.setText(string);
		} catch (Exception e1) {
			cacheSizeView.setText("0M");
		}
	}
	
	/**
	 * The confirmation dialog is built once and reused; later calls only show it again.
	 */
	private void initRightTextView() {
		if (confirmDialog == null) {
			confirmDialog = new DefaultDialog(this);
			confirmDialog.setTitle(R.string.title_tip);
			confirmDialog.setMessage(R.string.logout_message);
			confirmDialog.setTwoButtons(R.string.no, R.string.yes, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Logout proceeds only when which is 2; any other value does nothing.
					if (which == 2) {
						try {
							int firstEnterCircle = userPrefs.getFirstEnterCircle(); //获取第一次进入的标识
							int firstEnterIntelligent = userPrefs.getFirstEnterIntelligent();
							boolean boolCircle;
							boolean boolIntelligent;
							// Each first-enter marker becomes 0 or 1 and is written back after
							// saveEstateSettings; a stored 3, for example, is saved as 1.
							if (0 == (firstEnterCircle)) {
								boolCircle = false;
							} else {
								boolCircle = true;
							}
							
							if (0 == (firstEnterIntelligent )) {
								boolIntelligent = false;
							} else {
								boolIntelligent = true;
							}
							
							userPrefs.saveEstateSettings();
							userPrefs.saveFirstEnterIntelligent(boolIntelligent ? 1 : 0);
							userPrefs.saveFirstEnterCircle(boolCircle ? 1 : 0);
							// Database rows are cleared on a background thread that is not
							// awaited, so the steps below run at once.
							new Thread() {
								@Override
								public void run() {
									DatabaseHelper.clearUserData(SettingActivity.this);
								}
							}.start();

							AppCache.getInstance(SettingActivity.this).setUserInfo("");
							SessionManager.getInstance(SettingActivity.this).onLogout();
							
							// The stored Bluetooth address and smart-door value are blanked.
							DoorPreferences.getInstance(SettingActivity.this).saveBluetoothAddress("");
							DoorPreferences.getInstance(SettingActivity.this).saveSmartDoor("");
							
							
							Intent io = new Intent(SettingActivity.this, LoginActivity.class);
							startActivity(io);
			       
							// The door service is stopped after LoginActivity has been started and
							// before the refresh broadcast is sent.
							stopDoorService();
							
							Intent i3=new Intent();
							i3.putExtra("tag", "tab_home");
							i3.setAction(StaticData.ACTION_ALL_REFRESH);
							sendBroadcast(i3);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			});
		}
		confirmDialog.create().show();
	}
	
	/**
	 * Stops AutoOpenDoorService only when the auto-open flag is set, then stores the flag as
	 * false.
	 */
	private void stopDoorService(){
		doorServiceRunning = DoorPreferences.getInstance(this).isAutoOpen();
		if(doorServiceRunning){
			Intent intent = new Intent(SettingActivity.this, AutoOpenDoorService.class);
			stopService(intent);
			DoorPreferences.getInstance(this).setAutoOpen(!doorServiceRunning);
		}
	}
	
	/**
	 * Requires a network connection. Auto popup is disabled so the listener decides: status 0
	 * shows the update dialog, 1 marks the version as newest, 3 shows a timeout toast, and other
	 * values are ignored.
	 */
	private void checkNewVersion(){
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(SettingActivity.this);
			}
			loadingDialog.show();
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					if(loadingDialog != null){
						loadingDialog.dismiss();
					}
					switch (updateStatus) {
					case 0:
						UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
						break;
					case 1:
						versionView.setText(R.string.is_newest_version);
						break;
					case 3:
						ToastUtils.showToast(SettingActivity.this, R.string.connect_timeout);
						break;
					default:
						break;
					}
				}
			});
			AnalyticsUtils.forceUpdate(this);
		} else {
			ToastUtils.showToast(SettingActivity.this, R.string.network_is_disabled);
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared across cases; only the branch taken sets its target class.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.button_logout:
			// The logout confirmation opens only when AccountUtils.ensureLoggedIn returns false.
			if (!AccountUtils.ensureLoggedIn(SettingActivity.this)) {
				initRightTextView();
			}
			break;
		case R.id.linearLayout_account_security:
			if (!AccountUtils.ensureLoggedIn(SettingActivity.this)) {
				intent.setClass(SettingActivity.this, AccountSecurityActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.linearLayout_message_remind:
			intent.setClass(SettingActivity.this, MessagePushSettingActivity.class); //消息提醒 转到 消息接收设置界面
			startActivity(intent);
			break;
		case R.id.linearLayout_intelligent_device:
			intent.setClass(SettingActivity.this, SmartHomeSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.linearLayout_messagePush:
			intent.setClass(SettingActivity.this, MessagePushSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.linearLayout_checkNewVersion:
			Beta.checkUpgrade();//腾讯bugly检查新版本
			break;
		case R.id.linearLayout_adviseFeedBack:
			intent.setClass(SettingActivity.this, AdviseFeedBackActivity.class); //意见与反馈  adviseFeedBack
			startActivity(intent);
			break;
		case R.id.linearLayout_to_evaluate:
			intent.setClass(SettingActivity.this, AdviseFeedBackActivity.class); //意见与反馈
			startActivity(intent);
			break;
		// Opens the guide with tag "1" and closes this screen, unlike the other entries.
		case R.id.linearLayout_function_guide:

            intent.setClass( SettingActivity.this, com.zalvifen.app.GuideActivity.class ); //功能指南
            intent.putExtra( "tag", "1" );
            startActivity( intent );
			finish();

			break;
		case R.id.linearLayout_aboutUs:
			intent.setClass(SettingActivity.this, AboutUsActivity.class); //关于我们
			startActivity(intent);
			break;
		case R.id.linearLayout_clear_cache:
			// The Handler is created here on the main thread, so clearing and resizing run on that
			// thread after the one-second delay; the message code 1 is not inspected.
			final Handler clearCacheHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					boolean cleared = true;
					try {
						CacheUtil.clearCache(SettingActivity.this);
					} catch (Exception e) {
						cleared = false;
						e.printStackTrace();
					}
					try {
						String string = CacheUtil.getCacheSize(SettingActivity.this);
						cacheSizeView.setText(string);
					} catch (Exception e1) {
						cacheSizeView.setText("0M");
					}
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					// A failed clear still refreshes the size and hides the dialog but shows no
					// success toast.
					if (cleared) {
						ToastUtils.showToast(SettingActivity.this, R.string.clear_cache_success);
					}
				}
			};
			if(loadingDialog==null){
				loadingDialog=new LoadingDialog(SettingActivity.this);
			}
			loadingDialog.show();
			clearCacheHandler.sendMessageDelayed(
					clearCacheHandler.obtainMessage(1), 1000);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		userPrefs = UserPreferences.getInstance(this);
		onChanged();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtils.onPause(SettingActivity.this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.onResume(this);
	}
	
	/**
	 * The first ACTION_DOWN starts a ten-second timer and returns false, so the normal click still
	 * fires. A repeat DOWN while pressed returns true, and up or cancel drops the timer.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!touchPressed) {
				touchPressed = true;
				// 长按10秒后弹出地址输入框
				touchHandler.postDelayed(ipAddressRunnable, 10 * 1000);
				break;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchPressed = false;
			touchHandler.removeCallbacks(ipAddressRunnable);
			break;
		}
		return false;
	}
	
	/**
	 * Runs after ten seconds only if the press is still held; the text is saved as the IP address
	 * when which is 2.
	 */
	private final Runnable ipAddressRunnable = new Runnable() {
		@Override
		public void run() {
			if (touchPressed) {
				EditTextDialog dialog = new EditTextDialog(SettingActivity.this);
				dialog.setTitle(getString(R.string.ip_address));
				dialog.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				dialog.setInputText("http://");
				dialog.setTwoButtons(R.string.cancel, R.string.sure, new EditTextDialog.OnInputDialogClickListener() {
					@Override
					public void onClick(Dialog dialog, int which, String text) {
						if (which == 2) {
							UserPreferences.getInstance(SettingActivity.this).setIpAddress(text);
						}
					}
				});
				dialog.create().show();
			}
		}
	};
}
