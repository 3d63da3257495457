/*
 * Shows one camera's live video and lets the user control it. It finds a shared CameraSession and
 * CameraDevice by uid and uuid, connects if needed, and attaches the session's channel to a
 * Monitor view built for portrait or landscape. Camera listener callbacks only copy values into
 * fields and post messages to eventHandler2, whose handleMessage updates the status views, drives
 * repeating PTZ commands and reconnects on timeout. Touch and click listeners handle PTZ,
 * snapshots, the gallery and two-way audio. They track audio state in listeningFlag and
 * speakingFlag so that onResume, the timeout path and finishWithResult can restore it or hand it
 * back. Leaving goes through finishWithResult, which stores the channel and a snapshot and returns
 * them as the activity result.
 */
package com.zalvifen.device.cam;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.DeviceDao;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.VibratorUtils;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

public class LiveViewActivity extends BaseActivity implements ViewSwitcher.ViewFactory, IRegisterIOTCListener {
	/**
	 * Message codes for eventHandler2. The same switch also matches Camera.CONNECTION_STATE_*
	 * values, because result codes from the listener callbacks are posted as msg.what.
	 */
	private static final int MSG_CONNECTING = 1;
	private static final int MSG_CONNECTED = 2;
	/**
	 * PTZ command values that travel in msg.arg1 of MSG_PTZ messages and select a case in
	 * ptzControl. Up and down use the literals 1 and 2 instead.
	 */
	private static final int PTZ_LEFT = 3;
	private static final int PTZ_RIGHT = 4;
	private static final int PTZ_STOP = 5;
	private static final int PTZ_RESET = 6;
	/**
	 * Sent as the speed byte of every PTZ command built in ptzControl.
	 */
	private static final int PTZ_SPEED = 48;
	private static final int MSG_UNUSED = 14;
	private static final int MSG_STATS = 99;
	private static final int MSG_PTZ = 97;
	private static final int MSG_SNAPSHOT_OK = 98;
	/**
	 * Request code checked in onActivityResult to reattach the monitor.
	 */
	private static final int REQUEST_MONITOR = 99;
	
	private Logger logger=LoggerFactory.getLogger();

	/**
	 * Identify the device. onCreate needs both to match, ignoring case, when it picks the session
	 * and the device record.
	 */
	private String devUid, devUuid;
	/**
	 * Video view of the current layout. Each layout switch detaches the old one and attaches the
	 * one found in the new content view.
	 */
	private Monitor monitor = null;

	/**
	 * Shared session taken from a static list in onCreate. It stays null if no entry matches, and
	 * most camera calls below are guarded against that.
	 */
	private CameraSession camera = null;
	/**
	 * Supplies viewAccount and viewPassword for camera.start in onCreate and in the timeout
	 * reconnect.
	 */
	private CameraDevice deviceInfo = null;
	/**
	 * Last connection status text, kept in a field so a freshly inflated portrait layout can show
	 * it again.
	 */
	private String connStatusText = "";

	/**
	 * Last frame size, updated in receiveFrameData only when a frame's size differs.
	 */
	private int videoWidth, videoHeight;
	private long bitRate;
	/**
	 * Latest stream statistics from receiveFrameInfo, shown when MSG_STATS is handled.
	 */
	private int frameRate, onlineCount, frameCount, incompleteFrameCount;
	private int cameraChannel;

	private TextView titleView;  //标题
	private TextView connStatusView = null; // 连接状态文本
	private TextView connModeView = null; // 接入模式
	private TextView resolutionView = null; // 分辨率
	private TextView frameRateView = null; // 刷新频率
	private TextView bitRateView = null; // 码率
	private TextView onlineCountView = null; // 在线人数
	private TextView frameCountView = null; // 帧数目
	private TextView incompleteFrameCountView = null; // 帧不完整数目
	
	private Button backButton; // 竖屏下返回按钮
	private Button fullscreenButton; // 横屏按钮
	private Button spotButton; // 拍照

	private Button backLandscapeButton; // 横屏下返回按钮
	private BitmapDrawable portraitBackground, landscapeBackground;
	
	private Button upButton, downButton; // 视角上下调整
	private Button leftButton, rightButton; // 视角左右调整
	private Button midButton; // 停止转动
	private boolean ptzPressed; // 按住时重复发送云台指令
	
	/**
	 * True while the landscape layout is shown. The back key uses it to return to portrait instead
	 * of finishing.
	 */
	private boolean landscapeLayoutFlag; 
	/**
	 * Set just before the code requests a fixed orientation. onConfigurationChanged clears it on
	 * the resulting change instead of handing orientation back to the sensor.
	 */
	public boolean orientationChanging;
	public boolean unusedFlag;
	
	/**
	 * Taken from the "flag" extra. It chooses whether onCreate searches SmartSwitchActivity's
	 * static lists or the other activity's.
	 */
	private boolean fromSmartSwitch;
	
	private String devNickname;
	
	
	//双向语音
	private Button soundButton;
	
