/*
 * Lists the signed-in member's cameras from the local device table and opens one live session per
 * camera, keeping cameraDevices and cameraSessions filled in step so that a row's device and
 * session share one index. Session callbacks are repackaged as Messages carrying the session UUID
 * and posted to eventHandler, which updates each device's status text and online flag, reacts to
 * device-info, SD-format and event reports, and then refreshes the list. A long press or a row's
 * menu button opens an ActionMenu for reconnect, edit, event list, snapshots and removal. Removal
 * tears down the session, deletes snapshot files and rows, and then posts the deletion to the
 * server. A second list shows smart-switch accounts from their own table, with edit and delete
 * actions.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.device.cam2.util.AddDeviceConstants;
import com.zalvifen.device.cam2.entity.ResponseEntity;
import com.zalvifen.entity.SmartSwitchUserData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.AsyncImageLoader;
import com.zalvifen.utils.DatabaseHelper;
import com.zalvifen.utils.DeviceDao;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.NetworkUtils2;
import com.zalvifen.utils.RequestHelper;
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

public class PushundaCameraActivity extends BaseActivity implements
		IRegisterIOTCListener {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. The
	 * add-device flow uses the literal 0 instead of one of these, and onActivityResult has a
	 * separate branch for it.
	 */
	private final static int REQUEST_LIVE_VIEW = 1;
	private final static int REQUEST_EDIT_DEVICE = 2;
	private final static int REQUEST_EVENT_LIST = 3;

	/**
	 * Sent to eventHandler at the end of loadCameras with an empty bundle. Its requestDevice is
	 * null and equalsIgnoreCase(null) is false, so no device or session matches, and the message
	 * mainly serves to trigger the adapter refresh at the end of handleMessage.
	 */
	private static final int MSG_REFRESH_DEVICES = 100;

	private Logger logger = LoggerFactory.getLogger();

	/**
	 * Connection codes that eventHandler compares with msg.what. receiveSessionInfo copies the
	 * session's resultCode into msg.what, so these values are matched directly against the codes
	 * the camera library reports. STATE_CONNECTING is also written into session.status when a
	 * session is opened here.
	 */
	private final static int STATE_CONNECTING = 1;
	private final static int STATE_CONNECTED = 2;
	private final static int STATE_DISCONNECTED = 3;
	private final static int STATE_UNKNOWN_DEVICE = 4;
	private final static int STATE_WRONG_PASSWORD = 5;

	/**
	 * Static, so the lists outlive a single activity instance. CameraListAdapter.getView reads
	 * both lists at the same position, so every add or remove must touch both lists to keep their
	 * lengths equal. Only cameraDevices is wrapped as a synchronized list.
	 */
	public static List<CameraSession> cameraSessions = new ArrayList<CameraSession>();
	public static List<CameraDevice> cameraDevices = Collections
			.synchronizedList(new ArrayList<CameraDevice>());

	/**
	 * Backs SmartSwitchUserAdapter. loadSmartSwitches clears it and refills it from the
	 * smartswitch table, and the delete action removes entries by object.
	 */
	public static List<SmartSwitchUserData> smartSwitchUsers = new ArrayList<SmartSwitchUserData>();
	public SmartSwitchUserAdapter smartSwitchAdapter;

	private ListView cameraListView;

	private ScrollView scrollView;

	private ImageView backgroundView;

	/**
	 * Dialog id for the camera ActionMenu. onCreateDialog matches the same id to return that
	 * menu's dialog.
	 */
	private final int mode = 1;
	/**
	 * Item ids for the smart-switch menu. They lie outside the 1 to 5 range that showCameraMenu
	 * uses for its own items.
	 */
	private final static int MENU_EDIT_SWITCH = 6;
	private final static int MENU_DELETE_SWITCH = 7;

	/**
	 * Created on the first call to showCameraMenu and reused afterwards. Its items and click
	 * listener are rebuilt on every call, so the menu always reflects the current selection.
	 */
	private ActionMenu contextMenu = null;

	private CameraListAdapter cameraAdapter;

	private static final int REQUEST_SMART_SWITCH_EDIT = 4;

	public static final int DEFAULT_EVENT_TYPE = 0;

	private final int secondaryMode = 2;

	/**
	 * Selection state written just before a menu is shown (by long-click, by a row's menu button,
	 * or by a switch row's menu area). Menu handlers read these fields when an item is clicked, so
	 * they act on the row most recently chosen.
	 */
	private SmartSwitchUserData selectedSmartSwitchUser = null;
	private CameraDevice selectedCamera = null;
	private CameraSession selectedSession = null;

	private ImageView placeholderImage;

	AsyncImageLoader imageLoader = null;

	private String title;

	private ImageButton rightTitleButton;

	/**
	 * updateAddButton hides the add-camera footer once this many sessions exist. loadCameras also
	 * caps its query at 10 rows.
	 */
	public final static int MAX_DEVICE_COUNT = 10;

	private String flag;

	/**
	 * An alias for the activity, used inside anonymous listeners and the HTTP handler, where this
	 * would refer to the listener object.
	 */
	private Activity activity90 = this;
	private ListView smartSwitchListView;

	private static final int REQUEST_OTHER = 5;

	protected RelativeLayout smartPanel;
	protected TextView titleText;
	protected View addDeviceRow;
	protected View addSwitchRow;
	protected LinearLayout addCameraLayout;
	protected LinearLayout smartLayout;
	protected LinearLayout switchLayout;
	protected View monitorDeviceView;

	/**
	 * Maps a camera event code to a localized label. Codes not listed here return the empty
	 * string. For AVIOCTRL_EVENT_ALL, showAllName chooses between the "all" label and the
	 * full-time recording label. showEventNotification passes false, so an ALL event is shown with
	 * the recording label.
	 */
	public static final String getEventTypeName(Context context, int type,
			boolean showAllName) {
		String name = "";
		switch (type) {
		case AVIOCTRLDEFs.AVIOCTRL_EVENT_ALL:
			if (showAllName)
				name = context.getText(R.string.evttype_all).toString();
			else
				name = context.getText(R.string.evttype_fulltime_recording)
						.toString();
			break;
		case AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONDECT:
			name = context.getText(R.string.evttype_motion_detection)
					.toString();
			break;
		case AVIOCTRLDEFs.AVIOCTRL_EVENT_VIDEOLOST:
			name = context.getText(R.string.evttype_video_lost).toString();
			break;
		case AVIOCTRLDEFs.AVIOCTRL_EVENT_IOALARM:
			name = context.getText(R.string.evttype_io_alarm).toString();
			break;
		case AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONPASS:
			name = context.getText(R.string.evttype_motion_pass).toString();
			break;
		case AVIOCTRLDEFs.AVIOCTRL_EVENT_VIDEORESUME:
			name = context.getText(R.string.evttype_video_resume).toString();
			break;
		case AVIOCTRLDEFs.AVIOCTRL_EVENT_IOALARMPASS:
			name = context.getText(R.string.evttype_io_alarm_pass).toString();
			break;
		case AVIOCTRLDEFs.AVIOCTRL_EVENT_EXPT_REBOOT:
			name = context.getText(R.string.evttype_expt_reboot).toString();
			break;
		case AVIOCTRLDEFs.AVIOCTRL_EVENT_SDFAULT:
			name = context.getText(R.string.evttype_sd_fault).toString();
			break;
		}

		return name;
	}

	/**
	 * Shows a one-button alert. The button's listener is empty, so pressing it only lets the
	 * dialog dismiss itself.
	 */
	public static void showAlertDialog(Context context, CharSequence title,
			CharSequence message, CharSequence positive) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positive,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * Sets the view height to the display width divided by ratio. For example, a width of 720 with
	 * a ratio of 0.8 gives a height of 900, so a ratio below 1 makes the view taller than it is
	 * wide. The view must already have layout params, as views found after setContentView do.
	 */
	private void setViewHeightByRatio(View view, double ratio) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = (int) (prefs.getDisplayWidth() / ratio);
		logger.logInfo("CamMainActivity--->w=" + prefs.getDisplayWidth());
		logger.logInfo("CamMainActivity--->h=" + params.height);
		view.setLayoutParams(params);
	}

	/**
	 * Posts a notification for a camera event. Tapping it reopens this activity with the device's
	 * identifiers and channel in the extras. Every exception, including one from a null device, is
	 * caught and only printed, so a failed notification never reaches eventHandler.
	 */
	private void showEventNotification(CameraDevice selectedDevice,
			int sessionChannel, int eventType, long eventTime) {
		try {

			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			Bundle bundle = new Bundle();
			bundle.putString("dev_uuid", selectedDevice.uuid);
			bundle.putString("dev_uid", selectedDevice.uid);
			bundle.putString("dev_nickname", selectedDevice.nickname);
			bundle.putInt("camera_channel", sessionChannel);
			bundle.putString("view_acc", selectedDevice.viewAccount);
			bundle.putString("view_pwd", selectedDevice.viewPassword);
			// CLEAR_TOP together with NEW_TASK lets the notification tap bring back an existing
			// instance of this screen instead of stacking a new one above it.
			Intent intent = new Intent(PushundaCameraActivity.this,
					PushundaCameraActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
			// Request code 0 together with FLAG_UPDATE_CURRENT means each new event replaces the
			// extras of the pending intent created earlier. Tapping an older notification
			// therefore opens with the latest device's data.
			PendingIntent contentIntent = PendingIntent.getActivity(
					PushundaCameraActivity.this, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Calendar cal = Calendar.getInstance();
			cal.setTimeZone(TimeZone.getDefault());
			cal.setTimeInMillis(eventTime);
			cal.add(Calendar.MONTH, -1);

			Notification.Builder builder = new Notification.Builder(PushundaCameraActivity.this);
			builder.setSmallIcon(R.drawable.nty_alert)
					.setTicker(
							String.format(getText(R.string.ntfIncomingEvent)
									.toString(), selectedDevice.nickname))
					.setWhen(cal.getTimeInMillis())
					.setContentTitle(
							String.format(getText(R.string.ntfIncomingEvent)
									.toString(), selectedDevice.nickname))
					.setContentText(
							String.format(getText(R.string.ntfLastEventIs)
									.toString(),
									getEventTypeName(
											PushundaCameraActivity.this,
											eventType, false)))
					.setContentIntent(contentIntent);

			// FLAG_AUTO_CANCEL removes the notification when it is tapped. FLAG_NO_CLEAR keeps it
			// out of the user's clear-all.
			Notification notification = builder.getNotification();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			// The device's eventNotification setting chooses the alert style: 0 uses lights, 1
			// sound, 2 vibration, and any other value all three. Devices added through
			// onActivityResult are created with 3, so they get all three.
			if (selectedDevice.eventNotification == 0) {
				notification.defaults = Notification.DEFAULT_LIGHTS;
			} else if (selectedDevice.eventNotification == 1) {
				notification.defaults = Notification.DEFAULT_SOUND;
			} else if (selectedDevice.eventNotification == 2) {
				notification.defaults = Notification.DEFAULT_VIBRATE;
			} else {
				notification.defaults = Notification.DEFAULT_ALL;
			}
			// Every event uses notification id 1, so a new event replaces the previous
			// notification instead of adding another one.
			notificationManager.notify(1, notification);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Offers to format the camera's SD card. Both buttons save the checkbox into the device and
	 * into DeviceDao as 1 or 0. That flag gates the DEVINFO_RESP branch of eventHandler, so
	 * clearing the box stops future prompts for this uid. Only the format button sends the
	 * request, on channel 0. The reply arrives as FORMATEXTSTORAGE_RESP and eventHandler turns it
	 * into a toast.
	 */
	private void showFormatSdcardDialog(final Camera camera,
			final CameraDevice selectedDevice) {
		final AlertDialog dialog = new AlertDialog.Builder(
				PushundaCameraActivity.this).create();
		dialog.setTitle(R.string.dialog_FormatSDCard);
		dialog.setIcon(android.R.drawable.ic_menu_more);

		LayoutInflater dialogInflater = dialog.getLayoutInflater();
		View layout = dialogInflater.inflate(R.layout.format_sdcard, null);
		dialog.setView(layout);

		final CheckBox checkBoxShowTips = (CheckBox) layout
				.findViewById(R.id.chbShowTipsFormatSDCard);
		final Button btnFormatSDCard = (Button) layout
				.findViewById(R.id.btnFormatSDCard);
		final Button btnClose = (Button) layout.findViewById(R.id.btnClose);

		btnFormatSDCard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				camera.sendIOCtrl(
						0,
						AVIOCTRLDEFs.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_REQ,
						AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq
								.parseContent(0));
				selectedDevice.askFormatSdCard = checkBoxShowTips.isChecked();
				DeviceDao dao = new DeviceDao(PushundaCameraActivity.this);
				dao.saveAskFormat(selectedDevice.uid,
						selectedDevice.askFormatSdCard ? 1 : 0);
				dialog.dismiss();
			}
		});

		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedDevice.askFormatSdCard = checkBoxShowTips.isChecked();
				DeviceDao dao = new DeviceDao(PushundaCameraActivity.this);
				dao.saveAskFormat(selectedDevice.uid,
						selectedDevice.askFormatSdCard ? 1 : 0);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Long-press handler. Analytics are logged for every long press, even one that is rejected.
	 * The position must be below the size of both lists. The add-device footer sits at position
	 * cameraDevices.size(), so pressing it fails the check and returns false. Returning true
	 * consumes the press, so no click follows.
	 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			HashMap<String, String> params = new HashMap<String, String>();
			AnalyticsUtils.onEventWithMap(PushundaCameraActivity.this,
					"new_cam_setting_longbtn", params);
			boolean res = false;

			if (position < cameraDevices.size()
					&& position < cameraSessions.size()) {
				selectedSession = cameraSessions.get(position);
				selectedCamera = cameraDevices.get(position);

				showCameraMenu();
				// showCameraMenu only rebuilds the items. Creating and showing the dialog is left
				// to the caller.
				contextMenu.createDialog("").show();
				res = true;
			}

			return res;
		}
	};

	/**
	 * Row tap handler. It opens LiveViewActivity for the camera. On a metered connection it may
	 * first ask the user to confirm. All three launch paths put the same extras keys in the
	 * bundle. onActivityResult later uses dev_uuid and dev_uid from the returned data to find the
	 * row again.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// A tap on the footer has position equal to the list size, so it skips straight to the
			// analytics call.
			if (position < cameraDevices.size()) {
				// A row with a null uid shows a toast saying the device ID does not exist and
				// returns before the analytics call.
				if (cameraDevices.get(position).uid == null) {
					ToastUtils.showToastText(PushundaCameraActivity.this,
							"该设备ID不存在");
					return;
				}
				// "Available but not Wi-Fi" is treated as mobile data. If the saved never-alert
				// preference is set, the warning is skipped and live view starts directly.
				if (NetworkUtils.isNetworkAvailable(PushundaCameraActivity.this)
						&& !NetworkUtils
								.isWifiConnected(PushundaCameraActivity.this)) {
					if (prefs.isNeverAlert()) {
						// serverId is turned into a string by concatenating it with "", so
						// LiveViewActivity receives it as a string extra rather than an int.
						Bundle bundle = new Bundle();
						bundle.putString("serverid",
								"" + cameraDevices.get(position).serverId);
						bundle.putString("dev_uid",
								cameraDevices.get(position).uid);
						bundle.putString("dev_uuid",
								cameraDevices.get(position).uuid);
						bundle.putString("dev_nickname",
								cameraDevices.get(position).nickname);
						bundle.putString("conn_status",
								cameraDevices.get(position).connStatus);
						bundle.putString("view_acc",
								cameraDevices.get(position).viewAccount);
						bundle.putString("view_pwd",
								cameraDevices.get(position).viewPassword);
						bundle.putInt("camera_channel",
								cameraDevices.get(position).cameraChannel);

						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(PushundaCameraActivity.this,
								LiveViewActivity.class);
						startActivityForResult(intent, REQUEST_LIVE_VIEW);

					} else {
						AlertDialog.Builder buider = new AlertDialog.Builder(
								PushundaCameraActivity.this);
						View viewm = LayoutInflater.from(
								PushundaCameraActivity.this).inflate(
								R.layout.never_alert_dialog_view, null);
						buider.setView(viewm);
						final ImageView choice_iv = (ImageView) viewm
								.findViewById(R.id.choice_iv);
						TextView choice_tv = (TextView) viewm
								.findViewById(R.id.choice_tv);
						// The icon and the text both toggle the same preference and swap the
						// checkbox image. The preference is saved as soon as it is tapped, so it
						// persists even if the user then chooses not to watch.
						choice_iv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (prefs.isNeverAlert()) {
									choice_iv
											.setImageResource(R.drawable.icon_mrkuang01);
									prefs.saveNeverAlert(false);

								} else {
									choice_iv
											.setImageResource(R.drawable.icon_mrkuang02);
									prefs.saveNeverAlert(true);

								}
							}
						});
						choice_tv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (prefs.isNeverAlert()) {
									choice_iv
											.setImageResource(R.drawable.icon_mrkuang01);
									prefs.saveNeverAlert(false);

								} else {
									choice_iv
											.setImageResource(R.drawable.icon_mrkuang02);
									prefs.saveNeverAlert(true);

								}
							}
						});
						buider.setTitle("提示");
						// The prompt warns that the user is on 2G/3G and that watching will use
						// mobile data. The positive button continues and the negative one defers
						// to Wi-Fi.
						buider.setMessage("您正处于2G/3G网络，继续观看会产生流量，是否继续？");
						buider.setPositiveButton("继续观看",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// position is captured as final, so the positive button
										// reads cameraDevices at the tapped index when the user
										// confirms.
										Bundle bundle = new Bundle();
										bundle.putString("serverid", ""
												+ cameraDevices.get(position).serverId);
										bundle.putString("dev_uid",
												cameraDevices.get(position).uid);
										bundle.putString(
												"dev_uuid",
												cameraDevices.get(position).uuid);
										bundle.putString(
												"dev_nickname",
												cameraDevices.get(position).nickname);
										bundle.putString(
												"conn_status",
												cameraDevices.get(position).connStatus);
										bundle.putString(
												"view_acc",
												cameraDevices.get(position).viewAccount);
										bundle.putString(
												"view_pwd",
												cameraDevices.get(position).viewPassword);
										bundle.putInt(
												"camera_channel",
												cameraDevices.get(position).cameraChannel);

										Intent intent = new Intent();
										intent.putExtras(bundle);
										intent.setClass(
												PushundaCameraActivity.this,
												LiveViewActivity.class);
										startActivityForResult(intent,
												REQUEST_LIVE_VIEW);
									}
								});
						// The defer button only cancels the dialog. Nothing is launched and the
						// never-alert preference keeps whatever value the toggle left it with.
						buider.setNegativeButton("Wifi下再观看",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});
						buider.create().show();
					}
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("serverid", ""
							+ cameraDevices.get(position).serverId);
					bundle.putString("dev_uid",
							cameraDevices.get(position).uid);
					bundle.putString("dev_uuid",
							cameraDevices.get(position).uuid);
					bundle.putString("dev_nickname",
							cameraDevices.get(position).nickname);
					bundle.putString("conn_status",
							cameraDevices.get(position).connStatus);
					bundle.putString("view_acc",
							cameraDevices.get(position).viewAccount);
					bundle.putString("view_pwd",
							cameraDevices.get(position).viewPassword);
					bundle.putInt("camera_channel",
							cameraDevices.get(position).cameraChannel);

					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(PushundaCameraActivity.this,
							LiveViewActivity.class);
					startActivityForResult(intent, REQUEST_LIVE_VIEW);
				}

			}

			// Logged for every tap that got past the null-uid check, including a tap on the footer
			// row.
			HashMap<String, String> params = new HashMap<String, String>();
			AnalyticsUtils.onEventWithMap(PushundaCameraActivity.this,
					"new_cam_detail", params);

		}
	};

	/**
	 * Posted by onResume and by listHandler after a server sync. It runs loadCameras, which
	 * rebuilds both lists from the database on the handler's thread.
	 */
	protected Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			loadCameras();
		}
	};

	/**
	 * Switches the screen to camera-list mode. It hides the smart panel and the switch list, shows
	 * the camera list and the add-device footer, sets the header title to "My cameras", and makes
	 * the header back button behave like the system back key. onCreate calls it after initViews,
	 * which had left the camera list hidden.
	 */
	protected void onChanged() {
		smartPanel.setVisibility(View.GONE);
		addSwitchRow.setVisibility(View.GONE);
		addDeviceRow.setVisibility(View.VISIBLE);
		((TextView) findView(R.id.device_title)).setText("我的摄像头");
		findView(R.id.device_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PushundaCameraActivity.this.onBackPressed();
			}
		});
		monitorDeviceView.setVisibility(View.VISIBLE);
		switchLayout.setVisibility(View.GONE);
	}

	/**
	 * Collects the uid of every current device. When there are no devices it returns null rather
	 * than an empty list, so its caller in listHandler checks for null before calling contains.
	 */
	protected ArrayList<String> initRightTextView() {
		ArrayList<String> currentDeviceUids = null;
		if (cameraDevices != null && cameraDevices.size() > 0) {
			currentDeviceUids = new ArrayList<String>();
			for (int i = 0; i < cameraDevices.size(); i++) {
				currentDeviceUids.add(cameraDevices.get(i).uid);
				logger.logInfo("get uid=" + cameraDevices.get(i).uid);
			}
		}
		return currentDeviceUids;
	}

	/**
	 * Restores camera-list mode after a child activity returns and applies its results. The add
	 * flow (request 0), live view and edit each have their own branch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no result data, only the add flow, when cameras exist, switches the layout back.
		// Any other null-data return leaves the layout as it was.
		if (data == null) {
			if (requestCode == 0 && cameraSessions.size() > 0) {
				titleText.setText("智能监控");
				smartPanel.setVisibility(View.GONE);
				addSwitchRow.setVisibility(View.GONE);
				addDeviceRow.setVisibility(View.VISIBLE);
				monitorDeviceView.setVisibility(View.VISIBLE);
				switchLayout.setVisibility(View.GONE);
			}
			return;
		}

		// All three rows are hidden first, and each known request code then shows the camera list
		// again. A request code with no branch below leaves these rows hidden.
		smartPanel.setVisibility(View.GONE);
		addSwitchRow.setVisibility(View.GONE);
		addDeviceRow.setVisibility(View.GONE);
		if (requestCode == REQUEST_LIVE_VIEW) {
			titleText.setText("智能监控");
			smartPanel.setVisibility(View.GONE);
			addSwitchRow.setVisibility(View.GONE);
			addDeviceRow.setVisibility(View.VISIBLE);
			monitorDeviceView.setVisibility(View.VISIBLE);
			switchLayout.setVisibility(View.GONE);
			switch (resultCode) {
			case RESULT_OK:
				// The live view result is matched by uuid and uid, ignoring case. Only the first
				// match takes the returned channel. A snapshot is stored only if it decoded, so an
				// empty or undecodable array keeps the old thumbnail.
				Bundle bundle = data.getExtras();
				String uuid = bundle.getString("dev_uuid");
				String uid = bundle.getString("dev_uid");
				byte[] snapshot = bundle.getByteArray("snapshot");
				int sessionChannel = bundle.getInt("camera_channel");
				Bitmap bm = null;
				if (snapshot != null && snapshot.length > 0)
					bm = DeviceDao.decodeSnapshot(snapshot);

				for (int i = 0; i < cameraDevices.size(); i++) {
					if (uuid.equalsIgnoreCase(cameraDevices.get(i).uuid)
							&& uid.equalsIgnoreCase(cameraDevices.get(i).uid)) {
						cameraDevices.get(i).cameraChannel = sessionChannel;
						if (bm != null)
							cameraDevices.get(i).snapshot = bm;
						cameraAdapter.notifyDataSetChanged();
						break;
					}
				}
				break;
			}

		} else if (requestCode == REQUEST_EDIT_DEVICE) {
			titleText.setText("智能监控");
			smartPanel.setVisibility(View.GONE);
			addSwitchRow.setVisibility(View.GONE);
			addDeviceRow.setVisibility(View.VISIBLE);
			monitorDeviceView.setVisibility(View.VISIBLE);
			switchLayout.setVisibility(View.GONE);
			switch (resultCode) {
			case RESULT_OK:
				// retflag from EditDeviceActivity only triggers a list refresh. The returned
				// nickname is only logged.
				if (data.getBooleanExtra("retflag", false)) {

					String nickname = data.getStringExtra("nickname");
					String viewPwd = data.getStringExtra("view_pwd");

					cameraAdapter.notifyDataSetChanged();
					logger.logInfo("nickname=" + nickname);
				}
				break;
			}
		} else if (requestCode == 0) {
			titleText.setText("智能监控");
			smartPanel.setVisibility(View.GONE);
			addSwitchRow.setVisibility(View.GONE);
			addDeviceRow.setVisibility(View.VISIBLE);
			monitorDeviceView.setVisibility(View.VISIBLE);
			switchLayout.setVisibility(View.GONE);

			if (prefs != null) {
				switch (resultCode) {
				// A cancelled add flow that still returns data closes this screen as well.
				case Activity.RESULT_CANCELED:
					activity90.finish();
					break;
				case Activity.RESULT_OK:
					Bundle bundle = data.getExtras();

					long dbId = bundle.getLong("db_id");
					String nickname = bundle.getString("dev_nickname");
					String uid = bundle.getString("dev_uid");
					String viewAcc = bundle.getString("view_acc");
					String viewPwd = bundle.getString("view_pwd");
					int sessionChannel = bundle.getInt("camera_channel");

					// Builds the new session and device as a pair. The device's uuid comes from
					// session.getUUID(), which is the key eventHandler later uses to find both.
					// The device gets eventNotification 3 and no snapshot.
					CameraSession session = new CameraSession(nickname, uid,
							viewAcc, viewPwd);
					CameraDevice device = new CameraDevice(dbId,
							session.getUUID(), nickname, uid, viewAcc, viewPwd,
							"", 3, sessionChannel, null);

					cameraDevices.add(device);

					// The listener is registered before connect, so early session callbacks
					// already reach eventHandler. Channel 0 is started with the view account, and
					// then three queries go out: device info, supported streams and audio output
					// format. Their replies come back through receiveIOCtrlData.
					session.registerIOTCListener(this);
					session.connect(uid);
					session.start(0, viewAcc, viewPwd);
					session.sendIOCtrl(
							0,
							AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ,
							AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq
									.parseContent());
					session.sendIOCtrl(
							0,
							AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ,
							AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq
									.parseContent());
					session.sendIOCtrl(
							0,
							AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ,
							AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
									.parseContent());

					// Marked as connecting before it is listed, so the row shows that state until
					// a session callback changes it.
					session.status = STATE_CONNECTING;

					cameraSessions.add(session);
					cameraAdapter.notifyDataSetChanged();

					if (cameraSessions.size() == 0) {
						String tit = String.format(
								getText(R.string.ntfAppRunning).toString(),
								getText(R.string.app_name).toString());
					} else {
						String tit = String
								.format(getText(R.string.ntfCameraRunning)
										.toString(), cameraSessions.size());
					}

					// Re-evaluates the add footer, which disappears once the new session brings
					// the count to MAX_DEVICE_COUNT.
					updateAddButton();

					break;
				}

			}
		}
	}

	/**
	 * Stops and disconnects every session and empties both static lists before finishing, so no
	 * camera connection stays open after this screen closes.
	 */
	@Override
	public void onBackPressed() {
		clearCameras();
		finish();
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first. The smart-switch row and the right title button
		// also use this listener but have no case here, so only super.onClick acts on them.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			clearCameras();
			finish();
			break;
		// Starts the add flow with request code 0, which is the code onActivityResult uses to
		// build and connect the new camera.
		case R.id.add_camera_ll:
			Intent intent = new Intent();
			intent.setClass(PushundaCameraActivity.this,
					AddDeviceActivity.class);
			startActivityForResult(intent, 0);
			break;
		}
	}

	/**
	 * Only logs the new orientation. The layout is not rebuilt.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			System.out.println("ORIENTATION_LANDSCAPE");
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			System.out.println("ORIENTATION_PORTRAIT");
		}
	}

	/**
	 * The order of these steps matters. prefs must be set before initViews, because loadCameras
	 * queries by prefs.getMid2(). CameraSession.init() runs before the first session is created
	 * there. A null intent action throws inside the second try and is ignored, so a normal launch
	 * simply skips the automatic add flow.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			title = getIntent().getStringExtra("title");
			flag = getIntent().getStringExtra("flag");
		} catch (Exception e) {

		}
		prefs = UserPreferences.getInstance(this);
		imageLoader = AsyncImageLoader.getInstance(this);
		CameraSession.init();
		initViews();
		onChanged();
		try {
			if (getIntent().getAction().equals("AddCameraDeviceListActivity")) {

				Intent intent = new Intent();
				intent.setClass(PushundaCameraActivity.this,
						AddDeviceActivity.class);
				intent.setAction("AddCameraDeviceListActivity");
				startActivityForResult(intent, 0);

			}
		} catch (Exception e) {

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		switch (id) {
		case mode:
			dlg = contextMenu.createDialog("");
			break;
		default:
			dlg = super.onCreateDialog(id);
			break;
		}
		return dlg;
	}

	/**
	 * Runs on every resume, including the first one right after onCreate. loadCameras disconnects
	 * the existing sessions before reopening them, so the sessions created during initViews are
	 * replaced here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		eventHandler.post(refreshRunnable);
	}

	/**
	 * Packs the session's UUID and channel into a bundle and puts infoType in msg.what, so
	 * eventHandler processes the callback on the thread the handler belongs to. The cast works
	 * because only CameraSession objects register this listener in this class.
	 */
	@Override
	public void receiveChannelInfo(Camera camera, int sessionChannel, int infoType) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((CameraSession) camera).getUUID());
		bundle.putInt("sessionChannel", sessionChannel);

		Message msg = eventHandler.obtainMessage();
		msg.what = infoType;
		msg.setData(bundle);
		eventHandler.sendMessage(msg);
	}

	/**
	 * Frame data and frame statistics are ignored, because the list shows only stored snapshots
	 * and status text.
	 */
	@Override
	public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {

	}

	@Override
	public void receiveFrameInfo(Camera camera, int sessionChannel, long bitRate,
			int frameRate, int onlineNum, int frameCount, int incompleteFrameCount) {

	}

	/**
	 * Forwards an IO-control reply. msg.what is the IOTYPE code and the raw payload goes in the
	 * bundle, where eventHandler decodes it by fixed byte offsets.
	 */
	@Override
	public void receiveIOCtrlData(Camera camera, int sessionChannel,
			int avIOCtrlMsgType, byte[] data) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((CameraSession) camera).getUUID());
		bundle.putInt("sessionChannel", sessionChannel);
		bundle.putByteArray("data", data);

		Message msg = eventHandler.obtainMessage();
		msg.what = avIOCtrlMsgType;
		msg.setData(bundle);
		eventHandler.sendMessage(msg);
	}

	/**
	 * Forwards a session state change. resultCode becomes msg.what and is matched against the
	 * STATE_ and CONNECTION_STATE_ cases. No channel is included.
	 */
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((CameraSession) camera).getUUID());

		Message msg = eventHandler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		eventHandler.sendMessage(msg);
	}

	/**
	 * Shows the add footer while there are fewer than MAX_DEVICE_COUNT sessions. For example, 9
	 * sessions show it and 10 hide it. The visibility and the adapter are touched only when the
	 * state actually changes. The count is taken from sessions, not devices.
	 */
	private void updateAddButton() {
		if (cameraSessions.size() < MAX_DEVICE_COUNT) {
			if (addCameraLayout.getVisibility() != View.VISIBLE) {
				addCameraLayout.setVisibility(View.VISIBLE);
				cameraAdapter.notifyDataSetChanged();
			}
		} else {
			if (addCameraLayout.getVisibility() == View.VISIBLE) {
				addCameraLayout.setVisibility(View.GONE);
				cameraAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Adapter for the smart-switch accounts. It reads smartSwitchUsers directly, so callers must
	 * call notifyDataSetChanged after changing that list.
	 */
	class SmartSwitchUserAdapter extends BaseAdapter {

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
			final SmartSwitchUserData data = smartSwitchUsers.get(position);
			SmartSwitchViewHolder holder;
			// Rows are recycled through a view holder. Text and listeners are set again on every
			// call, so a reused row never keeps the previous account's data or listeners.
			if (convertView == null) {
				holder = new SmartSwitchViewHolder();
				convertView = LayoutInflater.from(PushundaCameraActivity.this)
						.inflate(R.layout.smart_switch_user_item, null);
				holder.userLayout = (LinearLayout) convertView
						.findViewById(R.id.ss_user_ll);
				holder.gatewayText = (TextView) convertView
						.findViewById(R.id.ss_user_gateway);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.ss_user_name);
				holder.menuLayout = (FrameLayout) convertView
						.findViewById(R.id.menulayout);
				convertView.setTag(holder);
			} else {
				holder = (SmartSwitchViewHolder) convertView.getTag();
			}

			holder.gatewayText.setText("网关："+data.getSs_gateway());
			holder.nameText.setText("账号："+data.getSs_uid());

			holder.userLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping an account releases every camera session before opening its login
					// screen. onResume reloads the cameras when the user comes back.
					clearCameras();
					Intent intent = new Intent(PushundaCameraActivity.this,
							SmartSwitchLoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", data);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			});
			// The menu area records which account was chosen before the shared smart-switch menu
			// opens. The menu's delete and edit actions act on that field.
			holder.menuLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedSmartSwitchUser = data;
					showSmartSwitchMenu();
				}
			});

			return convertView;
		}

		public class SmartSwitchViewHolder {
			FrameLayout menuLayout;
			LinearLayout userLayout;
			TextView gatewayText;
			TextView nameText;
		}
	}

	/**
	 * Empties cameraDevices first, then for each session stops channel 0, disconnects and
	 * unregisters this listener, and finally empties cameraSessions. Both lists end up empty,
	 * which keeps them aligned.
	 */
	private void clearCameras() {
		cameraDevices.clear();
		logger.logInfo("cameralist.size=" + cameraSessions.size());
		for (CameraSession session : cameraSessions) {
			session.stop(0);
			session.disconnect();
			session.unregisterIOTCListener(this);
			logger.logInfo("cameralist");
		}
		cameraSessions.clear();
	}

	private void loadCameras() {
		// Selects only rows for the current member id. The string "_id LIMIT 10" is passed as the
		// order-by clause, so rows come back in insertion order and at most ten are read, matching
		// MAX_DEVICE_COUNT.
		Cursor cursor = DatabaseHelper.getInstance(this).query("device", new String[] { "_id", "mid",
				"dev_nickname", "dev_uid", "dev_name", "dev_pwd", "view_acc",
				"view_pwd", "event_notification", "camera_channel", "snapshot",
				"ask_format_sdcard", "serverid" }, "mid=?",
				new String[] { prefs.getMid2() + "" }, null, null,
				"_id LIMIT 10");

		// Existing sessions are torn down before any new ones are made, so calling this repeatedly
		// never leaves duplicate connections or duplicate rows.
		clearCameras();

		while (cursor.moveToNext()) {
			String uid = cursor.getString(cursor.getColumnIndex("dev_uid"));
			System.out.println("uid=" + uid);
			long dbId = cursor.getLong(cursor.getColumnIndex("_id"));
			int serverid = cursor.getInt(cursor.getColumnIndex("serverid"));
			String nickname = cursor.getString(cursor
					.getColumnIndex("dev_nickname"));
			String viewAcc = cursor.getString(cursor.getColumnIndex("view_acc"));
			String viewPwd = cursor.getString(cursor.getColumnIndex("view_pwd"));
			int eventNotification = cursor.getInt(cursor
					.getColumnIndex("event_notification"));
			int sessionChannel = cursor.getInt(cursor
					.getColumnIndex("camera_channel"));
			byte[] snapshotContent = cursor.getBlob(cursor
					.getColumnIndex("snapshot"));
			int askFormatSdcard = cursor.getInt(cursor
					.getColumnIndex("ask_format_sdcard"));

			Bitmap snapshot = null;
			// A null or empty blob leaves the thumbnail null, and the row then shows no image.
			if (snapshotContent != null && snapshotContent.length > 0) {
				snapshot = DeviceDao.decodeSnapshot(snapshotContent);
			}

			CameraSession session = new CameraSession(nickname, uid, viewAcc,
					viewPwd);
			CameraDevice device = new CameraDevice(dbId, session.getUUID(),
					nickname, uid, viewAcc, viewPwd, "", eventNotification,
					sessionChannel, snapshot);
			// The ask flag is stored as an integer, and only 1 enables the SD-format prompt.
			device.askFormatSdCard = (askFormatSdcard == 1);
			device.serverId = serverid;
			cameraDevices.add(device);

			// The connection calls run inside the try, so one camera that throws does not stop the
			// loop. Its session is still marked connecting and added, which keeps the two lists
			// the same length.
			try {
				session.registerIOTCListener(this);
				session.connect(uid);
				session.start(0, viewAcc, viewPwd);
				session.sendIOCtrl(
						0,
						AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ,
						AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq
								.parseContent());
				session.sendIOCtrl(
						0,
						AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ,
						AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
				session.sendIOCtrl(
						0,
						AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ,
						AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
								.parseContent());
			} catch (Exception e) {
				e.printStackTrace();
			}

			session.status = STATE_CONNECTING;

			cameraSessions.add(session);
		}
		cursor.close();
		// The refresh message and the notify both happen after the cursor is closed. The message
		// is handled later on the handler, so the adapter updates again once the current message
		// finishes.
		eventHandler.sendEmptyMessage(MSG_REFRESH_DEVICES);
		cameraAdapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds smartSwitchUsers from every row of the smartswitch table. No member filter is
	 * applied. Clearing the list first keeps repeated calls from duplicating entries.
	 */
	private void loadSmartSwitches() {
		smartSwitchUsers.clear();

		Cursor cursor = DatabaseHelper.getInstance(this).query("smartswitch", new String[] { "_id",
				"ss_uid", "ss_password", "ss_gateway" }, null, null, null,
				null, null);

		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			String uid = cursor.getString(cursor.getColumnIndex("ss_uid"));
			String password = cursor.getString(cursor
					.getColumnIndex("ss_password"));
			String gateway = cursor.getString(cursor
					.getColumnIndex("ss_gateway"));

			SmartSwitchUserData suData = new SmartSwitchUserData();
			suData.setId(id);
			suData.setSs_uid(uid);
			suData.setSs_password(password);
			suData.setSs_gateway(gateway);
			smartSwitchUsers.add(suData);
		}
		cursor.close();
	}

	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// msg.what carries an outcome code. The negative values only show toasts: -3 for a
			// connection error, -2 for failed data retrieval, -1 for no network. Codes 0 to 2
			// expect msg.obj to be a byte array.
			switch (msg.what) {
			case -3:
				ToastUtils.showToastTextWithDuration(PushundaCameraActivity.this,
						"网络连接异常", Toast.LENGTH_SHORT);
				break;
			case -2:
				ToastUtils.showToastTextWithDuration(PushundaCameraActivity.this,
						"获取数据失败", Toast.LENGTH_SHORT);
				break;
			case -1:
				ToastUtils.showToastTextWithDuration(PushundaCameraActivity.this,
						"网络不可用", Toast.LENGTH_SHORT);
				break;
			case 0:
				byte[] buffer = (byte[]) msg.obj;
				// The bytes are decoded with the platform default charset before the JSON body is
				// extracted.
				String json = new String(buffer);
				String HomeJsonData = JsonUtils2.extractJsonBody(json);
				logger.logInfo("HomeJsonData--->" + HomeJsonData);
				ArrayList<CameraDevice> camlist  = JsonResponseParser.parseCameraList(HomeJsonData);
				if (camlist!=null) {
					if (camlist.size()>0) {
						// The uid list is taken once before the loop. Server cameras whose uid is
						// already local are updated; the rest are inserted under the current
						// member id with view account "admin". Since the list is not refreshed
						// inside the loop, a uid repeated in one response is inserted each time it
						// appears.
						ArrayList<String> currentDeviceUids = initRightTextView();
						for (int i = 0; i < camlist.size(); i++) {
							CameraDevice tmpCam = camlist.get(i);
							DeviceDao dao = new DeviceDao(
									PushundaCameraActivity.this);
							if (currentDeviceUids != null
									&& currentDeviceUids.contains(tmpCam.uid)) {
								logger.logInfo("contain uid=" + tmpCam.uid);
								dao.updateDevice(tmpCam.uid, tmpCam.serverId, tmpCam.nickname,
										tmpCam.deviceName, tmpCam.devPassword,
										tmpCam.viewAccount, tmpCam.viewPassword,
										tmpCam.eventNotification, tmpCam.cameraChannel);
							} else {
								logger.logInfo("Cam.Uid=" + tmpCam.uid);
								dao.insertDevice(prefs.getMid2() + "",
										tmpCam.nickname, tmpCam.uid, "",
										"", "admin", tmpCam.viewPassword,
										tmpCam.serverId, 3, tmpCam.cameraChannel);
							}
						}
						// The runnable is queued before the adapter is replaced, but it runs only
						// after this message returns, so loadCameras notifies the new adapter set
						// just below.
						eventHandler.post(refreshRunnable);
						
						cameraAdapter = new CameraListAdapter(PushundaCameraActivity.this);
						cameraListView.setAdapter(cameraAdapter);						
						
					}else {
						// Both an empty list and a parse result of null show the same "no new
						// devices" toast.
						ToastUtils.showToastText(PushundaCameraActivity.this, "没有新设备");
					}
				}else {
					ToastUtils.showToastText(PushundaCameraActivity.this, "没有新设备");
				}

				break;
			case 1:

				byte[] buffer2 = (byte[]) msg.obj;				
				String json2 = new String(buffer2);
				JsonUtils2.extractJsonBody(json2);
				logger.logInfo("HomeJsonData--->" + json2);

				break;

			case 2:

				byte[] buffer3 = (byte[]) msg.obj;

				String json3 = new String(buffer3);
				String HomeJsonData3 = JsonUtils2.extractJsonBody(json3);
				logger.logInfo("HomeJsonData--->" + HomeJsonData3);
				break;
			}
		}

	};

	private void initViews() {
		// Keeps the screen on for as long as this window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.cam_main);

		ImageButton imageViewLeft = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		imageViewLeft.setVisibility(View.VISIBLE);
		imageViewLeft.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		if (title != null && !"".equals(title)) {
			titleText.setText(title);
		} else {
			titleText.setText("智慧生活");
		}

		// A scan result in the launch intent goes straight to AddDeviceActivity with request code
		// 0, so the camera it adds comes back through the add-flow branch of onActivityResult.
		String scanResult = getIntent().getStringExtra("SCAN_RESULT");
		if (scanResult != null) {
			title = "智慧生活";
			titleText.setText(title);
			Intent i = new Intent();
			i.setClass(this, AddDeviceActivity.class);
			i.putExtra("SCAN_RESULT", scanResult);
			startActivityForResult(i, 0);
		}

		smartPanel = (RelativeLayout) findViewById(R.id.view_smartPanel);
		smartPanel.setVisibility(View.VISIBLE);

		monitorDeviceView = findViewById(R.id.view_monitorDeviceList);
		cameraListView = (ListView) findViewById(R.id.lstCameraList);

		switchLayout = (LinearLayout) findViewById(R.id.switch_ll);
		smartSwitchListView = (ListView) findViewById(R.id.switch_lv);

		rightTitleButton = (ImageButton) findViewById(R.id.imageButton_titleBarRight);
		rightTitleButton.setOnClickListener(this);

		// Both image views are hidden and sized to the display width divided by 0.8, which makes
		// them taller than they are wide.
		scrollView = (ScrollView) findViewById(R.id.cam_scrollview);
		scrollView.setVisibility(View.GONE);
		setViewHeightByRatio(scrollView, 0.8);

		backgroundView = (ImageView) findViewById(R.id.cam_layout);
		backgroundView.setVisibility(View.GONE);
		setViewHeightByRatio(backgroundView, 0.8);

		// Returns a cached bitmap at once when one exists. Otherwise it returns null and calls the
		// listener later, which sets the image only if the view still exists.
		Bitmap cached = imageLoader.loadImageTracked(
				"/Uploads/advert/android600.jpg",
				new AsyncImageLoader.ImageLoadListener() {
					@Override
					public void onImageLoaded(String filePath, Bitmap bitmap) {
						if (backgroundView != null) {
							BitmapDrawable drawable = new BitmapDrawable(
									getResources(), bitmap);
							backgroundView.setBackgroundDrawable(drawable);
						}
					}
				}, PushundaCameraActivity.this,
				2);
		// A cached image is applied to the background, but both views stay hidden either way.
		if (cached != null) {
			BitmapDrawable drawable = new BitmapDrawable(getResources(), cached);
			backgroundView.setBackgroundDrawable(drawable);
		} else {
			scrollView.setVisibility(View.GONE);
			backgroundView.setVisibility(View.GONE);
		}

		addDeviceRow = getLayoutInflater().inflate(R.layout.add_device_row,
				null);
		addCameraLayout = (LinearLayout) addDeviceRow
				.findViewById(R.id.add_camera_ll);
		addCameraLayout.setOnClickListener(this);

		addSwitchRow = getLayoutInflater().inflate(R.layout.add_switch_row,
				null);
		smartLayout = (LinearLayout) addSwitchRow
				.findViewById(R.id.smart_ll);
		smartLayout.setOnClickListener(this);
		// The adapter must exist before loadCameras runs, because loadCameras ends by calling
		// notifyDataSetChanged on it.
		cameraAdapter = new CameraListAdapter(this);

		// The footer is added before setAdapter, the order ListView requires on older platform
		// versions. This footer is also what makes a tap at position size() reach the click
		// listeners.
		cameraListView.addFooterView(addDeviceRow);
		loadCameras();
		cameraListView.setAdapter(cameraAdapter);
		cameraListView.setOnItemClickListener(itemClickListener);
		cameraListView.setOnItemLongClickListener(itemLongClickListener);

		// Runs after loadCameras has filled cameraSessions, so the footer reflects the stored
		// camera count.
		updateAddButton();

		// The switch list is filled and wired here but left hidden, together with the camera list.
		// onChanged shows the camera list afterwards.
		loadSmartSwitches();
		smartSwitchListView.addFooterView(addSwitchRow);
		smartSwitchAdapter = new SmartSwitchUserAdapter();
		smartSwitchListView.setAdapter(smartSwitchAdapter);

		monitorDeviceView.setVisibility(View.GONE);
		switchLayout.setVisibility(View.GONE);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		connectivityManager.getActiveNetworkInfo();
		return true;
	}

	/**
	 * Rebuilds the camera menu for selectedSession and selectedCamera, which must both be set by
	 * the caller. The event-list item is added only if the session reports event-list support on
	 * channel 0, so the item ids are not always contiguous. The listener is replaced on every call
	 * and reads the selection fields when an item is clicked.
	 */
	private void showCameraMenu() {
		Resources res = getResources();
		if (contextMenu == null) {
			contextMenu = new ActionMenu(this, mode);
		}
		contextMenu.clearItems();

		contextMenu.addMenuItem(res, getText(R.string.ctxReconnect),
				R.drawable.ic_reconnect_camera, 1);
		contextMenu.addMenuItem(res, getText(R.string.ctxEditCamera),
				R.drawable.ic_edit_camera, 2);
		if (selectedSession.isEventListSupported(0)) {
			contextMenu.addMenuItem(res, getText(R.string.ctxViewEvent),
					R.drawable.ic_view_event, 3);
		}
		contextMenu.addMenuItem(res, getText(R.string.ctxViewSnapshot),
				R.drawable.ic_album, 4);
		contextMenu.addMenuItem(res, getText(R.string.ctxRemoveCamera),
				R.drawable.ic_delete_camera, 5);

		contextMenu.setOnMenuClickListener(new ActionMenu.CameraMenuClickListener() {
			@Override
			public void onClick(int menuId) {
				// One bundle and one intent are shared by all cases, but only the edit and
				// event-list cases fill and launch them.
				Bundle bundle = new Bundle();

				Intent intent = new Intent();
				switch (menuId) {
				case 1:
					if (selectedCamera.uid == null) {
						ToastUtils.showToastText(PushundaCameraActivity.this,
								"该设备ID不存在");
						return;
					}

					// Reconnect tears the session down and repeats the same start sequence as
					// loading: connect by uid, start channel 0 with the view account, then query
					// device info, supported streams and audio format.
					selectedSession.disconnect();
					selectedSession.connect(selectedCamera.uid);
					selectedSession.start(0,
							selectedCamera.viewAccount, selectedCamera.viewPassword);
					selectedSession.sendIOCtrl(
							0,
							AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ,
							AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq
									.parseContent());
					selectedSession.sendIOCtrl(
							0,
							AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ,
							AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq
									.parseContent());
					selectedSession.sendIOCtrl(
							0,
							AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ,
							AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
									.parseContent());
					break;
				case 2:
					if (selectedCamera.uid == null) {
						ToastUtils.showToastText(PushundaCameraActivity.this,
								"该设备ID不存在");
						return;
					}

					// db_id identifies the database row for EditDeviceActivity. Its result comes
					// back under REQUEST_EDIT_DEVICE.
					bundle.putLong("db_id", selectedCamera.dbId);
					bundle.putString("dev_uuid", selectedCamera.uuid);
					bundle.putString("dev_uid", selectedCamera.uid);
					bundle.putString("view_acc", selectedCamera.viewAccount);
					bundle.putString("view_pwd", selectedCamera.viewPassword);
					bundle.putString("dev_nickname", selectedCamera.nickname);
					bundle.putInt("camera_channel", selectedCamera.cameraChannel);

					intent.putExtras(bundle);
					intent.setClass(PushundaCameraActivity.this,
							EditDeviceActivity.class);
					startActivityForResult(intent, REQUEST_EDIT_DEVICE);
					break;
				case 3:

					if (selectedCamera.uid == null) {
						ToastUtils.showToastText(PushundaCameraActivity.this,
								"该设备ID不存在");
						return;
					}

					bundle.putString("dev_uuid", selectedCamera.uuid);
					bundle.putString("dev_uid", selectedCamera.uid);
					bundle.putString("dev_nickname", selectedCamera.nickname);
					bundle.putString("view_acc", selectedCamera.viewAccount);
					bundle.putString("view_pwd", selectedCamera.viewPassword);
					bundle.putInt("camera_channel", selectedCamera.cameraChannel);

					intent.putExtras(bundle);
					intent.setClass(PushundaCameraActivity.this,
							EventListActivity.class);
					startActivity(intent);
					break;
				case 4:
					if (selectedCamera.uid == null) {
						ToastUtils.showToastText(PushundaCameraActivity.this,
								"该设备ID不存在");
						return;
					}
					// Snapshots are kept on external storage in a Snapshot folder named after the
					// uid. list() returns null when the folder is missing, so a missing folder and
					// an empty folder both show the "no snapshot" toast.
					String path = Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/Snapshot/" + selectedCamera.uid;
					File f = new File(path);
					String[] fs = f.list();
					if (fs != null && fs.length > 0) {
						String imagePath = f.getAbsolutePath() + "/"
								+ fs[fs.length - 1];
						Intent it = new Intent(PushundaCameraActivity.this,
								GridViewGalleryActivity.class);
						// The gallery receives the uid and the folder path, and reads the folder
						// itself.
						it.putExtra("snap", selectedCamera.uid);
						it.putExtra("images_path", f.getAbsolutePath());
						startActivity(it);
					} else {
						Toast.makeText(
								PushundaCameraActivity.this,
								getText(R.string.tips_no_snapshot_found)
										.toString(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 5:
					if (selectedCamera.uid == null) {
						ToastUtils.showToastText(PushundaCameraActivity.this,
								"该设备ID不存在");
						return;
					}
					new AlertDialog.Builder(PushundaCameraActivity.this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(getText(R.string.tips_warning))
							.setMessage(getText(R.string.tips_remove_camera_confirm))
							.setPositiveButton(getText(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Removal checks the network first. Without a network it stops
									// with a "delete failed, check your network" toast and touches
									// neither the lists nor the database.
									if (!NetworkUtils2
											.isNetworkAvailable(activity90)) {
										ToastUtils.showToastText(
												activity90,
												"删除失败，请检查您的网络");
									} else {
										// The session is stopped, disconnected and unregistered
										// before it leaves the list, so no more callbacks arrive
										// for the removed camera.
										selectedSession.stop(0);
										selectedSession.disconnect();
										selectedSession
												.unregisterIOTCListener(PushundaCameraActivity.this);
										cameraSessions
												.remove(selectedSession);

										DeviceDao dao = new DeviceDao(
												PushundaCameraActivity.this);
										Cursor c = DatabaseHelper
												.getInstance(PushundaCameraActivity.this)
												.query("snapshot",
														new String[] { "_id",
																"mid",
																"dev_uid",
																"file_path",
																"time" },
														"dev_uid = ? and mid = ?",
														new String[] {
																selectedCamera.uid,
																"" + prefs.getMid2() },
														null, null,
														"_id");
										// Files are deleted before their rows, since the rows hold
										// the paths; column 3 is file_path in the projection.
										while (c.moveToNext()) {
											String file_path = c.getString(3);
											File file = new File(file_path);
											if (file.exists()) {
												file.delete();
											}
										}
										c.close();

										// Snapshot rows and then the device row are deleted for
										// this uid under the current member id, after their files
										// are gone.
										dao.deleteSnapshotsByUid(
												selectedCamera.uid, prefs.getMid2()+"");
										dao.deleteDeviceByUid(
												selectedCamera.uid, prefs.getMid2()+"");

										// The device is removed by object, just as the session was
										// above, so both lists lose the same index and stay
										// aligned.
										cameraDevices.remove(selectedCamera);

										cameraAdapter.notifyDataSetChanged();

										if (cameraSessions.size() == 0) {
											String tit = String
													.format(getText(
															R.string.ntfAppRunning)
															.toString(),
															getText(R.string.app_name)
																	.toString());
										} else {
											String tit = String
													.format(getText(
															R.string.ntfCameraRunning)
															.toString(),
															cameraSessions
																	.size());
										}

										updateAddButton();
										// The server is told only after the local deletion has
										// finished. A failed sync shows a toast but does not
										// restore the camera.
										syncDeleteDevice(selectedCamera.uid);
									}

								}
							}).setNegativeButton(getText(R.string.cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
					break;
				}
			}
		});
	}

	/**
	 * Posts the deletion to the server with the member id, conf_id "2" and the device uid. Only a
	 * parsed response code of 200 or 401 gives a toast. Other codes are silent, and a transport
	 * failure shows a "sync with server failed" toast.
	 */
	private void syncDeleteDevice(String uid) {
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable e, String s) {
				super.onFailure(e, s);
				ToastUtils.showToastText(activity90, "同步后台数据失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// The body is parsed as a ResponseEntity. Its code decides the toast: 200 means
				// the device was deleted and synced, 401 means it was deleted but the sync failed.
				ResponseEntity response = JsonUtils.fromJson(content,
						ResponseEntity.class);
				if (200 == response.getCode()) {
					ToastUtils.showToastText(activity90, "删除设备成功并数据同步");
				} else if (401 == response.getCode()) {
					ToastUtils.showToastText(activity90, "删除设备成功但是同步数据失败");
				}

			}

		};

		RequestParams params = RequestHelper.newParams(activity90);
		params.put("mid", prefs.getMid2()+"");
		params.put("conf_id", "2");
		params.put("devices_id", uid);

		RequestHelper.post(activity90, AddDeviceConstants.deleteDevicesUrl,
				params, responseHandler);
	}

	private void showSmartSwitchMenu() {
		Resources res = getResources();
		// This local menu hides the contextMenu field, so a new menu is built for every
		// smart-switch tap and never interferes with the camera menu.
		ActionMenu contextMenu = new ActionMenu(this, secondaryMode);
		contextMenu.clearItems();

		contextMenu.addMenuItem(res, "修改信息", R.drawable.ic_edit_camera,
				MENU_EDIT_SWITCH);
		contextMenu.addMenuItem(res, "删除账户", R.drawable.ic_delete_camera,
				MENU_DELETE_SWITCH);

		contextMenu.setOnMenuClickListener(new ActionMenu.CameraMenuClickListener() {
			@Override
			public void onClick(int menuId) {
				switch (menuId) {
				// Edit passes the selected account as a serializable extra, with request code
				// REQUEST_SMART_SWITCH_EDIT.
				case MENU_EDIT_SWITCH:
					Intent intent = new Intent(PushundaCameraActivity.this,
							SmartSwitchEditActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", selectedSmartSwitchUser);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_SMART_SWITCH_EDIT);
					break;
				case MENU_DELETE_SWITCH:
					new AlertDialog.Builder(PushundaCameraActivity.this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(getText(R.string.tips_warning))
							.setMessage("是否删除该智能开关账户")
							.setPositiveButton(getText(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Delete removes the row by the account's _id, then removes
									// the same object from the list and refreshes.
									// selectedSmartSwitchUser is read when the user confirms, not
									// when the menu opened.
									DatabaseHelper
											.getInstance(PushundaCameraActivity.this)
											.delete("smartswitch",
											"_id=?",
											new String[] { selectedSmartSwitchUser
													.getId() + "" });
									smartSwitchUsers
											.remove(selectedSmartSwitchUser);
									smartSwitchAdapter.notifyDataSetChanged();
									ToastUtils.showToastText(
											getApplicationContext(), "删除成功");
								}
							}).setNegativeButton(getText(R.string.cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
					break;
				}
			}
		});
		contextMenu.createDialog("").show();
	}

	/**
	 * Row count comes from cameraDevices, but each row also reads cameraSessions at the same
	 * position. The two lists must therefore always have the same length.
	 */
	private class CameraListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public CameraListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return cameraDevices.size();
		}

		@Override
		public Object getItem(int position) {
			return cameraDevices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CameraViewHolder holder;
			final CameraDevice device = cameraDevices.get(position);
			final CameraSession session = cameraSessions.get(position);
			logger.logInfo("position dev uid=" + device.uid);
			// If either object is null, no view is produced for that position.
			if (device != null && session != null) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.device_list, null);
					holder = new CameraViewHolder();
					holder.thumbnail = ((ImageView) convertView
							.findViewById(R.id.img));
					holder.titleText = (TextView) convertView
							.findViewById(R.id.title);
					holder.infoText = (TextView) convertView
							.findViewById(R.id.info);
					holder.statusText = (TextView) convertView
							.findViewById(R.id.status);
					holder.eventLayout = (FrameLayout) convertView
							.findViewById(R.id.eventLayout);
					convertView.setTag(holder);
				} else {
					holder = (CameraViewHolder) convertView.getTag();
				}
				if (holder != null) {
					// A null snapshot clears the thumbnail. Status text is whatever eventHandler
					// last wrote into connStatus.
					holder.thumbnail.setImageBitmap(device.snapshot);
					holder.titleText.setText(device.nickname);
					holder.infoText.setText(device.uid);
					holder.statusText.setText(device.connStatus);

					holder.eventLayout
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The row's menu button captures its own device and session,
									// so the menu acts on this row even if the list changes order
									// before the tap.
									selectedCamera = device;
									selectedSession = session;
									logger.logInfo("selectedDevice.uid="
											+ selectedCamera.uid);
									showCameraMenu();
									contextMenu.createDialog("").show();
									HashMap<String, String> params = new HashMap<String, String>();
									AnalyticsUtils.onEventWithMap(
											PushundaCameraActivity.this,
											"new_cam_setting_btn", params);
								}
							});
				}
			} else {
				convertView = null;
			}
			return convertView;
		}

		public final class CameraViewHolder {
			public ImageView thumbnail;
			public TextView titleText;
			public TextView infoText;
			public TextView statusText;
			public FrameLayout eventLayout;
		}
	}

	/**
	 * Processes every forwarded callback on the handler's thread. It first finds the device and
	 * the session whose uuid matches requestDevice, ignoring case and taking the first match. It
	 * then updates state according to msg.what, copies the session mode into the device, and
	 * finally refreshes the list.
	 */
	protected Handler eventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();

			String requestDevice = data.getString("requestDevice");
			byte[] b = data.getByteArray("data");

			CameraDevice selectedDevice = null;
			for (int i = 0; i < cameraDevices.size(); i++) {
				if (cameraDevices.get(i).uuid.equalsIgnoreCase(requestDevice)) {
					selectedDevice = cameraDevices.get(i);
					break;
				}
			}

			CameraSession session = null;
			for (int i = 0; i < cameraSessions.size(); i++) {
				if (cameraSessions.get(i).getUUID()
						.equalsIgnoreCase(requestDevice)) {
					session = cameraSessions.get(i);
					break;
				}
			}

			switch (msg.what) {
			// Applied only while the session or channel 0 is still not up. A connecting report
			// that arrives after both are connected leaves the connected status alone.
			case STATE_CONNECTING:

				if (session != null && (!session.isSessionConnected()
						|| !session.isChannelConnected(0))) {
					if (selectedDevice != null) {
						selectedDevice.connStatus = PushundaCameraActivity.this
								.getText(R.string.connstus_connecting)
								.toString();
						selectedDevice.online = false;
					}
				}
				break;
			// The device is shown online only when both the session and channel 0 report
			// connected.
			case STATE_CONNECTED:

				if (session != null && session.isSessionConnected()
						&& session.isChannelConnected(0)) {
					if (selectedDevice != null) {
						selectedDevice.connStatus = PushundaCameraActivity.this
								.getText(R.string.connstus_connected)
								.toString();
						selectedDevice.online = true;
					}
				}
				break;
			// Besides marking the device offline, the session is closed. Nothing here reconnects
			// it; that is left to the menu's reconnect action or the next reload.
			case STATE_DISCONNECTED:

				if (selectedDevice != null) {
					selectedDevice.connStatus = PushundaCameraActivity.this
							.getText(R.string.connstus_disconnect).toString();
					selectedDevice.online = false;
				}
				if (session != null) {
					session.disconnect();
				}
				break;
			case STATE_UNKNOWN_DEVICE:

				if (selectedDevice != null) {
					selectedDevice.connStatus = PushundaCameraActivity.this
							.getText(R.string.connstus_unknown_device)
							.toString();
					selectedDevice.online = false;
				}

				break;
			// A wrong password also closes the session, so it stays down until it is restarted,
			// for example after the credentials are edited.
			case STATE_WRONG_PASSWORD:

				if (selectedDevice != null) {
					selectedDevice.connStatus = PushundaCameraActivity.this
							.getText(R.string.connstus_wrong_password)
							.toString();
					selectedDevice.online = false;
				}
				if (session != null) {
					session.disconnect();
				}

				break;
			// A timeout shows the disconnect text but, unlike STATE_DISCONNECTED, leaves the
			// session open.
			case Camera.CONNECTION_STATE_TIMEOUT:

				if (selectedDevice != null) {
					selectedDevice.connStatus = PushundaCameraActivity.this
							.getText(R.string.connstus_disconnect).toString();
					selectedDevice.online = false;
				}
				break;
			case Camera.CONNECTION_STATE_CONNECT_FAILED:

				if (selectedDevice != null) {
					selectedDevice.connStatus = PushundaCameraActivity.this
							.getText(R.string.connstus_connection_failed)
							.toString();
					selectedDevice.online = false;
				}

				break;
			// Requires at least 44 bytes because the int read at offset 40 spans four bytes, 40 to
			// 43. The prompt also needs SD-format support on channel 0 and the device's ask flag
			// set.
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_RESP:
				// device info reply: offer SD card formatting when the device reports -1 at offset 40
				if (b != null && b.length >= 44
						&& Packet.byteArrayToInt_Little(b, 40) == -1
						&& session != null
						&& session.isSdCardFormatSupported(0)
						&& selectedDevice != null
						&& selectedDevice.askFormatSdCard) {
					showFormatSdcardDialog(session, selectedDevice);
				}
				break;
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP:
				// The result byte sits at offset 4, so payloads shorter than 5 bytes are ignored.
				// A value of 0 shows the success toast and any other value the failure toast.
				if (b == null || b.length < 5) {
					break;
				}
				if (b[4] == 0) {
					Toast.makeText(
							PushundaCameraActivity.this,
							getText(R.string.tips_format_sdcard_success)
									.toString(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							PushundaCameraActivity.this,
							getText(R.string.tips_format_sdcard_failed)
									.toString(), Toast.LENGTH_SHORT).show();
				}

				break;
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_EVENT_REPORT:
				// The event payload needs 20 bytes. Bytes 0 to 7 hold the start time, and
				// little-endian ints at offsets 12 and 16 hold the channel and the event type. For
				// example, with a 20-byte payload the type is read from bytes 16 to 19.
				if (b == null || b.length < 20) {
					break;
				}
				byte[] abyMsgStartTime = new byte[8];
				System.arraycopy(b, 0, abyMsgStartTime, 0, 8);
				AVIOCTRLDEFs.STimeDay stStartTime = new AVIOCTRLDEFs.STimeDay(abyMsgStartTime);
				int eventChn = Packet.byteArrayToInt_Little(b, 12);
				int eventType = Packet.byteArrayToInt_Little(b, 16);

				if (eventType != AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONPASS && eventType != AVIOCTRLDEFs.AVIOCTRL_EVENT_IOALARMPASS) {// 只对除移动侦测和IO报警结束外的事件进行通知。
					showEventNotification(selectedDevice, eventChn, eventType,
							stStartTime.getTimeInMillis());
				}
				break;

			default:
				break;
			}

			// Runs after every message that matched a device, so the row always reflects the
			// session's current mode.
			if (selectedDevice != null) {
				selectedDevice.sessionMode = session.getSessionMode();
			}

			// The list is refreshed for every message, so status changes appear without any other
			// trigger.
			cameraAdapter.notifyDataSetChanged();

			super.handleMessage(msg);
		}
	};
}
