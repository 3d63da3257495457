/*
 * Shows the community service screen: a grid of service entries loaded from the server, placed as
 * the header of a pull-to-refresh list. onCreate assigns prefs, builds the title bar, grid and
 * refresh list, then calls loadIndex. On success, loadIndex feeds setStewardList and stores the
 * owner flag; pulling the list down calls loadIndex again without the loading dialog. onItemClick
 * switches on the tapped entry's string id and usually requires login, sometimes an identity check
 * too, before starting an activity. Afterwards it clears a nonzero red point on the server and
 * broadcasts a message-center refresh.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.CommunityStewardIndexAdapter;
import com.zalvifen.app.BillRoomListActivity;
import com.zalvifen.app.CitizenHomeListActivity;
import com.zalvifen.app.CitizenWindowListActivity;
import com.zalvifen.app.CommunityStewardWebViewActivity;
import com.zalvifen.app.ConversationListActivity;
import com.zalvifen.app.FangKeTongXingNewActivity;
import com.zalvifen.app.NotificationActivity;
import com.zalvifen.app.WuyeComplainActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.CommunityStewardIndexEntity;
import com.zalvifen.app.home.entity.CommunityStewardIndexResponseEntity;
import com.zalvifen.device.door.entiy.SmartDoorResponseEntity;
import com.zalvifen.device.door.smartdoor.DoorPreferences;
import com.zalvifen.entity.BillRoomListEntity;
import com.zalvifen.entity.HttpUtils;
import com.zalvifen.entity.MessageResponseEntity;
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
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区管家
 */