	 /**
	  * Whether the voice panel is open. onConfigurationChanged reads it to rebuild the portrait
	  * button visibility.
	  */
	 public boolean soundOn=false;
	 private LinearLayout camInfoLayout;
	 private Button speakListenButton;
     private TextView soundStatusView;
     private TextView camConnStatusView;
     private TextView camConnModeView;
     private TextView camResolutionView;
     private TextView camFrameRateView;
     private TextView camBitRateView;
     private TextView camOnlineCountView;
     
     private Button fileButton;
     
     /**
      * Audio state kept separate from the UI. onResume, the timeout reconnect and finishWithResult
      * use these flags to restart audio or to set camera.resumeMode.
      */
     private boolean listeningFlag=false;
     private boolean speakingFlag=false;
	
    /**
     * Created when the activity is constructed, so it runs on the main thread. Every update to a
     * view from a camera callback goes through this handler.
     */
    private Handler eventHandler2=new Handler(){
		@SuppressLint("NewApi") @Override
		public void handleMessage(Message msg) {
			// Bundle.getInt gives 0 when "avChannel" is absent, as it is for messages from
			// receiveSessionInfo and receiveIOCtrlData.
			Bundle data = msg.getData();
			int avChannel = data.getInt("avChannel");
			
			switch (msg.what) {
			case MSG_CONNECTING:
				// Shows "connecting" only while the session or the channel is still down, so a
				// late connecting event cannot overwrite a connected status.
				if (!camera.isSessionConnected()
						|| !camera.isChannelConnected(cameraChannel)) {
					connStatusText = getText(
							R.string.connstus_connecting).toString();
					if (connStatusView != null) {
						connStatusView.setText(connStatusText);
					}
				}
				break;
			case MSG_CONNECTED:
				// Needs a matching channel and a live session and channel. A message posted from
				// receiveSessionInfo carries avChannel 0, so it passes here only when
				// cameraChannel is 0.
				if (camera.isSessionConnected()
						&& avChannel == cameraChannel
						&& camera.isChannelConnected(cameraChannel)) {
					connStatusText = getText(R.string.connstus_connected).toString();
					if (connStatusView != null) {
						connStatusView.setText(connStatusText);
					} 
				}
				break;
			case Camera.CONNECTION_STATE_DISCONNECTED:
				connStatusText = getText(
						R.string.connstus_disconnect).toString();
				if (connStatusView != null) {
					connStatusView.setText(connStatusText);
				}
				// invalidateOptionsMenu exists from API 11 (HONEYCOMB), so older devices skip it.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
					invalidateOptionsMenu();
				}
				break;
			case Camera.CONNECTION_STATE_CONNECT_FAILED:
          	 connStatusText = getText(R.string.connstus_connection_failed).toString();
				if (connStatusView != null) {
					connStatusView.setText(connStatusText);
				}
				break;
			case Camera.CONNECTION_STATE_UNKNOWN_DEVICE:
				connStatusText = getText(
						R.string.connstus_unknown_device).toString();
				if (connStatusView != null) {
					connStatusView.setText(connStatusText);
				}
				break;
			case Camera.CONNECTION_STATE_WRONG_PASSWORD:
				connStatusText = getText(
						R.string.connstus_wrong_password).toString();
				if (connStatusView != null) {
					connStatusView.setText(connStatusText);
				}
				break;
			case Camera.CONNECTION_STATE_TIMEOUT:
				// Timeout handling tears the channel down fully and reconnects. Audio and video
				// are stopped before disconnect so nothing keeps running on the old session.
				if (camera != null) {
					camera.stopSpeaking(cameraChannel);
					camera.stopListening(cameraChannel);
					camera.stopShow(cameraChannel);
					camera.stop(cameraChannel);
					
					camera.disconnect();
					camera.connect(devUid);
					// After the reconnect, stream, device-info and audio-format requests go to
					// channel 0, just as in onCreate. Only listening is restarted afterwards, not
					// speaking.
					camera.start(0, deviceInfo.viewAccount, deviceInfo.viewPassword);
					camera.startShow(cameraChannel, true);
					camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
					camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
					camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
					if(listeningFlag){
						camera.startListening(cameraChannel);
					}
				}
				break;
			// Builds the statistics line from the fields set in receiveFrameInfo.
			case MSG_STATS:
				String resolutionText = String.valueOf(videoWidth)
						+ "x" + String.valueOf(videoHeight);
				
				String fpsText = "FPS:" + String.valueOf(frameRate) ;
				
				String bitrateText = "kbps:" + String.valueOf(bitRate) ;
				
				String onlineNumText = "在线:" + String.valueOf(onlineCount) ;
				
				// For example, session mode 1 with frameRate 15, bitRate 512 and onlineCount 2
				// gives "/" plus the relay text plus "FPS:15kbps:512在线:2".
				String connectionModeText = "/"
						+ getConnectionModeText(camera
								.getSessionMode()) ;
				
				if (camConnModeView != null){
					camConnModeView.setText(connectionModeText + fpsText + bitrateText + onlineNumText);
				}
				break;
			case MSG_PTZ:
				// arg1 carries the command value chosen by PtzTouchListener, or the one ptzControl
				// posts again while the button is held.
				int ptzCommand = msg.arg1;
				ptzControl(ptzCommand);
				break;
			case MSG_SNAPSHOT_OK:
				Toast.makeText(LiveViewActivity.this, getText(R.string.tips_snapshot_ok), 
						Toast.LENGTH_SHORT).show();
				break;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Asks the media scanner to index the saved JPEG so gallery apps can see it. No completion
	 * callback is passed.
	 */
	private void insertImageIntoGallery(File file) {
		MediaScannerConnection.scanFile(LiveViewActivity.this, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
	}

	/**
	 * Writes the bitmap as a JPEG at quality 90 and overwrites any file at filePath. Returns false
	 * for a null or empty path and for any exception during the write. The file is passed to the
	 * media scanner only after a successful write and close.
	 */
	private boolean saveBitmapToFile(String filePath, Bitmap bitmap) {
		boolean success = false;
		if (filePath != null && filePath.length() > 0) {
			FileOutputStream fos = null;

			try {
				fos = new FileOutputStream(filePath, false);

				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);

				fos.flush();

				fos.close();
				fos = null;
			}
			catch(Exception e) {
				// On failure the stream is closed if it is still open and false is returned, so
				// the gallery scan is skipped.
				System.out.println("saveImage(.): "+e.getMessage());
				if (fos != null) {
					try {
						fos.close();
						fos = null;
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}

				return false;
			}

			insertImageIntoGallery(new File(filePath));

			success = true;
		}

		return success;
	}

	/**
	 * One instance is set on each PTZ button and on the push-to-talk button, and the view id
	 * chooses the behaviour.
	 */
	class PtzTouchListener implements View.OnTouchListener {
		private long lastTouchTime;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Message msg;
			switch(v.getId()) {
			case R.id.up_btn:
				switch (event.getAction()) {
				// Pressing sets ptzPressed and posts the first MSG_PTZ. ptzControl then re-posts
				// itself until release clears the flag.
				case MotionEvent.ACTION_DOWN:
					ptzPressed = true;
					msg = eventHandler2.obtainMessage();
					msg.what = MSG_PTZ;
					msg.arg1 = 1;
					eventHandler2.sendMessage(msg);
					break;
				// Release only clears the flag and vibrates. No stop command is sent here, and one
				// more delayed command may still fire before the chain ends.
				case MotionEvent.ACTION_UP:
					ptzPressed = false;
				    	VibratorUtils.vibrate4(LiveViewActivity.this, 50);
					break;
				}
				break;

			case R.id.down_btn:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ptzPressed = true;
					msg = eventHandler2.obtainMessage();
					msg.what = MSG_PTZ;
					msg.arg1 = 2;
					eventHandler2.sendMessage(msg);
					break;
				case MotionEvent.ACTION_UP:
					ptzPressed = false;
				    	VibratorUtils.vibrate4(LiveViewActivity.this, 50);
					break;
				}
				break;

			case R.id.left_btn:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ptzPressed = true;
					msg = eventHandler2.obtainMessage();
					msg.what = MSG_PTZ;
					msg.arg1 = PTZ_LEFT;
					eventHandler2.sendMessage(msg);
					break;
				case MotionEvent.ACTION_UP:
					ptzPressed = false;
				  	VibratorUtils.vibrate4(LiveViewActivity.this, 50);
					break;
				}
				break;

			case R.id.right_btn:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ptzPressed = true;
					msg = eventHandler2.obtainMessage();
					msg.what = MSG_PTZ;
					msg.arg1 = PTZ_RIGHT;
					eventHandler2.sendMessage(msg);
					break;
				case MotionEvent.ACTION_UP:
					ptzPressed = false;
				  	VibratorUtils.vibrate4(LiveViewActivity.this, 50);
					break;
				}
				break;

			// The action is not checked, so every touch event on this button (down, move, up)
			// posts a PTZ_STOP message.
			case R.id.mid_btn:
				msg = eventHandler2.obtainMessage();
				msg.what = MSG_PTZ;
				msg.arg1 = PTZ_STOP;
			    eventHandler2.sendMessage(msg);
				break;
			case R.id.speak_listen_btn:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					logger.logInfo("clickFlag"+canSpeak);
					// canSpeak is false for 500 ms after each release, until soundHandler resets
					// it, so a press in that window leaves the channel listening.
					if(canSpeak){
						speakListenButton.setBackgroundResource(R.drawable.x3);
						speakListenButton.setText("请讲话");
						camera.stopListening(cameraChannel);
						camera.startSpeaking(cameraChannel);
						
						listeningFlag=false;
						speakingFlag=true;
						soundStatusView.setText("通话中...");
						soundStatusView.setTextColor(0xffff2020);
						logger.logInfo("ACTION_DOWN");
					}
					break;
				case MotionEvent.ACTION_UP:
					// Release always switches back to listening and schedules soundHandler message
					// 0 after 500 ms, which restores the button and sets canSpeak again.
					canSpeak=false;
					camera.stopSpeaking(cameraChannel);
					camera.startListening(cameraChannel);
					
					listeningFlag=true;
					speakingFlag=false;
					soundStatusView.setText("监听中...");
					soundStatusView.setTextColor(Color.WHITE);
					logger.logInfo("ACTION_UP");
					soundHandler.sendEmptyMessageDelayed(0, 500);
					break;
				}
				
				break;
			}

