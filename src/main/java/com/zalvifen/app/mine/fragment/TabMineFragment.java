/*
 * Runs the account tab: it shows profile data cached in UserPreferences at once, then fetches
 * fresh data from UrlData.MAIN_MINE_INFO and repaints. On success the path is requestMineInfo,
 * onSuccess, refreshUi, updateUserInfo: the response is written into the preferences, which
 * refreshUi then reads back into the views, so the preferences are the state shared by network and
 * UI. The dataLoaded flag lets loadDataOnce and refreshIfNeeded fetch only until one load
 * succeeds, and scrollToTop clears it. A broadcast receiver reacts to update, logout and score
 * events, and onClick routes each row to its screen.
 */
package com.zalvifen.app.mine.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.AppErWeiMaActivity;
import com.zalvifen.app.FrameActivity;
import com.zalvifen.app.LoginActivity;
import com.zalvifen.app.MyActivitysActivity;
import com.zalvifen.app.MyBalanceActivity;
import com.zalvifen.app.SettingActivity;
import com.zalvifen.app.UserInfoActivity;
import com.zalvifen.app.VipShopActivity;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.app.home.AddressListOfServiceActivity;
import com.zalvifen.app.mine.AdviseFeedBackActivity;
import com.zalvifen.app.mine.AskJoinActivity;
import com.zalvifen.app.mine.CreateShopActivity;
import com.zalvifen.app.mine.MessageCenterActivity;
import com.zalvifen.app.mine.MyEstateActivity;
import com.zalvifen.app.mine.MyScoreWebViewActivity;
import com.zalvifen.app.mine.MyVoucherListActivity;
import com.zalvifen.app.order.MyOrderActivity;
import com.zalvifen.app.selfget.SellVegetableWebViewActivity;
import com.zalvifen.app.store.NearStoreCollectActivity;
import com.zalvifen.entity.UMengHelper;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.UserInfoEntity;
import com.zalvifen.entity.UserInfoResponseEntity;
import com.zalvifen.entity.UserOtherInfoEntity;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AppCache;
import com.zalvifen.utils.CircularImage;
import com.zalvifen.utils.GradeUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.HashMap;

/**
 * 我的 TAB 页面
 */
public class TabMineFragment extends BaseFragment implements View.OnClickListener {

	public static final int REQUEST_VOUCHER = 5;

	public static final String IMAGE_MIME_TYPE = "image/*";

	public static final int REQUEST_PICK_IMAGE = 1365;

	// 进入个人信息界面的请求码
	public static final int REQUEST_USER_INFO = 6;

	/**
	 * Pull-to-refresh wrapper, with scrollView as its inner refreshable view; both are set in
	 * onCreateView and stay null before it, which is why setUserVisibleHint checks refreshLayout
	 * first.
	 */
	private PullToRefreshScrollView refreshLayout;
	private ScrollView scrollView;

	/**
	 * Last response whose status was "0"; null until then. The score broadcast branch reads this
	 * object and writes the new total back into it.
	 */
	private UserInfoResponseEntity userInfo;
	private LoadingDialog loadingDialog;

	private TextView visitorNameText;
	private CircularImage headImage;
	private TextView nameText;
	private TextView rankText;
	private TextView scoreText;
	/**
	 * Static so the static addBalance can reach it; it points at the view set by the most recent
	 * initView.
	 */
	private static TextView balanceText;
	private TextView neighborNumText;

	private TextView gradeText;
	private ImageView gradeIcon1;
	private ImageView gradeIcon2;
	private ImageView gradeIcon3;
	private CircularImage visitorHeadImage;
	private TextView voucherText;

	private TextView unreadBigText;
	private ImageView unreadIcon;
	private RelativeLayout unreadLayout;


	private View visitorView;
	private View userView;

	/**
	 * Static running balance, reset from the server value on each successful load in
	 * updateUserInfo and raised by addBalance.
	 */
	private static double balance;
	/**
	 * Set only in onSuccess after a status of "0"; a failure or any other status leaves it false,
	 * so the next loadDataOnce or refreshIfNeeded call tries again.
	 */
	private boolean dataLoaded;//请求过数据
	/**
	 * Cleared by the first visible hint, so the refresh in setUserVisibleHint runs only once.
	 */
	private boolean firstVisible = true;//第一次显示