public class CommunityStewardActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Activity activity = this;
	private GridView gridView;
	private PullToRefreshListView pullRefreshListView;
	private CommunityStewardIndexAdapter adapter;
	private ArrayList<CommunityStewardIndexEntity> stewardEntities;
	private List<BillRoomListEntity> billRooms;
	private LoadingDialog loadingDialog;
	/**
	 * Owner flag from the last successful index load; it starts empty and is also saved to prefs.
	 */
	private String isYezhu = "";
	/**
	 * 清除小红点
	 */
	private void clearRedPoint(String message_category, String message_type, String redpoint) {
		// Reports one entry's red point as read; the response is only logged and changes no UI or
		// state.
		final RequestParams params = RequestHelper.createParams(activity);
		params.put("mid", prefs.getMid2() + "");
		params.put("message_category", message_category);
		params.put("message_type", message_type);
		params.put("redpoint", redpoint);

		RequestHelper.post(activity, UrlData.URL_DELETE_COMMUNITY_REDPOINT, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				LogUtils.debug("SystemmessageActivity", "小红点清除失败");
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
				MessageResponseEntity entity = MessageResponseEntity.getInstance(content);
				if (null != entity) {
					// Status "0" is logged as success; a null parsed entity logs nothing.
					if ("0".equals(entity.getStatus())) {
						LogUtils.debug("SystemmessageActivity", "小红点清除成功");
					} else {
						LogUtils.debug("SystemmessageActivity", "小红点清除失败");
					}
				}
			}
		});
	}

	private void setStewardList(ArrayList<CommunityStewardIndexEntity> list) {
		// A null list keeps the current grid and adapter. Otherwise a new adapter replaces the old
		// one on each load and the click listener is rebound.
		if (null != list) {
			stewardEntities = list;
			adjustGridHeight(list.size());
			adapter = new CommunityStewardIndexAdapter(list, activity);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
		}
	}

	/**
	 * 加载首页数据
	 */
	private void loadIndex(final boolean isShowLoading) {
		// Sends estate, member, city, user and sns ids plus the app version; the team-estate flag
		// is sent as "1" or "0".
		boolean isHezuo = prefs.isTeamEstate();
		final RequestParams params = RequestHelper.createParams(this);
		params.put("eid", prefs.getEstateIdInt() + "");
		params.put("mid", prefs.getMid2() + "");
		params.put("city", prefs.getCity());
		params.put("userid", prefs.getUserId());
		params.put("snsid", "" + prefs.getSnsId());
		params.put("is_hezuo", isHezuo ? "1" : "0");
		params.put("appversion", RequestHelper.getAppVersion(this));
		params.put("phonetype", "android");

		RequestHelper.post(activity, UrlData.URL_COMMUNITY_STEWARD_INDEX, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtils.showToast(activity, R.string.get_data_error);
				// The refresh is completed both here and in onFinish, which also runs after a
				// failure.
				pullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after either outcome, so the dialog and the pull-to-refresh state
				// are reset here whatever the result.
				loadingDialog.dismiss();
				pullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onStart() {
				super.onStart();
				// Only the first load from onCreate asks for the dialog; refreshes pass false and
				// rely on the pull-to-refresh indicator. The dialog is created once and reused.
				if (isShowLoading) {
					if (null == loadingDialog) {
						loadingDialog = new LoadingDialog(activity);
					}
					loadingDialog.show();
				}
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				CommunityStewardIndexResponseEntity entity = CommunityStewardIndexResponseEntity.getInstance(content);

				if (null == entity) {
					ToastUtils.showToast(activity, R.string.get_data_error);
					return;
				}

				// A status other than "0" leaves the current grid and owner flag untouched, with
				// no message.
				if ("0".equals(entity.getStatus())) {
					setStewardList(entity.getList());
					isYezhu = entity.getIs_yezhu();
					// The flag is persisted through prefs with saveVerifyYezhu as well as kept in
					// isYezhu.
					prefs.saveVerifyYezhu(isYezhu);
					LogUtils.debug("社区管家首页刷新是不是业主",isYezhu);
				}
			}
		});
	}

	/**
	 * 初始化标题栏和列表
	 */
	private void initRightTextView() {
		TextView titleTextView = (TextView) findView(R.id.textView_titleBarTitle);
		// The title comes from the "module_title_key" extra when the caller supplies one.
		if (getIntent().hasExtra("module_title_key")) {
			titleTextView.setText(getIntent().getStringExtra("module_title_key"));

		} else {
			titleTextView.setText(R.string.title_estate_steward);
		}
		titleTextView.setCompoundDrawables(null, getResources().getDrawable(R.drawable.topdown), null, null);

		// The grid lives in a separately inflated layout that becomes the list's header view, so
		// it scrolls and refreshes with the pull-to-refresh list.
		View view = LayoutInflater.from(this).inflate(R.layout.item_community_steward_comtent, null);
		gridView = (GridView) findChildView(view, R.id.gridView);
		pullRefreshListView = (PullToRefreshListView) findView(R.id.refreshView_tenement);
		setupRefresh();
		ListView listView = pullRefreshListView.getRefreshableView();
		// The header is added before setAdapter, which older ListView versions require; the null
		// adapter leaves the header as the only content.
		listView.addHeaderView(view);
		listView.setAdapter(null);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
	}

	/**
	 * <p>
	 * 设置GridView高度
	 * </p>
	 */
	private void adjustGridHeight(int size) {
		// Zero items leaves the grid's layout params as they are.
		if (size == 0) {
		} else {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
			params.width = (LinearLayout.LayoutParams.MATCH_PARENT);
			int height = (int) getResources().getDimension(R.dimen.service_option_height2);
			// Rows are counted three per line, rounding up. 7 items give k = 2 and j = 1, so 3
			// rows of service_option_height2 each; 6 items give exactly 2 rows.
			int j = size % 3;
			int k = size / 3;
			if (j == 0) {
				params.height = (height * k);
			} else {
				params.height = (height * (k + 1));
			}
			gridView.setLayoutParams(params);
		}
	}

	private void setupRefresh() {
		pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				// Without a network no request is made, and the refresh is completed via post so
				// it runs after this callback returns rather than inside it.
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							refreshView.onRefreshComplete();
						}
					});
				} else {
					// Reloads without the dialog; completion comes through loadIndex's onFinish.
					loadIndex(false);
				}
			}
		});
	}

	private void checkPropertyOwner(){
		// Unlike the other requests, this one builds its params with HttpUtils.getParams and sends
		// only the user and estate ids.
		RequestParams params = HttpUtils.getParams();

		String eid = String.valueOf(prefs.getEstateIdInt());  //小区ID

		String userid = prefs.getUserId();

		LogUtils.debug("CommunityStewardActivity类eid1===>", eid+"userid==>"+userid);


		params.put("userid",userid);
		params.put("eid",eid);
		RequestHelper.post(this, "http://api.example/index.php/Member/check_is_yezhu", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.showToast(CommunityStewardActivity.this, R.string.get_data_failure);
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
						Gson gson = new Gson();
						JsonParser parser = new JsonParser();
						JsonObject object;
						try {
							// The cast throws ClassCastException, a RuntimeException, when the
							// body parses to something other than a JSON object, so that case is
							// caught along with malformed JSON.
							object = (JsonObject) parser.parse(content);
						} catch (RuntimeException e) {
							ToastUtils.showToast(CommunityStewardActivity.this, R.string.get_data_failure);
							return;
						}
						// String.valueOf on a JsonElement gives its JSON text, so a string status
						// "0" becomes "\"0\"" with its quotes, which is why the checks below
						// compare against quoted literals.
						String status = String.valueOf(object.get("status"));
						String msg = String.valueOf(object.get("msg"));
						if (DataUtils.isBlank(status) || DataUtils.isBlank(msg)) {
							return;
						}
						// Declared final so the dialog's click listener can reuse it.
						final Intent intent = new Intent();
						// Status "0" opens the complaint screen, "401" asks through a dialog
						// whether to register a house, and any other status shows the verifying
						// toast.
						if(status.equals("\"0\"")){
							intent.setClass(CommunityStewardActivity.this, WuyeComplainActivity.class);
							startActivity(intent);
						}else if(status.equals("\"401\"")){
							DefaultDialog dialog = new DefaultDialog(CommunityStewardActivity.this);
							dialog.setTitle(R.string.title_tip);
							dialog.setMessage(R.string.visitor_msg);
							dialog.setTwoButtons("取消", "确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Only the button value 2 reported by DefaultDialog opens the
									// registration screen; any other value does nothing here.
									if (which == 2) {
										intent.setClass(CommunityStewardActivity.this, RegisterFangWuActivity1.class);
										startActivity(intent);
									}
								}
							});

							dialog.create().show();
						}else{
							ToastUtils.showToast(CommunityStewardActivity.this, R.string.verifying);
						}
					}

				});

	}

	private void openSmartDevice(){
		// The open-door broadcast is sent only when onChanged passes both the login check and the
		// smart door record check.
		if(onChanged()){
			Intent intent = new Intent(StaticData.BROADCAST_OPEN_DOOR);
			sendBroadcast(intent);
		}
	}

	/**
	 * 检查是否已开通智能门禁
	 */
	public boolean onChanged() {

		// A true result from ensureLoggedIn ends the check with false and no toast from this
		// method.
		if(AccountUtils.ensureLoggedIn(this)){
			return false;
		}else{
			SmartDoorResponseEntity entity = DoorPreferences.getInstance(this).getSmartDoor();

			// Status "202" passes regardless of the list, and any other non-null entity passes
			// only when its list is non-null. A null entity or null list shows a toast and fails.
			if(null != entity && entity.getStatus().equals("202")){

			}else if(null == entity){
				ToastUtils.showCustomToast(CommunityStewardActivity.this, "您暂未开通智能门禁，请联系物业办理!");
				return false;
			}else if(null == entity.getList()){
				ToastUtils.showCustomToast(CommunityStewardActivity.this, "您暂未开通智能门禁，请联系物业办理.");
				return false;
			}
		}
		return true;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only the title bar back button is handled; other clicks fall through.
			case R.id.imageButton_titleBarLeft:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tenement_steward);
		// prefs must be assigned before loadIndex, which reads the estate and user ids from it
		// when building the request.
		prefs = UserPreferences.getInstance(activity);
		initRightTextView();
		loadIndex(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The entity is looked up in the current adapter by grid position; a null result skips
		// both routing and red-point clearing.
		CommunityStewardIndexEntity entity = adapter.getEntity(position);
		if (null != entity) {
			CommunityStewardIndexAdapter.CommunityStewardViewHolder holder = (CommunityStewardIndexAdapter.CommunityStewardViewHolder) view.getTag();
			TextView unreadTextView = null;
			if (null != holder) {
				unreadTextView = holder.unread;
				if (null != unreadTextView) {
					// Every entry except id "4" hides its unread badge at once; for "4" the badge
					// is hidden only after the login and identity checks below pass.
					if (!"4".equals(entity.getId())) {// 账单缴费
						unreadTextView.setVisibility(View.GONE);
					}
				}
			}
			// Ids are strings sent by the server; an unknown id does nothing beyond the badge and
			// red-point handling.
			switch (entity.getId()) {
				case "917":
					{
						if(!AccountUtils.ensureLoggedIn(activity)){
							Intent intent = new Intent(activity, SmartHomeKingRootManageActvity.class);
							activity.startActivity(intent);
						}
					}
					break;
				case "1":
					if(!AccountUtils.ensureLoggedIn(activity)){
						Intent intent = new Intent(activity, CitizenHomeListActivity.class);
						intent.putExtra("title", entity.getName());
						startActivity(intent);
					}
					break;
				case "7":
					{
						Intent intent = new Intent(activity, CitizenWindowListActivity.class);
						intent.putExtra("title", entity.getName());
						startActivity(intent);
					}
					break;
				case "2":
					Intent intent2 = new Intent(activity, NotificationActivity.class);
					startActivity(intent2);
					break;
				case "3":
					// The bill/repair type is stored before the login check, so it is saved even
					// when the checks below stop the navigation.
					prefs.setJfBxType("1000");
					AnalyticsUtils.onEventWithLabel(activity, "V50_Online_Repair", "0");
					if(!AccountUtils.ensureLoggedIn(activity)){
						if(AccountUtils.checkIdentity(activity,2)){
							LogUtils.debug("====================小区是示例物业============================>>",UserPreferences.getIsJzy());
							Intent intent = new Intent(activity, RepairsOnlineActivity.class);
							startActivity(intent);
						}
					}
					break;
				case "4":// 账单缴费
					prefs.setJfBxType("1002");
					AnalyticsUtils.onEventWithLabel(activity, "V50_Bill_Pay_Money", "0");
					if(!AccountUtils.ensureLoggedIn(activity)){
						if(AccountUtils.checkIdentity(activity, 2)){
							if (null != unreadTextView) {
								unreadTextView.setVisibility(View.GONE);
							}
							// getIsJzy "0" opens the room bill list and "1" the other bill screen.
							// Any other value falls back to contact-property with type "1003",
							// like id "5".
							if (UserPreferences.getIsJzy().equals("0")) {
								Intent intent = new Intent(activity, BillRoomListActivity.class);
								intent.putExtra("title", "账单缴费");
								startActivity(intent);
							} else if (UserPreferences.getIsJzy().equals("1")) {
								Intent intent = new Intent(activity, ZhangDanJiaoHuiActivity.class);
								intent.putExtra("title", "账单缴费");
								startActivity(intent);
							} else {
								// 其他情况按联系物业处理
								prefs.setJfBxType("1003");
								if(!AccountUtils.ensureLoggedIn(activity)){
									Intent intent = new Intent(activity,ContactPropertyActivity.class);
									intent.putExtra("title", entity.getName());
									startActivity(intent);
								}
							}
						}
					}
					break;
				case "5":
					prefs.setJfBxType("1003");
					if(!AccountUtils.ensureLoggedIn(activity)){
						Intent intent = new Intent(activity,ContactPropertyActivity.class);
						intent.putExtra("title", entity.getName());
						startActivity(intent);
					}
					break;
				case "6":
					prefs.setJfBxType("1004");
					if(!AccountUtils.ensureLoggedIn(activity) && AccountUtils.checkIdentity(activity, 2)){
						Intent intent = new Intent(activity,FangKeTongXingNewActivity.class);
						intent.putExtra("title", entity.getName());
						startActivity(intent);
					}
					break;
				// Opens nothing directly; checkPropertyOwner picks the screen from the server's
				// answer.
				case "9999999":
					prefs.setJfBxType("1001");
					if(!AccountUtils.ensureLoggedIn(activity)){
						checkPropertyOwner();
					}
					break;
				case "9":
					if(!AccountUtils.ensureLoggedIn(activity)){
						Intent intent = new Intent(activity, ConversationListActivity.class);
						intent.putExtra("title", entity.getName());
						intent.putExtra("type", "2");
						startActivity(intent);
					}
					break;
				case "12":
					if (!AccountUtils.ensureLoggedIn(activity) && AccountUtils.checkIdentity(activity, 2)) {
						Intent intent3 = new Intent(activity, ExpressCollectionRecordActivity.class);
						activity.startActivity(intent3);
					}
					break;
				case "10":
					if(!AccountUtils.ensureLoggedIn(activity)){
						String url = entity.getUrl();
						if(null != url && !url.equals("")){
							// The member id is appended directly after the entry's relative url,
							// which is itself appended to SERVER_URL; a null or empty url opens
							// nothing.
							url = UrlData.SERVER_URL + url + prefs.getMid2();
							Intent intent3 = new Intent(activity, CommunityStewardWebViewActivity.class);
							intent3.putExtra("webIntentEntity", new WebIntentEntity(url));
							intent3.putExtra("isHidePanel", true);
							startActivity(intent3);
						}
					}
					break;
				case "11":
					AnalyticsUtils.onEventWithLabel(this, "V50_District_Access_Control", "0");
					openSmartDevice();
					break;
				case "13":
					if (!AccountUtils.ensureLoggedIn(activity)) {
						Intent intent3 = new Intent(activity, WuyeUnrepairedActivity.class);
						activity.startActivity(intent3);
					}

					break;
				default:
					break;
			}
			// Runs for every tapped entry, whether or not navigation happened. redpoint must be an
			// integer string, since parseInt throws otherwise. A positive value is cleared on the
			// server and a message-center refresh is broadcast.
			if (Integer.parseInt(entity.getRedpoint()) > 0) {
				clearRedPoint(entity.getMessage_category(), entity.getMessage_type(), entity.getRedpoint());
				Intent intent = new Intent();
				intent.setAction("com.qimeilife.requestMessagerCenterDate.action");
				sendBroadcast(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the saved fragment name to empty on every resume.
		prefs.saveFragmentName("");
	}



}
