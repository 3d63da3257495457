/*
 * Shows the home tab: a pull-to-refresh list of steward modules whose header holds an ad pager
 * with page dots, a welfare and sign-in panel and a notification strip. On view creation it binds
 * views, paints any responses cached in AppCache, then starts network loads of the smart door
 * list, home data and steward index; each home request, when it finishes, chains an ad request. A
 * background AdScrollRunnable posts page indices to a main-thread Handler to auto-advance the ads,
 * and pauses while a finger is on the pager. needsRefresh is set once views are built and cleared
 * by a successful home or steward load, so refreshIfNeeded reloads only until one of them
 * succeeds. A broadcast receiver reloads the door list when the key-manager action arrives.
 */
package com.zalvifen.app.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.HomeAdsPagerAdapter;
import com.zalvifen.app.ChoiceEstateActivity;
import com.zalvifen.app.FrameActivity;
import com.zalvifen.app.IntegralAuctionActivity;
import com.zalvifen.app.home.CallCenterActivity;
import com.zalvifen.app.home.SignActivity;
import com.zalvifen.app.home.WelfareListActivity;
import com.zalvifen.app.home.adapter.HomeStewardAdapter;
import com.zalvifen.app.home.entity.CommunityStewardIndexResponseEntity;
import com.zalvifen.app.home.entity.HomeModuleResponseEntity;
import com.zalvifen.app.home.entity.PhoneEntity;
import com.zalvifen.app.mine.MessageCenterActivity;
import com.zalvifen.app.mine.fragment.TabMineFragment;
import com.zalvifen.device.door.BluetoothChatFragment;
import com.zalvifen.device.door.entiy.OpenDoorHistoryList;
import com.zalvifen.device.door.entiy.SmartDoorEntity;
import com.zalvifen.device.door.entiy.SmartDoorResponseEntity;
import com.zalvifen.device.door.smartdoor.DoorPreferences;
import com.zalvifen.entity.CommonAdsEntity;
import com.zalvifen.entity.CommonAdsResponseEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.listener.AdsPageChangeListener;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.AppCache;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.NotificationLinearLayout;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Relies on members inherited from BluetoothChatFragment (activity, doorList, doorHistory,
 * loadDoorList, clearScanResults, refreshAllowedSnids); it is the click listener for title-bar and
 * header views and the touch listener for the ad pager.
 */
public class TabHomeFragment extends BluetoothChatFragment implements View.OnClickListener, View.OnTouchListener {

	// 消息
	public static final String MESSAGE_CENTER_ACTION = "com.qimeilife.requestMessagerCenterDate.action";

	private UserPreferences preferences;
	// views
	private TextView titleView;
	private PullToRefreshListView refreshListView;
	private ListView listView;

	private ViewPager adsPager;
	private LinearLayout pointsLayout;

	private TextView welfareTitleView, welfareInfoView, dayOfSignView, totalScoreView, signView, moreButton;

	private LinearLayout homeNotificationLayout;
	private NotificationLinearLayout notificationLayout;

	// data
	HomeModuleResponseEntity.Sign sign;

	private HomeStewardAdapter stewardAdapter;
	private CommunityStewardIndexResponseEntity stewardIndex;

	private LoadingDialog loadingDialog;

	/**
	 * Set true at the end of onCreateView and cleared only by a status "0" reply from the home or
	 * steward request.
	 */
	private boolean needsRefresh;

	private Handler handler = new Handler();
	private int autoScrollDelay = 3000;
	/**
	 * Slides the notification strip once and reposts itself every autoScrollDelay ms only while
	 * autoScrollEnabled is true.
	 */
	private Runnable autoScrollTask = new Runnable() {
		public void run() {
			notificationLayout.startSlide();
			if (autoScrollEnabled) {
				notificationLayout.postDelayed(this, autoScrollDelay);
			}
		}
	};

	{
		// Instance initializer; these fields are declared further down, but the assignments still
		// run before any lifecycle method.
		loaded = false;
		autoScrollEnabled = false;
	}