	/**
	 * onActivityResult reads a "page" extra only from results with this code and uses it to switch
	 * the FrameActivity pager.
	 */
	public final int frameRequestCode = 9; // 进入我的订单页面的请求码

	/**
	 * 初始化控件
	 *
	 * @param view
	 */
	private void initView(View view) {
		TextView titleText = (TextView) findChildView(view, R.id.textView_titleBarTitle);
		titleText.setText(R.string.tab_mine);

		findChildView(view, R.id.imageButton_titleBarLeft).setVisibility(
				View.GONE);
		ImageButton rightBtn = (ImageButton) findChildView(view,
				R.id.imageButton_titleBarRight);
		// The message-center button is hidden but still gets its icon and listener, so making it
		// visible is all it takes to enable it.
		rightBtn.setVisibility(View.GONE);
		rightBtn.setImageResource(R.drawable.selector_icon_message_center);
		rightBtn.setOnClickListener(this);

		// Any receiver from an earlier initView is unregistered before it is replaced, so
		// recreating the view does not leave two registrations; registerUserReceiver registers the
		// new one afterwards.
		if (userActionReceiver != null) {
			getActivity().unregisterReceiver(userActionReceiver);
		}
		userActionReceiver = new UserActionReceiver();

		// Sets the prefs field that refreshUi, updateUnreadBadge, the receiver and onClick read.
		prefs = UserPreferences.getInstance(getActivity());

		balanceText = (TextView) findChildView(view, R.id.tv_mine_balance);
		scoreText = (TextView) findChildView(view, R.id.tv_mine_score);
		gradeText = (TextView) findChildView(view, R.id.tv_main_mine_lv);
		gradeIcon1 = (ImageView) findChildView(view, R.id.imageView_grade1);
		gradeIcon2 = (ImageView) findChildView(view, R.id.imageView_grade2);
		gradeIcon3 = (ImageView) findChildView(view, R.id.imageView_grade3);
		visitorNameText = (TextView) findChildView(view,
				R.id.textView_visitorName);
		neighborNumText = (TextView) findChildView(view,
				R.id.textView_neighborNum);
		findChildView(view, R.id.button_loginOrRegister).setOnClickListener(
				this);
		rankText = (TextView) findChildView(view, R.id.tv_main_mine_paiming);
		rankText.setOnClickListener(this);
		userView = findChildView(view, R.id.view_user);
		visitorView = findChildView(view, R.id.view_visitor);
		userView.setOnClickListener(this);
		nameText = (TextView) findChildView(view, R.id.tv_main_mine_name);
		headImage = (CircularImage) this.findChildView(view,
				R.id.imageView_head);
		visitorHeadImage = (CircularImage) this.findChildView(view,
				R.id.imageView_headVisitor);
		RelativeLayout rl_daijinjuan = (RelativeLayout) this.findChildView(
				view, R.id.rl_daijinjuan);
		voucherText = (TextView) this.findChildView(view, R.id.voucher);

		// Unread badge views; updateUnreadBadge fills them from the stored num27 value.
		unreadBigText = (TextView) findChildView(view,
				R.id.fragment_mine_tiezi_lv_item_no_read_big_tv);
		unreadIcon = (ImageView) this.findChildView(view,
				R.id.fragment_mine_tiezi_lv_item_no_read_iv);
		unreadLayout = (RelativeLayout) this.findChildView(view,
				R.id.fragment_mine_tiezi_lv_item_unread_rl);
		// Each row and button wired below goes to onClick, which switches on the view id.
		findChildView(view, R.id.relativeLayout_vipCard)
				.setOnClickListener(this);
		findChildView(view, R.id.relativeLayoutMyPosts).setOnClickListener(
				this);
		findChildView(view, R.id.rl_myshop).setOnClickListener(this);
		findChildView(view, R.id.rl_address_manage).setOnClickListener(
				this);
		findChildView(view, R.id.rl_ask_join).setOnClickListener(this);
		findChildView(view, R.id.rl_erweima).setOnClickListener(this);
		findChildView(view, R.id.relativeLayout_feedback).setOnClickListener(
				this);
		findChildView(view, R.id.relativeLayout_setting)
				.setOnClickListener(this);
		findChildView(view, R.id.relativeLayout_redPacket).setOnClickListener(
				this);
		findChildView(view, R.id.relativeLayout_myOrder)
				.setOnClickListener(this);
		findChildView(view, R.id.relativeLayout_myCollect).setOnClickListener(
				this);
		findChildView(view, R.id.btn_main_mine_chongzhi).setOnClickListener(
				this);
		findChildView(view, R.id.button_sign).setOnClickListener(this);
		findChildView(view, R.id.relativeLayout_estate)
				.setOnClickListener(this);
		findChildView(view, R.id.relativelayout_mine_score)
				.setOnClickListener(this);
		rl_daijinjuan.setOnClickListener(this);
	}

