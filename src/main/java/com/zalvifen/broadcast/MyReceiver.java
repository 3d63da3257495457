/*
 * Handles JPush broadcasts in onReceive and sends each payload to an in-app broadcast, a local
 * notification or a screen, depending on its action and tag. Each call refreshes the shared
 * context, preferences and application reference before anything else runs. Custom messages go
 * through handleChatMessage, then dispatchCustomMessage, then requestMessageCenterData, in that
 * order. Received notifications go to handleChatNotification, and opened ones go to
 * handleNotificationOpened. Payloads arrive as the EXTRA_EXTRA JSON, whose "pjson" string holds
 * its own JSON with "tag", "type" and "strN" fields. Local notifications come from one lazily
 * built builder and all share one id.
 */
package com.zalvifen.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.zalvifen.R;
import com.zalvifen.app.BillDetailActivity;
import com.zalvifen.app.ChoiceEstateActivity;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.CommunityStewardWebViewActivity;
import com.zalvifen.app.ConversationListActivity;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.FrameActivity;
import com.zalvifen.app.IntegralAuctionActivity;
import com.zalvifen.app.IntegralAuctionDetailActivity;
import com.zalvifen.app.MessageDispatchActivity;
import com.zalvifen.app.NotiFicationDetailNewActivity;
import com.zalvifen.app.OnlineConsultationActivity;
import com.zalvifen.app.OnlineRepairsListActivity;
import com.zalvifen.app.PostDetailActivity;
import com.zalvifen.app.WelcomeActivity;
import com.zalvifen.app.home.ContactPropertyActivity;
import com.zalvifen.app.home.HourlyServiceAppointment2Activity;
import com.zalvifen.app.home.RepairsRecordDetailActivity;
import com.zalvifen.app.home.WelfareListActivity;
import com.zalvifen.app.neighbor.ActivityDetailActivity;
import com.zalvifen.app.order.ServiceOrderDetailActivity;
import com.zalvifen.app.selfget.SellVegetableWebViewActivity;
import com.zalvifen.app.shopping.WebViewActivity;
import com.zalvifen.device.door.AutoOpenDoorService;
import com.zalvifen.device.door.smartdoor.DoorPreferences;
import com.zalvifen.device.door.smartdoor.SoundPlayer;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.UserPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

	/**
	 * Values of the top-level "type" field of a custom message, compared in handleChatMessage.
	 */
	public static final String TYPE_CHAT_PRIVATE = "7";
	public static final String TYPE_CHAT_NEIGHBOR = "8";

	/**
	 * Values of the pjson "tag" field, compared in openActivityByTag and handleChatNotification.
	 */
	private static final String TAG_CONVERSATION_LIST = "4"; // 会话列表
	private static final String TAG_MAIN_LAUNCH = "11"; // 邻里圈
	private static final String TAG_NEIGHBOR_LAUNCH_19 = "19"; // 邻里圈
	private static final String TAG_NEIGHBOR_LAUNCH_20 = "20"; // 邻里圈
	private static final String TAG_INTEGRAL_AUCTION = "14"; // 积分拍卖
	private static final String TAG_NOTIFICATION_DETAIL = "18"; // 通知详情
	private static final String TAG_ACTIVITY_DETAIL = "23"; // 活动详情
	private static final String TAG_CONTACT_PROPERTY = "33"; // 联系物业
	private static final String TAG_ONLINE_REPAIRS = "34"; // 网络报修
	private static final String TAG_BILL_DETAIL = "38"; // 账单详情
	private static final String TAG_ONLINE_CONSULTATION = "94"; // 在线咨询
	private static final String TAG_POST_DETAIL = "97"; // 帖子详情
	private static final String TAG_OFFICIAL_NEIGHBOR = "98"; // 官方邻里圈
	private static final String TAG_WELFARE_LIST = "99"; // 福利
	private static final String TAG_WELFARE_LIST_ALT = "104"; // 福利

	/**
	 * Handled both in dispatchCustomMessage, which decides between a broadcast and a notification,
	 * and in openActivityByTag, which opens the appointment screen.
	 */
	public static final String TAG_HOURLY_APPOINTMENT = "0"; // 钟点服务预约
	public static final String TAG_RESERVED_100 = "100";

	/**
	 * Tags 101 to 103 appear in dispatchCustomMessage and in openActivityByTag, and each reads the
	 * same pjson fields in both places.
	 */
	public static final String TAG_SERVICE_ORDER = "101"; // 服务订单
	public static final String TAG_SERVICE_ORDER_REFUND = "102"; // 服务订单
	public static final String TAG_SERVICE_ORDER_CANCEL = "103"; // 服务订单
	public static final String TAG_HOME_REFRESH = "105"; // 刷新首屏
	public static final String TAG_REPAIRS_RECORD = "106"; // 报修记录
	public static final String TAG_REPAIRS_RECORD_ALT = "108"; // 报修记录
	/**
	 * The value "203" is shared with TAG_NEAR_ORDER and "201" with TAG_NEIGHBOR_WEB. The TAG_TESCO
	 * ones are compared only in type "1" of handleNotificationOpened, so the duplicates never meet
	 * in one switch.
	 */
	public static final String TAG_TESCO_SPECIAL = "203"; // 天天乐享 特价
	public static final String TAG_TESCO_ROB = "201"; // 天天乐享 每日将抢
	public static final String TAG_TESCO_GOODS = "202"; // 天天乐享 商品
	/**
	 * Opens a web page built from the pjson "url" field in type "1" of handleNotificationOpened.
	 */
	public static final String TAG_STEWARD_WEB = "112"; // 社区管家网页
	public static final String TAG_COLLECTION_MSG = "113";
	public static final String TAG_NEIGHBOR_WEB = "201";
	/**
	 * Compared only in dispatchCustomMessage, where its value matches a custom message tag.
	 */
	public static final String TAG_NEAR_ORDER = "203";
	public static final String TAG_204 = "204";

	public static final String TAG_DISPATCH_205 = "205";

	/**
	 * Tags 301 to 306 all take the same URL-building branch in type "5" of
	 * handleNotificationOpened.
	 */
	public static final String TAG_VEGETABLE_301 = "301";
	public static final String TAG_VEGETABLE_302 = "302";
	public static final String TAG_VEGETABLE_303 = "303";
	public static final String TAG_VEGETABLE_304 = "304";
	public static final String TAG_VEGETABLE_305 = "305";
	public static final String TAG_VEGETABLE_306 = "306";

	/**
	 * Near-order detail tag; dispatchCustomMessage chooses between a broadcast and a notification
	 * by location state and the stored order id.
	 */
	public static final String TAG_NEAR_ORDER_DETAILS = "307";

	private Logger logger = LoggerFactory.getLogger();
	/**
	 * Stays null until initNotification runs on the first local notification; every show method
	 * checks it first.
	 */
	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	/**
	 * Defaults that dispatchCustomMessage overwrites on each message. The builder copies them only
	 * in initNotification, so they reach the notification text only while the builder has not been
	 * built yet.
	 */
	private String notificationTitle = "云邻社区";
	private String notificationContent = "您有新消息";
	/**
	 * Fixed id passed to every notify call, so each new local notification replaces the one before
	 * it.
	 */
	private int notificationId = 100;
	/**
	 * Set from the receive context on every onReceive, before any handler reads it.
	 */
	private Context appContext;
	private UserPreferences userPrefs;
	private EstateApplication app;
	private boolean doorServiceEnabled;
	/**
	 * Keeps the str1 of the latest repair record push.
	 */
	private String lastStr1 = "";

	/**
	 * Reads the auto-open door preference again each time. When it is on, the service is stopped
	 * and then started, so a running instance is recreated. When it is off, a running service is
	 * left alone.
	 */
	private void restartDoorService() {
		doorServiceEnabled = DoorPreferences.getInstance(appContext).isAutoOpen();
		if (doorServiceEnabled) {
			appContext.stopService(new Intent(appContext, AutoOpenDoorService.class));
			appContext.startService(new Intent(appContext, AutoOpenDoorService.class));
		}
	}

	/**
	 * 处理自定义消息
	 *
	 * @param bundle
	 * @throws JSONException
	 */
	private void dispatchCustomMessage(Bundle bundle) throws JSONException {
		// A missing or malformed EXTRA_EXTRA string throws here, and the catch in onReceive ends
		// the handling.
		JSONObject jp = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
	    notificationContent = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		// Stored in the shared fields. They only matter if this message builds the notification
		// builder for the first time.
		notificationTitle = bundle.getString(JPushInterface.EXTRA_TITLE);

		// optString gives "" for an absent key, so a message without pjson ends here quietly.
		String pjsonString = jp.optString("pjson");
		if (pjsonString == null || pjsonString.equals("")) {
			return;
		}

		// pjson must be valid JSON and carry a non-empty "tag", or nothing happens.
		JSONObject jpn = new JSONObject(pjsonString);
		String tag = "";
		if (jpn.has("tag")) {
			tag = jpn.getString("tag");
		}
		if(tag.equals("")) {
			return;
		}
		// Optional; defaults to "" and serves as the order id compared in the near-order branches.
		String str = "";
		if (jpn.has("str")) {
			str = jpn.getString("str");
		}
		// One empty intent per message; only the branches that broadcast give it an action and
		// extras.
		Intent showIntent = new Intent();
		switch (tag) {
		// With pushes enabled, posts a notification whose type is str2 and order id is str5;
		// otherwise opens the order screen directly. Either way, getString throws if a needed
		// field is missing.
		case TAG_SERVICE_ORDER:
			if (app.isPushEnabled) {
				showDispatchNotification(jpn.getString("tag"), jpn.getString("str2"), jpn.getString("str5"), "");
			} else {
				// The inner pjson object is passed as the first argument and the outer object
				// second, because openActivityByTag reads fields from the first and only "f_id"
				// from the second.
				openActivityByTag(jpn, jp);
			}
			break;
		// Refund and cancel carry type, str1 as the order id, and str2. They are forwarded to the
		// notification under the same keys that openActivityByTag reads.
		case TAG_SERVICE_ORDER_REFUND:
		case TAG_SERVICE_ORDER_CANCEL:
			if (app.isPushEnabled) {
				showDispatchNotification(jpn.getString("tag"), jpn.getString("type"), jpn.getString("str1"),jpn.getString("str2"));
			} else {
				openActivityByTag(jpn, jp);
			}
			break;
		case TAG_HOURLY_APPOINTMENT:
			// Broadcasts to the appointment screen only when an appointment is active and not
			// paused. Otherwise the same head_url (str1) and orderid (str3) go into a
			// notification.
			if (app.isAppointmentActive && !app.isAppointmentPaused) {
				showIntent.setAction("com.qimeilife.app.home.appointment");
				LogUtils.debug("-push json-", jpn.toString());
				showIntent.putExtra("head_url", jpn.getString("str1"));
				showIntent.putExtra("orderid", jpn.getString("str3"));
				showIntent.putExtra("tag", jpn.getString("tag"));
				showIntent.putExtra("type", "");
				appContext.sendBroadcast(showIntent);
			} else {
				showOrderNotification(jpn.getString("str1"), jpn.getString("str3"), jpn.getString("tag"),"");
			}
			break;
		case TAG_REPAIRS_RECORD:
		case TAG_REPAIRS_RECORD_ALT:
			// With repair pushes enabled, posts a notification whose order id is str1. Otherwise
			// the repair record detail opens at once.
			if (app.isRepairPushEnabled) {
				lastStr1 = jpn.getString("str1");
				showDispatchNotification(jpn.getString("tag"), "", lastStr1, "");
			} else {
				openActivityByTag(jpn, jp);
			}
			break;
		// Order matters: the home-refresh broadcast goes first, then the door service restart,
		// then a notification carrying only the tag.
		case TAG_HOME_REFRESH:
			showIntent.setAction(StaticData.ACTION_HOME_REFRESH);
			appContext.sendBroadcast(showIntent);
			restartDoorService();
			showDispatchNotification(tag, "", "", "");
			break;
		case TAG_NEAR_ORDER:
			// Broadcasts a new-message action only when the flag is true and the stored order id
			// equals str. For example, stored "A" and str "A" gives a broadcast, while str "B" or
			// a false flag gives a notification with unread "0".
			boolean isLottery = EstateApplication.getAppInstance().isUpdateChecked;
			String currentOrderId = userPrefs.getStringByKey("curr_order_id");
			if (!isLottery || !currentOrderId.equals(str)) {
				showMessageNotification(tag, str, "0");
			} else {
				showIntent.setAction("action_new_msg");
				appContext.sendBroadcast(showIntent);
			}
			break;
		case TAG_COLLECTION_MSG:
			// When the flag is true the collection message is broadcast; otherwise a notification
			// with only the tag is posted.
			if (EstateApplication.getAppInstance().isFirstLaunch) {
				showIntent.setAction("action_collection_msg");
				appContext.sendBroadcast(showIntent);
			} else {
				showOrderNotification("", "", tag, "");
			}
			break;
		// Tags 204 and 205 only post a notification holding the tag.
		case TAG_204:
			showDispatchNotification(tag, "", "", "");
			break;
		case TAG_DISPATCH_205:
			showDispatchNotification(tag, "", "", "");
			break;

		case TAG_NEAR_ORDER_DETAILS:
			// When location is off or the stored id differs from str, a notification with str as
			// order id is posted, plus a broadcast if the map is ready. When both match, only the
			// broadcast is sent. For example, stored "9" and str "9" with location on gives the
			// broadcast alone.
			String orderId = userPrefs.getStringByKey("NEAR_ORDER_DETAILS_CURR_ORDER_ID");
			if (!app.isLocationEnabled || !orderId.equals(str)) {
				if (app.isMapReady) {
					showIntent.setAction("action_update_near_order_details_activity");
					appContext.sendBroadcast(showIntent);
				}
				showDispatchNotification(tag, "", str, "");
			} else {
				showIntent.setAction("action_update_near_order_details_activity");
				appContext.sendBroadcast(showIntent);
			}
			break;

		// Other tags do nothing here, though handleChatMessage has already seen the same message.
		default:
			break;
		}
	}

	/**
	 * Tapping opens MessageDispatchActivity with the tag as "type", str as "f_id" and type as
	 * "unread".
	 */
	private void showMessageNotification(String tag, String str, String type) {
		if (notificationManager == null) {
			initNotification();
		}
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(appContext, MessageDispatchActivity.class);
		intent.putExtra("type", tag);
		intent.putExtra("f_id", str);
		intent.putExtra("unread", type);
		// All show methods use request code 0 and the same component, so their intents match.
		// FLAG_UPDATE_CURRENT then swaps in the newest extras for any such pending intent still
		// shown.
		PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0x00, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(contentIntent);
		notificationManager.notify(notificationId, notificationBuilder.build());
	}

	/**
	 * @param headUrl   str1
	 * @param orderId   str3
	 * @param tag
	 * @param type string
	 */
	private void showOrderNotification(String headUrl,String orderId, String tag, String type) {
		// Builds the builder lazily, on the first local notification of this receiver.
		if (notificationManager == null) {
			initNotification();
		}
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(appContext, MessageDispatchActivity.class);
		// Uses the same extra keys as the hourly appointment broadcast in dispatchCustomMessage,
		// so the dispatcher gets the same data either way.
		intent.putExtra("head_url", headUrl);
		intent.putExtra("orderid", orderId);
		intent.putExtra("tag", tag);
		intent.putExtra("type", type);
		PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0x00, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(contentIntent);
		notificationManager.notify(notificationId, notificationBuilder.build());
		// Auto-cancel is already set in initNotification; setting it here affects only
		// notifications built later.
		notificationBuilder.setAutoCancel(true);
	}

	/**
	 * The notificationContent parameter hides the field of the same name, so "notificate_num"
	 * carries the caller's value.
	 */
	private void showWorkerNotification(String workId, String notificationContent, String headUrl, String orderId, String tag, String type) {
		if (notificationManager == null) {
			initNotification();
		}
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(appContext, MessageDispatchActivity.class);
		intent.putExtra("worker_id", workId);
		intent.putExtra("notificate_num", notificationContent);
		intent.putExtra("head_url", headUrl);
		intent.putExtra("orderid", orderId);
		intent.putExtra("tag", tag);
		intent.putExtra("type", type);
		PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0x00, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(contentIntent);
		notificationManager.notify(notificationId, notificationBuilder.build());
		notificationBuilder.setAutoCancel(true);
	}

	/**
	 * Builds one intent, picks its target class and extras by the pjson tag, and starts it at the
	 * end. Cases with an early return start their own intent instead.
	 */
	private void openActivityByTag(JSONObject pjson, JSONObject jpn) throws JSONException {

		if (pjson == null) {
			return;
		}
        String tag = pjson.getString("tag");
		Intent intent = new Intent();
		// NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP is applied
		// with it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Taken from the outer object and used only by the contact-property case.
		String fid = "";
		if (jpn.has("f_id")) {
			fid = jpn.getString("f_id");
		}
        switch (tag) {
            case TAG_NOTIFICATION_DETAIL:
                intent.setClass(appContext, NotiFicationDetailNewActivity.class);
                intent.putExtra("id", pjson.getString("str1"));
                break;
            case TAG_MAIN_LAUNCH:
			case TAG_NEIGHBOR_LAUNCH_19:
			case TAG_NEIGHBOR_LAUNCH_20:
			   // Outside debug mode, tags 11, 19 and 20 relaunch through WelcomeActivity as a
			   // launcher entry asking for the neighbor tab, then return. In debug mode they fall
			   // through to FrameActivity.
			   if (!EstateApplication.isDebugMode) {
                   Intent intent1 = new Intent(appContext, WelcomeActivity.class);
                   intent1.setAction(Intent.ACTION_MAIN);
                   intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                   intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   intent1.putExtra("from_jpush", true);
                   intent1.putExtra("tag", "tab_neighbor");
                   appContext.startActivity(intent1);
                   return;
               }
               intent.setClass(appContext, FrameActivity.class);
               intent.putExtra("tag", "tab_neighbor");
               intent.putExtra("from_jpush", true);
               break;
            case TAG_CONVERSATION_LIST:
                // The result is not kept, but a missing or non-object "dic1" throws here, so no
                // screen opens.
                pjson.getJSONObject("dic1");
                intent.setClass(appContext, ConversationListActivity.class);
                String type = pjson.getString("str1");
                intent.putExtra("type", type);
                // str1 "1" selects the first title; any other value, missing included, selects the
                // second.
                if ("1".equals(type)) {
                    intent.putExtra("title", "私信");
                } else {
                    intent.putExtra("title", "管理处私信");
                }
                break;
            case TAG_WELFARE_LIST_ALT:
            case TAG_WELFARE_LIST:
                intent.setClass(appContext, WelfareListActivity.class);
                break;
            case TAG_INTEGRAL_AUCTION:
                // isNull is true both for a missing key and for JSON null, and in either case the
                // auction list opens instead of a detail.
                if (pjson.isNull("str1")) {
                    intent.setClass(appContext, IntegralAuctionActivity.class);
                } else {
                    intent.setClass(appContext, IntegralAuctionDetailActivity.class);
                    intent.putExtra("id", pjson.getString("str1"));
                }
                break;
            case TAG_ACTIVITY_DETAIL:
                intent.setClass(appContext, ActivityDetailActivity.class);
                intent.putExtra("id", pjson.getString("str1"));
                // Only the last "type" value is kept, so the screen gets the title_local_activity
                // string. Even so, str2 must exist or getString throws.
                intent.putExtra("type", pjson.getString("str2"));
                intent.putExtra("type", appContext.getString(R.string.title_local_activity));
                break;
            case TAG_ONLINE_CONSULTATION:
                intent.setClass(appContext, OnlineConsultationActivity.class);
                intent.putExtra("name", pjson.getString("str1"));
                intent.putExtra("id", pjson.getString("str2"));
                break;
            case TAG_CONTACT_PROPERTY:
                // The title comes from dic1.name, and f_id comes from the outer payload.
                JSONObject dic = pjson.getJSONObject("dic1");
                intent.setClass(appContext, ContactPropertyActivity.class);
                intent.putExtra("title", dic.getString("name"));
                intent.putExtra("f_id", fid);
			intent.putExtra("isForward", true);
			break;
		case TAG_REPAIRS_RECORD:
			case TAG_REPAIRS_RECORD_ALT:
				// Both repair tags open the record detail with the tag and the id from str1.
				intent.setClass(appContext, RepairsRecordDetailActivity.class);
				intent.putExtra("tag", pjson.getString("tag"));
				intent.putExtra("id", pjson.getString("str1"));
			break;
		case TAG_ONLINE_REPAIRS:
				intent.setClass(appContext, OnlineRepairsListActivity.class);
			break;
		case TAG_HOURLY_APPOINTMENT:
			intent.setClass(appContext, HourlyServiceAppointment2Activity.class);
			intent.putExtra("head_url", pjson.getString("str1"));
			intent.putExtra("orderid", pjson.getString("str3"));
			intent.putExtra("tag", pjson.getString("tag"));
			intent.putExtra("type", "");
			break;
		case TAG_SERVICE_ORDER:
			LogUtils.debug("push data", pjson.getString("tag"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Field mapping matches dispatchCustomMessage for tag 101: str5 is the order id and
			// str2 is the type.
			intent.setClass(appContext, ServiceOrderDetailActivity.class);
			intent.putExtra("orderid", pjson.getString("str5"));
			intent.putExtra("tag", pjson.getString("tag"));
			intent.putExtra("type", pjson.getString("str2"));
			break;
		case TAG_SERVICE_ORDER_REFUND:
		case TAG_SERVICE_ORDER_CANCEL:
			LogUtils.debug("push data", pjson.getString("tag"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Refund and cancel read the order id from str1 and pass str2 on unchanged.
			intent.setClass(appContext, ServiceOrderDetailActivity.class);
			intent.putExtra("tag", pjson.getString("tag"));
			intent.putExtra("type", pjson.getString("type"));
			//订单编号
			intent.putExtra("orderid", pjson.getString("str1") );
			intent.putExtra("str2", pjson.getString("str2"));
			break;
		case TAG_OFFICIAL_NEIGHBOR:
			// The id extra is added only when str1 equals the "official" string resource and str2
			// exists; either way the neighbor tab opens.
			if (pjson.has("str1") && pjson.has("str2") && pjson.getString("str1").equals(appContext.getString(R.string.official))) {
				intent.putExtra("id", pjson.getString("str2"));
			}
			intent.setClass(appContext, FrameActivity.class);
			intent.putExtra("tag", "tab_neighbor");
			intent.putExtra("from_jpush", true);
			break;
		case TAG_POST_DETAIL:
			intent.setClass(appContext, PostDetailActivity.class);
			// The post id comes from str2, not str1.
			intent.putExtra("id", pjson.getString("str2"));
			break;
		case TAG_BILL_DETAIL:
			// Bill detail needs all four fields, str1 to str4; any one missing throws before the
			// start.
			intent.setClass(appContext, BillDetailActivity.class);
			intent.putExtra("billdate", pjson.getString("str1"));
			intent.putExtra("balcony", pjson.getString("str2"));
			intent.putExtra("address", pjson.getString("str3"));
			intent.putExtra("eid", pjson.getString("str4"));
			break;
		default:
			break;
		}
		appContext.startActivity(intent);
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		// Notification id is read as an int and the connection flag as a boolean, to match how
		// JPush stores them; all other keys are read as strings.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
		}
		return sb.toString();
	}

	/**
	 * 初始化通知
	 */
	private void initNotification() {
		// The builder takes the current title, content, time and vibrate setting once. Later
		// notifications reuse them until a new builder is made.
		notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(appContext);
		notificationBuilder.setContentTitle(notificationTitle)
				.setContentText(notificationContent)
				.setTicker(notificationContent)
				.setWhen(System.currentTimeMillis())
				.setPriority(Notification.PRIORITY_DEFAULT)
				.setOngoing(false)
				.setSmallIcon(R.drawable.ic_launcher)
				.setAutoCancel(true);
		// Vibration is added only when the user setting is on at build time.
		if (userPrefs.isPushVibrateSetting()) {
			notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
		}
	}

	/**
	 * 调度消息
	 *
	 * @param tag
	 * @param type
	 * @param orderId
	 * @param str2
     */
	private void showDispatchNotification(String tag, String type, String orderId, String str2) {
		// Tapping opens MessageDispatchActivity with tag, type, orderid and str2; callers pass ""
		// for fields a tag does not use.
		if (notificationManager == null) {
			initNotification();
		}
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(appContext, MessageDispatchActivity.class);
		intent.putExtra("tag", tag);
		intent.putExtra("type", type);
		intent.putExtra("orderid", orderId);
		intent.putExtra("str2", str2);
		PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0x00, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(contentIntent);
		notificationManager.notify(notificationId, notificationBuilder.build());
		notificationBuilder.setAutoCancel(true);
	}

	/**
	 * Sent after each custom message, but only if the steps before it did not throw.
	 */
	private void requestMessageCenterData() {
		Intent intent = new Intent();
		intent.setAction("com.qimeilife.requestMessagerCenterDate.action");
		appContext.sendBroadcast(intent);
	}

	/**
	 * 处理聊天信息
	 *
	 * @param bundle
	 */
	private void handleChatMessage(Bundle bundle) throws JSONException {
		// The outer object's "type" selects the chat kind; isNull covers both a missing key and
		// JSON null.
		JSONObject jp = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
		if (jp.isNull("type")) {
			return;
		}
		String type = jp.getString("type");
		if (type == null) {
			return;
		}
		Intent showIntent = new Intent();
		String unread = "";
		String desc = "";
		// Both "unread" and "f_id" must be present and non-empty, or the message is dropped.
		if (jp.has("unread")) {
			unread = jp.getString("unread");
		}
		if (jp.has("f_id")) {
			desc = jp.getString("f_id");
		}
		if (unread.equals("") || desc.equals("")) {
			return;
		}
		// Private chat needs the manage switch. If the chat screen is open on the same f_id (case
		// ignored), the update is broadcast to it; otherwise a notification is posted.
		if (TYPE_CHAT_PRIVATE.equals(type) && userPrefs.isSwitchManage()) {
			if (userPrefs.isChatOpen() && desc.equalsIgnoreCase(userPrefs.getCurrentFid())) {
				showIntent.setAction("com.qimeilife.obtain_chat");
				showIntent.putExtra("f_id", desc);
				showIntent.putExtra("unread", unread);
				appContext.sendBroadcast(showIntent);
			} else {
				showMessageNotification(type, desc, unread);
			}
		} else if (TYPE_CHAT_NEIGHBOR.equals(type) && userPrefs.isSwitchSocial()) {
			// Neighbor chat compares f_id case-sensitively. If it does not match, a "type" "1"
			// broadcast with no f_id is sent when location is ready; otherwise a notification is
			// posted.
			if (desc.equals(userPrefs.getCurrentFid()) && userPrefs.isNeighborChatOpen()) {
				showIntent.setAction("com.qimeilife.obtain_chat_neighbor");
				showIntent.putExtra("f_id", desc);
				showIntent.putExtra("unread", unread);
				appContext.sendBroadcast(showIntent);
			} else {
				if (EstateApplication.isLocationReady) {
					Intent intent = new Intent();
					intent.setAction("com.qimeilife.obtain_chat_neighbor");
					intent.putExtra("type", "1");
					appContext.sendBroadcast(intent);
				} else {
					showMessageNotification(type, desc, unread);
				}
			}
		}
	}

	/**
	 * 点击通知
	 *
	 * @param bundle
	 */
	private void handleNotificationOpened(Bundle bundle) throws JSONException {
		// "pjson" and its "type" are required here; getString throws if either is missing.
		JSONObject jpn = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
		String pjsonString = jpn.getString("pjson");
		JSONObject pjson = new JSONObject(pjsonString);
		String notificationType = pjson.getString("type");
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Outside debug mode FrameActivity is started first. The same Intent object is then reused
		// for the target screen.
		if (!EstateApplication.isDebugMode) {
			appContext.startActivity(intent.setClass(appContext, FrameActivity.class));
		}
		String type;
		String str1;
		String url;
		switch (notificationType) {
		// Type "1" opens a tag-specific web page; any other tag falls through to the split URL
		// below.
		case "1":
			if (pjson.has("tag")) {
				String tag = pjson.getString("tag");
				if (tag.equals(TAG_TESCO_SPECIAL)) {
					str1 = pjson.getString("str1");
					type = pjson.getString("str2");
					// For example, str2 "a" and str1 "7" give the base followed by
					// "a.php?id=7&mid=…&iphone=0", with location, estate and user values from
					// preferences.
					url = UrlData.URL_TESCO_SPECIAL_DETAILS + type + ".php?id=" + str1 + "&mid=" + userPrefs.getMid2()
							+ "&lng=" + userPrefs.getEstateLongitude() + "&lat=" + userPrefs.getCurrentLatitude() + "&eid="
							+ userPrefs.getEstateIdInt() + "&userid=" + userPrefs.getUserId() + "&iphone=0";
					intent.setClass(appContext, CommunityStewardWebViewActivity.class);
					intent.putExtra("webIntentEntity", new WebIntentEntity(url));
					intent.putExtra("isHidePanel", true);
					appContext.startActivity(intent);
					return;
				} else if (tag.equals(TAG_TESCO_ROB)) {
					url = UrlData.URL_TESCO_DAY_WILL_ROB_MORE + "?mid=" + userPrefs.getMid2()
							+ "&lng=" + userPrefs.getEstateLongitude() + "&lat=" + userPrefs.getCurrentLatitude()
							+ "&eid=" + userPrefs.getEstateIdInt() + "&userid=" + userPrefs.getUserId();
					intent.setClass(appContext, CommonWebViewActivity2.class);
					intent.putExtra("webIntentEntity", new WebIntentEntity(url, appContext.getString(R.string.today_will_rob)));
					intent.putExtra("isHidePanel", true);
					appContext.startActivity(intent);
					return;
				} else if (tag.equals(TAG_STEWARD_WEB)) {
					// The page opens only when ensureLoggedIn returns false; the method returns in
					// both cases.
					if (!AccountUtils.ensureLoggedIn(appContext)) {
						url = pjson.getString("url");
						// Underscores become ampersands, so "p.php?a=1_b=2" becomes
						// "p.php?a=1&b=2". The session parameters are then appended with "&", so
						// the URL needs a "?" already.
						url = url.replace("_", "&");
						url += "&mid=" + userPrefs.getMid2() + "&eid=" + userPrefs.getEstateIdInt() + "&lng=" + userPrefs.getEstateLongitude() + "&lat="
								+ userPrefs.getCurrentLatitude() + "&userid=" + userPrefs.getUserId();
						if (tag.equals(TAG_STEWARD_WEB)) {
							intent.setClass(appContext, CommunityStewardWebViewActivity.class);
							intent.putExtra("isHidePanel", true);
							intent.putExtra("webIntentEntity", new WebIntentEntity(url));
							appContext.startActivity(intent);
						}
					}
					return;
				} else if (tag.equals(TAG_TESCO_GOODS)) {
					str1 = pjson.getString("str1");
					url = UrlData.URL_TESCO_GOOD_DETAILS + "?goodsid=" + str1
							+ "&mid=" + userPrefs.getMid2()
							+ "&lng=" + userPrefs.getEstateLongitude()
							+ "&lat=" + userPrefs.getCurrentLatitude()
							+ "&eid=" + userPrefs.getEstateIdInt()
							+ "&userid=" + userPrefs.getUserId();
					intent.setClass(appContext, CommunityStewardWebViewActivity.class);
					intent.putExtra("webIntentEntity", new WebIntentEntity(url));
					intent.putExtra("isHidePanel", true);
					appContext.startActivity(intent);
					return;
				}
			}
			// 跳转到webview
			url = pjson.getString("url");
			// Needs at least five parts split on "-": part 1 is the slide flag, part 3 the title
			// and part 4 the URL. For example, "a-1-b-News-page" gives slide "1", title "News" and
			// url "page". A URL containing "-" is cut at it.
			String[] array = url.split("-");
			intent = intent.setClass(appContext, WebViewActivity.class);
			intent.putExtra("title", array[3]);
			intent.putExtra("url", array[4]);
			intent.putExtra("slide_available", array[1]);
			appContext.startActivity(intent);
			break;
		case "2":
			// Type "2" passes pjson as the field source and the outer object for "f_id".
			openActivityByTag(pjson, jpn);
			break;
		case "3":
			url = pjson.getString("url");
			UserPreferences userPreferences = UserPreferences.getInstance(appContext);
			// Estate parameters are appended only when the URL already has "?"; otherwise it opens
			// unchanged.
			if (url.contains("?")) {
				url += "&mid=" + userPreferences.getMid2() + "&lng=" + userPreferences.getEstateLongitude() + "&lat="
						+ userPreferences.getCurrentLatitude() + "&eid=" + userPreferences.getEstateIdInt();
			}
			intent = intent.setClass(appContext, CommonWebViewActivity2.class);
			intent.putExtra("webIntentEntity", new WebIntentEntity(url));
			appContext.startActivity(intent);
			break;
		case "4":
			// str1 is read even when the tag does not match, so it must exist. Only tag 201 opens
			// SERVER_URL plus str1.
			str1 = pjson.getString("str1");
			String tag = pjson.getString("tag");
			if (tag.equals(TAG_NEIGHBOR_WEB)) {
				intent = intent.setClass(appContext, CommunityStewardWebViewActivity.class);
				intent.putExtra("isHidePanel", true);
				intent.putExtra("webIntentEntity", new WebIntentEntity(UrlData.SERVER_URL + str1));
				appContext.startActivity(intent);
			}
			break;
		case "5":
			tag = pjson.getString("tag");
			// A separate intent without CLEAR_TOP. Both tag groups build the same URL: for
			// "veg/list.php" this is SERVER_URL +
			// "/veg/list.php?mid=…&eid=…&userid=…&city=…&isback=1".
			Intent intent2 = new Intent();
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			switch (tag) {
				case TAG_VEGETABLE_301:
				case TAG_VEGETABLE_302:
				case TAG_VEGETABLE_303:
					type = pjson.getString("url");
					type = type.replace("_", "&");
					// "?" is added here, so the pjson url must not already have a query;
					// underscores in it still become "&".
					url = UrlData.SERVER_URL+ "/" + type + "?mid=" + userPrefs.getMid2() + "&eid=" + userPrefs.getEstateIdInt() + "&userid=" + userPrefs.getUserId();
					url += "&city=" + userPrefs.getCity();
					url += "&isback=1";
					intent2.setClass(appContext, SellVegetableWebViewActivity.class);
					intent2.putExtra("isHidePanel", true);
					intent2.putExtra("webIntentEntity", new WebIntentEntity(url));
					appContext.startActivity(intent2);
					break;
				case TAG_VEGETABLE_304:
				case TAG_VEGETABLE_305:
				case TAG_VEGETABLE_306:
					type = pjson.getString("url");
					type = type.replace("_", "&");
					url = UrlData.SERVER_URL+ "/" + type + "?mid=" + userPrefs.getMid2() + "&eid=" + userPrefs.getEstateIdInt() + "&userid=" + userPrefs.getUserId();
					url += "&city=" + userPrefs.getCity();
					url += "&isback=1";
					intent2.setClass(appContext, SellVegetableWebViewActivity.class);
					intent2.putExtra("isHidePanel", true);
					intent2.putExtra("webIntentEntity", new WebIntentEntity(url));
					appContext.startActivity(intent2);
					break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 处理收到的通知
	 *
	 * @param bundle
	 */
	private void handleChatNotification(Bundle bundle) throws JSONException {
		// Acts only on type "2" with tag 33 and non-empty unread and f_id. It broadcasts to an
		// open chat whose current f_id matches (case ignored) and posts no local notification.
		JSONObject jpn = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
		String pjsonString = null;
		if (jpn != null && jpn.has("pjson")) {
			pjsonString = jpn.getString("pjson");
			JSONObject pjson = new JSONObject(pjsonString);
			String type = "";
			if (pjson.has("type")) {
				type = pjson.getString("type");
			}
			String tag = "";
			if (pjson.has("tag")) {
				tag = pjson.getString("tag");
			}
			if (type.equals("2") && TAG_CONTACT_PROPERTY.equals(tag)) {
				String unread = "";
				String desc = "";
				if (jpn.has("unread")) {
					unread = jpn.getString("unread");
				}
				if (jpn.has("f_id")) {
					desc = jpn.getString("f_id");
				}
				if (unread.equals("") || desc.equals("")) {
					return;
				}
				boolean isChat = userPrefs.isChatOpen();
				String currentFid = userPrefs.getCurrentFid();
				if (isChat && desc.equalsIgnoreCase(currentFid)) {
					Intent intent = new Intent();
					intent.setAction("com.qimeilife.obtain_chat");
					intent.putExtra("f_id", desc);
					intent.putExtra("unread", unread);
					appContext.sendBroadcast(intent);
				}
			}
		}
	}

	/**
	 * Every branch runs inside one try, so any exception from a handler is printed and the
	 * broadcast ends without further steps.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			// The bundle is logged before the context is stored, so an intent without extras
			// throws here and is only caught.
			LogUtils.debug("-push json-", "onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
			this.appContext = context;
			userPrefs = UserPreferences.getInstance(context);
			// The application reference is fetched once and kept in the field.
			if (app == null) {
				app = EstateApplication.getInstance();
			}
			// The registration id is only logged.
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				// 从jpush获取的registrationID
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				logger.logInfo((Object) ("接收Registration Id : " + regId));
			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

				// 推送消息
				logger.logInfo((Object) ("接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE)));
				// The sound plays before any handling, so it plays even when later parsing fails.
				if (userPrefs.isPushSoundSetting()) {
					SoundPlayer.loadSound(app, R.raw.dingdong).play();
				}
				// handleChatMessage runs first. If it throws, dispatchCustomMessage and the
				// message-center request do not run.
				handleChatMessage(bundle);
				dispatchCustomMessage(bundle);
				requestMessageCenterData();
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				// 推送桌面通知
				logger.logInfo((Object) "接收到推送下来的通知");
				handleChatNotification(bundle);
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				logger.logInfo((Object) "用户点击打开了通知");
				// 用户点击通知打开APP
				UserPreferences userPreferences = UserPreferences.getInstance(context);
				String estateName = userPreferences.getEstateName();
				// An empty estate name opens the estate chooser instead of the pushed content.
				if ("".equals(estateName)) {
					Intent intent2 = new Intent(context, ChoiceEstateActivity.class);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent2);
				} else {
					handleNotificationOpened(bundle);
				}
			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
				// 用户收到RichPush信息
				logger.logInfo((Object) ("用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA)));

			} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
				// 连接状态变化
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				// Connection changes and rich-push callbacks are only logged.
				logger.logInfo((Object) (intent.getAction() + " connected state change to " + connected));
			} else {
				logger.logInfo((Object) ("Unhandled intent - " + intent.getAction()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
