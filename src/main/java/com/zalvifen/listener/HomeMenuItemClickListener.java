/*
 * Routes taps on the home menu grid to a screen or action. onItemClick reads the menu entries
 * stored as the AdapterView's tag, picks the tapped one by position, and dispatches on its is_jyg
 * flag and then its id string to an activity, a web page, a door-open broadcast or a server check
 * of owner status. Many routes continue only when AccountUtils.ensureLoggedIn returns false, some
 * also need checkIdentity(context, 2), and some write a module code into userInfo first. userInfo
 * is reloaded on each click and later read by checkPropertyOwner.
 */
package com.zalvifen.listener;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.BillRoomListActivity;
import com.zalvifen.app.CitizenHomeListActivity;
import com.zalvifen.app.CitizenWindowListActivity;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.CommunityStewardWebViewActivity;
import com.zalvifen.app.FangKeTongXingNewActivity;
import com.zalvifen.app.HouseRentSellActivity;
import com.zalvifen.app.NotificationActivity;
import com.zalvifen.app.WuyeComplainActivity;
import com.zalvifen.app.YanzhaoNewsActivity;
import com.zalvifen.app.home.ChooseServiceActivity;
import com.zalvifen.app.home.ContactPropertyActivity;
import com.zalvifen.app.home.ExpressCollectionRecordActivity;
import com.zalvifen.app.home.JygWindowListActivity;
import com.zalvifen.app.home.RegisterFangWuActivity1;
import com.zalvifen.app.home.SmartHomeKingRootManageActvity;
import com.zalvifen.app.home.WuyeUnrepairedActivity;
import com.zalvifen.app.home.ZhangDanJiaoHuiActivity;
import com.zalvifen.app.home.entity.ListAEntity;
import com.zalvifen.app.mycar.ParkingActivity;
import com.zalvifen.app.store.NearStoreGoodsListActivity;
import com.zalvifen.device.door.entiy.SmartDoorResponseEntity;
import com.zalvifen.device.door.smartdoor.DoorPreferences;
import com.zalvifen.entity.HttpUtils;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;

public class HomeMenuItemClickListener implements AdapterView.OnItemClickListener {
	/* 用户信息对象 */
	public UserPreferences userInfo;

	private Context context;

	public HomeMenuItemClickListener(Context context) {
		this.context = context;
	}

	/**
	 * Opens the shared web view screen with the panel hidden; url and title travel together in a
	 * WebIntentEntity under the "webIntentEntity" extra.
	 */
	private void openWebPage(String urlStr,String title) {
		Intent intent = new Intent(context,
				CommonWebViewActivity2.class);
		intent.putExtra("isHidePanel", true);
		WebIntentEntity entity = new WebIntentEntity(urlStr,
				title);
		intent.putExtra("webIntentEntity", entity);
		context.startActivity(intent);
	}