	/**
	 * Adds the parsed amount to the static balance and shows it with a ￥ prefix: a balance of 10.0
	 * plus "5.5" displays ￥15.5, and 10.0 plus "5" displays ￥15.0. Double.valueOf throws on text
	 * that is not a number, and balanceText must already have been set by initView. The new total
	 * is not saved to preferences, so the next refreshUi shows the stored balance instead.
	 */
	public static void  addBalance(String count){
		balance += Double.valueOf(count);
		balanceText.setText("￥" + balance);
	}
	/**
	 * 查询会员等级和它的图标，并设置显示
	 *
	 * @param level
	 *            用户等级
	 */
	private void updateGrade(String level) {
		// GradeUtils maps the same level string to a display name and a drawable id; only the
		// first of the three grade icons is set here, and the other two are left as they are.
		String gradeStr = GradeUtils.getGradeName(level);
		int iconResId = GradeUtils.getGradeIcon(level);

		gradeText.setVisibility(View.VISIBLE);
		gradeText.setText(gradeStr);
		gradeIcon1.setBackgroundResource( iconResId);
	}

	/**
	 * 将请求到的用户信息缓存起来
	 */
	private void updateUserInfo() {
		// Does nothing until a response has been stored and it has both its vo and data parts, so
		// a partial response leaves the preferences as they were.
		if (userInfo != null) {
			UserInfoEntity vo = userInfo.getVo();
			UserOtherInfoEntity data = userInfo.getData();
			if (vo != null && data != null) {
				UserPreferences prefs = UserPreferences
						.getInstance(activity);
				// Copies the response into UserPreferences; refreshUi reads these same values back
				// right after, so this must run before the views are updated.
				prefs.putValue("is_set_pay_pwd", vo.getIsSetPaypwd());
				prefs.setMComface(vo.getM_comface());
				prefs.setNickName(vo.getNickname());
				prefs.setGradeText(userInfo.getLevel());
				prefs.setBalance(data.getBalance());
				prefs.saveSnsId(userInfo.getSnsid());
				prefs.setScore(data.getScore());
				prefs.setScoreRank(data.getScore_rank());
				prefs.putValue("personalSign", vo.getQianming());
				prefs.setVoucher(userInfo.getVoucher_num());

				// The badge update is wrapped so that an exception there cannot skip the balance
				// assignment below.
				try {
					updateUnreadBadge();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Resets the static balance to the server value, dropping any amount added by
				// addBalance since the last load; a balance string that is not a number throws
				// here.
				balance = Double.valueOf(userInfo.getData().getBalance());
			}
		}
	}

	/**
	 * Saves the latest response, if any, then redraws only from preferences, so before the first
	 * response it shows cached values. hasMid chooses between the visitor panel and the user
	 * panel; the texts after the if/else are set in both cases.
	 */
	private void refreshUi() {
		// 把最新个人信息存入本地缓存
		updateUserInfo();
		if (!prefs.hasMid()) {
			visitorView.setVisibility(View.VISIBLE);
			userView.setVisibility(View.GONE);
			visitorNameText.setText( prefs.getNickName());
			ImageLoader2.withDefault(R.drawable.default_head_circle).display(
					visitorHeadImage, prefs.getMComfaceUrl());
		} else {
			visitorView.setVisibility(View.GONE);
			userView.setVisibility(View.VISIBLE);
			ImageLoader2.withDefault(R.drawable.default_head_circle).display(headImage,
					prefs.getMComfaceUrl());
		}
		// This local variable shadows the prefs field for the rest of the method; both come from
		// UserPreferences.getInstance.
		UserPreferences prefs = UserPreferences.getInstance(activity);
		String name = prefs.getNickName();
		nameText.setText(name);
		// The rank text is the localized score_order label followed by the stored rank.
		rankText.setText(activity.getString(R.string.score_order)
				+ prefs.getScoreRank());
		scoreText.setText(prefs.getScore());
		updateGrade(prefs.getGradeText());

		// Shows the stored balance string, not the static balance field.
		balanceText.setText("￥" + prefs.getBalance());

		voucherText.setText(prefs.getVoucher());
		// The neighbor number view shows prefs.getUserId(), the same value onClick sends as the
		// phone parameter of the red packet URL.
		neighborNumText.setText(prefs.getUserId());
	}

	/**
	 * 更新未读徽章提示
	 */
	private void updateUnreadBadge() {
		// The count comes only from preferences under the key num27; this class reads that key but
		// never writes it.
		String num27 = prefs.getValueByKey("num27");
		setUnreadBadge(unreadBigText, unreadIcon,
				unreadLayout, num27);
	}

	/**
	 * Scrolls to the top and clears dataLoaded, so the next loadDataOnce or refreshIfNeeded call
	 * fetches again; before onCreateView scrollView is null, and neither step happens.
	 */
	public void scrollToTop() {
		if (scrollView != null ) {
			scrollView.scrollTo(0, 0);
			dataLoaded = false;
		}
	}

	/**
	 * 设置未读数据
	 */
	public void setUnreadBadge(TextView numView, ImageView numIcon,
			RelativeLayout numLayout, String num) {
		// Hides the badge only for null or exactly "0"; any other text, such as "12" or "00",
		// makes the layout visible and shows that text.
		if (num == null || num.equals("0")) {
			numLayout.setVisibility(View.GONE);
		} else {
			numLayout.setVisibility(View.VISIBLE);
			numView.setText(num);
		}
	}

	/**
	 * Fetches only while dataLoaded is false, with the dialog chosen by the caller; loadDataOnce
	 * below makes the same check and always shows the dialog.
	 */
	public void refreshIfNeeded( boolean isShowDialog) {

		if (dataLoaded == false) {
			requestMineInfo(isShowDialog);
		}

	}

	public void loadDataOnce() {

		if (dataLoaded == false) {
			requestMineInfo( true);
		}
	}

	/**
	 * 获取我的个人中心信息（MAIN_MINE_INFO）
	 */
	public void requestMineInfo(final boolean isShowDialog) {
		// With no network it shows a toast and ends any pull animation at once, because no request
		// is sent and so no onFinish will arrive to end it.
		if (!NetworkUtils.isNetworkAvailable( activity)) {
			ToastUtils.showToast(
					activity, R.string.network_is_disabled);
			refreshLayout.onRefreshComplete();
			return;
		}
		RequestParams params = RequestHelper.createParams(getActivity());
		UserPreferences prefs = UserPreferences
				.getInstance(activity);
		// Concatenation gives the mid value its String form for the request parameters.
		params.put("mid", "" + prefs.getMid2());
		RequestHelper.sendRequest( getActivity(),
				UrlData.MAIN_MINE_INFO, params, new AsyncHttpResponseHandler() {

					// A failure adds nothing here: onFinish still stops the pull animation and
					// dismisses the dialog, and dataLoaded stays false so a later call retries.
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);

					}

					// AsyncHttpResponseHandler calls onFinish after both success and failure, so
					// this is the one place the pull animation stops; the dialog is dismissed
					// whether or not onStart showed it.
					@Override
					public void onFinish() {
						super.onFinish();
						if (refreshLayout.isRefreshing()) {
							refreshLayout.onRefreshComplete();
						}
						// 无论用户是否登陆，如果此处加载进度对话框了，则需要撤销之
						loadingDialog.dismiss();
					}

					// The dialog is shown only when the caller asked for it; pulls, the update and
					// score broadcasts, and refreshIfNeeded(false) pass false.
					@Override
					public void onStart() {
						super.onStart();
						if (isShowDialog && loadingDialog != null) {
							loadingDialog.show();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						// The parsed response is accepted only when it is not null and its status
						// is exactly "0"; anything else returns early and leaves userInfo, the
						// cache and dataLoaded unchanged.
						UserInfoResponseEntity reEntity = UserInfoResponseEntity
								.getInstance(content);
						if ((reEntity == null)
								|| (!"0".equals(reEntity.getStatus()))) {
							return;
						}
						// userInfo must be set before refreshUi, because updateUserInfo reads it
						// to fill the preferences.
						userInfo = reEntity;
						refreshUi();

						// Caches the raw JSON text in AppCache, not the parsed object.
						AppCache.getInstance(activity).setUserInfo(content);

						// 已初始化标志
						dataLoaded = true;

						// Broadcasts the avatar update action after each successful load.
						activity
								.sendBroadcast( new Intent(
										"com.qimeilife.app.neighbor.fragment.circlefragment.update_mcomface"));
					}

				});
	}

