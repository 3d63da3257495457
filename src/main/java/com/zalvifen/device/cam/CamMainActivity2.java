/*
 * Runs a home screen that switches between a grid of service entries, a list of IP cameras and a
 * list of smart switch accounts, and keeps one IOTC session open for each listed camera. Camera
 * rows come from the local "device" table into the static deviceList, and each row is paired by
 * index with a CameraSession in connectedCameras. loadDevicesFromDatabase rebuilds both lists
 * after disconnectAllCameras clears them, and every onResume posts that reload again. Session,
 * channel and IO-control callbacks become messages on ioctrlHandler, which finds the device and
 * session by UUID, updates the status text, offers SD card formatting and posts event
 * notifications. Results from the add, edit, live view and switch activities return through
 * onActivityResult, which picks the visible panel and updates the lists.
 */
package com.zalvifen.device.cam;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.SmartSwitchUserData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.AsyncImageLoader;
import com.zalvifen.utils.DatabaseHelper;
import com.zalvifen.utils.DeviceDao;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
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

public class CamMainActivity2 extends BaseActivity implements IRegisterIOTCListener {
	/**
	 * Request codes passed to startActivityForResult, which onActivityResult branches on.
	 * REQUEST_SNAPSHOT and REQUEST_WEB_VIEW both equal 5, and REQUEST_SMART_SWITCH_EDIT and
	 * REQUEST_SMART_SWITCH both equal 4, so onActivityResult sees one code for each pair. Adding a
	 * camera uses the literal 0.
	 */
	private final static int REQUEST_LIVE_VIEW  =   1;
	private final static int REQUEST_EDIT_DEVICE =  2;
	private final static int REQUEST_EVENT_LIST =   3;
	private final static int REQUEST_SMART_SWITCH_EDIT  =   4;
	private final static int REQUEST_SNAPSHOT   =   5;
	private final static int REQUEST_WEB_VIEW   =   5;
	private final static int REQUEST_SMART_SWITCH = 	4;
	/**
	 * Item ids for the smart switch ActionMenu, checked in showSmartSwitchMenu's listener. They
	 * are kept apart from the camera menu ids 1 to 5 used in showCameraMenu.
	 */
	private final static int MENU_EDIT_SWITCH = 6;
	private final static int MENU_DELETE_SWITCH = 7;
	
	/**
	 * Caps how many device rows loadDevicesFromDatabase reads, through its LIMIT.
	 * updateAddCameraRowVisibility hides the add-camera footer once connectedCameras reaches this
	 * size.
	 */
	public final static int MAX_DEVICE_COUNT = 10;
	
	private final static int MSG_OK = 0;
	private final static int MSG_ERROR = 1;
	private final static int MSG_PARTIAL = 2;
	private final static int MSG_NONE = 3;
	
	private final  int initialMode = 1;
	/**
	 * Built lazily and reused by showCameraMenu. onCreateDialog(1) reads it, so a camera menu must
	 * have been shown before that id is requested.
	 */
	private ActionMenu contextMenu = null;
	private final int defaultMode = 2;
	
	/**
	 * Set by the click and long-click handlers just before a menu is shown. The menu callbacks
	 * read these fields later, so they always refer to the row that was last chosen.
	 */
	private SmartSwitchUserData selectedSwitch = null;
	private CameraDevice selectedDevice = null;
	private CameraSession selectedCamera = null;

	/**
	 * Assigned in onCreate before initRightTextView runs, because that method loads the advert
	 * image through it.
	 */
	AsyncImageLoader imageLoader = null;

	/**
	 * These two lists are parallel: index i of deviceList and index i of connectedCameras describe
	 * the same camera. Every add and remove in this class touches both lists, and getView and the
	 * long-click handler index both lists with one position. Only deviceList is wrapped in a
	 * synchronized list.
	 */
	public static List<CameraSession> connectedCameras = new ArrayList<CameraSession>();
	public static List<CameraDevice> deviceList = Collections.synchronizedList(new ArrayList<CameraDevice>());
	private LinearLayout smartGuidanceLayout;
	private TextView titleTextView;
	private ListView cameraListView;
	private ListView switchListView;
	private LinearLayout addCameraLayout;
	private LinearLayout addSwitchLayout;
	private LinearLayout cameraLayout;
	private LinearLayout switchLayout;
	/**
	 * Assigned in onCreate. Read here for the mobile data flag, the service URL, the display width
	 * and the user id, so views that use it must not be built before onCreate sets it.
	 */
	private UserPreferences settings;
	private ScrollView advertScrollView;
	private ImageView advertImageView;
	/**
	 * Taken from the "title" intent extra, with a default applied in initRightTextView. Back
	 * handling compares the current title with it to decide between returning to the grid and
	 * finishing.
	 */
	private String flag = null;
	private String titleText;
	private ImageButton titleBarRightButton;
	
	public SwitchListAdapter switchAdapter;
	private View addSwitchRow;
	private CameraListAdapter cameraAdapter;
	
	private View addCameraRow;
	
	/**
	 * Long-pressing a camera row selects its device and session, then opens the camera action
	 * menu.
	 */
	private OnItemLongClickListener longClickListener = new OnItemLongClickListener() {
		   @Override
		   public boolean onItemLongClick(AdapterView<?> av, View view, int position, long id) {
			   boolean retFlag = false;
			   HashMap<String, String> event = new HashMap<String, String>();
				AnalyticsUtils.onEventWithMap(CamMainActivity2.this, "new_cam_setting_longbtn", event);
				
			   // The add-camera footer sits at position deviceList.size(), so this guard skips it.
			   // Both sizes are checked because the position indexes both lists.
			   if (position < deviceList.size() && position< connectedCameras.size()) {
				   selectedCamera = connectedCameras.get(position);
				   selectedDevice = deviceList.get(position);  

				   // showCameraMenu reads selectedCamera to decide whether the event item appears,
				   // so both selection fields are set first.
				   showCameraMenu();
		   			contextMenu.createDialog("").show();
				
				   retFlag = true;
			   }
			   return retFlag;
		   }
	 };
	 