			// Returning false does not consume the event, so the button's own touch handling still
			// runs.
			return false;
		}
	}

	/**
	 * Handles clicks for navigation, orientation, snapshots, the gallery and the voice toggle. One
	 * instance is created per button.
	 */
	class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Message msg;
			switch (v.getId()) {
			case R.id.cam_top_back_btn:
				finishWithResult();
				break;

			// orientationChanging tells onConfigurationChanged that this change was requested by
			// the code.
			case R.id.back_landscape_btn:
				orientationChanging = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				break;

			case R.id.cam_top_full_btn:
				orientationChanging = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);					
				HashMap<String, String> toFullScreen=new HashMap<String, String>();
				AnalyticsUtils.onEventWithMap(LiveViewActivity.this, "new_cam_detail_fullscreen", toFullScreen);
				break;

			case R.id.screen_spot_btn:
				// Does nothing when there is no session or the channel is not connected. In that
				// case the analytics event below is not sent either.
				if (camera != null && camera.isChannelConnected(cameraChannel)) {
					if (isExternalStorageMounted()) {
						File imageDirFileFather = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +"/Snapshot/");
						File imageDirFile = new File(imageDirFileFather.getAbsolutePath() + "/" + devUid);
						String imageFileName;
						String imageFilePath;
						Bitmap bitmap = null;


						// Creates the Snapshot directory and then the per-uid subdirectory. A
						// failed mkdir is only logged, and saveBitmapToFile then fails and the
						// failure toast is shown.
						if (!imageDirFileFather.exists()) {
							try {
							    imageDirFileFather.mkdir();
							}
							catch (SecurityException e) {
								e.printStackTrace();
							}
						}

						if (!imageDirFile.exists()) {
							try {
							    imageDirFile.mkdir();
							}
							catch (SecurityException e) {
								e.printStackTrace();
							}
						}

						// Names follow IMG_yyyyMMdd_HHmmss.jpg with two-digit padding, so two
						// shots in the same second overwrite each other.
						imageFileName = generateSnapshotFileName();

						imageFilePath = imageDirFile.getAbsoluteFile() + "/" + imageFileName;

						if (camera != null) {
							bitmap = camera.Snapshot(cameraChannel);
						}

						// A null frame from camera.Snapshot and a failed write both show the same
						// failure toast. Success is reported through MSG_SNAPSHOT_OK on the
						// handler.
						if ((bitmap == null) || !saveBitmapToFile(imageFilePath, bitmap)) {
							Toast.makeText(LiveViewActivity.this, getText(R.string.tips_snapshot_failed), 
									Toast.LENGTH_SHORT).show();
						} else {
							msg = eventHandler2.obtainMessage();
							msg.what = MSG_SNAPSHOT_OK;
						    eventHandler2.sendMessage(msg);
						}
					} else {
						Toast.makeText(LiveViewActivity.this, getText(R.string.tips_no_sdcard).toString(), 
								Toast.LENGTH_SHORT).show();
					}
					HashMap<String, String> taskFinish=new HashMap<String, String>();
					AnalyticsUtils.onEventWithMap(LiveViewActivity.this, "new_cam_detail_camera", taskFinish);
				}
				break;

			case R.id.cam_top_file_btn:
				// The monitor is detached before the gallery opens. onResume reattaches it because
				// the field stays non-null.
				if (monitor != null) {
					monitor.deattachCamera();
				}
				
				File fileDirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +"/Snapshot/" + devUid);
				// File.list returns null if the directory does not exist, so a device with no
				// snapshots yet gets the "no snapshot" toast instead of the gallery.
				String[] shotFiles = fileDirFile.list();
				
				
				if(shotFiles!=null&&shotFiles.length>0){
					String lastShot=fileDirFile.getAbsolutePath()+"/"+shotFiles[shotFiles.length-1];
					Intent intent=new Intent(LiveViewActivity.this, GridViewGalleryActivity.class);
					intent.putExtra("snap", devUid);
					intent.putExtra("images_path", fileDirFile.getAbsolutePath());
					startActivity(intent);
				}else{
					String snapshotTip=getText(R.string.tips_no_snapshot_found).toString();
					Toast.makeText(LiveViewActivity.this, snapshotTip, Toast.LENGTH_SHORT).show();
				}
				HashMap<String, String> myFile=new HashMap<String, String>();
				AnalyticsUtils.onEventWithMap(LiveViewActivity.this, "new_cam_detail_file", myFile);
				break;
			case R.id.sound_open_Btn:
				// Closing the voice panel stops both audio directions and clears both flags.
				// Opening it always starts in listening mode.
				if(soundOn){
					camInfoLayout.setVisibility(View.VISIBLE);
					speakListenButton.setVisibility(View.GONE);
					soundStatusView.setVisibility(View.GONE);
					soundButton.setText("开启语音");
					camera.stopListening(cameraChannel);
					camera.stopSpeaking(cameraChannel);
					listeningFlag=false;
					speakingFlag=false;
					soundOn=false;
					HashMap<String, String> closesound=new HashMap<String, String>();
					AnalyticsUtils.onEventWithMap(LiveViewActivity.this, "new_cam_detail_open_voice", closesound);
				}else{
					camInfoLayout.setVisibility(View.GONE);
					speakListenButton.setVisibility(View.VISIBLE);
					soundStatusView.setVisibility(View.VISIBLE);
					soundButton.setText("关闭语音");
					camera.stopSpeaking(cameraChannel);
					camera.startListening(cameraChannel);
					listeningFlag=true;
					speakingFlag=false;
					soundOn=true;
				}
				break;
			}
		}

	}

	/**
	 * Maps the session mode to text: 0 is P2P, 1 is relay, 2 is LAN, and anything else, such as
	 * the -1 used when there is no camera, gives the "none" text.
	 */
	private String getConnectionModeText(int mode) {
		String text = "";
		if (mode == 0) {
			text = getText(R.string.connmode_p2p).toString();
		}
		else if (mode == 1) {
			text = getText(R.string.connmode_relay).toString();
		}
		else if (mode == 2) {
			text = getText(R.string.connmode_lan).toString();
		}
		else {
			text = getText(R.string.connmode_none).toString();
		}

		return text;
	}

	// 横屏下的布局
	private void switchToLandscapeLayout() {
		// The landscape layout has only a back button and the monitor. The status views are set to
		// null so the handler's null checks skip them while in landscape.
		landscapeLayoutFlag = true;
		
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.live_view_landscape);
		backLandscapeButton = (Button)findViewById(R.id.back_landscape_btn);
		backLandscapeButton.setOnClickListener(new ButtonClickListener());
		
		connStatusView = null;
		connModeView = null;
		resolutionView = null;
		frameRateView = null;
		bitRateView = null;
		onlineCountView = null;
		frameCountView = null;
		incompleteFrameCountView = null;

		// The old Monitor belongs to the layout just replaced, so it is detached before the new
		// layout's Monitor is attached to the same channel.
		if (monitor != null) {
			monitor.deattachCamera();
		}
		monitor = null;
		
		monitor = (Monitor) findViewById(R.id.monitor);
		monitor.setMaxZoom(3.f);
		monitor.attachCamera(camera, cameraChannel);
	}

	// 竖屏下的布局
	private void switchToPortraitLayout() {
		// Inflates the portrait layout again, looks up every view afresh and attaches new
		// listeners, because setContentView discards the previous view tree.
		landscapeLayoutFlag = false;
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.live_view_portrait);

		connStatusView = (TextView) findViewById(R.id.txtConnectionStatus);
		if(connStatusView==null){
			System.out.println("txtConnectionStatus="+connStatusView);
		}
		connModeView = (TextView) findViewById(R.id.txtConnectionMode);
		resolutionView = (TextView) findViewById(R.id.txtResolution);
		frameRateView = (TextView) findViewById(R.id.txtFrameRate);
		bitRateView = (TextView) findViewById(R.id.txtBitRate);
		onlineCountView = (TextView) findViewById(R.id.txtOnlineNumber);
		frameCountView = (TextView) findViewById(R.id.txtFrameCount);
		incompleteFrameCountView = (TextView) findViewById(R.id.txtIncompleteFrameCount);
		// Restores the stored status text so a rotation back to portrait does not show an empty
		// status.
		connStatusView.setText(connStatusText);

		connModeView.setText(this.getConnectionModeText(camera != null ? camera.getSessionMode() : -1));
		
		fullscreenButton = (Button)findViewById(R.id.cam_top_full_btn);
		upButton = (Button)findViewById(R.id.up_btn);
		downButton = (Button)findViewById(R.id.down_btn);
		leftButton = (Button)findViewById(R.id.left_btn);
		rightButton = (Button)findViewById(R.id.right_btn);
		midButton = (Button)findViewById(R.id.mid_btn);
		spotButton = (Button)findViewById(R.id.screen_spot_btn);
		soundButton = (Button)findViewById(R.id.sound_open_Btn);
		speakListenButton = (Button)findViewById(R.id.speak_listen_btn);
		
		camInfoLayout=(LinearLayout)findViewById(R.id.cam_info_ll);
		soundStatusView=(TextView)findViewById(R.id.cam_sound_tv);
		camConnStatusView=(TextView)findViewById(R.id.cam_conn_status);
		camConnModeView=(TextView)findViewById(R.id.cam_conn_mode);
		camResolutionView=(TextView)findViewById(R.id.cam_resolution);
		camFrameRateView=(TextView)findViewById(R.id.cam_frame_rate);
		camBitRateView=(TextView)findViewById(R.id.cam_bit_rate);
		camOnlineCountView=(TextView)findViewById(R.id.cam_online_number);
		camConnStatusView.setText(connStatusText);
		
		backButton=(Button)findViewById(R.id.cam_top_back_btn);
		
		titleView=(TextView)findViewById(R.id.cam_top_tv);
		fileButton=(Button)findViewById(R.id.cam_top_file_btn);
		
		titleView.setText(devNickname);
		
		fullscreenButton.setOnClickListener(new ButtonClickListener());
		
		upButton.setOnTouchListener(new PtzTouchListener());
		downButton.setOnTouchListener(new PtzTouchListener());
		leftButton.setOnTouchListener(new PtzTouchListener());
		rightButton.setOnTouchListener(new PtzTouchListener());
		midButton.setOnTouchListener(new PtzTouchListener());
		spotButton.setOnClickListener(new ButtonClickListener());
		soundButton.setOnClickListener(new ButtonClickListener());
		backButton.setOnClickListener(new ButtonClickListener());
		fileButton.setOnClickListener(new ButtonClickListener());
		speakListenButton.setOnTouchListener(new PtzTouchListener());
		// Same detach-then-attach order as in landscape. It is also safe on the first call from
		// onCreate, when monitor is still null.
		if (monitor != null) {
			monitor.deattachCamera();
		}
		monitor = null;

		monitor = (Monitor) findViewById(R.id.monitor);
		monitor.setMaxZoom(3.f);
		monitor.attachCamera(camera, cameraChannel);

		
	}

	/**
	 * Builds the name from the current local time and pads month, day, hour, minute and second to
	 * two digits. For example, month 3 becomes "03" and hour 9 becomes "09".
	 */
	private static String generateSnapshotFileName() {
		Calendar cal = Calendar.getInstance();

		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE); // get the day of month

		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		int mms = cal.get(Calendar.MILLISECOND);

		StringBuffer sb = new StringBuffer();
		sb.append("IMG_");
		sb.append(year);
		if (month < 10) {
			sb.append('0');
		}
		sb.append(month);
		if (day < 10) {
			sb.append('0');
		}
		sb.append(day);
		sb.append('_');
		if (hour < 10) {
			sb.append('0');
		}
		sb.append(hour);
		if (minute < 10) {
			sb.append('0');
		}
		sb.append(minute);
		if (second < 10) {
			sb.append('0');
		}
		sb.append(second);

		sb.append(".jpg");

		return sb.toString();
	}

	/**
	 * True only when the external storage state is exactly MEDIA_MOUNTED. A read-only mount counts
	 * as not mounted.
	 */
	private static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * The shared exit path. It grabs a snapshot for the device list, stores the channel and that
	 * snapshot through DeviceDao, detaches the video and stops all audio and video on the channel.
	 * It records how to resume audio in camera.resumeMode and returns uid, uuid, snapshot and
	 * channel with RESULT_OK.
	 */
	private void finishWithResult() {
		// Snapshot is taken before stopShow below, while frames are still flowing. picture stays
		// null when there is no camera.
		byte[] picture = camera != null ? DeviceDao.bitmapToBytes(camera.Snapshot(cameraChannel)) : null;
		DeviceDao deviceDao = new DeviceDao(LiveViewActivity.this);
		deviceDao.saveChannel(devUid, cameraChannel);
		if (picture != null) {
			deviceDao.saveSnapshot(devUid, picture);
		}

		if (monitor != null) {
			monitor.deattachCamera();
		}

		// resumeMode becomes 1 if listening, 2 if speaking and 0 otherwise. Listening wins if both
		// flags are set. It is written before the audio is stopped.
		if (camera != null) {
			if(listeningFlag){
				camera.resumeMode=1;
			}else if(speakingFlag){
				camera.resumeMode=2;
			}else{
				camera.resumeMode=0;
			}
			camera.unregisterIOTCListener(this);
			camera.stopSpeaking(cameraChannel);
			camera.stopListening(cameraChannel);
			camera.stopShow(cameraChannel);
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		
		bundle.putString("dev_uuid", devUuid);
		bundle.putString("dev_uid", devUid);
		bundle.putByteArray("snapshot", picture);
		bundle.putInt("camera_channel", cameraChannel);
		intent.putExtras(bundle);
		
		setResult(RESULT_OK, intent);
		
		LiveViewActivity.this.finish();
	}

	/**
	 * Sends a single PTZ command for the given value on the current channel, with zero for every
	 * byte after the speed. Values other than the five handled send nothing but can still be
	 * re-posted.
	 */
	protected void ptzControl(int command) {
		Message msg = null;
		switch (command) {
		case 1:
			if ((camera != null) && (cameraChannel >= 0)) {
				camera.sendIOCtrl(cameraChannel, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND,
						AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
								(byte) 1, (byte) PTZ_SPEED, (byte) 0, (byte) 0,
								(byte) 0, (byte) 0));
			}
			break;
			
		case 2:
			if ((camera != null) && (cameraChannel >= 0)) {
				camera.sendIOCtrl(cameraChannel, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND,
						AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
								(byte) 2, (byte) PTZ_SPEED, (byte) 0, (byte) 0,
								(byte) 0, (byte) 0));
			}
			break;

		case PTZ_LEFT:
			if ((camera != null) && (cameraChannel >= 0)) {
				camera.sendIOCtrl(cameraChannel, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND,
						AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
								(byte) 3, (byte) PTZ_SPEED, (byte) 0, (byte) 0,
								(byte) 0, (byte) 0));
			}
			break;
			
		case PTZ_RIGHT:
			if ((camera != null) && (cameraChannel >= 0)) {
				camera.sendIOCtrl(cameraChannel, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND,
						AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
								(byte) 6, (byte) PTZ_SPEED, (byte) 0, (byte) 0,
								(byte) 0, (byte) 0));
			}
			break;
			
		case PTZ_STOP:
			if ((camera != null) && (cameraChannel >= 0)) {
				camera.sendIOCtrl(cameraChannel, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND,
						AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
								(byte) 0, (byte) PTZ_SPEED, (byte) 0, (byte) 0,
								(byte) 0, (byte) 0));
			}
			break;
		}		
		
		// 按住期间每100毫秒重复发送
		if (ptzPressed) {
			// The delayed message calls this method again with the same command. The chain stops
			// on the first run after ptzPressed has gone false.
			msg = eventHandler2.obtainMessage();
			msg.what = MSG_PTZ;
			msg.arg1 = command;
		    eventHandler2.sendMessageDelayed(msg, 100);
		}
	}

	/**
	 * Supplies a plain TextView to a ViewSwitcher using this activity as its factory.
	 */
	@Override
	public View makeView() {
		return (new TextView(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The monitor is reattached only if one already exists, so this path cannot create a video
		// view before the layout sets one up.
		switch(requestCode) {
		case REQUEST_MONITOR:
			if (monitor != null) {
				monitor = (Monitor) findViewById(R.id.monitor);
				monitor.setMaxZoom(3.f);
				monitor.attachCamera(camera, cameraChannel);
			}
			break;
		}
	}

	/**
	 * Rebuilds the layout from the current resource orientation. When a portrait layout comes
	 * back, the voice panel is shown or hidden again to match soundOn.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		Configuration config = LiveViewActivity.this.getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			switchToLandscapeLayout();
		}
		else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			switchToPortraitLayout();
			System.out.println("soundOpenFlag="+soundOn);
			if(!soundOn){
				camInfoLayout.setVisibility(View.VISIBLE);
				speakListenButton.setVisibility(View.GONE);
				soundStatusView.setVisibility(View.GONE);
				soundButton.setText("开启语音");
			}else{
				camInfoLayout.setVisibility(View.GONE);
				speakListenButton.setVisibility(View.VISIBLE);
				soundStatusView.setVisibility(View.VISIBLE);
				soundButton.setText("关闭语音");
			}
		}	

		// A change the code did not request hands orientation back to the sensor. A change the
		// code requested only clears the flag, so the fixed orientation stays in place.
		if (!orientationChanging) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		else {
			orientationChanging = false;
		}
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.live_view_portrait);

		// Reads the identity, status text, channel, nickname and source flag from the launching
		// intent's extras.
		Bundle bundle=this.getIntent().getExtras();
		devUid = bundle.getString("dev_uid");
		devUuid = bundle.getString("dev_uuid");
		connStatusText = bundle.getString("conn_status");
		cameraChannel = bundle.getInt("camera_channel");
		devNickname=bundle.getString("dev_nickname");
		fromSmartSwitch= bundle.getBoolean("flag",false);
		
		if(fromSmartSwitch){
			Iterator<CameraSession> sessions=SmartSwitchActivity.cameraSessions.iterator();
			while(sessions.hasNext()){
				CameraSession session=sessions.next();
				// Linear search in which the first session whose uid and uuid both match, ignoring
				// case, is used. With no match camera stays null and none of the connect code
				// below runs.
				if(devUid.equalsIgnoreCase(session.getUID())&&devUuid.equalsIgnoreCase(session.getUUID())){
					camera=session;
					break;
				}
			}
			Iterator<CameraDevice> devices=SmartSwitchActivity.cameraDevices.iterator();
			while(devices.hasNext()){
				CameraDevice device=devices.next();
				if(devUid.equalsIgnoreCase(device.uid)&&devUuid.equalsIgnoreCase(device.uuid)){
					deviceInfo=device;
					break;
				}
			}
		}else{
			Iterator<CameraSession> sessions=PushundaCameraActivity.cameraSessions.iterator();
			while(sessions.hasNext()){
				CameraSession session=sessions.next();
				if(devUid.equalsIgnoreCase(session.getUID())&&devUuid.equalsIgnoreCase(session.getUUID())){
					camera=session;
					break;
				}
			}
			Iterator<CameraDevice> devices=PushundaCameraActivity.cameraDevices.iterator();
			while(devices.hasNext()){
				CameraDevice device=devices.next();
				if(devUid.equalsIgnoreCase(device.uid)&&devUuid.equalsIgnoreCase(device.uuid)){
					deviceInfo=device;
					break;
				}
			}
		}
		
		// Needs camera and cameraChannel already set, because this attaches the monitor to them.
		switchToPortraitLayout();
		
		if (camera != null) {
			camera.registerIOTCListener(this);
			
			// Connects only if the shared session is down. A session already connected elsewhere
			// is reused as it is, and only the show is started.
			if (!camera.isSessionConnected()) {
				camera.connect(devUid);
				camera.start(0, deviceInfo.viewAccount, deviceInfo.viewPassword);
				camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
				camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
				camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());

	        }
			
			camera.startShow(cameraChannel, true);
		}
		
		
		
		View twoWayAudio =LayoutInflater.from(this).inflate(R.layout.two_way_audio, null);
		RadioGroup radioAudio=(RadioGroup)twoWayAudio.findViewById(R.id.radioAudio);
		// Switches between listening and speaking only while the channel is connected, and keeps
		// the flags in step so resume and exit restore the chosen direction.
		radioAudio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==twoWayAudio.findViewById(R.id.radioSpeaker).getId()){//播放
					if (camera.isChannelConnected(cameraChannel)) {
						camera.stopSpeaking(cameraChannel);
						camera.startListening(cameraChannel);
						listeningFlag=true;
						speakingFlag=false;
					}
				}else if(checkedId==twoWayAudio.findViewById(R.id.radioMicrophone).getId()){//说话
					if (camera.isChannelConnected(cameraChannel)) {
						camera.stopListening(cameraChannel);
						camera.startSpeaking(cameraChannel);
						listeningFlag=false;
						speakingFlag=true;
					}
				}
			}
		});
		
		// Handles the 500 ms delayed message sent on push-to-talk release. Message 0 restores the
		// button and allows the next press to speak.
		soundHandler=new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					speakListenButton.setBackgroundResource(R.drawable.x2);
					speakListenButton.setText("按住讲话");
					canSpeak=true;
					break;

				default:
					break;
				}
				return false;
			}
		});
	}
	
	 private Handler soundHandler;
	 
	 public boolean canSpeak=true;
	
	/**
	 * Back in landscape rotates to portrait instead of leaving. In portrait it runs
	 * finishWithResult before passing the key on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			System.out.println("layoutLandscapeFlag="+landscapeLayoutFlag);
			if (landscapeLayoutFlag) {
				orientationChanging = true;				
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
			else {
				System.out.println("quit");
				finishWithResult();
			}
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops audio and video and detaches the monitor. The audio flags are left as they are so
	 * onResume can restart the same direction.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(camera!=null){
			camera.stopSpeaking(cameraChannel);
			camera.stopListening(cameraChannel);
			camera.stopShow(cameraChannel);
		}
		if (monitor != null) {
			monitor.deattachCamera();
		}
	}

	/**
	 * Reattaches the monitor, restarts the show and restarts whichever audio direction the flags
	 * record.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (monitor != null) {
			monitor.attachCamera(camera, cameraChannel);
		}

		if (camera != null) {
			camera.startShow(cameraChannel, true);
			if(listeningFlag){
				camera.startListening(cameraChannel);
			}
			if(speakingFlag){
				camera.startSpeaking(cameraChannel);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Unregisters before the superclass teardown so the shared session stops calling back into
	 * this activity.
	 */
	@Override
	protected void onDestroy() {
		if (camera != null) {
			camera.unregisterIOTCListener(this);
		}
		super.onDestroy();
	}

	/**
	 * Channel result codes for this session and channel are posted to the handler with the channel
	 * number in the bundle, which the MSG_CONNECTED check compares.
	 */
	@Override
	public void receiveChannelInfo(Camera camera2, int avChannel, int resultCode) {
		if (camera != camera2 || avChannel != cameraChannel) {
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putInt("avChannel", avChannel);

		Message msg = eventHandler2.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		eventHandler2.sendMessage(msg);
	}

	/**
	 * Only records the frame size. Nothing is posted, and the size is shown only when the next
	 * MSG_STATS arrives.
	 */
	@Override
	public void receiveFrameData(Camera camera2, int avChannel, Bitmap bmp) {
		if ((camera != camera2) || (avChannel != cameraChannel)) {
			return;
		}

		if ((bmp.getWidth() != videoWidth) || (bmp.getHeight() != videoHeight)) {
			videoWidth = bmp.getWidth();
			videoHeight = bmp.getHeight();
			
		}
	}

	/**
	 * Copies the statistics into fields and then posts MSG_STATS, so the views are updated on the
	 * handler's thread rather than in this callback.
	 */
	@Override
	public void receiveFrameInfo(Camera camera2, int avChannel, long bitRate2, int frameRate2,
			int onlineNum, int frameCount2, int incompleteFrameCount2) {

		if (camera != camera2 || avChannel != cameraChannel) {
			return;
		}

		frameRate = frameRate2;
		bitRate = bitRate2;
		onlineCount = onlineNum;
		frameCount = frameCount2;
		incompleteFrameCount = incompleteFrameCount2;

		Bundle bundle = new Bundle();
		bundle.putInt("avChannel", avChannel);

		Message msg = eventHandler2.obtainMessage();
		msg.what = MSG_STATS;
		msg.setData(bundle);
		eventHandler2.sendMessage(msg);
    }

	/**
	 * Only the camera is checked, not the channel. The IOCTRL type becomes msg.what, so the
	 * handler reacts only if it equals one of its case labels.
	 */
	@Override
	public void receiveIOCtrlData(Camera camera2, int avChannel, int avIOCtrlMsgType,
			byte[] data) {
		if (camera != camera2) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("avChannel", avChannel);
		bundle.putByteArray("data", data);

		Message msg = eventHandler2.obtainMessage();
		msg.what = avIOCtrlMsgType;
		eventHandler2.sendMessage(msg);
	}

	/**
	 * Session result codes are posted directly as msg.what. The bundle is empty, so the handler
	 * reads avChannel as 0.
	 */
	@Override
	public void receiveSessionInfo(Camera camera2, int resultCode) {
		if (camera != camera2) {
			return;
		}
		Bundle bundle = new Bundle();

		Message msg = eventHandler2.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		eventHandler2.sendMessage(msg);
	}
}