	/**
	 * 初始化下拉刷新控件
	 */
	public void setRefreshListener() {
		// Each pull first redraws from the cached preferences, then requests without the dialog.
		refreshLayout
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh( PullToRefreshBase<ScrollView> refreshView) {
						refreshUi();
						// 此次下拉刷新的结束操作交接给回调函数
						requestMineInfo( false);

						// When offline, requestMineInfo has already ended the refresh inside this
						// callback; posting onRefreshComplete as well makes it run again after
						// this listener returns.
						if (activity == null) {
							return;
						}

						// 如果当前网络不可用
						if (!NetworkUtils.isNetworkAvailable(
										activity)) {
							refreshView.post(new Runnable() {

								@Override
								public void run() {
									refreshLayout.onRefreshComplete();
								}
							});
						}
					}
				});
	}

	/**
	 * 注册用户信息修改的广播接收器
	 */
	public void registerUserReceiver() {
		// Registers the receiver for three actions: profile update, logout and added score. It
		// needs the receiver that initView creates, so onCreateView calls it after initView, and
		// onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qimeilife.update");// 注册修改后发送的广播
		filter.addAction("com.qimeilife.logout.mine");// 退出登录的广播
		filter.addAction("com.qimeilife.add.score");

		getActivity().registerReceiver(userActionReceiver, filter);
	}

	/**
	 * 用户信息修改的广播接收器
	 */
	class UserActionReceiver extends BroadcastReceiver {

		/**
		 * Any exception in a branch, such as from a null userInfo or a score that is not a number,
		 * is caught and printed, so it does not leave onReceive.
		 */
		@Override
		public void onReceive(Context context, Intent data) {
			try {
				String action = data.getAction();
				if (action != null) {
					// Profile changed: refetch without the dialog.
					if (action.equals("com.qimeilife.update")) {
						requestMineInfo( false);
					} else if (action.equals("com.qimeilife.logout.mine")) {
						// Logout: scroll to the top and redraw from the preferences, whose hasMid
						// result picks the visitor or user panel.
						scrollView.scrollTo(0, 0);
						refreshUi();
					}
					else if (action
							.equals("com.qimeilife.app.neighbor.fragment.circlefragment.update_mcomface")) {
						ImageLoader2.withDefault(R.drawable.default_head_circle).display(
								visitorHeadImage,
								prefs.getMComfaceUrl());
					} else if (action.equals("com.qimeilife.add.score")) {
						// Adds the score extra to the last known score so the new total shows at
						// once, then refetches for the server figure: 120 plus "5" shows 125 and
						// writes "125" back into userInfo. With no score extra, only the refetch
						// happens.
						String addScore = data.getStringExtra("score");
						if (null != addScore) {
							int currentScore = Integer.valueOf(userInfo.getData().getScore());
							int totalScore = currentScore + Integer.valueOf(addScore);
							scoreText.setText(totalScore + "");
							userInfo.getData().setScore(""+totalScore);
						}
						requestMineInfo( false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// 用户信息修改的广播接收器
	private UserActionReceiver userActionReceiver;

	/**
	 * Two cases. A result for frameRequestCode with a "page" extra switches the FrameActivity
	 * pager to that index without animation. Otherwise, a result code equal to REQUEST_USER_INFO
	 * with isRefresh set to true puts the pull refresh into its refreshing state.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// getActivity() is cast to FrameActivity, so this branch needs the fragment to be hosted
		// by one.
		if (requestCode == frameRequestCode && data != null && data.hasExtra("page")) {
			int fragmentIndex = data.getIntExtra("page", 0);
			((FrameActivity) getActivity()).viewPager.setCurrentItem(
					fragmentIndex, false);
		} else if (resultCode == REQUEST_USER_INFO) {
			// This branch tests resultCode against REQUEST_USER_INFO, so the user info screen has
			// to finish with 6 as its result code for the isRefresh extra to be read.
			if (data != null && data.hasExtra("isRefresh")) {
				if (data.getBooleanExtra("isRefresh", false)) {
					refreshLayout.setRefreshing(true);
				}
			}
		}
	}

	/**
	 * Most entries call AccountUtils.ensureLoggedIn and go on only when it returns false; address
	 * management, QR code, settings and login/register open without that check.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_estate:// 我的小区
			// Identity level 1 calls openCompleteInfoActivity instead of opening the estate
			// screen.
			if (AccountUtils.getIdentityLevel(
					activity, prefs) == 1) {
				AccountUtils.openCompleteInfoActivity(activity);
			} else {
				if (!AccountUtils.ensureLoggedIn(activity)) {
					Intent intent = new Intent(activity,
							MyEstateActivity.class);
					intent.putExtra("title",
							getResources().getString(R.string.my_estate));
					startActivity(intent);
				}
			}
			break;
		case R.id.btn_main_mine_chongzhi: // 点击充值余额
			// Recharge also needs a network connection, and it passes the stored balance string to
			// MyBalanceActivity under the balance key.
			if (!AccountUtils.ensureLoggedIn(activity)) {								 
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					ToastUtils.showToast(activity, R.string.network_is_disabled);
				}
				else{
					Intent intent = new Intent(this.activity, MyBalanceActivity.class);
					intent.putExtra("balance", prefs.getBalance());
					startActivity(intent);
				}
			}
			break;
		case R.id.imageButton_titleBarRight: // 我的消息
			if (!AccountUtils.ensureLoggedIn(activity)) {
				Intent intent=new Intent(activity, MessageCenterActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_daijinjuan: // 我的代金券
			if (!AccountUtils.ensureLoggedIn(activity)) {
				Intent intent = new Intent(activity,
						MyVoucherListActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.view_user:// 进入个人信息界面
			if (!AccountUtils.ensureLoggedIn(activity)) {
				Intent intent = new Intent(activity,
						UserInfoActivity.class);
				// Started for a result; onActivityResult checks that result's code to decide
				// whether to refresh.
				startActivityForResult(intent, REQUEST_USER_INFO);
			}
			break;
		case R.id.relativelayout_mine_score:
			if (!AccountUtils.ensureLoggedIn(activity)) {
				Intent intent = new Intent(activity,
						MyScoreWebViewActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.relativeLayout_redPacket:// 红包
			if (!AccountUtils.ensureLoggedIn(activity)) {
				// The stored user id is appended as the phone query parameter, and isHidePanel is
				// passed as true to the web view screen.
				String url =  UrlData.SHOPPING_SELF_GET_MY_RED_POCKET;
				url += "?phone=" + prefs.getUserId();
				WebIntentEntity retIntentEntity = new WebIntentEntity(url);
				Intent intent = new Intent(activity,
						SellVegetableWebViewActivity.class);
				intent.putExtra("webIntentEntity", retIntentEntity);
				intent.putExtra("isHidePanel", true);
				startActivity(intent);
			}
			break;
		case R.id.relativeLayout_myOrder:// 我的订单
			if (!AccountUtils.ensureLoggedIn(activity)) {
				Intent intent = new Intent(activity, MyOrderActivity.class);
				// Started with frameRequestCode so that a returned "page" extra can switch tabs in
				// onActivityResult.
				startActivityForResult(intent, frameRequestCode);
			}
			break;
		case R.id.relativeLayout_myCollect:// 我的收藏
			if (!AccountUtils.ensureLoggedIn(activity)) {
				Intent intent = new Intent(activity,
						NearStoreCollectActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.relativeLayout_vipCard:// 个人会员卡
			if (!AccountUtils.ensureLoggedIn(activity)) {
				Intent intent = new Intent(activity,
						VipShopActivity.class);
				intent.putExtra("title",
						getResources().getString(R.string.my_membership_card));
				startActivity(intent);
			}
			break;
		case R.id.relativeLayoutMyPosts: // 我的参与工作贴
			if (!AccountUtils.ensureLoggedIn(activity)) {
				startActivity(new Intent(
						activity, MyActivitysActivity.class));
			}
			break;
		case R.id.rl_myshop:
			//我的小店
			if (!AccountUtils.ensureLoggedIn(activity)) {
				startActivity(new Intent(activity, CreateShopActivity.class));
			}
			break;
		case R.id.rl_address_manage://管理地址
			// Opens without a login check; the extra under key "123" is passed as true along with
			// the title.
			Intent intent = new Intent(activity, AddressListOfServiceActivity.class);
			intent.putExtra("123", true);
			intent.putExtra("title", activity.getResources().getString(R.string.address_manage));
			startActivity(intent);
			break;
		case R.id.rl_ask_join://申请入驻
			if (!AccountUtils.ensureLoggedIn(activity)) {
				startActivity(new Intent(
						activity, AskJoinActivity.class));
			}
			break;
		case R.id.rl_erweima://二维码
			Intent erweimaIntent = new Intent(activity, AppErWeiMaActivity.class);
			startActivity(erweimaIntent);
			break;
		case R.id.relativeLayout_feedback: // 进入投诉与反馈界面
			// 如果用户已登陆，则进入投诉反馈界面，否则打开登录界面
			if (!AccountUtils.ensureLoggedIn(activity)) {
				startActivity(new Intent(
						activity, AdviseFeedBackActivity.class));
				// 统计反馈事件
				HashMap<String, String> map = new HashMap<String, String>();
				// The feedback event records the stored estate name under the estate key.
				map.put("estate", prefs.getEstateName());
				UMengHelper.onEvent(
						activity, "advise feedback", map);
			}
			break;
		case R.id.relativeLayout_setting:// 点击“设置”，进入设置页面
			startActivity(new Intent(activity,
					SettingActivity.class));
			break;
		case R.id.button_loginOrRegister:// 游客登录或注册
			Intent intent2 = new Intent(activity,
					LoginActivity.class);
			startActivity(intent2);
			break;
		}
	}

	/**
	 * Order matters: refreshLayout and scrollView are set first, initView then wires the views and
	 * prefs, refreshUi paints cached data, registerUserReceiver needs the receiver initView
	 * created, and the refresh listener is attached last. No request is sent here. Inflating with
	 * a null parent means the root's layout params are not resolved against the container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_mine, null);
		refreshLayout = (PullToRefreshScrollView) findChildView(view,
				R.id.pull_refresh_scrollView);
		refreshLayout.setPullToRefreshOverScrollEnabled(false);
		scrollView = refreshLayout.getRefreshableView();
		loadingDialog = new LoadingDialog(activity);
		initView(view);
		refreshUi();
		registerUserReceiver();
		setRefreshListener();
		return view;
	}

	/**
	 * Unregisters the receiver that onCreateView registered through registerUserReceiver.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(userActionReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Later visibility changes only reach the superclass; fetching after that point depends on
	 * loadDataOnce, refreshIfNeeded, a pull or a broadcast.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Acts only on the first time the page becomes visible. This can come before onCreateView,
		// so prefs is fetched here if initView has not set it, and the views refresh once they exist.
		if (isVisibleToUser && firstVisible){
			firstVisible = false;
			if (prefs == null){
				prefs = UserPreferences.getInstance(activity);
			}
			if (refreshLayout != null){
				refreshUi();
			}
		}

		super.setUserVisibleHint(isVisibleToUser);
	}

}
