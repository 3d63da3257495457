/*
 * Lists the user's IP cameras and smart-switch accounts, keeping one IOTC camera session open for
 * each saved camera and showing its live connection state. Cameras are read from the local device
 * table into two static lists, cameraDevices and cameraSessions, which are filled and emptied
 * together so that position i in one list is the same camera as position i in the other.
 * Connection and command callbacks from the sessions arrive through the IRegisterIOTCListener
 * methods. They are packed into Messages and handled on eventHandler, which updates the matching
 * device's status, raises event notifications or the SD-card format prompt, and then redraws the
 * list. A smart panel, the camera list and the switch list share one screen and are swapped by
 * toggling their visibility, while results from the add, edit and live-view screens come back
 * through onActivityResult.
 */
package com.zalvifen.device.cam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.SmartSwitchUserData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.AsyncImageLoader;
import com.zalvifen.utils.DatabaseHelper;
import com.zalvifen.utils.DeviceDao;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class CamMainActivity extends BaseActivity implements IRegisterIOTCListener {
	/**
	 * Request codes passed to startActivityForResult. The add-device screen is started with 0
	 * instead of one of these, and onActivityResult has a branch for that 0.
	 */
	private static final int REQUEST_LIVE_VIEW = 1;
	private static final int REQUEST_EDIT_DEVICE = 2;
	private static final int REQUEST_EVENT_LIST = 3;
	private static final int REQUEST_SMART_SWITCH_EDIT = 4;
	private static final int REQUEST_SNAPSHOT_VIEW = 5;
	
	/**
	 * Ids that ActionMenu hands back to the menu click listeners; each case in
	 * showCameraContextMenu and showSmartSwitchMenu matches one of them.
	 */
	private static final int MENU_RECONNECT = 1;
	private static final int MENU_EDIT_CAMERA = 2;
	private static final int MENU_VIEW_EVENT = 3;
	private static final int MENU_VIEW_SNAPSHOT = 4;
	private static final int MENU_REMOVE_CAMERA = 5;
	private static final int MENU_EDIT_SMART_SWITCH = 6;
	private static final int MENU_DELETE_SMART_SWITCH = 7;
	
	/**
	 * Sent with no data bundle, so the handler finds no device and only redraws. It shares the
	 * msg.what space with IOTC state codes and ioctl types, so its value must not equal any of
	 * them.
	 */
	private static final int MSG_REFRESH_LIST = 100;
	
	public static final int MODE_DEFAULT = 0;
	
	/**
	 * Used both as the SQL LIMIT when loading cameras and as the count at which the add-camera
	 * footer is hidden.
	 */
	public static final int MAX_VISIBLE_CAMERAS = 10;
    /**
     * These lists are static, so they outlive this activity and every instance shares them. A
     * device and its session are added and removed together, so one index names one camera in both
     * lists; getView and the long-click listener depend on that.
     */
    public static List<CameraSession> cameraSessions = new ArrayList<CameraSession>();
    public static List<CameraDevice> cameraDevices = Collections.synchronizedList(new ArrayList<CameraDevice>());
	/**
	 * Rebuilt from the smartswitch table by loadSmartSwitches; SmartSwitchAdapter draws from it.
	 */
	public static List<SmartSwitchUserData> smartSwitchUsers = new ArrayList<SmartSwitchUserData>();
	/**
	 * Created in onCreate on the main thread, so the IOTC callbacks that post here run their UI
	 * updates there. It must exist before loadCamerasFromDb runs, because that method sends to it.
	 */
	protected Handler eventHandler;
	protected Runnable refreshTask;
	/**
	 * Switches on msg.what. Negative codes show error toasts, 0 carries a server camera list as
	 * bytes in msg.obj, and 1 and 2 are only logged.
	 */
	private Handler networkHandler;
    private Logger logger = LoggerFactory.getLogger();
				
	protected TextView titleTextView;
	private ImageButton rightTitleButton;
	private ListView cameraListView;
	private ListView smartSwitchListView;
	private ScrollView advertScrollView;
	private ImageView advertImageView;
	private ImageView coverImageView;
	protected LinearLayout addCameraLayout;
	protected LinearLayout smartLayout;
	protected LinearLayout switchLayout;
	protected RelativeLayout smartPanel;
	private CameraListAdapter cameraAdapter;
	public SmartSwitchAdapter smartSwitchAdapter;
	protected View addCameraRow;
	protected View addSwitchRow;
	
	/**
	 * Set by the long-click listener or by a row's menu area before showCameraContextMenu runs;
	 * that method's click handlers read them.
	 */
	private CameraDevice selectedCamera;
	private CameraSession selectedSession;
	private SmartSwitchUserData selectedSmartSwitch;
	/**
	 * onCreateDialog answers this id with the camera action menu. switchMenuDialogId is the id
	 * given to the smart-switch ActionMenu.
	 */
	private final int cameraMenuDialogId = 1;
	private final int switchMenuDialogId = 2;
	private String titleText;
	protected View monitorListLayout;
	private Activity activity32 = this;
	AsyncImageLoader imageLoader = null;
	private ActionMenu contextMenu = null;
	private String flag=null;
	/**
	 * Set when tapping a smart-switch account closes every camera session. onResume checks it,
	 * clears it and reloads the cameras from the database.
	 */
	private boolean camerasReleased = false;

	/**
	 * Builds the whole main layout. onCreate calls it only after prefs and imageLoader are set,
	 * because the height helper and the advert load use them.
	 */
	private void initViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.cam_main);

		ImageButton btnBack = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		
		titleTextView = (TextView) findViewById(R.id.textView_titleBarTitle);
		
		// A missing or empty title extra falls back to the default heading.
		if(titleText == null || "".equals(titleText)) {
			titleTextView.setText("智慧生活");
		} else {
			titleTextView.setText(titleText);
		}
		
		// A scanned code in the launching Intent sends the user straight to the add-device screen
		// with request code 0, so the new camera comes back through the requestCode 0 branch of
		// onActivityResult.
		String newCamera = getIntent().getStringExtra("SCAN_RESULT");
		if(newCamera != null) {
			titleText = "智慧生活";
			titleTextView.setText(titleText);
			
			Intent addDevice = new Intent();
			addDevice.setClass(this, AddDeviceActivity.class);
			addDevice.putExtra("SCAN_RESULT", newCamera);
			startActivityForResult(addDevice, 0);
		}
		
		smartPanel = (RelativeLayout)findViewById(R.id.view_smartPanel);
		smartPanel.setVisibility(View.VISIBLE);
		
		monitorListLayout = findViewById(R.id.view_monitorDeviceList);
		cameraListView = (ListView)findViewById(R.id.lstCameraList);
		
		switchLayout = (LinearLayout)findViewById(R.id.switch_ll);
		smartSwitchListView = (ListView)findViewById(R.id.switch_lv);
		
		rightTitleButton = (ImageButton) findViewById(R.id.imageButton_titleBarRight);
		rightTitleButton.setOnClickListener(this);
		
		advertScrollView = (ScrollView)findViewById(R.id.cam_scrollview);
		advertScrollView.setVisibility(View.GONE);
		// Both advert views get a height of display width / 0.8, for example 900 px on a 720 px
		// wide screen, even though they start hidden.
		setViewHeightByRatio(advertScrollView, 0.8);
		
		advertImageView = (ImageView)findViewById(R.id.cam_layout);
		advertImageView.setVisibility(View.GONE);
		setViewHeightByRatio(advertImageView, 0.8);
		// Returns a cached bitmap at once if there is one, and null otherwise; the listener sets
		// the image later, once it has loaded. The null check on advertImageView guards that late
		// callback.
		Bitmap cachedImage = imageLoader.loadImageTracked("/Uploads/advert/android600.jpg", new AsyncImageLoader.ImageLoadListener() {
			@Override
			public void onImageLoaded(String imageUrl, Bitmap imageBitmap) {
				if(advertImageView != null) {
					BitmapDrawable bdw = new BitmapDrawable(getResources(), imageBitmap);
					advertImageView.setBackgroundDrawable(bdw);
				}
			}
		}, this, 2);
		
		// In both branches the advert views stay GONE; only their background is set when a cached
		// image exists.
		if(cachedImage != null) {
			BitmapDrawable bdw = new BitmapDrawable(getResources(), cachedImage);
			advertImageView.setBackgroundDrawable(bdw);
		} else {
			advertScrollView.setVisibility(View.GONE);
			advertImageView.setVisibility(View.GONE);
		}

		// The add rows are inflated once and attached as list footers, so they scroll with the
		// lists.
		addCameraRow = getLayoutInflater().inflate(R.layout.add_device_row, null);
		addCameraLayout = (LinearLayout) addCameraRow.findViewById(R.id.add_camera_ll);
		addCameraLayout.setOnClickListener(this);
		
		addSwitchRow = getLayoutInflater().inflate(R.layout.add_switch_row, null);
		smartLayout = (LinearLayout) addSwitchRow.findViewById(R.id.smart_ll);
		smartLayout.setOnClickListener(this);
		
		cameraAdapter = new CameraListAdapter(this);
		// The footer is added before setAdapter, because older Android versions require ListView
		// headers and footers to be added before the adapter.
		cameraListView.addFooterView(addCameraRow);
		cameraListView.setAdapter(cameraAdapter);
		cameraListView.setOnItemClickListener(itemClickListener);
		cameraListView.setOnItemLongClickListener(itemLongClickListener);
		
		// Accounts are loaded before the adapter is created, so the first draw already has them.
		loadSmartSwitches();
		smartSwitchListView.addFooterView(addSwitchRow);
		smartSwitchAdapter = new SmartSwitchAdapter();
		smartSwitchListView.setAdapter(smartSwitchAdapter);
		
		// The screen starts on the smart panel with both lists hidden. onActivityResult, onChanged
		// and onBackPressed switch between the views.
		updateFooterVisibility();
		monitorListLayout.setVisibility(View.GONE);
		switchLayout.setVisibility(View.GONE);
	}
	
	// The connectivity check is disabled; the network is always reported as available.
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		cm.getActiveNetworkInfo();
		return true;
	}
	
	/**
	 * Sets a view's height to display width divided by ratio, for example 720 / 0.8 = 900. The
	 * ratio must be nonzero, and the view must already have layout params from its parent.
	 */
	private void setViewHeightByRatio(View view, double ratio) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = (int) (prefs.getDisplayWidth() / ratio);
		logger.logInfo("CamMainActivity--->w=" + prefs.getDisplayWidth());
		logger.logInfo("CamMainActivity--->h=" + params.height);
		view.setLayoutParams(params);
	}
		
	/**
	 * Drops every open session, then rebuilds both lists from at most MAX_VISIBLE_CAMERAS rows of
	 * the device table in _id order, opening a fresh session for each row.
	 */
	private void loadCamerasFromDb() {
		// The LIMIT is appended to the orderBy argument, because this seven-argument query
		// overload has no separate limit parameter.
		Cursor cursor = DatabaseHelper.getDatabase(this).query("device", 
        		new String[]{"_id", "dev_nickname", "dev_uid", "dev_name", "dev_pwd", "view_acc", "view_pwd", "event_notification", "camera_channel", "snapshot", "ask_format_sdcard", "serverid"},
         		null, null, null, null, "_id LIMIT " + MAX_VISIBLE_CAMERAS);
        
        // Both lists are cleared before reading, so a reload never duplicates entries.
        disconnectAllCameras();
        
        while (cursor.moveToNext()) {
        	String uid = cursor.getString(cursor.getColumnIndex("dev_uid"));
        	System.out.println("uid="+uid);
        	long id = cursor.getLong(cursor.getColumnIndex("_id"));
        	int serverid = cursor.getInt(cursor.getColumnIndex("serverid"));
        	String nickname = cursor.getString(cursor.getColumnIndex("dev_nickname"));
        	String viewAccount = cursor.getString(cursor.getColumnIndex("view_acc"));
        	String viewPassword = cursor.getString(cursor.getColumnIndex("view_pwd"));
        	int notifyMode = cursor.getInt(cursor.getColumnIndex("event_notification"));
        	int channel = cursor.getInt(cursor.getColumnIndex("camera_channel"));
        	byte[] snapshot = cursor.getBlob(cursor.getColumnIndex("snapshot"));
        	int askFormat = cursor.getInt(cursor.getColumnIndex("ask_format_sdcard"));
        	// A null or empty blob gives no thumbnail instead of a decode attempt.
        	Bitmap bmpSnapshot = (snapshot != null && snapshot.length > 0) ? DeviceDao.decodeBitmap(snapshot) : null;
        	
        	// create device session
        	CameraSession session = new CameraSession(nickname, uid, viewAccount, viewPassword);
        	// The device's uuid is taken from the session, so the handler's lookups by uuid and by
        	// session uuid find the same pair.
        	CameraDevice device = new CameraDevice(id, session.getUUID(), nickname, uid, 
        			viewAccount, viewPassword, "", notifyMode, channel, bmpSnapshot);
			// A stored 1 keeps the SD-card format prompt on; any other value turns it off.
			device.askFormatSdCard = (askFormat == 1) ? true : false;
			device.serverId=serverid;
			cameraDevices.add(device);
			// Connects, starts channel 0 with the view credentials, then requests stream,
			// device-info and audio-format data. The device-info reply is what can raise the
			// SD-card prompt in eventHandler.
			try {
				session.registerIOTCListener(this);
				session.connect(uid);
				session.start(0, viewAccount, viewPassword);
				session.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
				session.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
				session.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The session is marked connecting whatever the calls above did; its real state
			// arrives later through receiveSessionInfo and receiveChannelInfo.
			session.status = Camera.CONNECTION_STATE_CONNECTING;
			cameraSessions.add(session);
        }
        
        cursor.close();
        // A redraw is queued through the handler, and the adapter is also notified directly.
        eventHandler.sendEmptyMessage(MSG_REFRESH_LIST);
        cameraAdapter.notifyDataSetChanged();
	}
	
	/**
	 * For every session, stops channel 0, disconnects and unregisters this listener, then empties
	 * both lists. The device list is cleared first.
	 */
	private void disconnectAllCameras() {
    	cameraDevices.clear();
    	logger.logInfo("cameralist.size="+cameraSessions.size());
    	for(CameraSession session: cameraSessions) {
    		session.stop(0);
			session.disconnect();
			
			session.unregisterIOTCListener(this);
			logger.logInfo("cameralist");
		}
		cameraSessions.clear();
	}
	
	/**
	 * Fills the camera action menu for selectedSession and selectedCamera, which callers must set
	 * first. It does not show the menu; callers do that with contextMenu.createDialog.
	 */
	private void showCameraContextMenu() {
		Resources res = getResources();
				
		// The menu object is reused and cleared on each call, so its items are not added twice.
		if(contextMenu == null) {
			contextMenu = new ActionMenu(this, MENU_RECONNECT);
		}
		contextMenu.clearItems();
		
		// add menu items
		contextMenu.addMenuItem(res, getText(R.string.ctxReconnect), R.drawable.ic_reconnect_camera, MENU_RECONNECT);
		contextMenu.addMenuItem(res, getText(R.string.ctxEditCamera), R.drawable.ic_edit_camera, MENU_EDIT_CAMERA);
		
		// Event viewing is offered only when the session reports event-list support on channel 0.
		if(selectedSession.isEventListSupported(0)) {
			contextMenu.addMenuItem(res, getText(R.string.ctxViewEvent), R.drawable.ic_view_event, MENU_VIEW_EVENT);
		}
		
		contextMenu.addMenuItem(res, getText(R.string.ctxViewSnapshot), R.drawable.ic_album, MENU_VIEW_SNAPSHOT);
		contextMenu.addMenuItem(res, getText(R.string.ctxRemoveCamera), R.drawable.ic_delete_camera, MENU_REMOVE_CAMERA);
				
		// handle menu item clicks
		contextMenu.setOnMenuClickListener(new ActionMenu.CameraMenuClickListener() {
			@Override
			public void onClick(int menuId) {
				Bundle bundle = new Bundle();
				Intent it = new Intent();
				
				switch(menuId) {
					case MENU_RECONNECT: {
	    				// Each action first turns away a camera with no uid, showing a toast.
	    				if(selectedCamera.uid==null){
	    					ToastUtils.showToastText(CamMainActivity.this, "该设备ID不存在");
	    					break;
	    				}
						// Reconnect tears the session down and repeats the connect, start and
						// request sequence used when loading.
						selectedSession.disconnect();
						selectedSession.connect(selectedCamera.uid);
						selectedSession.start(0, selectedCamera.viewAccount, selectedCamera.viewPassword);

						selectedSession.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
						selectedSession.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
						selectedSession.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
						break;
					}
					case MENU_EDIT_CAMERA:
						if(selectedCamera.uid==null){
	    					ToastUtils.showToastText(CamMainActivity.this, "该设备ID不存在");
	    					break;
	    				}
						// Edit passes db_id and uuid so EditDeviceActivity can find both the
						// database row and the live session; its result returns under
						// REQUEST_EDIT_DEVICE.
						bundle.putLong("db_id", selectedCamera.dbId);
						bundle.putString("dev_uuid", selectedCamera.uuid);
						bundle.putString("dev_uid", selectedCamera.uid);
						bundle.putString("view_acc", selectedCamera.viewAccount);
						bundle.putString("view_pwd", selectedCamera.viewPassword);
						bundle.putString("dev_nickname", selectedCamera.nickname);
						bundle.putInt("camera_channel", selectedCamera.cameraChannel);
						it.putExtras(bundle);
						it.setClass(CamMainActivity.this, EditDeviceActivity.class);
						
						CamMainActivity.this.startActivityForResult(it, REQUEST_EDIT_DEVICE);
						break;
					case MENU_VIEW_EVENT:
						if(selectedCamera.uid==null){
	    					ToastUtils.showToastText(CamMainActivity.this, "该设备ID不存在");
	    					break;
	    				}
						bundle.putString("dev_uuid", selectedCamera.uuid);
						bundle.putString("dev_uid", selectedCamera.uid);
						bundle.putString("dev_nickname", selectedCamera.nickname);
						bundle.putString("view_acc", selectedCamera.viewAccount);
						bundle.putString("view_pwd", selectedCamera.viewPassword);
						bundle.putInt("camera_channel", selectedCamera.cameraChannel);
						it.putExtras(bundle);
						it.setClass(CamMainActivity.this, EventListActivity.class);
						
						// Events are opened with startActivity, so no result comes back.
						CamMainActivity.this.startActivity(it);
						break;
					case MENU_VIEW_SNAPSHOT: 
						if(selectedCamera.uid==null){
	    					ToastUtils.showToastText(CamMainActivity.this, "该设备ID不存在");
	    					break;
	    				}
						// Snapshots are looked up in the Snapshot folder on external storage, one
						// subfolder per uid. dir.list() returns null when the folder does not
						// exist, which leads to the no-snapshot toast.
						File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snapshot/" + selectedCamera.uid);
						String [] files = dir.list();
						
						if(files != null && files.length > 0) {
							String path = dir.getAbsolutePath() + "/" + files[files.length-1];
							
							Intent intent = new Intent(CamMainActivity.this, GridViewGalleryActivity.class);
							
							intent.putExtra("snap", selectedCamera.uid);
							intent.putExtra("images_path", dir.getAbsolutePath());
							
							CamMainActivity.this.startActivity(intent);
						} else {
							String tips = getText(R.string.tips_no_snapshot_found).toString();
							Toast.makeText(CamMainActivity.this, tips, Toast.LENGTH_SHORT).show();
						}
						break;
					case MENU_REMOVE_CAMERA: 
						if(selectedCamera.uid==null){
	    					ToastUtils.showToastText(CamMainActivity.this, "该设备ID不存在");
	    					break;
	    				}
						// Removal asks for confirmation first; nothing changes unless the positive
						// button is pressed.
						new AlertDialog.Builder(CamMainActivity.this)
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle(getText(R.string.tips_warning))
								.setMessage(getText(R.string.tips_remove_camera_confirm))
								.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										// Teardown follows disconnectAllCameras: stop channel 0,
										// disconnect, then unregister, so no more callbacks reach
										// this activity for this camera.
										selectedSession.stop(0);
										selectedSession.disconnect();
										selectedSession.unregisterIOTCListener(CamMainActivity.this);
										cameraSessions.remove(selectedSession);
										
										DeviceDao dao = new DeviceDao(CamMainActivity.this);
										// Deletes the image files recorded for this uid in the
										// snapshot table, up to 10 rows. Column 2 of the requested
										// projection is file_path.
										Cursor cursor = DatabaseHelper.getDatabase(CamMainActivity.this).query("snapshot",
												new String[]{"_id", "dev_uid", "file_path", "time"},
												"dev_uid = ?", new String[]{selectedCamera.uid}, null, null, "_id LIMIT 10");
										while(cursor.moveToNext()) {
											String path = cursor.getString(2);
									    	File file = new File(path);
									    	if(file.exists()) {
									    		file.delete();
									    	}
										}
										cursor.close();
										
										// After the files are handled, the device row is deleted
										// and the device is dropped from its list. This matches
										// the session removed above, so the lists keep the same
										// length.
										DatabaseHelper.getDatabase(CamMainActivity.this).delete("device", "_id=?", new String[]{selectedCamera.dbId + ""});
										
										cameraDevices.remove(selectedCamera);
										cameraAdapter.notifyDataSetChanged();
										
										String tips = (cameraSessions.size() == 0) ? 
												String.format(CamMainActivity.this.getText(R.string.ntfAppRunning).toString(), CamMainActivity.this.getText(R.string.app_name).toString()) : 
												String.format(CamMainActivity.this.getText(R.string.ntfCameraRunning).toString(), cameraSessions.size());
										// Removing a camera can bring the count under the cap,
										// which makes the add footer visible again.
										updateFooterVisibility();
									}
								})
								.setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
									}
								}).show();
						break;
				}
			}
		});
	}
	
	/**
	 * Posts a system notification for a camera event. Tapping it reopens this activity with the
	 * camera's details as extras.
	 */
	private void showEventNotification(CameraDevice device, int channel, int event, long timestamp) {
	   try {   
		   NotificationManager notiMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		    
		    Bundle bundle = new Bundle();
		    bundle.putString("dev_uuid", device.uuid);
			bundle.putString("dev_uid", device.uid);
			bundle.putString("dev_nickname", device.nickname);
			bundle.putInt("camera_channel", channel);
			bundle.putString("view_acc", device.viewAccount);
			bundle.putString("view_pwd", device.viewPassword);
			
			Intent router = new Intent(this, CamMainActivity.class);
			// CLEAR_TOP removes activities that sit above an existing instance of this activity in
			// its task. FLAG_UPDATE_CURRENT below puts this camera's extras into any earlier
			// matching pending intent.
			router.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			router.putExtras(bundle);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, router, PendingIntent.FLAG_UPDATE_CURRENT);
			Calendar cal = Calendar.getInstance();
			cal.setTimeZone(TimeZone.getDefault());
			cal.setTimeInMillis(timestamp);
			cal.add(Calendar.MONTH, - 1);
			
			Notification.Builder builder = new Notification.Builder(this);
			builder.setSmallIcon(R.drawable.nty_alert)
					.setTicker(String.format(getText(R.string.ntfIncomingEvent).toString(), device.nickname))
					.setWhen(cal.getTimeInMillis())
					.setContentTitle(String.format(getText(R.string.ntfIncomingEvent).toString(), device.nickname))
					.setContentText(String.format(getText(R.string.ntfLastEventIs).toString(), getEventTypeName(this, event, false)))
					.setContentIntent(pendingIntent);
			
			// getNotification() is the older name for Notification.Builder.build().
			Notification notice = builder.getNotification();
			notice.flags |= Notification.FLAG_AUTO_CANCEL;
			// FLAG_AUTO_CANCEL removes the notification once it is tapped, and FLAG_NO_CLEAR keeps
			// it through a clear-all.
			notice.flags |= Notification.FLAG_NO_CLEAR;
			
			// eventNotification selects the alert style: 0 is lights, 1 is sound, 2 is vibrate,
			// and any other value is all three. Cameras added in onActivityResult are created with
			// 3, so they get all three.
			if(device.eventNotification == 0) {
				notice.defaults = Notification.DEFAULT_LIGHTS;
			} else if(device.eventNotification == 1) {
				notice.defaults = Notification.DEFAULT_SOUND;
			} else if(device.eventNotification == 2) {
				notice.defaults = Notification.DEFAULT_VIBRATE;
			} else {
				notice.defaults = Notification.DEFAULT_ALL;
			}
			// The fixed id of 1 means each new event replaces the previous notification instead of
			// adding another.
			notiMgr.notify(1, notice);
	   	} catch(Exception ex) {
	   		ex.printStackTrace();
	   	}
	}
	
	/**
	 * Prompts to format the camera's SD card. Both buttons save the checkbox state into
	 * askFormatSdCard and the database, so an unchecked box stops the prompt on later device-info
	 * replies.
	 */
	private void showFormatSdcardDialog(final Camera camera, final CameraDevice device) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		
		dialog.setTitle(R.string.dialog_FormatSDCard);
		dialog.setIcon(android.R.drawable.ic_menu_more);

		LayoutInflater inflater = dialog.getLayoutInflater(); 
		View layout = inflater.inflate(R.layout.format_sdcard, null);
		
		dialog.setView(layout);
		final CheckBox showTipsCheck = (CheckBox)layout.findViewById(R.id.chbShowTipsFormatSDCard);
		Button formatBtn = (Button) layout.findViewById(R.id.btnFormatSDCard);
		Button closeBtn = (Button) layout.findViewById(R.id.btnClose);
			
		formatBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the format request for storage index 0. The reply arrives in eventHandler
				// as IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP.
				camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_REQ, 
						AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0));
				
				device.askFormatSdCard = showTipsCheck.isChecked();
				DeviceDao dao = new DeviceDao(CamMainActivity.this);
				dao.updateAskFormat(device.uid, device.askFormatSdCard ? 1 : 0);
				
				dialog.dismiss();
			}
		});
		
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				device.askFormatSdCard = showTipsCheck.isChecked();
				DeviceDao dao = new DeviceDao(CamMainActivity.this);
				dao.updateAskFormat(device.uid, device.askFormatSdCard ? 1 : 0);

				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		Bundle bundle = new Bundle();
		
		bundle.putString("requestDevice", ((CameraSession)camera).getUUID());
		bundle.putInt("sessionChannel", avChannel);
		bundle.putByteArray("data", data);
		
		Message msg = eventHandler.obtainMessage();
		msg.what = avIOCtrlMsgType;
		msg.setData(bundle);
		
		eventHandler.sendMessage(msg);
	}
	
	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		Bundle bundle = new Bundle();
		
		bundle.putString("requestDevice", ((CameraSession) camera).getUUID());
		bundle.putInt("sessionChannel", avChannel);
		
		Message msg = eventHandler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		
		eventHandler.sendMessage(msg);
	}
	
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		Bundle bundle = new Bundle();
		
		bundle.putString("requestDevice", ((CameraSession)camera).getUUID());
		
		Message msg = eventHandler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		
		eventHandler.sendMessage(msg);
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
	}
	
	/**
	 * Maps an event type to its display string, and returns an empty string for any type not
	 * listed. For AVIOCTRL_EVENT_ALL, showAll picks between the "all" label and the full-time
	 * recording label; notifications pass false.
	 */
	public static final String getEventTypeName(Context context, int evt, boolean showAll) {
		String text = "";
		
		switch(evt) {
			case AVIOCTRLDEFs.AVIOCTRL_EVENT_ALL:
				text = showAll ? context.getText(R.string.evttype_all).toString() : 
					context.getText(R.string.evttype_fulltime_recording).toString();
				break;
			
			case AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONDECT:
				text = context.getText(R.string.evttype_motion_detection).toString();
				break;
				
			case AVIOCTRLDEFs.AVIOCTRL_EVENT_VIDEOLOST:
				text = context.getText(R.string.evttype_video_lost).toString();
				break;
				
			case AVIOCTRLDEFs.AVIOCTRL_EVENT_IOALARM:
				text = context.getText(R.string.evttype_io_alarm).toString();
				break;

			case AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONPASS:
				text = context.getText(R.string.evttype_motion_pass).toString();
				break;
				
			case AVIOCTRLDEFs.AVIOCTRL_EVENT_VIDEORESUME:
				text = context.getText(R.string.evttype_video_resume).toString();
				break;
				
			case AVIOCTRLDEFs.AVIOCTRL_EVENT_IOALARMPASS:
				text = context.getText(R.string.evttype_io_alarm_pass).toString();
				break;
				
			case AVIOCTRLDEFs.AVIOCTRL_EVENT_EXPT_REBOOT:
				text = context.getText(R.string.evttype_expt_reboot).toString();
				break;
				
			case AVIOCTRLDEFs.AVIOCTRL_EVENT_SDFAULT:
				text = context.getText(R.string.evttype_sd_fault).toString();
				break;
		}
		
		return text;
	}
	
	/**
	 * A simple alert whose single button only closes it.
	 */
	public static void showAlertDialog(Context context, CharSequence title, 
			CharSequence msg, CharSequence button) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
	    }).show();
	}

	/**
	 * A long press on a camera row selects the device and session at that position and opens the
	 * action menu. Returning false on the footer row lets the press go through unhandled.
	 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			HashMap<String, String> map = new HashMap<String, String>();
			AnalyticsUtils.onEventWithMap(CamMainActivity.this, "new_cam_setting_longbtn", map);
			
			// The footer row sits at a position equal to the list size, so it fails this check.
			if(position < cameraDevices.size() && position < cameraSessions.size()){
				selectedSession = cameraSessions.get(position);
				selectedCamera = cameraDevices.get(position);
				showCameraContextMenu();
				contextMenu.createDialog("").show();
				return true;
			}
			return false;
		}
    };	
    /**
     * Tapping a camera row opens live view. On mobile data it asks first, unless the user chose
     * never to be asked.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
	        // Positions at or beyond the device count are the footer row, which has its own click
	        // handler.
	        if(position < cameraDevices.size()){
	        	if(cameraDevices.get(position).uid==null){
					ToastUtils.showToastText(CamMainActivity.this, "该设备ID不存在");
					return;
				}
		        // Goes straight to live view when there is no network, on Wi-Fi, or when
		        // never-alert is set. Only a non-Wi-Fi connection without that setting shows the
		        // warning dialog.
		        if(!NetworkUtils.isNetworkAvailable(CamMainActivity.this)||NetworkUtils.isWifiConnected(CamMainActivity.this)||prefs.isNeverAlert()){
			        Bundle bundle = new Bundle();
					// serverid travels as a string while camera_channel is an int.
					// LiveViewActivity returns its result under REQUEST_LIVE_VIEW.
					bundle.putString("serverid",""+cameraDevices.get(position).serverId);
					bundle.putString("dev_uid", cameraDevices.get(position).uid);
					bundle.putString("dev_uuid", cameraDevices.get(position).uuid);
					bundle.putString("dev_nickname", cameraDevices.get(position).nickname);
					bundle.putString("conn_status", cameraDevices.get(position).connStatus);
					bundle.putString("view_acc", cameraDevices.get(position).viewAccount);
					bundle.putString("view_pwd", cameraDevices.get(position).viewPassword);
					bundle.putInt("camera_channel", cameraDevices.get(position).cameraChannel);
					
					Intent it = new Intent();
					it.putExtras(bundle);
					it.setClass(CamMainActivity.this, LiveViewActivity.class);

					CamMainActivity.this.startActivityForResult(it, REQUEST_LIVE_VIEW);
	        	}else{
	        		AlertDialog.Builder builder = new AlertDialog.Builder(CamMainActivity.this);
	        		LayoutInflater li = LayoutInflater.from(CamMainActivity.this);
	        		View view = li.inflate(R.layout.never_alert_dialog_view, null);
	        		final ImageView choice_iv = (ImageView) view.findViewById(R.id.choice_iv);
	        		final TextView choice_tv = (TextView) view.findViewById(R.id.choice_tv);
	        		// The image and its label both flip the never-alert setting and swap the
	        		// checkbox image. The setting is saved at once, before either dialog button is
	        		// pressed.
	        		choice_iv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(prefs.isNeverAlert()){
								choice_iv.setImageResource(R.drawable.icon_mrkuang01);
								prefs.saveNeverAlert(false);
							}else{
								choice_iv.setImageResource(R.drawable.icon_mrkuang02);
								prefs.saveNeverAlert(true);
							}
						}
					});
	        		choice_tv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(prefs.isNeverAlert()){
								choice_iv.setImageResource(R.drawable.icon_mrkuang01);
								prefs.saveNeverAlert(false);
							}else{
								choice_iv.setImageResource(R.drawable.icon_mrkuang02);
								prefs.saveNeverAlert(true);
							}
						}
					});

	        		//设置对话框布局
	        		builder.setView(view);
	        		//设置Title的内容  
	        		builder.setTitle("提示");  
	        		//设置Content来显示一个信息  
	        		builder.setMessage("您正处于2G/3G网络，继续观看会产生流量，是否继续？"); 
	        		//设置一个PositiveButton  
	        		builder.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {  
	        		// Reads the device at the captured position when the button is pressed, so it
	        		// relies on the list not changing while the dialog is open.
	        		public void onClick(DialogInterface dialog, int which) {  
	        			Bundle bundle = new Bundle();
	    				bundle.putString("serverid",""+cameraDevices.get(position).serverId);
	    				bundle.putString("dev_uid", cameraDevices.get(position).uid);
	    				bundle.putString("dev_uuid", cameraDevices.get(position).uuid);
	    				bundle.putString("dev_nickname", cameraDevices.get(position).nickname);
	    				bundle.putString("conn_status", cameraDevices.get(position).connStatus);
	    				bundle.putString("view_acc", cameraDevices.get(position).viewAccount);
	    				bundle.putString("view_pwd", cameraDevices.get(position).viewPassword);
	    				bundle.putInt("camera_channel", cameraDevices.get(position).cameraChannel);
	    				
	    				Intent it = new Intent();
	    				it.putExtras(bundle);
	    				it.setClass(CamMainActivity.this, LiveViewActivity.class);

	    				CamMainActivity.this.startActivityForResult(it, REQUEST_LIVE_VIEW);
	        		}  
	        		});  
	        		//设置一个NegativeButton  
	        		builder.setNegativeButton("Wifi下再观看", new DialogInterface.OnClickListener() {  
	            		public void onClick(DialogInterface dialog, int which) {  
	            			dialog.cancel();
	            		}  
	        		});  
	        		//显示出该对话框  
	        		builder.create().show();
	        	}
	        }
	        //发送触发 ANALYTICS 触发程序
			HashMap<String, String> map = new HashMap<String, String>();
			// Recorded on every row tap, the footer row included.
			AnalyticsUtils.onEventWithMap(CamMainActivity.this, "new_cam_detail", map);
        }
    };
	/**
	 * Adapter over the shared static lists. Row i draws cameraDevices[i] and takes its menu target
	 * from cameraSessions[i], so both lists must have the same length.
	 */
	private class CameraListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		
		public CameraListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return cameraDevices.size();
		}

		public Object getItem(int position) {
			return cameraDevices.get(position);
		}

		/**
		 * Ids are list positions, not database ids.
		 */
		public long getItemId(int position) {
			return position;
		}
		

		public View getView(int position, View view, ViewGroup parent) {
			CameraViewHolder holder = null;
			final CameraDevice device = cameraDevices.get(position);
			// The session list is also read by index, which is why the two lists must stay
			// aligned.
			final CameraSession session = cameraSessions.get(position);
			
			logger.logInfo("position dev pwd="+device.viewPassword);
			if(device == null || session == null) {
				return null;
			}
			// Recycled rows are reused through the view holder kept in the row's tag.
			if (view == null) {
				view = this.inflater.inflate(R.layout.device_list, null);
				holder = new CameraViewHolder();
				
				holder.thumbImage = (ImageView) view.findViewById(R.id.img);
				holder.titleText = (TextView) view.findViewById(R.id.title);
				holder.infoText = (TextView) view.findViewById(R.id.info);
				holder.statusText = (TextView) view.findViewById(R.id.status);
				holder.eventLayout = (FrameLayout) view.findViewById(R.id.eventLayout);
				view.setTag(holder);
			} else {
				holder = (CameraViewHolder) view.getTag();
			}
			
			if (holder != null) {
				
				
				Bitmap snapshot = device.snapshot;
				
				holder.thumbImage.setImageBitmap(snapshot);
				holder.titleText.setText(device.nickname);
				holder.infoText.setText(device.uid);
				holder.statusText.setText(device.connStatus);
				
				// The listener is set again on each bind, so it targets this position's device and
				// session even in a recycled row.
				holder.eventLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedCamera = device;
						selectedSession = session;
						logger.logInfo("selectedDevice.pwd="+selectedCamera.viewPassword);
						showCameraContextMenu();
						contextMenu.createDialog("").show();
						//发送触发 ANALYTICS 触发程序
						HashMap<String, String> map = new HashMap<String, String>();
						AnalyticsUtils.onEventWithMap(CamMainActivity.this, "new_cam_setting_btn", map);
					}
				});
			}
			
			return view;
		}
		
		public final class CameraViewHolder {
			public ImageView thumbImage;
			public TextView  titleText;
			public TextView	 infoText;
			public TextView  statusText;
			public FrameLayout eventLayout;
		}
	}
	
	/**
	 * Clears smartSwitchUsers and rebuilds it from every row of the smartswitch table.
	 */
	private void loadSmartSwitches() {
		smartSwitchUsers.clear();
		Cursor cursor = DatabaseHelper.getDatabase(this).query("smartswitch", 
        		new String[]{"_id", "ss_uid", "ss_password", "ss_gateway"},
         		null, null, null, null, null);
        
        while(cursor.moveToNext()){
        	int _id = cursor.getInt(cursor.getColumnIndex("_id"));
        	String ss_uid = cursor.getString(cursor.getColumnIndex("ss_uid"));
        	String ss_password = cursor.getString(cursor.getColumnIndex("ss_password"));
        	String ss_gateway = cursor.getString(cursor.getColumnIndex("ss_gateway"));
        	SmartSwitchUserData user = new SmartSwitchUserData();
        	user.setId(_id);
        	user.setSs_uid(ss_uid);
        	user.setSs_password(ss_password);
        	user.setSs_gateway(ss_gateway);
        	smartSwitchUsers.add(user);
        }
        cursor.close();
	}
	
	/**
	 * Adapter for smart-switch accounts. Tapping an account opens the login screen, and the menu
	 * area opens the edit or delete menu.
	 */
	class SmartSwitchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return smartSwitchUsers.size();
		}

		@Override
		public Object getItem(int position) {
			return smartSwitchUsers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SmartSwitchUserData userData = smartSwitchUsers.get(position);
			SmartSwitchViewHolder ssHolder = null;
			if(convertView == null){
				ssHolder = new SmartSwitchViewHolder();
				convertView = (LayoutInflater.from(CamMainActivity.this)).inflate(R.layout.smart_switch_user_item, null);
				ssHolder.userLayout = (LinearLayout)convertView.findViewById(R.id.ss_user_ll);
				ssHolder.gatewayText = (TextView)convertView.findViewById(R.id.ss_user_gateway);
				ssHolder.nameText = (TextView)convertView.findViewById(R.id.ss_user_name);
				ssHolder.menuLayout = (FrameLayout)convertView.findViewById(R.id.menulayout);
				
				convertView.setTag(ssHolder);
				}else{
					ssHolder = (SmartSwitchViewHolder) convertView.getTag();
				}
			ssHolder.gatewayText.setText("网关："+userData.getSs_gateway());
			ssHolder.nameText.setText("账号："+userData.getSs_uid());
			ssHolder.userLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Logging into a switch first closes every camera session and sets
					// camerasReleased, so onResume reconnects the cameras from the database when
					// the user returns.
					disconnectAllCameras();
					cameraAdapter.notifyDataSetChanged();
					camerasReleased = true;
					Intent intent = new Intent(CamMainActivity.this, SmartSwitchLoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", userData);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			ssHolder.menuLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Kept for the menu handlers in showSmartSwitchMenu.
					selectedSmartSwitch = userData;
					showSmartSwitchMenu();
				}
			});
			return convertView;
		}

		public class SmartSwitchViewHolder{
			TextView gatewayText;
			TextView nameText;
			LinearLayout userLayout;
			FrameLayout menuLayout;
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Missing extras leave titleText and flag null; initViews treats a null title as the
        // default.
        try {
			titleText = getIntent().getStringExtra("title");
			flag = getIntent().getStringExtra("flag");
		} catch(Exception ex) {}
        
        // prefs and imageLoader must be set before initViews, because it reads both.
        prefs = UserPreferences.getInstance(this);
        
		imageLoader = AsyncImageLoader.getInstance(this);

        if(isNetworkAvailable()) {
        	initViews();
        } else {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    		setContentView(R.layout.no_network_connection);
    		Button retryBtn = (Button) findViewById(R.id.btnRetry);
    		
    		retryBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(isNetworkAvailable()) initViews();
				}
    		});
        }
        
        // Created here, so it is bound to the main thread. Every IOTC callback, the list refresh
        // message and refreshTask go through it.
        eventHandler = new Handler() {
        	public void handleMessage(Message msg) {
        		Bundle bundle = msg.getData();
        		
        		String did = bundle.getString("requestDevice");
        		byte[] data = bundle.getByteArray("data");
			
        		CameraSession session = null;
        		CameraDevice device = null;
        		
        		// Devices are matched by uuid and sessions by getUUID(). Both hold the same value,
        		// because each CameraDevice is built with session.getUUID() as its uuid. A message
        		// without "requestDevice", such as MSG_REFRESH_LIST, matches neither and only
        		// redraws the list.
        		for(int i = 0; i < cameraDevices.size(); i++) {
        			if(cameraDevices.get(i).uuid.equalsIgnoreCase(did)) {
        				device = cameraDevices.get(i);
        				break;
        			}
        		}
        		
        		for(int i = 0; i < cameraSessions.size(); i++) {
        			if(cameraSessions.get(i).getUUID().equalsIgnoreCase(did)) {
        				session = cameraSessions.get(i);
        				break;
        			}
        		}
        		
				// msg.what carries ioctl types, connection state codes and MSG_REFRESH_LIST in one
				// switch, so their values must not overlap.
				switch (msg.what) {
					case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_EVENT_REPORT:
					{
						// An event report needs at least 20 bytes: an 8-byte time at offset 0, a
						// little-endian channel int at 12 and a little-endian type int at 16.
						// Shorter data is ignored. For example, bytes 16 to 19 holding 01 00 00 00
						// give type 1.
						if(data == null || data.length < 20) {
							break;
						}
						byte[] abyte0 = new byte[8];
						System.arraycopy(data, 0, abyte0, 0, 8);
	    				AVIOCTRLDEFs.STimeDay teventTime = new AVIOCTRLDEFs.STimeDay(abyte0);
	    				int chnnelNo = Packet.byteArrayToInt_Little(data, 12);
	    				int eventType = Packet.byteArrayToInt_Little(data, 16);
	    				 
	    				// MOTIONPASS and IOALARMPASS events raise no notification; every other
	    				// type does.
	    				if(eventType != AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONPASS && eventType != AVIOCTRLDEFs.AVIOCTRL_EVENT_IOALARMPASS) {
	    					showEventNotification(device, chnnelNo, eventType, teventTime.getTimeInMillis());
	    				}
						break;
					}
					
					case Camera.CONNECTION_STATE_CONNECTING: {
						// Connecting is shown only while the session or channel 0 is not yet up,
						// so a late connecting message cannot overwrite a connected state.
						if(session != null && (!session.isSessionConnected() || !session.isChannelConnected(0))) {
							if(device != null) {
            					device.connStatus = getText(R.string.connstus_connecting).toString();
            					device.online = false;
							}
						}
						break;
					}
					
					case Camera.CONNECTION_STATE_CONNECTED:
						// Connected is shown only when both the session and channel 0 are up.
						if(session != null && session.isSessionConnected() && session.isChannelConnected(0)) {
							if(device != null) {
								device.connStatus = getText(R.string.connstus_connected).toString();
								device.online = true;
							}
						}
						break;
						
					case Camera.CONNECTION_STATE_TIMEOUT:
						if(device != null) {
							device.connStatus = getText(R.string.connstus_disconnect).toString();
							device.online = false;
						}
						break;
					
					case Camera.CONNECTION_STATE_UNKNOWN_DEVICE:
						if(device != null) {
							device.connStatus = getText(R.string.connstus_unknown_device).toString();
							device.online = false;
						}	
						break;
						
					case Camera.CONNECTION_STATE_DISCONNECTED:
						if(device != null) {
							device.connStatus = getText(R.string.connstus_disconnect).toString();
							device.online = false;
						}
						// The disconnected and wrong-password states also close the session. It
						// stays closed until Reconnect is chosen from the menu or the cameras are
						// reloaded.
						if(session != null) session.disconnect();
						break;
						
					case Camera.CONNECTION_STATE_CONNECT_FAILED:
						if(device != null) {
							device.connStatus = getText(R.string.connstus_connection_failed).toString();
							device.online = false;
						}
	        			break;
	        			
					case Camera.CONNECTION_STATE_WRONG_PASSWORD:
						if(device != null) {
							device.connStatus = getText(R.string.connstus_wrong_password).toString();
							device.online = false;
						}	
						if(session != null) session.disconnect();
						break;
        				
					case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_RESP: {
						// A device-info reply of at least 44 bytes whose little-endian int at
						// offset 40 is -1 brings up the format prompt. The session must also
						// support SD-card formatting on channel 0, and the user must not have
						// turned the prompt off.
						if(data != null && data.length >= 44 && Packet.byteArrayToInt_Little(data, 40) == -1) {
							if(session != null && session.isSdCardFormatSupported(0) && device != null && device.askFormatSdCard == true) {
								showFormatSdcardDialog(session, device);
							}
						}
						break;	
					}
					
					case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP: {
						if(data == null || data.length < 5) {
							break;
						}
						// The format result is the byte at offset 4: 0 means success and any other
						// value means failure.
						if(data[4] == 0) { // result of format successfully
							String tips = getText(R.string.tips_format_sdcard_success).toString();
							Toast.makeText(CamMainActivity.this, tips, Toast.LENGTH_SHORT).show();
						} else { // failed
							String tips = getText(R.string.tips_format_sdcard_failed).toString();
							Toast.makeText(CamMainActivity.this, tips, Toast.LENGTH_SHORT).show();
						}
						break;	
					}
					default:
						break;
        		}
				
				// Whatever the message type, a matched device takes the session's current mode,
				// and the list is then redrawn.
				if(device != null) device.sessionMode = session.getSessionMode();
								
				cameraAdapter.notifyDataSetChanged();
        		
        		super.handleMessage(msg);
        	}
        };
        
        // Posted after server devices are saved. Reloading reconnects every camera from the
        // database.
        refreshTask = new Runnable() {
			@Override
			public void run() {
				loadCamerasFromDb();
			}
        };
        
        networkHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch(msg.what){
					// Negative codes are failures, each shown as a short toast.
					case -3:
						ToastUtils.showToastTextWithDuration(CamMainActivity.this, "网络连接异常",Toast.LENGTH_SHORT);
						break;
					case -2:
						ToastUtils.showToastTextWithDuration(CamMainActivity.this, "获取数据失败",Toast.LENGTH_SHORT);
						break;
					case -1:
						ToastUtils.showToastTextWithDuration(CamMainActivity.this, "网络不可用",Toast.LENGTH_SHORT);
						break;
					// Parses the server's camera list. Uids already in cameraDevices are saved
					// with their server fields. New uids go through the other saveDevice overload,
					// with prefs.getMid2(), "admin" and 3 among its arguments.
					case 0:
						byte[] bytes = (byte[]) msg.obj;
						String data = new String(bytes);
	    				String resultText = JsonUtils2.extractJsonBody(data);
	    				logger.logInfo("HomeJsonData--->" + resultText);

	    				ArrayList<CameraDevice> devices = JsonResponseParser.parseCameraList(resultText);
						if(devices != null){
							if(devices.size()>0){
							ArrayList<String> list=initRightTextView();
								for (int i = 0; i < devices.size(); i++) {
									CameraDevice cam=devices.get(i);
									DeviceDao dao = new DeviceDao(CamMainActivity.this);
									// list is null when no cameras are loaded; every server camera
									// then takes the new-device path.
									if(list!=null&&list.contains(cam.uid)){
										logger.logInfo("contain uid="+cam.uid);
										dao.saveDevice(cam.uid, cam.serverId,cam.nickname, cam.deviceName, cam.devPassword, cam.viewAccount,cam.viewPassword,
												cam.eventNotification, cam.cameraChannel);
										continue;
									}else {
										logger.logInfo("Cam.Uid="+cam.uid);
									    dao.saveDevice(prefs.getMid2() + "", cam.nickname,cam.uid, "","", "admin", cam.viewPassword,cam.serverId,
											3,cam.cameraChannel);
									}
								}
								// Posted rather than called, so the reload runs after this message
								// finishes. The list view also gets a fresh adapter.
								eventHandler.post(refreshTask);
								
								cameraAdapter = new CameraListAdapter(CamMainActivity.this);
						        cameraListView.setAdapter(cameraAdapter);
							} else {
								ToastUtils.showToastText(CamMainActivity.this, "没有新设备");
							}
						}else {
							ToastUtils.showToastText(CamMainActivity.this, "没有新设备");
						}
						break;
					// Codes 1 and 2 only log the extracted body.
					case 1:
						byte[] data1 = (byte[]) msg.obj;
						String resultText1 = new String(data1);
						String resultText1s = JsonUtils2.extractJsonBody(resultText1);
	    				logger.logInfo("HomeJsonData--->" + resultText1);
					break;
					case 2:
						byte[] data2 = (byte[]) msg.obj;
						String resultText2 = new String(data2);
	    				logger.logInfo("HomeJsonData--->" + JsonUtils2.extractJsonBody(resultText2));
					break;
				default:
				break;
				}
			}
		};
    }
	
	/**
	 * Shows the add-camera footer while fewer than MAX_VISIBLE_CAMERAS sessions exist and hides it
	 * at the cap; for example, 9 sessions show it and 10 hide it. Under the cap, the adapter is
	 * notified only when the footer was not already visible.
	 */
	private void updateFooterVisibility() {
		if(cameraSessions.size() < MAX_VISIBLE_CAMERAS) {
			
			if(addCameraLayout.getVisibility() != View.VISIBLE) {
				addCameraLayout.setVisibility(View.VISIBLE);

				cameraAdapter.notifyDataSetChanged();
			}
		} else {
			if(cameraListView.getFooterViewsCount() > 0) {
				addCameraLayout.setVisibility(View.GONE);
				
				cameraAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) {
			case cameraMenuDialogId:
				return contextMenu.createDialog("");
			default:
				break;
		}
		return super.onCreateDialog(id);
	}
	
	@Override   
    public void onConfigurationChanged(Configuration newConfig) {   
        super.onConfigurationChanged(newConfig);     
        Configuration config = getResources().getConfiguration();       
            
        if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){   
            System.out.println("ORIENTATION_LANDSCAPE");   
            
        }else if(config.orientation == Configuration.ORIENTATION_PORTRAIT){     
            System.out.println("ORIENTATION_PORTRAIT");  
        }
    } 
	
	/**
	 * Returns the uids of the loaded cameras, or null when none are loaded. The server-list
	 * handler uses it to tell known cameras from new ones.
	 */
	protected ArrayList<String> initRightTextView() {
		ArrayList<String> list=null;
		if (cameraDevices != null&&cameraDevices.size()>0) {
			list=new ArrayList<String>();
			for (int i = 0; i < cameraDevices.size(); i++) {
				list.add(cameraDevices.get(i).uid);
			    logger.logInfo("get uid="+cameraDevices.get(i).uid);
			}
		}
		return list;
		
	}

	/**
	 * With at least one camera, swaps the smart panel for the camera list and wires the back arrow
	 * to onBackPressed. With none, opens the add-device screen with request code 0.
	 */
	protected void onChanged() {
		if(cameraSessions.size() > 0) {
			smartPanel.setVisibility(View.GONE);
			addSwitchRow.setVisibility(View.GONE);
			addCameraRow.setVisibility(View.VISIBLE);
			((TextView)findView(R.id.device_title)).setText("摄像头");
			findView(R.id.device_back).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CamMainActivity.this.onBackPressed();
				}
			});
			monitorListLayout.setVisibility(View.VISIBLE);
			switchLayout.setVisibility(View.GONE);
		} else {
			Intent addDevice = new Intent();
			addDevice.setClass(activity32, AddDeviceActivity.class);
			startActivityForResult(addDevice, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent it) {
		super.onActivityResult(requestCode, resultCode, it);
		// With no returned Intent, the camera list shows if this was request 0 and cameras exist;
		// otherwise the smart panel shows.
		if (it == null) {
			if(requestCode==0 && cameraSessions.size() > 0){
				titleTextView.setText("智能监控");
				smartPanel.setVisibility(View.GONE);
				addSwitchRow.setVisibility(View.GONE);
				addCameraRow.setVisibility(View.VISIBLE);
				monitorListLayout.setVisibility(View.VISIBLE);
				switchLayout.setVisibility(View.GONE);
			} else{
				smartPanel.setVisibility(View.VISIBLE);
				switchLayout.setVisibility(View.GONE);
				monitorListLayout.setVisibility(View.GONE);
				advertScrollView.setVisibility(View.GONE);
				advertImageView.setVisibility(View.GONE);
			}
		} else {
			// When data is returned, the panel and footers are hidden first, and each request
			// branch then sets its own view state.
			smartPanel.setVisibility(View.GONE);
			addSwitchRow.setVisibility(View.GONE);
			addCameraRow.setVisibility(View.GONE);
			if (requestCode == 0) {
				titleTextView.setText("智能监控");
				smartPanel.setVisibility(View.GONE);
				addSwitchRow.setVisibility(View.GONE);
				addCameraRow.setVisibility(View.VISIBLE);
				monitorListLayout.setVisibility(View.VISIBLE);
				switchLayout.setVisibility(View.GONE);
				if (prefs != null) {
					String cameraToastText = null;
					
					switch (resultCode) {
					// A newly added camera gets a session and a device built the same way as in
					// loadCamerasFromDb, with no thumbnail and notification mode 3. Both are
					// appended together so the lists stay aligned.
					case RESULT_OK:
						Bundle bundle = it.getExtras();
						long dbId = bundle.getLong("db_id");
						String nickname = bundle.getString("dev_nickname");
						String uid = bundle.getString("dev_uid");
						String viewAccount = bundle.getString("view_acc");
						String viewPassword = bundle.getString("view_pwd");
						int channel = bundle.getInt("camera_channel");
						
						CameraSession newSession = new CameraSession(nickname, uid, viewAccount, viewPassword);
						CameraDevice device = new CameraDevice(dbId, newSession.getUUID(),
								nickname, uid, viewAccount, viewPassword, "", 3, channel, null);
						cameraDevices.add(device);

						newSession.registerIOTCListener(this);
						newSession.connect(uid);
						newSession.start(0, viewAccount, viewPassword);

						newSession.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
						newSession.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
						newSession.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
						newSession.status = Camera.CONNECTION_STATE_CONNECTING;
						cameraSessions.add(newSession);

						cameraAdapter.notifyDataSetChanged();
						
						cameraToastText = (cameraSessions.size() == 0) ? String.format(
								getText(R.string.ntfAppRunning).toString(), getText(
										R.string.app_name).toString())
								: String.format(getText(R.string.ntfCameraRunning)
										.toString(), cameraSessions.size());

						// The new camera may reach the cap, which hides the add footer.
						updateFooterVisibility();
						
						break;
					}
				}
			} else if (requestCode == REQUEST_LIVE_VIEW) {
				titleTextView.setText("智能监控");
				smartPanel.setVisibility(View.GONE);
				addSwitchRow.setVisibility(View.GONE);
				addCameraRow.setVisibility(View.VISIBLE);
				monitorListLayout.setVisibility(View.VISIBLE);
				switchLayout.setVisibility(View.GONE);
				switch (resultCode) {
					case RESULT_OK: {
						Bundle bundle = it.getExtras();
						
						String uuid = bundle.getString("dev_uuid");
						String uid = bundle.getString("dev_uid");
						byte[] buf = bundle.getByteArray("snapshot");
						int channel = bundle.getInt("camera_channel");
						
						Bitmap bmpSnapshot = (buf != null && buf.length > 0) ? DeviceDao.decodeBitmap(buf) : null;
						
						// Live view returns uuid, uid, channel and a snapshot. The device whose
						// uuid and uid both match takes the channel and, if the snapshot decoded,
						// the new thumbnail.
						for(int i = 0; i < cameraDevices.size(); i++) {
							if(uuid.equalsIgnoreCase(cameraDevices.get(i).uuid) && uid.equalsIgnoreCase(cameraDevices.get(i).uid)) {
								cameraDevices.get(i).cameraChannel = channel;
								
								if(bmpSnapshot != null) {
									cameraDevices.get(i).snapshot = bmpSnapshot;
								}
								
								cameraAdapter.notifyDataSetChanged();
								break;
							}
						}
						
						break;
					}
				}
			} else if (requestCode == REQUEST_EDIT_DEVICE) {
				titleTextView.setText("智能监控");
				smartPanel.setVisibility(View.GONE);
				addSwitchRow.setVisibility(View.GONE);
				addCameraRow.setVisibility(View.VISIBLE);
				monitorListLayout.setVisibility(View.VISIBLE);
				switchLayout.setVisibility(View.GONE);
				switch (resultCode) {
					case RESULT_OK: {
						// An edit result only triggers a redraw; the returned nickname and
						// password are logged.
						boolean retflag = it.getBooleanExtra("retflag", false);
						if(retflag) {
							String nickname = it.getStringExtra("nickname");
							String viewPassword = it.getStringExtra("view_pwd");
							
							cameraAdapter.notifyDataSetChanged();
							
							logger.logInfo("nickname="+nickname+" view_pwd="+viewPassword);
						}
						break;
					}
				}
			}
		} 
	}
	
	/**
	 * Shows a full-screen hint over the window and records that it was shown, so
	 * onWindowFocusChanged does not show it again.
	 */
	private void showHintPopup() {
		final PopupWindow popup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		View popupView = View.inflate(activity32, R.layout.dialog_rke_hint,
				null);
		View parent = getWindow().getDecorView();
		popup.setContentView(popupView);
		popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
		Button btnSkip = (Button) popupView.findViewById(R.id.button_hint);

		btnSkip.setOnClickListener(new View.OnClickListener() {
		 	@Override
			public void onClick(View v) {
		 		popup.dismiss();
			}
		});
		prefs.saveFirstEnterIntelligent(1);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Checked on every focus gain; only a stored value of 0 shows the hint.
		if (hasFocus) {
			int isFirstEnterFlag = prefs.getFirstEnterIntelligent();
			if (isFirstEnterFlag == 0) {
				showHintPopup();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only after a smart-switch login closed the cameras; otherwise the open sessions
		// are left as they are.
		if (camerasReleased) {
			camerasReleased = false;
			loadCamerasFromDb();
		}
	}
	
	@Override
	public void onBackPressed() {
		// A hidden smart panel means a camera list is on screen, so back returns to the panel with
		// the switch list instead of leaving.
		if (smartPanel.getVisibility() == View.GONE) {
			smartPanel.setVisibility(View.VISIBLE);
			addSwitchRow.setVisibility(View.VISIBLE);
			addCameraRow.setVisibility(View.GONE);
			monitorListLayout.setVisibility(View.GONE);
			switchLayout.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// BaseActivity.onClick runs first for every view, including the title bar buttons
		// registered in initViews. Only the add-camera footer is handled below.
		super.onClick(v);
		
		switch (v.getId()) {
			case R.id.add_camera_ll:
				Intent addDevice = new Intent();
				addDevice.setClass(this, AddDeviceActivity.class);
				startActivityForResult(addDevice, 0);
				break;
		}
	}
	
	/**
	 * Builds a new two-item menu for selectedSmartSwitch on each call and shows it at once.
	 */
	private void showSmartSwitchMenu() {
		// prepare menu widgets
				Resources res = getResources();

				ActionMenu menu = new ActionMenu(this, switchMenuDialogId);
				menu.clearItems();
				
				// add menu items
				menu.addMenuItem(res, "修改信息", R.drawable.ic_edit_camera, MENU_EDIT_SMART_SWITCH);
				menu.addMenuItem(res, "删除账户", R.drawable.ic_delete_camera, MENU_DELETE_SMART_SWITCH);
				
				// handle menu item clicks
				menu.setOnMenuClickListener(new ActionMenu.CameraMenuClickListener() {
					@Override
					public void onClick(int menuId) {
						switch(menuId) {
							case MENU_EDIT_SMART_SWITCH:
								Intent intent = new Intent(CamMainActivity.this, SmartSwitchEditActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("data", selectedSmartSwitch);
								intent.putExtras(bundle);
								startActivityForResult(intent, REQUEST_SMART_SWITCH_EDIT);
								break;
							case MENU_DELETE_SMART_SWITCH:
								new AlertDialog.Builder(CamMainActivity.this)
									.setIcon(android.R.drawable.ic_dialog_alert)
									.setTitle(getText(R.string.tips_warning))
									.setMessage("是否删除该智能开关账户")
									.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											// Deletes the row by the account's database id, then
											// removes the same object from the list, so the
											// adapter redraws without a reload.
											DatabaseHelper.getDatabase(CamMainActivity.this).delete("smartswitch", "_id=?", new String[]{selectedSmartSwitch.getId()+""});
											smartSwitchUsers.remove(selectedSmartSwitch);
											smartSwitchAdapter.notifyDataSetChanged();
											ToastUtils.showToastText(getApplicationContext(), "删除成功");
										}
									})
									.setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
										}
									}).show();
								break;
						}
					}
				});
				
				menu.createDialog("").show();
	}
}