	/**
	 * Tapping a camera row opens LiveViewActivity for that device, after checking the uid and, on
	 * a mobile connection, asking the user first.
	 */
	private OnItemClickListener clickListener = new OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> av, View v, final int position, long id)
		{
			// Positions at or past deviceList.size() belong to the footer row, so they never open
			// a live view.
			if (position < deviceList.size()) {    
				if(deviceList.get(position).uid == null){
					ToastUtils.showToastText(CamMainActivity2.this, "该设备ID不存在");
					return;
				}
				//移动网络下先询问是否继续观看
				if(!NetworkUtils.isNetworkAvailable(CamMainActivity2.this)||NetworkUtils.isWifiConnected(CamMainActivity2.this)||settings.getBooleanByKey("mobile_data_allowed", false)){
					// The play starts at once when no network is available, when Wi-Fi is
					// connected, or when "mobile_data_allowed" is already true. For example, on
					// mobile data with the flag false, the prompt below is shown instead. The
					// extras are the keys LiveViewActivity receives, and serverId is turned into a
					// string by concatenation.
					Bundle bundle = new Bundle();
					bundle.putString("serverid", deviceList.get(position).serverId+"");
					bundle.putString("dev_uid", deviceList.get(position).uid);
					bundle.putString("dev_uuid", deviceList.get(position).uuid);
					bundle.putString("dev_nickname", deviceList.get(position).nickname);
					bundle.putString("conn_status", deviceList.get(position).connStatus);
					bundle.putString("view_acc", deviceList.get(position).viewAccount);
					bundle.putString("view_pwd", deviceList.get(position).viewPassword);
					bundle.putInt("camera_channel", deviceList.get(position).cameraChannel);
					
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(CamMainActivity2.this,LiveViewActivity.class);
					// Started with REQUEST_LIVE_VIEW so the returned channel and snapshot land in
					// that branch of onActivityResult.
					CamMainActivity2.this.startActivityForResult(intent, REQUEST_LIVE_VIEW);
				}else{
						
						AlertDialog.Builder builder = new AlertDialog.Builder(CamMainActivity2.this);
						LayoutInflater inflater = LayoutInflater.from(CamMainActivity2.this);
						View view = inflater.inflate(R.layout.never_alert_dialog_view,null);
						
						final ImageView choiceImage = (ImageView) view.findViewById(R.id.choice_iv);
						final TextView choicetv = (TextView) view.findViewById(R.id.choice_tv);
						
							// The image and the text toggle the same preference. Each tap flips
							// "mobile_data_allowed" and swaps the box image to match, so the
							// choice persists before the user picks a button.
							choiceImage.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if(settings.getBooleanByKey("mobile_data_allowed", false)){
										choiceImage.setImageResource(R.drawable.icon_mrkuang01);
										
										settings.putBooleanByKey("mobile_data_allowed", false);
										
									}else{
										choiceImage.setImageResource(R.drawable.icon_mrkuang02);
										
										settings.putBooleanByKey("mobile_data_allowed", true);
										
									}
								}
							});
							choicetv.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if(settings.getBooleanByKey("mobile_data_allowed", false)){
										choiceImage.setImageResource(R.drawable.icon_mrkuang01);
										
										settings.putBooleanByKey("mobile_data_allowed", false);
										
									}else{
										choiceImage.setImageResource(R.drawable.icon_mrkuang02);
										
										settings.putBooleanByKey("mobile_data_allowed", true);
										
									}
									
								}
							});
							
							builder.setView(view);
						    
							
							builder.setTitle("提示");
							builder.setMessage("您正处于2G/3G网络，继续观看会产生流量，是否继续？");
							// Builds the same extras as the direct path. position is captured as
							// final and deviceList is read at tap time, so the index refers to
							// whatever the list holds then.
							builder.setPositiveButton ("继续观看", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Bundle bundle = new Bundle();
									bundle.putString("serverid", deviceList.get(position).serverId+"");
									bundle.putString("dev_uid", deviceList.get(position).uid);
									bundle.putString("dev_uuid", deviceList.get(position).uuid);
									bundle.putString("dev_nickname", deviceList.get(position).nickname);
									bundle.putString("conn_status", deviceList.get(position).connStatus);
									bundle.putString("view_acc", deviceList.get(position).viewAccount);
									bundle.putString("view_pwd", deviceList.get(position).viewPassword);
									bundle.putInt("camera_channel", deviceList.get(position).cameraChannel);
									
									Intent intent = new Intent();
									intent.putExtras(bundle);
									intent.setClass(CamMainActivity2.this,LiveViewActivity.class);
									CamMainActivity2.this.startActivityForResult(intent, REQUEST_LIVE_VIEW);
											
								}
							});
								
								// Only closes the dialog; nothing is started and the preference
								// keeps its last toggled value.
								builder.setNegativeButton("Wifi下再观看", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});
							AlertDialog  dialogr = builder.create();
								dialogr.show();
								
							}
						}
			
			// Logged for every tap that passes the null-uid check, whether or not a live view was
			// started.
			HashMap<String, String> event = new HashMap<String, String>();
			AnalyticsUtils.onEventWithMap(CamMainActivity2.this, "new_cam_detail", event);
			
		}
	};
	
	/**
	 * Maps an AVIOCTRL event type to a localized label. bAll only matters for AVIOCTRL_EVENT_ALL,
	 * choosing the "all" label when true and the full-time recording label when false. Any type
	 * not listed returns an empty string.
	 */
	public final static String getEventTypeName(Context context, int statusType, boolean bAll)
	{
		String retstr = "";
		switch(statusType)
		{
			case AVIOCTRLDEFs.AVIOCTRL_EVENT_ALL: retstr = (bAll?context.getText(R.string.evttype_all).toString():context.getText(R.string.evttype_fulltime_recording).toString()); break;
			case AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONDECT: retstr = context.getText(R.string.evttype_motion_detection).toString(); break;
			case AVIOCTRLDEFs.AVIOCTRL_EVENT_VIDEOLOST: retstr = context.getText(R.string.evttype_video_lost).toString(); break;
			case AVIOCTRLDEFs.AVIOCTRL_EVENT_IOALARM: retstr = context.getText(R.string.evttype_io_alarm).toString(); break;
			case AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONPASS: retstr = context.getText(R.string.evttype_motion_pass).toString(); break;
			case AVIOCTRLDEFs.AVIOCTRL_EVENT_VIDEORESUME: retstr = context.getText(R.string.evttype_video_resume).toString(); break;
			case AVIOCTRLDEFs.AVIOCTRL_EVENT_IOALARMPASS: retstr = context.getText(R.string.evttype_io_alarm_pass).toString(); break;
			case AVIOCTRLDEFs.AVIOCTRL_EVENT_EXPT_REBOOT: retstr = context.getText(R.string.evttype_expt_reboot).toString(); break;
			case AVIOCTRLDEFs.AVIOCTRL_EVENT_SDFAULT: retstr = context.getText(R.string.evttype_sd_fault).toString(); break;
		}
		return retstr;
	}
	
	/**
	 * Shows a one-button alert. The button's listener is empty, so tapping it only dismisses the
	 * dialog.
	 */
	public static void showAlertDialog(Context ctx, CharSequence title, CharSequence body, CharSequence buttonTitle)
	{
    	new AlertDialog.Builder(ctx)
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setTitle(title)
	        .setMessage(body)
	        .setPositiveButton(buttonTitle, new DialogInterface.OnClickListener()
	        {
	            @Override
	            public void onClick(DialogInterface dialog, int whichButton)
	            {
	            	
	            }
	        })
	        .show();
	}
	
	/**
	 * One listener class serves the title bar, the grid entries and both footer rows, dispatching
	 * on the view id. It holds no state, so creating a separate instance per view is harmless.
	 */
	public class MainClickListener implements OnClickListener{
			

			@Override
			public void onClick(View v) {
				switch(v.getId())
				{
				case R.id.imageButton_titleBarLeft:
					// When a panel title is showing, this returns to the guidance grid and hides
					// the lists and advert views. When the title is empty or already equals
					// titleText, the activity finishes.
					if(!titleTextView.getText().toString().equals("")&&!titleTextView.getText().toString().equals(titleText)){
						titleTextView.setText(titleText);
						smartGuidanceLayout.setVisibility(View.VISIBLE);
						switchLayout.setVisibility(View.GONE);
						cameraLayout.setVisibility(View.GONE);
						advertScrollView.setVisibility(View.GONE);
						advertImageView.setVisibility(View.GONE);
					}else{
							finish();
					}
					break;
				case R.id.ll_jiankong:{
					
						//判断登录
						if(AccountUtils.ensureLoggedIn(CamMainActivity2.this)){
							return;
						}else{
							// With at least one session the camera panel is shown with its add
							// footer. With none, the user goes straight to AddDeviceActivity under
							// request code 0, which onActivityResult treats as an add-camera
							// result.
							if(connectedCameras.size() > 0) {
								titleTextView.setText("智能监控");
								smartGuidanceLayout.setVisibility(View.GONE);
								addSwitchRow.setVisibility(View.GONE);
								addCameraRow.setVisibility(View.VISIBLE);
								cameraLayout.setVisibility(View.VISIBLE);
								switchLayout.setVisibility(View.GONE);
								
							}else{
								
								Intent intent = new Intent();
								intent.setClass(CamMainActivity2.this, AddDeviceActivity.class);
								CamMainActivity2.this.startActivityForResult(intent, 0);
							}
						}
					break;
			}
				case R.id.ll_xiaoqu:{
							ToastUtils.showToastText(CamMainActivity2.this, "该功能暂未开通");
						break;
				}	
				case R.id.ll_shouji:{
					//判断登录
					if(AccountUtils.ensureLoggedIn(CamMainActivity2.this)){
						return;
					}else{
						Intent intent = new Intent(CamMainActivity2.this, CommonWebViewActivity.class);
						// The page URL comes from the "mobile_service_url" preference. The request
						// code is 5, which onActivityResult has no specific branch for.
						String url = settings.getStringByKey("mobile_service_url");
						intent.putExtra("url", url);
						intent.putExtra("flag", "cam");
						startActivityForResult(intent, REQUEST_WEB_VIEW);
					}
					break;
				}	
				case R.id.ll_jiankang:
					ToastUtils.showToastText(CamMainActivity2.this, "该功能暂未开通");
					break;
			
				case R.id.ll_jiaju:{
					
					//判断登录
					if(AccountUtils.ensureLoggedIn(CamMainActivity2.this)){
						return;
					}else{
						// Mirrors the camera entry: a non-empty smartSwitchList shows the switch
						// panel, and an empty one opens SmartSwitchAddActivity under
						// REQUEST_SMART_SWITCH.
						if(smartSwitchList.size() > 0) {
							titleTextView.setText("智能家居");
							smartGuidanceLayout.setVisibility(View.GONE);
							addSwitchRow.setVisibility(View.VISIBLE);
							addCameraRow.setVisibility(View.GONE);
							switchLayout.setVisibility(View.VISIBLE);
							cameraLayout.setVisibility(View.GONE);
							
						}else{
							
							Intent intent = new Intent(CamMainActivity2.this, SmartSwitchAddActivity.class);
							CamMainActivity2.this.startActivityForResult(intent, REQUEST_SMART_SWITCH);
						}
					}
					break;
				}
					
				case R.id.ll_qiche:{
					ToastUtils.showToastText(CamMainActivity2.this, "该功能暂未开通");
					break;
				}
				// Footer row of the camera list. Its visibility is managed by
				// updateAddCameraRowVisibility.
				case R.id.add_camera_ll:{
					Intent intent = new Intent();
					intent.setClass(CamMainActivity2.this, AddDeviceActivity.class);
					CamMainActivity2.this.startActivityForResult(intent, 0);
					break;
				}
				case R.id.smart_ll:{
					Intent intent = new Intent(CamMainActivity2.this, SmartSwitchAddActivity.class);
					CamMainActivity2.this.startActivityForResult(intent, REQUEST_SMART_SWITCH);
					break;
				}
				default:
					break;
				}
			}
		}
		/**
		 * Builds the main layout, wires the grid, both lists and their footers, and loads the
		 * advert image. It reads settings and imageLoader, so it must run after onCreate assigns
		 * them. It can also run a second time from the retry button, which sets the content view
		 * again.
		 */
		private void initRightTextView() {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(R.layout.cam_main2);
			ImageButton titleBarButton = (ImageButton)findViewById(R.id.imageButton_titleBarLeft);
			titleBarButton.setVisibility(View.VISIBLE);
			titleBarButton.setOnClickListener(new MainClickListener());
			titleTextView = (TextView)findViewById(R.id.textView_titleBarTitle);
			// An empty or missing "title" extra falls back to the default home title, and
			// titleText keeps that value for later comparisons.
			if(titleText!=null&&!"".equals(titleText)){
				titleTextView.setText(titleText);
			}else{
				titleText = "智慧生活";
				titleTextView.setText(titleText);
			}
			// A scan result passed in the intent is forwarded to AddDeviceActivity under request
			// code 0, so the add flow starts straight away.
			String scanResult = getIntent().getStringExtra("SCAN_RESULT");
			if(scanResult!=null){
				
				titleText="智慧生活" ;
				titleTextView.setText(titleText);
				Intent intent = new Intent();
				intent.setClass(CamMainActivity2.this, AddDeviceActivity.class);
				intent.putExtra("SCAN_RESULT", scanResult);
				startActivityForResult(intent, 0);
			}
			smartGuidanceLayout = (LinearLayout) findViewById(R.id.ll_smart_guidance);
			smartGuidanceLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.ll_jiankong).setOnClickListener(new MainClickListener());
			findViewById(R.id.ll_jiaju).setOnClickListener(new MainClickListener());
			findViewById(R.id.ll_xiaoqu).setOnClickListener(new MainClickListener());
			findViewById(R.id.ll_jiankang).setOnClickListener(new MainClickListener());
			findViewById(R.id.ll_shouji).setOnClickListener(new MainClickListener());
			findViewById(R.id.ll_qiche).setOnClickListener(new MainClickListener());
			cameraLayout = (LinearLayout) findViewById(R.id.cam_ll);
			cameraListView = (ListView) findViewById(R.id.lstCameraList);
			switchLayout = (LinearLayout) findViewById(R.id.switch_ll);
			switchListView = (ListView) findViewById(R.id.switch_lv);
			
			titleBarRightButton = (ImageButton)findViewById(R.id.imageButton_titleBarRight);
			titleBarRightButton.setOnClickListener(new MainClickListener());
			advertScrollView = (ScrollView) findViewById(R.id.cam_scrollview);
			advertScrollView.setVisibility(View.GONE);
			// Both advert views get a height of displayWidth / 0.8. See setViewHeightByRatio for a
			// worked value.
			setViewHeightByRatio(advertScrollView, 0.8);
			advertImageView = (ImageView) findViewById(R.id.cam_layout);
			advertImageView.setVisibility(View.GONE);
			
			setViewHeightByRatio(advertImageView, 0.8);
			
			Bitmap btp;
			// When the loader returns a bitmap immediately it is used below. Otherwise the
			// listener sets the background if and when it is called with the loaded image.
			btp = imageLoader.loadImageTracked("/Uploads/advert/android600.jpg", new AsyncImageLoader.ImageLoadListener() {
				
				@Override
				public void onImageLoaded(String imageUrl, Bitmap loadedImage) {
					if (advertImageView != null) {
						BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), loadedImage); 
						advertImageView.setBackgroundDrawable(bmpDraw);
					}
				}
			}, this, 2);
			if(btp != null) {
				BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), btp);
				advertImageView.setBackgroundDrawable(bmpDraw);
			} else {
				advertScrollView.setVisibility(View.GONE);
				advertImageView.setVisibility(View.GONE);
			}
			
			// The footer rows are inflated and added with addFooterView before setAdapter, which
			// older Android versions require. Because of this, the footer sits at position
			// getCount() in each list.
			addCameraRow = getLayoutInflater().inflate(R.layout.add_device_row, null);
			addCameraLayout = (LinearLayout) addCameraRow.findViewById(R.id.add_camera_ll);
			addCameraLayout.setOnClickListener(new MainClickListener());
			addSwitchRow = getLayoutInflater().inflate(R.layout.add_switch_row, null);
			addSwitchLayout = (LinearLayout) addSwitchRow.findViewById(R.id.smart_ll);
			addSwitchLayout.setOnClickListener(new MainClickListener());
			cameraAdapter = new CameraListAdapter(CamMainActivity2.this);
			cameraListView.addFooterView(addCameraRow);
			cameraListView.setAdapter(cameraAdapter);
			cameraListView.setOnItemClickListener(clickListener);
			cameraListView.setOnItemLongClickListener(longClickListener);
			// The switch list is filled before its adapter is attached, so the first layout
			// already has the rows.
			loadSmartSwitches();
			switchListView.addFooterView(addSwitchRow);
			switchAdapter = new SwitchListAdapter();
			switchListView.setAdapter(switchAdapter);
			
			// The screen opens on the guidance grid with both list panels hidden, whatever the
			// lists contain.
			updateAddCameraRowVisibility();
			cameraLayout.setVisibility(View.GONE);
			switchLayout.setVisibility(View.GONE);
		}

	/**
	 * Sets the view's height to the display width divided by ratio, truncated to int. For example,
	 * a width of 720 with ratio 0.8 gives 720 / 0.8 = 900 pixels. A ratio below 1 therefore makes
	 * the view taller than the screen is wide.
	 */
	private void setViewHeightByRatio(View advertImageView2, double ratio) {
		ViewGroup.LayoutParams params = advertImageView2.getLayoutParams();
		params.height = (int) (settings.getDisplayWidth()/ratio);
		logger.logInfo("CamMainActivity--->w="+settings.getDisplayWidth());
		logger.logInfo("CamMainActivity--->h="+params.height);
		advertImageView2.setLayoutParams(params);
		
	}

	private boolean isNetworkAvailable(){
		ConnectivityManager conn = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		conn.getActiveNetworkInfo();
		return true;
	}
	private Logger logger = LoggerFactory.getLogger();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extra reads are wrapped so that a failure leaves titleText and flag null and
		// initRightTextView applies its defaults.
		try{
			titleText = getIntent().getStringExtra("title");
			flag = getIntent().getStringExtra("flag");
		} catch(Exception e){
			
		}
		settings =UserPreferences.getInstance(this);
		imageLoader = AsyncImageLoader.getInstance(this);
		logger.logInfo("CamMainActivity 0");
		CameraSession.init();
		logger.logInfo("CamMainActivity 0");
		if(isNetworkAvailable()) {
			initRightTextView();
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(R.layout.no_network_connection);
			Button btn = (Button) findViewById(R.id.btnRetry);
			// The retry button builds the main layout only when the network check passes;
			// otherwise the no-network screen stays.
			btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isNetworkAvailable()) {
						initRightTextView();
					}
				}
			});
		}
		logger.logInfo("CamMainActivity 0");
		
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dlg = null;
		if(id == 1) {
			dlg = contextMenu.createDialog("");
		}
		else {
			dlg = super.onCreateDialog(id);
		}
		return dlg;
	}

	
	@Override
	protected void onDestroy()
	{
		Logger.printDebug("---------------------->onDestroy()");
		
		super.onDestroy();
		Logger.printDebug("CamMainActivity Destroy...");
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bRet = false;
		  
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(!titleTextView.getText().toString().equals(titleText)){
				titleTextView.setText(titleText);
				smartGuidanceLayout.setVisibility(View.VISIBLE);
				switchLayout.setVisibility(View.GONE);
				cameraLayout.setVisibility(View.GONE);
				advertScrollView.setVisibility(View.GONE);
				advertImageView.setVisibility(View.GONE);
			}else{
				if(titleTextView.getText().toString().equals(titleText)){
					finish();
				}else{
					titleTextView.setText("智慧生活");
					finish();
				}
			}
			bRet = true;
		}
		
		return bRet;
	}

	@Override
	protected void onResume()
	{
		Logger.printDebug("---------------------->onResume()");
		
		super.onResume();
		// Each resume posts refreshRunnable, which tears down every session and rebuilds both
		// lists from the database. It runs after onResume returns, so it follows any
		// onActivityResult that came first.
		ioctrlHandler.post(refreshRunnable);
	}

	@Override
	protected void onStart()
	{
		Logger.printDebug("---------------------->OnStart()");
		
		
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		Logger.printDebug("---------------------->onStop()");
		
		super.onStop();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Configuration config=getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) 
            System.out.println("ORIENTATION_LANDSCAPE");  
        else if (config.orientation == Configuration.ORIENTATION_PORTRAIT){
            System.out.println("ORIENTATION_PORTRAIT");
        }
	}
	
	/**
	 * Video frame callbacks are ignored on this screen.
	 */
	@Override
	public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {
	}

	@Override
	public void receiveFrameInfo(Camera camera, int sessionChannel, long bitRate, int frameRate,
			int onlineNm, int frameCount, int incompleteFrameCount) {
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		Bundle bd = new Bundle();
		bd.putString("requestDevice", ((CameraSession)camera).getUUID());
		Message msg = ioctrlHandler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bd);
		
		ioctrlHandler.sendMessage(msg);
		
	}
	
	@Override
	public void receiveChannelInfo(Camera camera, int sessionChannel, int resultCode) {
		
		Bundle bd = new Bundle();
		bd.putString("requestDevice", ((CameraSession)camera).getUUID());
		bd.putInt("sessionChannel", sessionChannel);
		Message msg = ioctrlHandler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bd);
		
		ioctrlHandler.sendMessage(msg);
		
	}
	
	@Override
	public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
		Bundle bd = new Bundle();
		bd.putString("requestDevice", ((CameraSession)camera).getUUID());
		bd.putInt("sessionChannel", sessionChannel);
		bd.putByteArray("data", data);
		Message msg = ioctrlHandler.obtainMessage();
		msg.what = avIOCtrlMsgType;
		msg.setData(bd);
		
		ioctrlHandler.sendMessage(msg);
	}

	
	/**
	 * Reloads devices and sessions from the database and redraws the camera list. It is posted,
	 * not called, so it runs on the handler's thread after the current callback ends.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			loadDevicesFromDatabase();
			cameraAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Fills the shared contextMenu with camera actions 1 to 5 and installs a listener that acts on
	 * selectedDevice and selectedCamera. Callers must set both fields first and then show the
	 * dialog themselves.
	 */
	private void showCameraMenu() {
		Resources r = getResources();
		if(contextMenu == null) {
			contextMenu = new ActionMenu(this, initialMode);
		}
		// The menu object is reused between rows, so old items are cleared before the current
		// camera's items are added.
		contextMenu.clearItems();
		contextMenu.addMenuItem(r, getText(R.string.ctxReconnect), R.drawable.ic_reconnect_camera, 1);
		

		contextMenu.addMenuItem(r, getText(R.string.ctxEditCamera), R.drawable.ic_edit_camera, 2);
		
		// The event list item is offered only when the session reports event list support on
		// channel 0.
		if (selectedCamera.isEventListSupported(0)) {
			contextMenu.addMenuItem(r, getText(R.string.ctxViewEvent), R.drawable.ic_view_event, 3);
		}
		contextMenu.addMenuItem(r, getText(R.string.ctxViewSnapshot), R.drawable.ic_album, 4);
		contextMenu.addMenuItem(r, getText(R.string.ctxRemoveCamera), R.drawable.ic_delete_camera, 5);
		contextMenu.setOnMenuClickListener(new ActionMenu.CameraMenuClickListener() {
			@Override
			public void onClick(int menuItem) {
				Bundle bd = new Bundle();
				Intent intent = new Intent();
				
				switch(menuItem) {
				// A reconnect drops the session, reconnects by uid, starts channel 0 with the
				// stored view credentials and requests device info, streams and audio format
				// again. The device info reply can trigger the SD card prompt in ioctrlHandler.
				case 1: // reconnect
					if(selectedDevice.uid == null){
						ToastUtils.showToastText(CamMainActivity2.this, "该设备ID不存在");
						return;
					}
					selectedCamera.disconnect();
					selectedCamera.connect(selectedDevice.uid);
					selectedCamera.start(0, selectedDevice.viewAccount, selectedDevice.viewPassword);
					selectedCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
					selectedCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
					selectedCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
					break;
				case 2: // edit

					if(selectedDevice.uid == null){
						ToastUtils.showToastText(CamMainActivity2.this, "该设备ID不存在");
						return;
					}
					
						// db_id lets EditDeviceActivity address the database row; the other keys
						// repeat what the row shows.
						bd.putLong("db_id", selectedDevice.dbId);
						bd.putString("dev_uuid", selectedDevice.uuid);
						bd.putString("dev_uid", selectedDevice.uid);
						bd.putString("view_acc", selectedDevice.viewAccount);
						bd.putString("view_pwd", selectedDevice.viewPassword);
						bd.putString("dev_nickname", selectedDevice.nickname);
						bd.putInt("camera_channel", selectedDevice.cameraChannel);
						intent.putExtras(bd);
						intent.setClass(CamMainActivity2.this, EditDeviceActivity.class);
						CamMainActivity2.this.startActivityForResult(intent, REQUEST_EDIT_DEVICE);
					
					break;
					
				case 3: // view events
					
					if(selectedDevice.uid == null){
						ToastUtils.showToastText(CamMainActivity2.this, "该设备ID不存在");
						return;
					}
				
						bd.putString("dev_uuid", selectedDevice.uuid);
						bd.putString("dev_uid", selectedDevice.uid);
						bd.putString("dev_nickname", selectedDevice.nickname);
						bd.putString("view_acc", selectedDevice.viewAccount);
						bd.putString("view_pwd", selectedDevice.viewPassword);
						bd.putInt("camera_channel", selectedDevice.cameraChannel);
						intent.putExtras(bd);
						
						intent.setClass(CamMainActivity2.this, EventListActivity.class);
						// Started without a result, so nothing returns to onActivityResult from
						// the event list.
						CamMainActivity2.this.startActivity(intent);	
					
	
					break;
					
				case 4: // view snapshots
					if(selectedDevice.uid == null){
						ToastUtils.showToastText(CamMainActivity2.this, "该设备ID不存在");
						return;
					}

					// Snapshots are looked for under <external storage>/Snapshot/<uid>. The
					// gallery opens only when that directory lists at least one entry; a missing
					// or empty directory shows the no-snapshot toast.
					File targetFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snapshot/" + selectedDevice.uid);
					String[] fileArray = targetFile.list();
					if(fileArray != null && fileArray.length > 0) {	
						String lastFile = targetFile.getAbsolutePath() + "/" + fileArray[fileArray.length - 1];
						Intent gridviewGallery = new Intent(CamMainActivity2.this, GridViewGalleryActivity.class);
						gridviewGallery.putExtra("snap", selectedDevice.uid);
						gridviewGallery.putExtra("images_path", targetFile.getAbsolutePath());
						CamMainActivity2.this.startActivity(gridviewGallery);
					}
					else {
						String msg = getText(R.string.tips_no_snapshot_found).toString();
						Toast.makeText(CamMainActivity2.this, msg, Toast.LENGTH_SHORT).show();
					}
					break;
					
				case 5: // remove cam
					
					if(selectedDevice.uid == null){
						ToastUtils.showToastText(CamMainActivity2.this, "该设备ID不存在");
						return;
					}
					// Removal runs only after the user confirms in this dialog.
					new AlertDialog.Builder(CamMainActivity2.this)
			        .setIcon(android.R.drawable.ic_dialog_alert)
			        .setTitle(getText(R.string.tips_warning))
			        .setMessage(getText(R.string.tips_remove_camera_confirm))
			        .setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int whichButton) {
			            	// The session is stopped, disconnected and unregistered before it is
			            	// removed from connectedCameras, so no further callbacks arrive for
			            	// it.
			            	selectedCamera.stop(0);
						    selectedCamera.disconnect();
						    selectedCamera.unregisterIOTCListener(CamMainActivity2.this);
						    connectedCameras.remove(selectedCamera);
						    new DeviceDao(CamMainActivity2.this);
						    // Deletes the device row by its database id, so the next reload in
						    // refreshRunnable no longer brings the camera back.
						    DatabaseHelper.getDatabase(CamMainActivity2.this).delete("device", "_id=?", new String[]{""+selectedDevice.dbId});
						    
						    // The order-by argument "_id LIMIT 10" also limits the query, so at
						    // most the first 10 snapshot rows for this uid by _id are read. Each
						    // of their files is deleted if it exists.
						    Cursor cursor = DatabaseHelper.getDatabase(CamMainActivity2.this).query(
							  "snapshot", new String[] { "_id", "dev_uid", "file_path", "time" },
							  "dev_uid = ?", new String[] { selectedDevice.uid }, null, null, "_id LIMIT 10");
						   while(cursor.moveToNext()) {
							   String snapshotFilePath = cursor.getString(2);
							   File snapFile = new File(snapshotFilePath);
							   if(snapFile.exists()) snapFile.delete();
						   }
						   cursor.close();
			            	
			        		// Removing the device here, after the session was removed above, keeps
			        		// deviceList and connectedCameras the same length.
			        		deviceList.remove(selectedDevice);
			        		cameraAdapter.notifyDataSetChanged();
			        		
			        		if(connectedCameras.size() == 0) {
			        			String str = String.format(getText(R.string.ntfAppRunning).toString(), getText(R.string.app_name).toString());
			        		}
			        		else {
			        			String str = String.format(getText(R.string.ntfCameraRunning).toString(), connectedCameras.size());
			        		}	 
			        		// A removal can bring the count below MAX_DEVICE_COUNT, so the add
			        		// footer may need to appear again.
			        		updateAddCameraRowVisibility();
			            }
			        })
			        .setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int whichButton) {
			            }
			        })
			        .show();
					
					break;
				}
			}

		});
		
	}
	
	/**
	 * Shows the add-camera footer while fewer than MAX_DEVICE_COUNT sessions exist and hides it
	 * otherwise. For example, 9 sessions show it and 10 hide it. The adapter is notified only when
	 * the visibility actually changes.
	 */
	private void updateAddCameraRowVisibility() {
		if(connectedCameras.size() < MAX_DEVICE_COUNT) {
			if(addCameraLayout.getVisibility() != View.VISIBLE) {
				addCameraLayout.setVisibility(View.VISIBLE);
				cameraAdapter.notifyDataSetChanged();
			}
		}
		else {
			if(cameraListView.getFooterViewsCount() > 0) {
				addCameraLayout.setVisibility(View.GONE);
				cameraAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Backs the camera ListView with the static deviceList. getView also reads the session at the
	 * same index.
	 */
	private class CameraListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public CameraListAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return deviceList.size();
		}

		@Override
		public Object getItem(int position) {
			return deviceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = null;
			// Both lists are read at the same position, which relies on them being parallel.
			final CameraDevice device = deviceList.get(position);
			final CameraSession session = connectedCameras.get(position);
			logger.logInfo("position dev pwd="+device.viewPassword);
			if(device != null && session != null) {
				CameraViewHolder holder;
				// Rows are recycled through a CameraViewHolder stored in the view's tag, so
				// findViewById runs only when a row view is first inflated.
				if (convertView == null) {
					v = mInflater.inflate(R.layout.device_list, null);
					holder = new CameraViewHolder();
					holder.thumbnailView = (ImageView) v.findViewById(R.id.img);
					holder.titleView = ((TextView) v.findViewById(R.id.title));
					holder.infoView = ((TextView) v.findViewById(R.id.info));
					holder.statusView = ((TextView) v.findViewById(R.id.status));
					holder.eventLayout = ((FrameLayout) v.findViewById(R.id.eventLayout));

					v.setTag(holder);
				} else {
					v = convertView;
					holder = (CameraViewHolder) v.getTag();
				}
				
				if (holder != null) {
					holder.thumbnailView.setImageBitmap(device.snapshot);
					holder.titleView.setText(device.nickname);
					holder.infoView.setText(device.uid);
					holder.statusView.setText(device.connStatus);
					
					// The listener is rebound on every bind, so a recycled row captures the device
					// and session it currently shows. Tapping it selects them and opens the same
					// menu as a long press.
					holder.eventLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							selectedDevice = device;
							selectedCamera = session;
							logger.logInfo("selectedDevice.pwd="+device.viewPassword);
							showCameraMenu();
				   			contextMenu.createDialog("").show();
				     
						HashMap<String, String> event = new HashMap<String, String>();
						AnalyticsUtils.onEventWithMap(CamMainActivity2.this, "new_cam_setting_btn", event);
						}
					});
				}
			}

			return v;
		}
		/**
		 * Caches the child views of one camera row.
		 */
		public final class CameraViewHolder {
			public ImageView thumbnailView;
			public TextView titleView;
			public TextView infoView;
			public TextView statusView;
			public FrameLayout eventLayout;
		}
	}
	/**
	 * Shared list of smart switch accounts. loadSmartSwitches clears and refills it from the
	 * "smartswitch" table, and the delete action removes entries from it.
	 */
	public static List<SmartSwitchUserData> smartSwitchList = new ArrayList<SmartSwitchUserData>();
	
	/**
	 * Backs the switch ListView with smartSwitchList; each row shows gateway and account and has
	 * its own menu button.
	 */
	class SwitchListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return smartSwitchList.size();
		}

		@Override
		public Object getItem(int position) {
			return smartSwitchList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			final SmartSwitchUserData userData = smartSwitchList.get(position);
			
			final SwitchViewHolder holder;
			if (convertView == null) {
				holder = new SwitchViewHolder();
				convertView = LayoutInflater.from(CamMainActivity2.this).inflate(R.layout.smart_switch_user_item, null);
				holder.userLayout = (LinearLayout) convertView.findViewById(R.id.ss_user_ll);
				holder.gatewayText = (TextView) convertView.findViewById(R.id.ss_user_gateway);
				holder.userNameText = (TextView) convertView.findViewById(R.id.ss_user_name);
				holder.menuLayout = (FrameLayout) convertView.findViewById(R.id.menulayout);
				convertView.setTag(holder);
			} else {
				holder = (SwitchViewHolder) convertView.getTag();
			}
			holder.gatewayText.setText("网关：" + userData.getSs_gateway());
			holder.userNameText.setText("账号：" + userData.getSs_uid());
			
			// Opening a switch account first stops and forgets every camera session and clears
			// both camera lists; the next onResume reload rebuilds them.
			holder.userLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					disconnectAllCameras();
					
					Intent intent = new Intent(CamMainActivity2.this, SmartSwitchLoginActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("data", userData);
					intent.putExtras(bd);
					startActivity(intent);
				}
			});
			
			
			// Records which account the menu acts on before building the menu, because the menu
			// callbacks read selectedSwitch.
			holder.menuLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedSwitch = userData;
					showSmartSwitchMenu();
				}
			});				
			return convertView;
		}
		
		public class SwitchViewHolder {
			FrameLayout menuLayout;
			LinearLayout userLayout;
			TextView gatewayText;
			TextView userNameText;
		}
	}
	

	
	/**
	 * Replaces the contents of smartSwitchList with every row of the "smartswitch" table, in the
	 * order the query returns them. Columns are looked up by name, so their order in the
	 * projection does not matter.
	 */
	private void loadSmartSwitches() {
		smartSwitchList.clear();
		Cursor cursor = DatabaseHelper.getDatabase(this).query("smartswitch", 
			new String[] {
				"_id", 
				"ss_uid",
				"ss_password",
				"ss_gateway"
			}, null, null, null, null, null);
		while(cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			String uid = cursor.getString(cursor.getColumnIndex("ss_uid"));
			String password = cursor.getString(cursor.getColumnIndex("ss_password"));
			String gateway = cursor.getString(cursor.getColumnIndex("ss_gateway"));
			
			
			SmartSwitchUserData userData = new SmartSwitchUserData();
			userData.setId(id);
			userData.setSs_uid(uid);
			userData.setSs_password(password);
			userData.setSs_gateway(gateway);
			smartSwitchList.add(userData);
		}
		cursor.close();
	}
	
	private void showSmartSwitchMenu() {
		// Offers edit and delete for selectedSwitch. Edit returns under REQUEST_SMART_SWITCH_EDIT,
		// and delete asks for confirmation first.
		Resources r = getResources();
		// A new menu is built on each call.
		ActionMenu aMenu = new ActionMenu(this, defaultMode);
		aMenu.clearItems();
		aMenu.addMenuItem(r, "修改信息", R.drawable.ic_edit_camera, MENU_EDIT_SWITCH);
		aMenu.addMenuItem(r, "删除账户", R.drawable.ic_delete_camera, MENU_DELETE_SWITCH);
		
		aMenu.setOnMenuClickListener(new ActionMenu.CameraMenuClickListener() {
			@Override
			public void onClick(int menuItem) {
				switch(menuItem) {
					case MENU_EDIT_SWITCH:{// edit
							Intent intent = new Intent(CamMainActivity2.this, SmartSwitchEditActivity.class);
							Bundle bd = new Bundle();
							bd.putSerializable("data", selectedSwitch);
							intent.putExtras(bd);
							startActivityForResult(intent, REQUEST_SMART_SWITCH_EDIT);
						break;
					}
					case MENU_DELETE_SWITCH:{// delete
							new AlertDialog.Builder(CamMainActivity2.this)
					        .setIcon(android.R.drawable.ic_dialog_alert)
					        .setTitle(getText(R.string.tips_warning))
					        .setMessage("是否删除该智能开关账户")
					        .setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
					            @Override
					            public void onClick(DialogInterface dialog, int whichButton) {
					            	// The row is deleted by the account's id and the same object
					            	// is removed from the list, so the database and the adapter
					            	// stay in step without a reload.
					            	DatabaseHelper.getDatabase(CamMainActivity2.this).delete("smartswitch", "_id=?", new String[]{""+selectedSwitch.getId()});
					            	smartSwitchList.remove(selectedSwitch);
					            	switchAdapter.notifyDataSetChanged();
					            	ToastUtils.showToastText(getApplicationContext(), "删除成功");
					            }
					        })
					        .setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
					            @Override
					            public void onClick(DialogInterface dialog, int whichButton) {
					            }
					        })
					        .show();
					break;
					}
				}
			}
			
		});
		
			String title = "";
   			aMenu.createDialog(title).show();
	}

	/**
	 * Collects the uid of every loaded device in list order. It returns null, not an empty list,
	 * when deviceList is empty, so callers must check for null.
	 */
	protected ArrayList<String> onChanged() {
		ArrayList<String> uids = null;
		if(deviceList != null && deviceList.size() > 0) {
			uids = new ArrayList<String>();
			for(int i=0; i<deviceList.size(); i++) {
				uids.add(deviceList.get(i).uid);
				logger.logInfo("get uid="+deviceList.get(i).uid);
			}
		}
		return uids;
	}

	
	 /**
	  * Handles server replies carried as raw bytes in msg.obj. MSG_OK parses a camera list and
	  * merges it into the device table; codes 1 and 2 only log the body; -1, -2 and -3 show
	  * network or data error toasts.
	  */
	 private Handler messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_OK:
					//设备数据
					byte[] jsonData_obj =(byte[]) msg.obj;
					// The bytes are decoded with the platform default charset, and extractJsonBody
					// trims the text down to its JSON part before parsing.
					String jsonData = new String(jsonData_obj);
					jsonData = JsonUtils2.extractJsonBody(jsonData);
					logger.logInfo("HomeJsonData--->" + jsonData);
					ArrayList<CameraDevice> cameraDevice=JsonResponseParser.parseCameraList(jsonData);
					if(cameraDevice!=null){
						if(cameraDevice.size()>0){
						// The uids already in deviceList decide, for each returned camera, whether
						// its database row is updated or a new row is added. For example, with A
						// loaded and the server returning A and B, A is updated and B is added.
						ArrayList<String> uids = onChanged();
						for (int i = 0; i < cameraDevice.size(); i++) {
							CameraDevice Cam = cameraDevice.get(i);
							DeviceDao dao = new DeviceDao(CamMainActivity2.this);
							if(uids!=null&&uids.contains(Cam.uid)){
								//更新数据库
								logger.logInfo("contain uid="+Cam.uid);
								dao.updateDevice(Cam.uid,Cam.serverId,Cam.nickname,Cam.deviceName,Cam.devPassword,Cam.viewAccount,Cam.viewPassword,Cam.eventNotification,Cam.cameraChannel);
								
							}else{
								//添加到数据库
								logger.logInfo("Cam.Uid="+Cam.uid);
								// New rows are stored under the current user id with "admin" as
								// the view account and 3 as the event notification value.
								dao.addDevice(settings.getUserId()+"", Cam.nickname, Cam.uid, "", "", "admin", Cam.viewPassword,Cam.serverId,3,Cam.cameraChannel);	
							}
						}
						// After the merge the database is reloaded through refreshRunnable and a
						// fresh adapter is set. An empty or unparsable list only shows the
						// no-new-device toast.
						ioctrlHandler.post(refreshRunnable);
						cameraAdapter = new CameraListAdapter(CamMainActivity2.this);
						cameraListView.setAdapter(cameraAdapter);
					}else{
						ToastUtils.showToastText(CamMainActivity2.this,"没有新设备");
					}
					}else{
						ToastUtils.showToastText(CamMainActivity2.this,"没有新设备");
					}
					break;
				// These two codes only decode and log the body; the extracted JSON is not used
				// further.
				case MSG_OK+1:

					//设备数据
					byte[] jsonData_obj1 =(byte[]) msg.obj;
					String jsonData1 = new String(jsonData_obj1);
					JsonUtils2.extractJsonBody(jsonData1);
					logger.logInfo("HomeJsonData--->" + jsonData1);

					break;

				case MSG_OK+2:

					//设备数据
					byte[] jsonData_obj2 =(byte[]) msg.obj;
					String jsonData2 = new String(jsonData_obj2);
					jsonData2 = JsonUtils2.extractJsonBody(jsonData2);
					logger.logInfo("HomeJsonData--->" + jsonData2);

					break;
				case -1:
					ToastUtils.showToastTextWithDuration(CamMainActivity2.this,"网络不可用", Toast.LENGTH_SHORT);
					break;
				case -2:
					ToastUtils.showToastTextWithDuration(CamMainActivity2.this,"获取数据失败", Toast.LENGTH_SHORT);
					break;
				case -3:
					ToastUtils.showToastTextWithDuration(CamMainActivity2.this,"网络连接异常", Toast.LENGTH_SHORT);
					break;
				}
			}
	 };
	 @Override
	 protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			Logger.printDebug("---------------------->onActivityResult()" + requestCode+"   "+resultCode+" "+data);
			
			// Without data, request 0 with sessions shows the camera panel, REQUEST_SMART_SWITCH
			// with accounts shows the switch panel, and anything else returns to the guidance
			// grid.
			if (data==null) {
				if(requestCode == 0&&connectedCameras.size()>0){
					titleTextView.setText("智能监控");
					smartGuidanceLayout.setVisibility(View.GONE);
					addSwitchRow.setVisibility(View.GONE);
					addCameraRow.setVisibility(View.VISIBLE);
					cameraLayout.setVisibility(View.VISIBLE);
					switchLayout.setVisibility(View.GONE);
				}else if((requestCode == REQUEST_SMART_SWITCH&&smartSwitchList.size()>0)){
					titleTextView.setText("智能家居");
					smartGuidanceLayout.setVisibility(View.GONE);
					addSwitchRow.setVisibility(View.VISIBLE);
					addCameraRow.setVisibility(View.GONE);
					switchLayout.setVisibility(View.VISIBLE);
					cameraLayout.setVisibility(View.GONE);
				}else{
					smartGuidanceLayout.setVisibility(View.VISIBLE);
					switchLayout.setVisibility(View.GONE);
					cameraLayout.setVisibility(View.GONE);
					advertScrollView.setVisibility(View.GONE);
					advertImageView.setVisibility(View.GONE);
					
				}
			} else {
				// With data, the grid and both add rows are hidden first; a request code with no
				// branch below, such as 5, leaves only that.
				smartGuidanceLayout.setVisibility(View.GONE);
				addSwitchRow.setVisibility(View.GONE);
				addCameraRow.setVisibility(View.GONE);
				 if(requestCode == 0){
					titleTextView.setText("智能监控");
					smartGuidanceLayout.setVisibility(View.GONE);
					addSwitchRow.setVisibility(View.GONE);
					addCameraRow.setVisibility(View.VISIBLE);
					cameraLayout.setVisibility(View.VISIBLE);
					switchLayout.setVisibility(View.GONE);
					if (settings != null) {
						Bundle bd = null;
						switch(resultCode) {
						// A successful add returns the new row's db_id and view credentials. A
						// matching CameraDevice and CameraSession are built and appended to both
						// lists, so the indexes stay aligned.
						case RESULT_OK:
							bd = data.getExtras();
							long dbId = bd.getLong("db_id");
							String nickname = bd.getString("dev_nickname");
							String uid = bd.getString("dev_uid");
							String viewAcc = bd.getString("view_acc");
							String viewPwd = bd.getString("view_pwd");
							int cameraChannel = bd.getInt("camera_channel");
							
							CameraSession sess = new CameraSession(nickname, uid, viewAcc, viewPwd);
							CameraDevice device = new CameraDevice(dbId, sess.getUUID(), nickname, uid, viewAcc, viewPwd, "", 3, cameraChannel, null);
							
							deviceList.add(device);
							
							// The listener is registered before connect so early state changes
							// reach ioctrlHandler. Those messages are handled only after this
							// method returns on the same thread, by which time the session is
							// already in connectedCameras and can be found by UUID.
							sess.registerIOTCListener(this);
							sess.connect(uid);
							sess.start(0, viewAcc, viewPwd);
							sess.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
							sess.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
							sess.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
							sess.status = Camera.CONNECTION_STATE_CONNECTING;
							connectedCameras.add(sess);
							
							cameraAdapter.notifyDataSetChanged();
							
							if(connectedCameras.size() == 0) {
			        			String str = String.format(getText(R.string.ntfAppRunning).toString(), getText(R.string.app_name).toString());
			        		}
			        		else {
			        			String str = String.format(getText(R.string.ntfCameraRunning).toString(), connectedCameras.size());
			        		}	 
			        		// Adding a camera may reach MAX_DEVICE_COUNT and hide the add footer.
			        		updateAddCameraRowVisibility();
							break;
						}
					}
					 
				} else if (requestCode == REQUEST_LIVE_VIEW) {
					// A live view result carries the device's uuid and uid, the last channel and
					// an optional snapshot.
					titleTextView.setText("智能监控");
					smartGuidanceLayout.setVisibility(View.GONE);
					addSwitchRow.setVisibility(View.GONE);
					addCameraRow.setVisibility(View.VISIBLE);
					cameraLayout.setVisibility(View.VISIBLE);
					switchLayout.setVisibility(View.GONE);
					switch(resultCode) {
					case RESULT_OK:
						Bundle bd = data.getExtras();
						String uuid = bd.getString("dev_uuid");
						String uid = bd.getString("dev_uid");
						byte[] snapshot = bd.getByteArray("snapshot");
						int cameraChannel = bd.getInt("camera_channel");
						
						Bitmap photo = null;
						if(snapshot != null && snapshot.length > 0) {
							photo = DeviceDao.bytesToBitmap(snapshot);
						}
						
						// A row matches only when both uuid and uid are equal ignoring case. Only
						// the first match is updated, and a snapshot replaces the thumbnail only
						// when it decodes to a non-null bitmap.
						for(int i = 0; i < deviceList.size(); i++) {
							if(uuid.equalsIgnoreCase(deviceList.get(i).uuid) && uid.equalsIgnoreCase(deviceList.get(i).uid)) {
								deviceList.get(i).cameraChannel = cameraChannel;
								if(photo != null) {
									deviceList.get(i).snapshot = photo;
								}
								cameraAdapter.notifyDataSetChanged();
								break;
							}
						}
						break;
					}
				} else if (requestCode == REQUEST_EDIT_DEVICE) {
					titleTextView.setText("智能监控");
					smartGuidanceLayout.setVisibility(View.GONE);
					addSwitchRow.setVisibility(View.GONE);
					addCameraRow.setVisibility(View.VISIBLE);
					cameraLayout.setVisibility(View.VISIBLE);
					switchLayout.setVisibility(View.GONE);
					switch (resultCode) {
					case RESULT_OK:
						// Only the "retflag" extra decides whether the list is redrawn; the
						// returned nickname and password are logged, and the reload from onResume
						// brings the saved values from the database.
						if (data.getBooleanExtra("retflag", false)) {
							String nickname = data.getStringExtra("nickname");
							String viewPwd = data.getStringExtra("view_pwd");
							cameraAdapter.notifyDataSetChanged();
							logger.logInfo("nickname="+nickname+" view_pwd="+viewPwd);
						}
						break;
					}
				} else if (requestCode == REQUEST_EVENT_LIST) {
					
				} else if (requestCode == REQUEST_SMART_SWITCH_EDIT) {
					// Because REQUEST_SMART_SWITCH has the same value, results from
					// SmartSwitchAddActivity with data also reach this branch. On RESULT_OK the
					// accounts are reloaded from the database.
					titleTextView.setText("智能家居");
					smartGuidanceLayout.setVisibility(View.GONE);
					addSwitchRow.setVisibility(View.VISIBLE);
					addCameraRow.setVisibility(View.GONE);
					switchLayout.setVisibility(View.VISIBLE);
					cameraLayout.setVisibility(View.GONE);
					switch (resultCode) {
					case RESULT_OK:
						loadSmartSwitches();
						switchAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
	}
	/**
	 * Clears both lists and closes all sessions, then for each of up to MAX_DEVICE_COUNT device
	 * rows, ordered by _id, builds a device and a session, opens the session on channel 0 and
	 * sends the three info requests. The projection comments give column positions, but values are
	 * read by column name.
	 */
	private void loadDevicesFromDatabase() {
		Cursor cursor = DatabaseHelper.getDatabase(this).query("device", new String[] { /* 0 */"_id", /* 1 */"dev_nickname",
				/* 2 */"dev_uid", /* 3 */"dev_name", /* 4 */"dev_pwd", /* 5 */"view_acc",
				/* 6 */"view_pwd", /* 7 */"event_notification", /* 8 */"camera_channel",
				/* 9 */"snapshot",/* 10 */"ask_format_sdcard",/* 11*/"serverid"},
				null, null, null, null, "_id" + " LIMIT " + MAX_DEVICE_COUNT);
		// Clearing first means each reload replaces the lists instead of appending duplicates, and
		// no old session keeps delivering callbacks.
		disconnectAllCameras();
		while(cursor.moveToNext()) {
			String uid = cursor.getString(cursor.getColumnIndex("dev_uid"));
			System.out.println("uid="+uid);
			long id = cursor.getLong(cursor.getColumnIndex("_id"));
			int serverid = cursor.getInt(cursor.getColumnIndex("serverid"));
			String name = cursor.getString(cursor.getColumnIndex("dev_nickname"));
			String acc = cursor.getString(cursor.getColumnIndex("view_acc"));
			String pwd = cursor.getString(cursor.getColumnIndex("view_pwd"));
			int event = cursor.getInt(cursor.getColumnIndex("event_notification"));
			int ch = cursor.getInt(cursor.getColumnIndex("camera_channel"));
			byte[] snapshot = cursor.getBlob(cursor.getColumnIndex("snapshot"));
			int askSdcard = cursor.getInt(cursor.getColumnIndex("ask_format_sdcard"));
			
			Bitmap photo = null;
			// A null or empty snapshot blob leaves the thumbnail null; otherwise DeviceDao decodes
			// it into a bitmap.
			if(snapshot != null && snapshot.length > 0) {
				photo = DeviceDao.bytesToBitmap(snapshot);
			}
			
			CameraSession sess  = new CameraSession(name, uid, acc, pwd);
			CameraDevice device = new CameraDevice(id, sess.getUUID(), name, uid, acc, pwd, "", event, ch, photo);
			logger.logInfo("database uid="+uid);
			// Only the stored value 1 enables the SD card format prompt; any other value disables
			// it.
			device.askFormatSdCard = askSdcard == 1;
			device.serverId = serverid;
			deviceList.add(device);
			// Failures while opening one session are printed and skipped, so the remaining rows
			// still load.
			try{
				sess.registerIOTCListener(this);
				sess.connect(uid);
				sess.start(0, acc, pwd);
				sess.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
				sess.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
				sess.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
				
			} catch(Exception e){
				e.printStackTrace();
			}
			// The session is added even when opening it threw, which keeps connectedCameras the
			// same length as deviceList.
			sess.status = Camera.CONNECTION_STATE_CONNECTING;
			connectedCameras.add(sess);
		}
		cursor.close();
	}

	/**
	 * Empties deviceList, then stops, disconnects and unregisters every session before clearing
	 * connectedCameras. Callers that render the list must notify the adapter afterwards.
	 */
	private void disconnectAllCameras() {
		deviceList.clear();
		logger.logInfo("cameralist.size=" + connectedCameras.size());
		for (CameraSession sess : connectedCameras) {
			sess.stop(0);
			sess.disconnect();
			sess.unregisterIOTCListener(this);
			logger.logInfo("cameralist");
		}
		connectedCameras.clear();
	}

	/**
	 * Runs the forwarded IOTC callbacks on the thread that created the activity. It finds the
	 * device and session by UUID, updates the row status from the connection code or handles the
	 * IO-control reply, and redraws the list after every message.
	 */
	private Handler ioctrlHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			String requestDevice = bd.getString("requestDevice");
			byte[] data = bd.getByteArray("data");
			
			CameraDevice targetDevice = null;
			// Both lookups are linear, take the first case-insensitive UUID match, and leave the
			// target null when the camera was removed or reloaded in the meantime.
			for(int i=0; i<deviceList.size(); i++) {
				if(deviceList.get(i).uuid.equalsIgnoreCase(requestDevice)) {
					targetDevice = deviceList.get(i);
					break;
				}
			}

			CameraSession targetCamera = null;
			for(int i=0; i<connectedCameras.size(); i++) {
				if(connectedCameras.get(i).getUUID().equalsIgnoreCase(requestDevice)) {
					targetCamera = connectedCameras.get(i);
					break;
				}
			}
			
			switch (msg.what) {
			case Camera.CONNECTION_STATE_CONNECTED: // connected
				// A row is marked connected only when the session and channel 0 are both up, so an
				// early session-level report does not show it as online.
				if(targetCamera != null && targetCamera.isSessionConnected() && targetCamera.isChannelConnected(0)) {
					if(targetDevice != null) {
						targetDevice.connStatus = getText(R.string.connstus_connected).toString();
						targetDevice.online =true;
					}
				}
				break;
				
			case Camera.CONNECTION_STATE_CONNECTING: // connecting
				// The connecting status is shown only while the session or channel 0 is still
				// down, so a late connecting message cannot overwrite a connected row.
				if(targetCamera != null && (!targetCamera.isSessionConnected() || !targetCamera.isChannelConnected(0))) {
					if(targetDevice != null) {
						targetDevice.connStatus = getText(R.string.connstus_connecting).toString();
						targetDevice.online =false;
					}
				}
				
				break;
				
			case Camera.CONNECTION_STATE_CONNECT_FAILED: // connection failed
				if(targetDevice != null) {
					targetDevice.connStatus = getText(R.string.connstus_connection_failed).toString();
					targetDevice.online =false;
				}
				
				break;
				
			case Camera.CONNECTION_STATE_DISCONNECTED: // disconnected
				// A disconnect marks the row offline and also disconnects the session;
				// reconnecting then takes the menu's reconnect item or the next reload.
				if(targetDevice != null) {
					targetDevice.connStatus = getText(R.string.connstus_disconnect).toString();
					targetDevice.online =false;
				}
				
				if(targetCamera != null) {
					targetCamera.disconnect();
				}
				break;
				
			case Camera.CONNECTION_STATE_UNKNOWN_DEVICE: // unknown device
				if(targetDevice != null) {
					targetDevice.connStatus = getText(R.string.connstus_unknown_device).toString();
					targetDevice.online =false;
				}
				break;
				
			case Camera.CONNECTION_STATE_WRONG_PASSWORD: // wrong password
				// A wrong password marks the row and closes the session, so the camera is not
				// retried with the same credentials.
				if(targetDevice != null) {
					targetDevice.connStatus = getText(R.string.connstus_wrong_password).toString();
					targetDevice.online =false;
				}
				
				if(targetCamera != null) {
					targetCamera.disconnect();
				}
				break;				
				
			case Camera.CONNECTION_STATE_TIMEOUT: // shown as disconnected, session kept
				if(targetDevice != null) {
					targetDevice.connStatus = getText(R.string.connstus_disconnect).toString();
					targetDevice.online =false;
				}
				break;
				
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_RESP: // -1 at offset 40 means the SD card needs formatting
				// The prompt appears only when the camera supports formatting on channel 0 and the
				// device still has askFormatSdCard set.
				if(Packet.byteArrayToInt_Little(data, 40) == -1) {
					if(targetCamera != null 
						&& targetCamera.isSdCardFormatSupported(0) 
						&& targetDevice != null 
						&& targetDevice.askFormatSdCard) {
						showFormatSdCardDialog(targetCamera, targetDevice);
					}
				}
				
				break;
				
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP: // SD card format result
				
				// Byte 4 of the reply is the result; 0 shows the success toast and any other value
				// shows the failure toast.
				if(data[4] == 0) {
					Toast.makeText(
						CamMainActivity2.this,
						getText(R.string.tips_format_sdcard_success).toString(),
						Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(
						CamMainActivity2.this,
						getText(R.string.tips_format_sdcard_failed).toString(),
						Toast.LENGTH_SHORT).show();
				}
				
				break;
				
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_EVENT_REPORT: // event report
				// The report is read as an 8-byte time at offset 0, then little-endian ints for
				// the channel at offset 12 and the event type at offset 16.
				byte[] time = new byte[8];
				System.arraycopy(data, 0, time, 0, 8);
				AVIOCTRLDEFs.STimeDay sTimeDay = new AVIOCTRLDEFs.STimeDay(time);

				int channel = Packet.byteArrayToInt_Little(data, 12);
				int evtType = Packet.byteArrayToInt_Little(data, 16);
				// Motion-pass and IO-alarm-pass events do not raise a notification; every other
				// type does.
				if((evtType != AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONPASS)&&(evtType != AVIOCTRLDEFs.AVIOCTRL_EVENT_IOALARMPASS)){
					showEventNotification(targetDevice, channel, evtType, sTimeDay.getTimeInMillis());
				}

				break;
			}
			
			// The device's sessionMode is refreshed from its session after every message.
			if(targetDevice != null) {
				targetDevice.sessionMode = targetCamera.getSessionMode();
			}
			
			// Every message ends with a redraw, so status text set above appears right away.
			cameraAdapter.notifyDataSetChanged();
			
			super.handleMessage(msg);
		}
		
	};

	/**
	 * Asks whether to format the camera's SD card. Both buttons save the checkbox state as the
	 * device's askFormatSdCard flag and write it through DeviceDao as 1 or 0. For example, closing
	 * with the box unchecked stores 0, and later device info replies no longer prompt.
	 */
	private void showFormatSdCardDialog(final Camera camera, final CameraDevice device) {
		AlertDialog.Builder builder = new AlertDialog.Builder(CamMainActivity2.this);
		final AlertDialog dialog = builder.create();
		dialog.setTitle(R.string.dialog_FormatSDCard);
		dialog.setIcon(android.R.drawable.ic_menu_more);
	
		LayoutInflater inflater = dialog.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.format_sdcard, null);
		dialog.setView(dialogView);
		final CheckBox chbNoDisplay = (CheckBox) dialogView.findViewById(R.id.chbShowTipsFormatSDCard);
		Button btnFormat = (Button) dialogView.findViewById(R.id.btnFormatSDCard);
		Button btnCancel = (Button) dialogView.findViewById(R.id.btnClose);
		btnFormat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The format request goes to channel 0; its reply arrives as FORMATEXTSTORAGE_RESP
				// in ioctrlHandler.
				camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_REQ, AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0));
				device.askFormatSdCard = chbNoDisplay.isChecked();
				DeviceDao dao = new DeviceDao(CamMainActivity2.this);
				dao.updateAskFormatSdCard(device.uid, device.askFormatSdCard ? 1 : 0);
				dialog.dismiss();
			}
		});
		
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel skips the request but still persists the checkbox choice.
				device.askFormatSdCard = chbNoDisplay.isChecked();
				DeviceDao dao = new DeviceDao(CamMainActivity2.this);
				dao.updateAskFormatSdCard(device.uid, device.askFormatSdCard ? 1 : 0);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	private void showEventNotification(CameraDevice device, int chPosition, int evtType, long lTimeInMillis) {
		// Everything runs inside one try, so a failure, including a null device when no UUID
		// matched, is printed and no notification is posted.
		try {
		    NotificationManager notifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		    Bundle bundle = new Bundle();
		    bundle.putString("dev_uuid", device.uuid);
		    bundle.putString("dev_uid", device.uid);
		    bundle.putString("dev_nickname", device.nickname);
		    bundle.putInt("camera_channel", chPosition);
		    bundle.putString("view_acc", device.viewAccount);
		    bundle.putString("view_pwd", device.viewPassword);
		    // Tapping the notification reopens this activity with the device's extras; CLEAR_TOP
		    // removes any activities above an existing instance of it.
		    Intent intent = new Intent(this, CamMainActivity2.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    intent.putExtras(bundle);
		    // Request code 0 with FLAG_UPDATE_CURRENT makes every event reuse one PendingIntent,
		    // with its extras replaced by the latest device's.
		    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		    // The event time is read in the default time zone and moved one month earlier before
		    // it becomes the notification's timestamp.
		    Calendar c = Calendar.getInstance();
			c.setTimeZone(TimeZone.getDefault());
			c.setTimeInMillis(lTimeInMillis);
			c.add(Calendar.MONTH, -1);
		    
		    Notification.Builder builder = new Notification.Builder(this);
		    builder.setSmallIcon(R.drawable.nty_alert)
		                   .setTicker(String.format(getText(R.string.ntfIncomingEvent).toString(), device.nickname))
		                   .setWhen(c.getTimeInMillis())
		                   .setContentTitle(String.format(getText(R.string.ntfIncomingEvent).toString(), device.nickname))
		                   .setContentText(String.format(getText(R.string.ntfLastEventIs).toString(), getEventTypeName(this, evtType, false)))
		                   .setContentIntent(contentIntent);
		    
		    Notification notifyObj = builder.getNotification();
		   
		    // AUTO_CANCEL removes the notification when it is tapped, and NO_CLEAR keeps it from
		    // being removed by a clear-all.
		    notifyObj.flags |= Notification.FLAG_AUTO_CANCEL;
		    notifyObj.flags |= Notification.FLAG_NO_CLEAR;
		    // eventNotification selects the alert: 0 lights, 1 sound, 2 vibration, and any other
		    // value all three. Newly added cameras are created with 3, so they get all three.
		    if(device.eventNotification == 0) {
		    notifyObj.defaults = Notification.DEFAULT_LIGHTS;
		    }
		    else if(device.eventNotification == 1) {
		    notifyObj.defaults = Notification.DEFAULT_SOUND;
		    }
		    else if(device.eventNotification == 2) {
		    notifyObj.defaults = Notification.DEFAULT_VIBRATE;		    
		    }
		    else {
		    notifyObj.defaults = Notification.DEFAULT_ALL;
		    }
		    
		    // All events share notification id 1, so each new event replaces the previous
		    // notification rather than stacking.
		    notifyMgr.notify(1, notifyObj);
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