	private void sendDeviceBroadcast() {
		// The open-door action is broadcast only when isDoorAccessReady returns true; a false
		// result ends the tap with whatever prompt that method raised.
		boolean isOk = isDoorAccessReady();
		if(isOk) {
			Intent intent = new Intent(
					StaticData.BROADCAST_OPEN_DOOR);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 查询当前用户是否为业主：业主进入物业投诉，访客提示注册房屋
	 */
	private void checkPropertyOwner() {

		// Relies on userInfo having been set by onItemClick before the id "23" route calls this;
		// the estate id is sent as the decimal text of its int value.
		RequestParams params = HttpUtils.getParams();
		String eidStr = String.valueOf(userInfo.getEstateIdInt());
		String useridStr = userInfo.getUserId();
		LogUtils.log("CommunityStewardActivity类eid1===>",
				eidStr + "userid==>" + useridStr);
		params.put("userid", useridStr);
		params.put("eid", eidStr);
		// The request runs asynchronously, so this method returns at once and the outcome is
		// handled only in the callbacks below.
		RequestHelper.request(context,
				"http://api.community.example/index.php/Member/check_is_yezhu",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.showToast(context, R.string.get_data_failure);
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
					public void onSuccess(String response) {
						super.onSuccess(response);

						JsonObject gsonObject1;
						// Malformed JSON and a valid top-level value that is not an object both
						// throw RuntimeException subclasses (a parse error or a
						// ClassCastException), so either case ends with the failure toast.
						try {
							gsonObject1 = (JsonObject) new JsonParser()
									.parse(response);
						} catch (RuntimeException e) {
							ToastUtils.showToast(context, R.string.get_data_failure);
							return;
						}
						// String.valueOf on a JsonElement gives its JSON text, so a string status
						// keeps its quotes and "0" becomes the text "\"0\"", which is why the
						// comparisons below include escaped quotes; a missing key gives the text
						// "null", and a numeric 0 matches neither branch and falls through to the
						// verifying toast.
						String status = String.valueOf(gsonObject1
								.get("status"));
						String msg = String.valueOf(gsonObject1.get("msg"));
						if (!DataUtils.isBlank(status)
								&& !DataUtils.isBlank(msg)) {
							Intent intent = new Intent();
							// Status "0" marks an owner and goes straight to the complaint screen;
							// "401" marks a visitor account and asks whether to register a house;
							// any other status shows the verifying toast.
							if (status.equals("\"0\"")) {
								intent.setClass(context,
										WuyeComplainActivity.class);
								context.startActivity(intent);
							} else if (status.equals("\"401\"")) {
								// "该账号为访客账号,请注册为业主账号"
								DefaultDialog dialog = new DefaultDialog(context);
								dialog.setTitle(R.string.title_tip);
								dialog.setMessage(
										R.string.visitor_msg);
								dialog.setTwoButtons("取消", "确定",new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialogInterface, int which) {
												// Only the right-hand confirm button opens the
												// registration screen, reusing the empty intent
												// built above; any other button does nothing here.
												if (which == DefaultDialog.BUTTON_RIGHT) {
													intent.setClass(context,
															RegisterFangWuActivity1.class);
													context.startActivity(intent);
												}
											}
										});
								dialog.create().show();
							} else {
								ToastUtils.showToast(context, R.string.verifying);
							}
						}
					}
				});

	}

	/**
	 * 判断进入智能门禁是否条件有具备
	 */
	public boolean isDoorAccessReady() {
		// Starts ready and clears the flag at the first unmet condition: login first, then either
		// a Bluetooth prompt or the stored door setup.
		boolean isOk = true;
		if(AccountUtils.ensureLoggedIn(context)) {
			isOk = false;
		}
		if(isOk) {
			BluetoothAdapter mBluetoothAdapter = null;
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// A null adapter means the device has no Bluetooth, so the prompt is skipped and the
			// door check below still runs; only an existing but disabled adapter raises the
			// dialog.
			if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
				// 若用户设备未开启蓝牙，则提示用户开启。
				final BluetoothAdapter bluetoothAdapter = mBluetoothAdapter;
				final DefaultDialog dialog = new DefaultDialog(context,R.style.CustomDialog);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.setTitle(R.string.title_tip);
				dialog.setMessage(R.string.is_to_open_bluetooth);
				dialog.setTwoButtons(R.string.btnCancel, R.string.sure, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						if (which == DefaultDialog.BUTTON_RIGHT) {
							bluetoothAdapter.enable();
						}

					}
				});
				dialog.create().show();
				// Returns false even if the user then enables Bluetooth, because the dialog shows
				// asynchronously; the broadcast can only be sent on a later tap.
				isOk =  false;
			}else{
				SmartDoorResponseEntity entity = DoorPreferences.getInstance(context).getSmartDoor();
				if( entity == null ) {
					ToastUtils.showCustomToast(context, "您暂未开通智能门禁，请联系物业办理!");
					isOk = false;
				}else if( !entity.getStatus().equals("202") && entity.getList() == null ){
					ToastUtils.showCustomToast(context, "您暂未开通智能门禁，请联系物业办理.");
					isOk = false;
				}
			}
		}
		return isOk;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {
		userInfo = UserPreferences.getInstance(context);
		// Whoever builds the grid must store the menu list as the parent's tag, in the same order
		// as the grid items; with no tag the tap is ignored, and a list with another element type
		// fails at the get below.
		ArrayList<ListAEntity> listGridList = (ArrayList<ListAEntity>) parent
				.getTag();
		if (listGridList != null) {
			ListAEntity entity = listGridList.get(position);
			if (entity != null) {
				// 判断菜单是否为JYG模块
				if (entity.getIs_jyg().equals("1")) {
					Intent intent = new Intent(context,
							JygWindowListActivity.class);
					intent.putExtra("title", entity.getName());
					intent.putExtra("type_id", entity.getId());
					context.startActivity(intent);
				} else {
					Intent intent = null;
					// Dispatches on the entry id string; ids "13", "14", "16" and "17" all open
					// ChooseServiceActivity and differ only in the label and the business_type_id
					// they pass ("3", "4", "2" and "1").
					switch (entity.getId()) {
						case "14": // 家电维修接口标识
							intent = new Intent(context,
									ChooseServiceActivity.class);
							intent.putExtra("business_type", "家电维修");
							intent.putExtra("business_type_id", String.valueOf("4"));
							context.startActivity(intent);
							break;
						case "13": // 家电清洗接口标识
							intent = new Intent(context,
									ChooseServiceActivity.class);
							intent.putExtra("business_type", "家电清洗");
							intent.putExtra("business_type_id", String.valueOf("3"));
							context.startActivity(intent);
							break;
						case "1": // 市民之家接口标识
							if (!AccountUtils.ensureLoggedIn(context)) {
								intent = new Intent(context,
										CitizenHomeListActivity.class);
								intent.putExtra("title", entity.getName());
								context.startActivity(intent);
							}
							break;
						case "2":// 公告界面接口标识
							intent = new Intent(context,
									NotificationActivity.class);
							context.startActivity(intent);
							break;
						case "3": // 我要报修接口标识
							if (!AccountUtils.ensureLoggedIn(context)) {
								intent = new Intent(context,
										WuyeUnrepairedActivity.class);
								context.startActivity(intent);
							}
							break;
						case "4": // 账单缴费接口标识
						case "22":
							// Ids "4" and "22" share this route: module "1002" is recorded before
							// the login check, checkIdentity(context, 2) gates it, and is_jzy
							// picks the screen, "0" for the room bill list, "1" for
							// ZhangDanJiaoHuiActivity, and any other value switching the module to
							// "1003" and opening the contact screen exactly as id "5" does.
							userInfo.setUserModule("1002");
							if (!AccountUtils.ensureLoggedIn(context)) {
								if (AccountUtils.checkIdentity(context, 2)) {
									String is_jzy = UserPreferences.getIsJzy();
									if (is_jzy.equals("0")) {
										intent = new Intent(context,
												BillRoomListActivity.class);
										intent.putExtra("title", "账单缴费");
										context.startActivity(intent);
									} else if (is_jzy.equals("1")) {
										intent = new Intent(context,
												ZhangDanJiaoHuiActivity.class);
										intent.putExtra("title", "账单缴费");
										context.startActivity(intent);
									} else {
										// 其他取值时进入呼叫物业
										userInfo.setUserModule("1003");
										if (!AccountUtils.ensureLoggedIn(context)) {
											intent = new Intent(context,
													ContactPropertyActivity.class);
											intent.putExtra("title", entity.getName());
											context.startActivity(intent);
										}
									}
								}
							}
							break;
						case "5": // 呼叫物业接口标识
							userInfo.setUserModule("1003");
							if (!AccountUtils.ensureLoggedIn(context)) {
								intent = new Intent(context,
										ContactPropertyActivity.class);
								intent.putExtra("title", entity.getName());
								context.startActivity(intent);
							}
							break;
						case "6": // 访客通行接口标识
							userInfo.setUserModule("1004");
							if (!AccountUtils.ensureLoggedIn(context)) {
								if (AccountUtils.checkIdentity(context, 2)) {
									intent = new Intent(context,
											FangKeTongXingNewActivity.class);
									intent.putExtra("title", entity.getName());
									context.startActivity(intent);
								}
							}
							break;
						case "7":
							intent = new Intent(context,
									CitizenWindowListActivity.class);
							intent.putExtra("title", entity.getName());
							intent.putExtra("type_id", entity.getId());
							context.startActivity(intent);
							break;
						case "10": // 社区(物业)接口标识
							if (!AccountUtils.ensureLoggedIn(context)) {
								// The page url is SERVER_URL followed by the entry's url and the
								// user's mid2; a null or empty entry url makes the tap do nothing.
								String url = entity.getUrl();
								if (url != null && !url.equals("")) {
									String urlStr = UrlData.SERVER_URL + url + userInfo.getMid2();
									intent = new Intent(context,
											CommunityStewardWebViewActivity.class);
									intent.putExtra("webIntentEntity", new WebIntentEntity(urlStr));
									intent.putExtra("isHidePanel", true);
									context.startActivity(intent);
								}
							}
							break;
						case "11": // 小区门禁接口标识（蓝牙)
							AnalyticsUtils.onEventWithLabel(context, "V50_District_Access_Control", "0");
							sendDeviceBroadcast();
							break;
						case "12": // 停车缴费接口标识
							if (!AccountUtils.ensureLoggedIn(context)) {
								intent = new Intent(context,
										ParkingActivity.class);
								context.startActivity(intent);
							}
							break;
						case "15": // 房屋租售接口标识
							intent = new Intent(context,
									HouseRentSellActivity.class);
							intent.putExtra("title", entity.getName());
							context.startActivity(intent);
							break;
						case "16": // 干洗接口标识
							intent = new Intent(context,
									ChooseServiceActivity.class);
							intent.putExtra("business_type", "干洗");
							intent.putExtra("business_type_id", String.valueOf("2"));
							context.startActivity(intent);
							break;
						case "17": // 钟点工接口标识
							intent = new Intent(context,
									ChooseServiceActivity.class);
							intent.putExtra("business_type", "钟点工");
							intent.putExtra("business_type_id", String.valueOf("1"));
							context.startActivity(intent);
							break;

						case "18": // 新闻晚报接口标识
							intent = new Intent(context,
									YanzhaoNewsActivity.class);
							// An empty name falls back to the default label; a null name is not
							// equal to "" and is passed through as null.
							if( !"".equals(entity.getName())){
								intent.putExtra("business_type", entity.getName());
							}else{
								intent.putExtra("business_type", "燕赵晚报");
							}

							context.startActivity(intent);
							break;

						case "19":
							// Any exception while opening the page is printed and swallowed, so a
							// bad entry makes the tap do nothing visible; ids "20", "21" and the
							// default route use the same guard.
							try {
								openWebPage(entity.getUrl(), entity.getName());
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

						case "20":
							if (!AccountUtils.ensureLoggedIn(context)) {
								try {
									openWebPage(entity.getUrl(), "");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
						case "21":
							try {
								openWebPage(entity.getUrl(), entity.getName());
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case "23":
							// Records module "1001" and, once logged in, hands off to the
							// asynchronous owner check, which decides between the complaint screen
							// and the registration prompt.
							userInfo.setUserModule("1001");
							if (!AccountUtils.ensureLoggedIn(context)) {
								checkPropertyOwner();
							}
							break;
						case "24": // 代领包裹接口标识
							if (!AccountUtils.ensureLoggedIn(context)) {
								if (AccountUtils.checkIdentity(context, 2)) {
									intent = new Intent(context,
											ExpressCollectionRecordActivity.class);
									context.startActivity(intent);
								}
							}
							break;
						case "99":
							// 先检测网络
							if (NetworkUtils.isNetworkAvailable(context)
									|| NetworkUtils.isWifiConnected(context)) {
								DidiRideLauncher.launchDidiPage(context);
							} else {
								ToastUtils.showToastWithDuration(context,
										R.string.network_is_disabled,
										Toast.LENGTH_LONG);
							}
							break;
						case "917":
							if (!AccountUtils.ensureLoggedIn(context)) {
								intent = new Intent(context,
										SmartHomeKingRootManageActvity.class);
								context.startActivity(intent);
							}
							break;
						case "5969":
							if (!AccountUtils.ensureLoggedIn(context)) {
								Intent intent_cj = new Intent(context,
										NearStoreGoodsListActivity.class);
								intent_cj.putExtra("merchant_id",
										entity.getZbid());
								context.startActivity(intent_cj);
							}
							break;

						default:
							// Any id not listed above is treated as a web link and opened with the
							// entry's url and name.
							try {
								openWebPage(entity.getUrl(),entity.getName());
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;

					}
				}
			}
		}
	}

}