	/**
	 * 根据数据数量创建小圆点View并且添加到LinearLayout里
	 * 
	 * @param count
	 *            数量
	 */
	private void createDots(int count) {
		// Clearing first keeps the dot count equal to the ad count when ads are applied twice,
		// e.g. 3 cached ads then 4 from the network give 4 dots, not 7.
		pointsLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			View view = new View(getActivity());
			view.setBackgroundResource(R.drawable.preview_image_point_backgrond_selector);
			view.setEnabled(true);
			// Size and margins are raw pixels, not density-scaled units.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.leftMargin = 8;
			params.rightMargin = 8;
			view.setLayoutParams(params);
			pointsLayout.addView(view);
		}
	}

	/**
	 * 绑定views
	 */
	private void bindViews(View rootView, View headerView) {

		titleView = (TextView) findChildView(rootView, R.id.textView_title);
		titleView.setText(preferences.getEstateName());
		titleView.setOnClickListener(this);
		// The pull-to-refresh wrapper owns the real ListView; listView below is its refreshable
		// view.
		refreshListView = (PullToRefreshListView) findChildView(rootView, R.id.refreshListView_home);
		refreshListView.setPullToRefreshOverScrollEnabled(false);
		initRefreshListener();
		listView = refreshListView.getRefreshableView();
		// The header is added here, before loadCachedData sets the adapter, which older ListView
		// versions require.
		listView.addHeaderView(headerView);

		// find header views
		adsPager = (ViewPager) findChildView(headerView, R.id.viewPager_adsHome);

		// ads pager
		pointsLayout = (LinearLayout) findChildView(headerView, R.id.linearLayout_pointsLayout);

		welfareTitleView = (TextView) findChildView(headerView, R.id.textView_welfareTitle);
		welfareInfoView = (TextView) findChildView(headerView, R.id.textView_welfareInfo);
		dayOfSignView = (TextView) findChildView(headerView, R.id.textView_dayOfSign);
		totalScoreView = (TextView) findChildView(headerView, R.id.textView_totalScore);
		signView = (TextView) findChildView(headerView, R.id.textView_sign);
		homeNotificationLayout = (LinearLayout) findChildView(headerView, R.id.linearLayout_home_notification);
		notificationLayout = (NotificationLinearLayout) findChildView(headerView, R.id.linearLayout_notification);
		notificationLayout.setOnClickListener(this);

		findChildView(headerView, R.id.button_participate).setOnClickListener(this);
		findChildView(headerView, R.id.view_lifeItem0).setOnClickListener(this);
		findChildView(headerView, R.id.view_healthyItem1).setOnClickListener(this);
		findChildView(headerView, R.id.linearLayout_getWelfare).setOnClickListener(this);

		findChildView(rootView, R.id.imageButton_call).setOnClickListener(this);
		moreButton = (TextView) findChildView(rootView, R.id.imageButton_more);
		moreButton.setOnClickListener(this);
		findChildView(rootView, R.id.view_sign).setOnClickListener(this);
	}

	/**
	 * Persists server values to preferences and fills the header; with null data only the title is
	 * updated from the saved estate name.
	 */
	private void applyHomeData(HomeModuleResponseEntity data) {
		titleView.setText(preferences.getEstateName());
		if (data != null) {

			((FrameActivity) getActivity()).checkVersion(data.getUpdate_version());

			// phones
			ArrayList<PhoneEntity> phonesList = data.getCallCenter();
			if (phonesList != null) {
				for (PhoneEntity phone : phonesList) {
					// Only the first phone whose title contains the phone_tag string is saved; the
					// break skips later matches.
					if (phone.getTitle().contains(getString(R.string.phone_tag))) {
						preferences.saveGovPhone(phone.getPhone());
						break;
					}
				}
			}

			HomeModuleResponseEntity.Member member = data.getMember();
			if (member != null) {
				// Member values are cached in preferences so other screens can read them without
				// this response.
				preferences.saveVerifyYezhu(member.getIs_yezhu());
				preferences.saveJzyUid(member.getUid());
				preferences.saveJzyCttId(member.getCttid());
				preferences.saveJzyHid(member.getHid());
			}

			HomeModuleResponseEntity.Welfare welfare = data.getWelfare();
			if (welfare != null) {
				welfareTitleView.setText(welfare.getWelfare_title());
				// Html.fromHtml renders the remaining welfare count in red inside the sentence.
				welfareInfoView.setText(Html.fromHtml("剩余 <font color='red'>" + welfare.getWelfare_count() + "</font> 场福利"));
			}

			sign = data.getSign();
			if (sign != null) {
				String scoreHtml = "您有 <font color='red'>" + data.getScore() + "</font> 积分";
				// Set before the branches because the not-logged-in branch below overwrites it
				// with a fixed slogan.
				totalScoreView.setText(Html.fromHtml(scoreHtml));
				// Three states: no mid shows a sign-in prompt; sign_status "1" shows the day count
				// and "已签"; anything else shows today's reward with a "签到" button.
				if (!preferences.hasMid()) {// 未登录
					signView.setText(R.string.sign);
					dayOfSignView.setText("每日签到得奖励");
					totalScoreView.setText("积分拍卖抢好礼");
					moreButton.setText("签到");
				} else if ("1".equals(sign.getSign_status())) {// 已经签到
					signView.setText(R.string.signed_today);
					String daysHtml = "您已签到 <font color='red'>" + sign.getSign_count() + "</font> 天";
					dayOfSignView.setText(Html.fromHtml(daysHtml));
					moreButton.setText("已签");
				} else {// 签到
					signView.setText(R.string.sign);
					Spanned html = Html.fromHtml("今日签到 <font color='red'> +" + sign.getToday_score() + "</font> 积分");
					dayOfSignView.setText(html);
					moreButton.setText("签到");
				}
			}
		}
	}

	/**
	 * 应用广告
	 */
	private void applyAds(ArrayList<CommonAdsEntity> data) {
		// A null list leaves the current pager untouched; an empty list installs an empty adapter
		// and sets adCount to 0.
		if (data != null) {
			adsPager.setAdapter(new HomeAdsPagerAdapter(getActivity(), data));
			adCount = data.size();
			createDots(data.size());
			// The listener receives the same AtomicInteger the scroller reads, so both work on one
			// shared page index.
			adsPager.setOnPageChangeListener(new AdsPageChangeListener(pointsLayout, adPageIndex));

			if (adScroller != null) {
				// Stopping the old task before creating a new one keeps a single thread driving
				// the pager; stop also resets the index to page 0.
				adScroller.stop();
			}
			adScroller = new AdScrollRunnable();
			new Thread(adScroller).start();

			// Touch events on the pager feed onTouch, which pauses and resumes auto-scrolling.
			adsPager.setOnTouchListener(this);
		}
	}

	/**
	 * Fetches the steward index; on status "0" it updates the adapter, caches the raw JSON and
	 * clears needsRefresh. showDialog is true only when no cached copy was found.
	 */
	private void loadStewardIndex(final boolean showDialog) {
		// Build request parameters
		boolean isTeamEstate = preferences.isTeamEstate();
		RequestParams params = RequestHelper.createParams(activity);
		params.put("eid", "" + preferences.getEstateIdInt());
		params.put("mid", "" + preferences.getMid2());
		params.put("city", preferences.getCity());
		params.put("userid", preferences.getUserId());
		params.put("snsid", "" + preferences.getSnsId());
		params.put("is_hezuo", (isTeamEstate ? "1" : "0"));
		params.put("appversion", RequestHelper.getAppVersion(activity));
		params.put("phonetype", "android");

		// Request
		RequestHelper.request(activity, UrlData.URL_COMMUNITY_STEWARD_INDEX, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				if (showDialog) {
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(getActivity());
					}
					// Show loading dialog only for home tab
					if (((FrameActivity) getActivity()).viewPager.getCurrentItem() == 0) {
						loadingDialog.show();
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Completing the pull here ends the spinner after success or failure alike.
				refreshListView.onRefreshComplete();
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				refreshListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					// Parse json
					CommunityStewardIndexResponseEntity entity = CommunityStewardIndexResponseEntity.getInstance(content);
					if (entity == null) {
						// An unparseable reply shows a toast; a parsed reply with any status other
						// than "0" is ignored.
						ToastUtils.showToast(activity, R.string.get_data_error);
					} else if ("0".equals(entity.getStatus())) {
						stewardAdapter.updateData(entity);
						// The raw JSON is stored so loadCachedData and loadHomeData's success path
						// can rebuild the adapter later.
						AppCache.getInstance(getActivity()).setTabCommunityStewardModule(content);
						needsRefresh = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Set translucent status and navigation bars
	 */
	private void setTransparentWindowFlags() {
		// Both the status bar and the navigation bar are made translucent on the host activity's
		// window.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	}

	/**
	 * 加载本地缓存
	 */
	private void loadCachedData() {
		// Setup community steward adapter if not created
		if (stewardAdapter == null) {
			// The adapter is created once and reused across view recreations; later data arrives
			// through updateData.
			stewardAdapter = new HomeStewardAdapter(getActivity(), stewardIndex);
		}
		listView.setAdapter(stewardAdapter);

		// Apply cached data
		CommonAdsResponseEntity adsData = AppCache.getInstance(getActivity()).getHomeAds();
		if (adsData != null) {
			// Cached data is painted before any request so the screen is filled while the network
			// loads.
			applyAds(adsData.getAdvList());
		}
		HomeModuleResponseEntity homeData = AppCache.getInstance(getActivity()).getTabHomeModule();
		if (homeData != null) {
			applyHomeData(homeData);
		}
		CommunityStewardIndexResponseEntity stewardData = AppCache.getInstance(getActivity()).getTabCommunityStewardModule();
		if (stewardData != null) {
			stewardAdapter.updateData(stewardData);
		}
		// Load smart door status for first time
		loadSmartDoorList();
		// A dialog is shown only when no cache exists, e.g. on first launch homeData is null so
		// loadHomeData(true) is called.
		loadHomeData(homeData == null);
		loadStewardIndex(stewardData == null);
	}

	private void initRefreshListener() {
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Without a network the completion is posted to the view's queue, so the header is
				// reset after onRefresh returns and no request is made.
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					ToastUtils.showToast(getActivity(), R.string.network_is_disabled);
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							refreshListView.onRefreshComplete();
						}
					});
				} else {
					// Pull-to-refresh reloads all three sources without dialogs; ads follow
					// through loadHomeData's onFinish.
					loadSmartDoorList();
					loadHomeData(false);
					TabHomeFragment.this.loadStewardIndex(false);
				}
			}
		});
	}

	/**
	 * Only a status "0" reply with at least one ad replaces the pager and the cache; any other
	 * reply keeps the current ads.
	 */
	private void loadAds() {
		RequestParams params = RequestHelper.createParams(getActivity());
		params.put("mid", "" + preferences.getMid2());
		params.put("type", "0");
		RequestHelper.request(getActivity(), UrlData.URL_ADVERTISEMENT, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				CommonAdsResponseEntity data = CommonAdsResponseEntity.getInstance(content);
				if (data != null && "0".equals(data.getStatus())) {
					if (data.getAdvList().size() > 0) {
						applyAds(data.getAdvList());
						AppCache.getInstance(getActivity()).setHomeAds(content);
					}
				}
			}
		});
	}

	class MessageActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			switch (action) {
			// MESSAGE_CENTER_ACTION is a no-op; the key-manager action reloads the door list.
			case MESSAGE_CENTER_ACTION:
				break;
			case "action_key_manager_msg":
				loadSmartDoorList();
				break;

			}

		}
	}

	public AdScrollRunnable adScroller;

	private boolean loaded, autoScrollEnabled;
	/**
	 * Created with the fragment, so it handles messages on the main thread; msg.what carries the
	 * page index the scroll thread wants shown.
	 */
	private final Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				adsPager.setCurrentItem(msg.what);
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Read by advanceAdPage to wrap the index; set from the list size in applyAds.
	 */
	private int adCount;
	/**
	 * Written by onTouch on the UI thread and read by the scroll thread's loop.
	 */
	private boolean userNotTouching = true;
	private AtomicInteger adPageIndex = new AtomicInteger(0);

	/**
	 * 
	 * ad scroll task
	 * 
	 */
	class AdScrollRunnable implements Runnable {

		/**
		 * volatile so the background loop sees a stop set from the UI thread.
		 */
		private volatile boolean stopped;

		public void stop() {
			stopped = true;
			// Resetting the shared index makes the next scroller start at page 0.
			adPageIndex.set(0);
		}

		@Override
		public void run() {
			// While not touched, each pass shows the current index then advances and sleeps; the
			// flag is checked only between passes.
			while (!stopped) {
				if (userNotTouching) {
					scrollHandler.sendEmptyMessage(adPageIndex.get());
					advanceAdPage();
				}
			}
		}
	}

	/**
	 * Increments the shared index and wraps past the last ad: with adCount 3 it goes 0, 1, 2, then
	 * 3 wraps to 0.
	 */
	private void advanceAdPage() {
		adPageIndex.incrementAndGet();
		// With adCount 0 the limit is -1, so the index is reset to 0 on every pass.
		if (adPageIndex.get() > adCount - 1) {
			adPageIndex.set(0);
		}

		try {
			// This sleep sets the three-second interval between pages.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private MessageActionReceiver messageReceiver;

	/**
	 * Fetches the door list for the saved userid; status "0" saves the raw JSON and syncs local
	 * door state, "202" only saves it, and other replies or parse errors change nothing.
	 */
	private void loadSmartDoorList() {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtils.showToast(activity, R.string.network_is_disabled);
			return;
		}
		if ("".equals(preferences.getUserId().trim()) || preferences.getUserId() == null) {
			return;
		}
		// Plain RequestParams, not RequestHelper.createParams, so only userid and homepage are
		// sent.
		RequestParams param = new RequestParams();
		param.put("userid", preferences.getUserId());
		param.put("homepage", "1");
		RequestHelper.request(activity, UrlData.NEW_URL_SMART_DOOR, param, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				try {
					// Parse json
					SmartDoorResponseEntity entity = SmartDoorResponseEntity.getInstance(content);
					if (entity != null && "0".equals(entity.getStatus())) {
						DoorPreferences.getInstance(activity).saveSmartDoor(content);
						syncSmartDoorList();
					} else if (entity != null && "202".equals(entity.getStatus())) {
						DoorPreferences.getInstance(activity).saveSmartDoor(content);
					}

				} catch (Exception e) {
				}
			}
		});

	}

	/**
	 * 注册广播
	 */
	private void registerMessageReceiver() {
		// The guard keeps one receiver registered even if this runs again; onDestroy unregisters
		// it.
		if (messageReceiver != null) {
			return;
		}
		messageReceiver = new MessageActionReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MESSAGE_CENTER_ACTION);
		filter.addAction("action_key_manager_msg");
		getActivity().registerReceiver(messageReceiver, filter);
	}

	/**
	 * Lets the host reload the tab only while no home or steward load has succeeded since the view
	 * was built.
	 */
	public void refreshIfNeeded() {
		if (needsRefresh) {
			refreshAll();
		}
	}

	/**
	 * 获取homepage(tab_home)所需接口数据
	 */
	public void loadHomeData(final boolean showDialog) {
		// Without a network the pull is completed at once and, since no request starts, loadAds is
		// not reached either.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			refreshListView.onRefreshComplete();
			ToastUtils.showToast(getActivity(), R.string.network_is_disabled);
		} else {
			RequestParams params = RequestHelper.createParams(getActivity());
			params.put("mid", "" + preferences.getMid2());
			params.put("city", preferences.getCity());
			params.put("lat", preferences.getEstateLatitude());
			params.put("lng", preferences.getEstateLongitude());
			params.put("nceid", "" + preferences.getEstateIdInt());
			params.put("userid", preferences.getUserId());
			params.put("snsid", preferences.getSnsId());
			// is_hezuo is sent as "1" or "0" from isTeamEstate, as in loadStewardIndex.
			params.put("is_hezuo", "" + (preferences.isTeamEstate() ? (1) : (0)));
			RequestHelper.request(getActivity(), UrlData.URL_HOME, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					if (showDialog) {
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(getActivity());
						}
						// Show loading dialog only for home tab
						if (((FrameActivity) getActivity()).viewPager.getCurrentItem() == 0) {
							loadingDialog.show();
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					refreshListView.onRefreshComplete();
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					// Ads are requested after every home request finishes, whether it succeeded or
					// failed.
					loadAds();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						// Parse json
						HomeModuleResponseEntity data = HomeModuleResponseEntity.getInstance(content);
						if (data != null && "0".equals(data.getStatus())) {
							applyHomeData(data);
							AppCache.getInstance(getActivity()).setTabHomeModule(content);
							// 首页模块随首页数据重建
							stewardAdapter.updateData(AppCache.getInstance(getActivity()).getTabCommunityStewardModule());
							needsRefresh = false;
						} else if (data != null) {
							// A parsed reply with a non-"0" status shows the server's msg text.
							ToastUtils.showToastText(getActivity(), data.getMsg());
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.showToast(getActivity(), R.string.get_data_error);
					}
				}
			});
		}
	}

	/**
	 * Stops the scroller only when the argument is false; onDestroy passes false.
	 */
	public void stopAdScroll(boolean stopScroll) {
		if (adScroller != null && !stopScroll) {
			adScroller.stop();
		}
	}

	public void refreshAll() {
		// Skipped when the fragment is not attached to an activity; otherwise reloads everything
		// with dialogs and scrolls the list to its top.
		if (getActivity() != null) {
			loadSmartDoorList();
			loadHomeData(true);
			loadStewardIndex(true);
			listView.setSelection(0);
		}
	}

	/**
	 * Posts the member id to the sign endpoint with a loading dialog around the call; the success
	 * toast uses today_score from the sign data last applied by applyHomeData.
	 */
	public void signIn() {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtils.showToast(activity, R.string.network_is_disabled);
		} else {
			RequestParams params = RequestHelper.createParams(getActivity());
			params.put("mid", "" + preferences.getMid2());
			RequestHelper.request(activity, UrlData.URL_SIGN, params, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					super.onStart();
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(getActivity());
					}
					loadingDialog.show();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					loadingDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					ToastUtils.showToast(activity, R.string.error_sign);
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);

					// The analytics event is sent for every reply, before its status is checked.
					AnalyticsUtils.onEventWithLabel(getActivity(), "V45_mine_jifen", "0");

					MessageResponseEntity data = MessageResponseEntity.getInstance(content);
					if (data != null) {
						if ("0".equals(data.getStatus())) {

							ToastUtils.showToastText(getActivity(), activity.getString(R.string.success_sign) + " +"
									+ sign.getToday_score() + " 积分");
							moreButton.setText("已签");
							TabMineFragment mineFragment = ((FrameActivity) getActivity()).mineFragment;
							if (mineFragment != null) {
								mineFragment.scrollToTop();
							}
						} else {
							// A "401" status shows an error and returns before the list is set
							// refreshing; any other non-"0" status is treated as already signed.
							if ("401".equals(data.getStatus())) {
								ToastUtils.showToastText(getActivity(), getString(R.string.error_sign));
								return;
							} else {
								ToastUtils.showToastText(getActivity(), getString(R.string.signed_today));
								moreButton.setText("已签");
							}

						}
						// Reached after both the success and already-signed paths, leaving the
						// list in its refreshing state.
						refreshListView.setRefreshing(true);
					} else {
						ToastUtils.showToastText(getActivity(), getString(R.string.error_sign));
					}
				}
			});
		}
	}

	/**
	 * Synchronize smart door list from local storage
	 */
	public void syncSmartDoorList() {

		// Reloads doors from storage, clears scan results and refreshes the allowed ids before
		// pruning history.
		doorList = loadDoorList();
		clearScanResults();
		refreshAllowedSnids();

		DoorPreferences preferences = DoorPreferences.getInstance(activity);
		if (preferences != null) {
			OpenDoorHistoryList doorHistoryList = preferences.getOpenDoorHistoryList();
			if (doorHistoryList == null) {
				return;
			}

			Iterator<SmartDoorEntity> iterator = doorHistoryList.iterator();
			while (iterator.hasNext()) {
				SmartDoorEntity entity = iterator.next();
				// History entries for doors no longer in doorList are dropped through the
				// iterator, e.g. history [A, B] with doors [A] becomes [A].
				if (!(OpenDoorHistoryList.isContain(doorList, entity))) {
					iterator.remove();
				}
			}

			// Save door history
			preferences.saveOpenDoorHistoryList(doorHistoryList);
		}

		// Update history list
		if (doorHistory != null) {
			// Re-initialises the history view so it reflects the pruned list.
			doorHistory.init();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title:
			// The saved room is cleared before another estate is chosen.
			preferences.saveJzyRoom("");
			startActivity(new Intent(getActivity(), ChoiceEstateActivity.class));
			break;
		case R.id.view_lifeItem0:
		case R.id.view_sign:
			// Acts only when ensureLoggedIn returns false and home data has supplied sign;
			// sign_status "0" signs in directly, any other status opens SignActivity.
			if (!AccountUtils.ensureLoggedIn(activity) && sign != null) {
				if ("0".equals(sign.getSign_status())) {
					signIn();
				} else {
					AnalyticsUtils.onEventWithLabel(getActivity(), "V50_Sign_Have_Gift", "0");
					startActivity(new Intent(getActivity(), SignActivity.class));
				}
			}
			break;
		case R.id.imageButton_call:
			AnalyticsUtils.onEventWithLabel(getActivity(), "V50_Phone_center", "0");
			startActivity(new Intent(getActivity(), CallCenterActivity.class));
			break;
		case R.id.linearLayout_notification:
			Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.imageButton_more:
			if (!AccountUtils.ensureLoggedIn(activity) && sign != null) {
				if ("0".equals(sign.getSign_status())) {
					signIn();
				} else {
					AnalyticsUtils.onEventWithLabel(getActivity(), "V50_Sign_Have_Gift", "0");
					startActivity(new Intent(getActivity(), SignActivity.class));
				}
			}
			break;
		// Both views open the welfare list.
		case R.id.button_participate: // Fall through
		case R.id.linearLayout_getWelfare:
			startActivity(new Intent(getActivity(), WelfareListActivity.class));
			break;
		case R.id.view_healthyItem1:
			startActivity(new Intent(getActivity(), IntegralAuctionActivity.class));
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both layouts are inflated without a parent; the header is attached to the list in
		// bindViews.
		View rootView = inflater.inflate(R.layout.fragment_tab_home, null);
		View headerView = inflater.inflate(R.layout.fragment_tab_home_header, null);

		// Analytics
		AnalyticsUtils.onEventWithLabel(getActivity(), "V50_Home", "0");

		preferences = UserPreferences.getInstance(getActivity());

		// Load views
		bindViews(rootView, headerView);

		try {
			// Any exception while applying cached data is swallowed so the view is still returned.
			loadCachedData();
		} catch (Exception e) {
		}

		// Register receivers
		registerMessageReceiver();

		// Set after the first loads are started; their success callbacks run later and clear it.
		needsRefresh = true;

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passing false makes stopAdScroll stop the background scroller.
		stopAdScroll(false);

		// Unregister receivers
		getActivity().unregisterReceiver(messageReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsUtils.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsUtils.onResume(getActivity());
		// "0" is saved while this tab is resumed and cleared to an empty string in onStop.
		preferences.saveFragmentName("0");
		// Applied on every resume of this tab.
		DoorPreferences.getInstance(activity).setLimitOpen(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		preferences.saveFragmentName("");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Logged for every touch event on the pager, including each move.
		AnalyticsUtils.onEventWithLabel(getActivity(), "V50_Home_Page_AD_Picture", "0");
		// Down, move and any other action pause auto-scrolling; only up resumes it.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			userNotTouching = false;
			break;
		case MotionEvent.ACTION_MOVE:
			userNotTouching = false;
			break;
		case MotionEvent.ACTION_UP:
			userNotTouching = true;
			break;
		default:
			userNotTouching = false;
		}
		// Returning false leaves the event to the ViewPager so swipes still work.
		return false;
	}
}
