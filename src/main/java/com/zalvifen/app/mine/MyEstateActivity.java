/*
 * Shows the signed-in user's estates. A header displays the current estate, and a pull-to-refresh
 * list shows the others; both are filled by one request keyed by the stored user id. onCreate has
 * to run in this order: read the preferences and create the dialog, find the views (onChanged),
 * attach the listeners (initRightTextView), then do the first load. Tapping a list item other than
 * the current estate sends a login request carrying the chosen estate id. On success,
 * saveLoginState rewrites many UserPreferences values, resets the session manager and reloads the
 * list. The UserPreferences object is state shared by both requests and the switch.
 */
package com.zalvifen.app.mine;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.mine.adapter.MyEstateAdapter;
import com.zalvifen.app.mine.entity.MyEstateEntity;
import com.zalvifen.app.mine.entity.MyEstateResponseEntity;
import com.zalvifen.app.shopping.entity.LeGouDefaultAddress;
import com.zalvifen.entity.LogAreaEntity;
import com.zalvifen.entity.LogEstateEntity;
import com.zalvifen.entity.LogMemberEntity;
import com.zalvifen.entity.LoginResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.DatabaseHelper;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.SessionManager;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的小区
 * 
 */
public class MyEstateActivity extends BaseActivity {
	private ImageView estateImageView;// 当前小区头像
	private TextView estateNameView;// 当前小区名字
	private TextView estateAddressView;// 当前小区地址
	private Button verifyButton;// 认证小区
	private TextView verifiedCountView;// 已认证小区个数
	private PullToRefreshListView refreshListView;
	private MyEstateAdapter adapter = null;
	private UserPreferences session;
	/**
	 * Anonymous handlers below use self, because inside them this would mean the handler rather
	 * than the activity.
	 */
	private MyEstateActivity self = this;
	private ListView listView;
	private TextView partnerTagView; // 是否合作标签
	private Drawable verifyDrawable;
	private Drawable verifiedDrawable;
	private LoadingDialog loadingDialog;
	private DefaultDialog dialog;
	private UserPreferences userCache;
	/**
	 * Replaced by the response's current estate on each successful load. Only that value is ever
	 * passed to showCurrentEstate, never this empty initial bean.
	 */
	private MyEstateEntity curEstate = new MyEstateEntity();// 当前小区Bean
	/** 小区列表集合 **/
	private List<MyEstateEntity> estateList = new ArrayList<MyEstateEntity>();// 小区列表.
	private String estateIdText;
	private String estateNameText;
	protected TextView titleView;

	/*
	 * 初始化Views
	 */
	private void onChanged() {
		this.initLeftButton();
		// The header is inflated without a parent, so its child views are found on headerView;
		// they are not in the activity layout until addHeaderView runs.
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.myestate_lv_header, null);
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		try {
			String titls = getIntent().getStringExtra("title");
			titleView.setText(titls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		estateImageView = (ImageView) headerView
				.findViewById(R.id.current_estate_iv);
		estateNameView = (TextView) headerView
				.findViewById(R.id.estate_name_tv);
		estateAddressView = (TextView) headerView
				.findViewById(R.id.estate_address_tv);
		verifyButton = (Button) headerView.findViewById(R.id.verifyVoucher_bt);
		verifiedCountView = (TextView) headerView
				.findViewById(R.id.verifyedEstate_tv);
		partnerTagView = (TextView) headerView.findViewById(R.id.is_hezuo_tv);
		refreshListView = (PullToRefreshListView) findViewById(R.id.my_estate_lv);
		listView = refreshListView.getRefreshableView();
		// The header is added here, before showEstateList calls setAdapter; older ListView
		// versions require that order. Because addHeaderView is given no data, getItemAtPosition
		// returns null for the header row.
		listView.addHeaderView(headerView);
	}

	/**
	 * 点击列表item
	 */
	private void onEstateClick(MyEstateEntity estate) {
		if (estate != null) {
			// Compares the stored current estate id with the tapped item's id. A match only shows
			// a toast and sends no request.
			if (session.getCureId().equals(estate.getId())) {
				ToastUtils.showToastText(self,
						"您已经在" + session.getEstateName() + "了");
			} else {
				switchEstate(estate, true);
			}
		}
	}

	/**
	 * 把数据放进listview
	 */
	private void showEstateList(List<MyEstateEntity> list) {
		// A new adapter is built on each successful load, so the list shows only the latest
		// deduplicated data.
		adapter = new MyEstateAdapter(this, list);
		listView.setAdapter(adapter);
	}

	/**
	 * 加载数据
	 * 
	 * @param showDialog
	 *            是否显示loading框
	 */
	private void loadEstates(final boolean showDialog) {
		RequestParams params = RequestHelper.buildParams(this);
		params.put("userid", session.getUserId());
		RequestHelper.sendRequest(self, UrlData.URL_GET_MY_ESTATE,	params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.showToast(self, R.string.get_data_error);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Checking showDialog means a refresh-triggered load, which passes false,
						// does not close a dialog it never opened.
						if (showDialog && loadingDialog != null) {
							loadingDialog.dismiss();
						}
						// onFinish follows both success and failure, so the pull-to-refresh
						// indicator is cleared either way.
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// isFinishing is checked so no dialog is shown on an activity that is
						// closing.
						if (showDialog && !isFinishing()) {
							if (loadingDialog == null) {
								loadingDialog = new LoadingDialog(self);
							}
							loadingDialog.show();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MyEstateResponseEntity responseBean = JsonUtils
								.fromJson(content, MyEstateResponseEntity.class);
						if (responseBean == null) {
							ToastUtils.showToast(self,
									R.string.get_data_failure);
						} else if (200 == responseBean.getCode()) {
							curEstate = responseBean.getCurestate();
							showCurrentEstate(curEstate);
							// estateList keeps the raw server list; only the local copy below is
							// deduplicated.
							estateList = responseBean.getData();
							// 按小区ID去重
							List<MyEstateEntity> list = new ArrayList<MyEstateEntity>();
							// Keeps the first entry for each id and drops entries whose id is
							// null. For example, ids 5, 7, 5, null give a list of 5 and 7, and the
							// header reads "已认证小区(2)".
							for (MyEstateEntity myEstateEntity2 : estateList) {
								if (myEstateEntity2.getId() != null) {
									boolean flag = true;
									for (int j = 0; j < list.size(); j++) {
										if (myEstateEntity2.getId().equals(
												list.get(j).getId())) {
											flag = false;
										}
									}
									if (flag) {
										list.add(myEstateEntity2);
									}
								}
							}
							verifiedCountView.setText("已认证小区(" + list.size()
									+ ")");
							showEstateList(list);
						} else if (401 == responseBean.getCode()) {
						}
					}

				});
	}

	/*
	 * 设置下拉刷新、按钮及列表点击监听
	 */
	private void initRightTextView() {
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							final PullToRefreshBase<ListView> refreshView) {
						// The load starts before setRefreshing(true); the request's onFinish is
						// what later calls onRefreshComplete.
						loadEstates(false); // 加载最新数据
						refreshListView.setRefreshing(true);
						// 没有网络
						if (!NetworkUtils
								.isNetworkAvailable(MyEstateActivity.this)) {
							// With no network, completion is posted to the view rather than called
							// inside the refresh callback, so the indicator still clears.
							refreshView.post(new Runnable() {
								@Override
								public void run() {
									refreshListView.onRefreshComplete();
								}
							});
						}
					}
				});
		// The activity itself is the listener; the click is handled in onClick below.
		verifyButton.setOnClickListener(this);
		/**
		 * ListView item点击事件.
		 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The header occupies position 0. Tapping it yields null, and the null check skips
				// it.
				MyEstateEntity estate = (MyEstateEntity) parent
						.getItemAtPosition(position);
				if (estate != null) {
					onEstateClick(estate);
				}
			}
		});
	}

	private void showCurrentEstate(MyEstateEntity current) {
		// The image address is the server image prefix followed by the estate's s_comface path.
		ImageLoader2.getInstance().displayImage(estateImageView, UrlData.SERVER_IMAGE_URL + current.getS_comface());
		estateNameView.setText(current.getName());
		estateAddressView.setText(current.getAddress());
		// setCompoundDrawables uses the drawable's existing bounds, so each drawable is given
		// bounds from its minimum size first; otherwise it would not be drawn at the intended
		// size.
		verifyDrawable = self.getResources().getDrawable(R.drawable.estate_verify);
		verifyDrawable.setBounds(0, 0, verifyDrawable.getMinimumWidth(), 	verifyDrawable.getMinimumHeight());
		verifiedDrawable = self.getResources().getDrawable(R.drawable.estate_verifyed);
		verifiedDrawable.setBounds(0, 0, verifiedDrawable.getMinimumWidth(),verifiedDrawable.getMinimumHeight());
		// A value of 1 means owner: the verified icon is shown and the verify button hidden. Any
		// other value shows the verify icon and the button.
		final int is_yezhu = current.getIs_yezhu();
		// 业主
		if (is_yezhu == 1) {
			estateNameView.setCompoundDrawables(null, null, verifiedDrawable, null);
			verifyButton.setVisibility(View.GONE);
		}else{ 
			// 不是业主
			estateNameView.setCompoundDrawables(null, null, verifyDrawable, null);
			verifyButton.setVisibility(View.VISIBLE);
		}
		// 是不是合作标签
		if (Integer.parseInt(current.getIs_hezuo()) == 1) {
			// is_hezuo arrives as a string and is parsed as an integer. Values other than 1 hide
			// the tag with INVISIBLE, so its space in the layout is kept.
			partnerTagView.setVisibility(View.VISIBLE);
		} else {
			partnerTagView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 切换小区
	 * 
	 * @param estate
	 * @param showDialog
	 *            是否显示loading框
	 */
	public void switchEstate(final MyEstateEntity estate,
			final boolean showDialog) {
		final String id = estate.getId();
		// Builds login parameters from the stored user id and password plus the target estate id
		// as eid, so the user is logged in again under the chosen estate.
		RequestParams params = RequestHelper.buildLoginParams(this);
		params.put("userid", session.getUserId());
		params.put("password", session.getPassword());
		params.put("eid", id);
		RequestHelper.sendRequest(self, UrlData.DO_LOG, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// The dialog is created even when showDialog is false. onFinish dismisses
						// it whenever it exists.
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(self);
						}

						if (showDialog) {
							loadingDialog.show();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LoginResponseEntity responseBean = LoginResponseEntity
								.getInstance(content);
						// Status "0" means success. A null parse result or any other status shows
						// "操作失败".
						if (responseBean == null
								|| !"0".equals(responseBean.getStatus())) {
							ToastUtils.showToastText(self, "操作失败");
						} else {
							String status = responseBean.getStatus();
							if ("0".equals(status)) {
								saveLoginState(responseBean);
							} else {
								ToastUtils.showToastText(self, "操作失败");
							}
						}
					}
				});
	}

	public void saveLoginState(LoginResponseEntity bean) {
		if (bean != null) {
			try {
				// The password is held in a local and written back after the user fields are
				// saved.
				String password = session.getPassword();
				// 判断开启新手指导或小区切换是否需要改变相关变量
				boolean intelligentState = session.getFirstEnterIntelligent() == 1 ? true
						: false;
				// Both first-enter flags are read before the saves below. Each is written back as
				// 1 only if it was 1, and as 0 otherwise.
				boolean circleState = session.getFirstEnterCircle() == 1 ? true
						: false;
				session.saveOrderSettings();
				session.saveFirstOpen(1);
				session.saveLastVersionFirstOpen(1);
				session.saveFirstEnterIntelligent(intelligentState ? 1 : 0);
				session.saveFirstEnterCircle(circleState ? 1 : 0);
				// The cache is cleared on a separate thread, which runs alongside the remaining
				// preference writes.
				new Thread() {
					@Override
					public void run() {
						DatabaseHelper.clearCache(self);
					};
				}.start();
				LogEstateEntity estate = bean.getEstate();
				// If both objects are present, unEstat is applied second. Its city, id, name and
				// coordinates overwrite the team estate's values, and IsTeamEstate ends up false.
				LogEstateEntity unEstat = bean.getUnTeamEstate();
				if (estate != null) {
					session.saveOnSquare(estate.getOn_square()); // 是否开通广场
					session.saveCompany(estate.getCompany());
					session.saveEstateId(Integer.parseInt(estate.getId())); // 小区ID
					session.saveEmComface(estate.getM_comface()); // 大图
					session.saveEsComface(estate.getS_comface()); // 小图
					session.saveRegCode(estate.getRegcode()); // 注册码
					session.saveEstateTel(estate.getTel()); // 小区电话
					session.setCity(estate.getCity());
					session.saveEstateName(estate.getName()); // 小区名
					session.setEstateLongitude(estate.getLng());
					session.setEstateLatitude(estate.getLat());
					session.saveIsTeamEstate(true);
					session.setIsJzy(estate.getIs_jzy());
					session.setOrgId(estate.getOrgID());
					session.saveUserName(estate.getName());
					LogUtils.debug("登录后是否是示例物业小区is_jzy==》", UserPreferences.getIsJzy()
							+ "  orgID==》" + session.getOrgId() + "  name(小区名字)"
							+ estate.getName() + "  是不是该小区业主(请求结果是非业主)，在请求主页刷新业主数据"
							+ session.getVerifyYezhu());
				}
				if (unEstat != null) {
					session.setCity(unEstat.getCity());
					session.saveEstateId(Integer.parseInt(unEstat.getId())); // 小区ID
					session.saveEstateName(unEstat.getName()); // 小区名
					session.setEstateLongitude(unEstat.getLng());
					session.setEstateLatitude(unEstat.getLat());
					session.saveIsTeamEstate(false);
				}
				LogMemberEntity userInfo = bean.getUserInfo();
				if (userInfo != null) {
					session.saveUserId(userInfo.getUserid()); // 设置userId
					session.setPassword(password);
					session.saveSnsId(userInfo.getSnsid());
					session.saveMid(Integer.parseInt(userInfo.getId()));
					session.setNickName(userInfo.getNickname());
					session.setSurName(userInfo.getName());
					session.setMComface(userInfo.getM_comface());
					session.saveScomface(userInfo.getS_comface());
					session.saveAddress(userInfo.getAddress());
					session.saveBalcony(userInfo.getBalcony());
					session.saveCureId(userInfo.getCureid());
					session.saveSex(userInfo.getSex());
					session.saveIsShield(userInfo.getIsshield());
					userCache.saveJzyUid(userInfo.getUid());
					userCache.saveJzyHid(userInfo.getHid());
					// The estate id is written a third time, from cureid. With user info present,
					// the final id is cureid, whatever the estate objects set.
					session.saveEstateId(Integer.valueOf(userInfo.getCureid()));
					String uid = userInfo.getUid();
					String hid = userInfo.getHid();
					String cureid = userInfo.getCureid();
					LogUtils.debug("换小区后保存的uid=>", uid + "   hid=>" + hid
							+ "   Eid(cureid)=>" + cureid + "  是不是示例物业小区"
							+ UserPreferences.getIsJzy() + "  是不是该小区业主(等首页刷新后才能知道是不是业主)"
							+ session.getVerifyYezhu());
				}
				// Names are joined with a trailing comma, so areas A and B give "A,B,". An empty
				// list saves "".
				ArrayList<LogAreaEntity> list = bean.getArea();
				if (list != null) { // 小区列表
					StringBuilder sb = new StringBuilder();
					for (LogAreaEntity entity : list) {
						sb.append(entity.getName()).append(",");

					}
					if (!"".equals(sb.toString())) {
						session.saveXiaoQu(sb.toString());
					} else {
						session.saveXiaoQu("");
					}
				}
				// 将购物用户地址信息保存
				LeGouDefaultAddress leGouDefaultAddress = bean.getAddress();
				if (leGouDefaultAddress != null) {
					session.putValue("shopping_province",leGouDefaultAddress.getProvince());
					session.putValue("shopping_city",leGouDefaultAddress.getCity());
					session.putValue("shopping_area",leGouDefaultAddress.getArea());
					session.setConsignee(leGouDefaultAddress.getName());
					session.setPhone(leGouDefaultAddress.getPhone());
					session.setHomeAddress(leGouDefaultAddress.getAddress());
				}
				// After the session reset, loadEstates(true) redraws the header and list for the
				// new current estate, with the dialog shown.
				SessionManager.getInstance(self).reset();
				loadEstates(true);
				ToastUtils.showToastText(self, "切换小区成功");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.verifyVoucher_bt:// 业主认证、重新认证
			// Level 0 opens registration and level 1 opens info completion. Level 2 routes by
			// verify status, with null treated as "". Other levels do nothing.
			int identityLevel = AccountUtils.getIdentityLevel(self, session);
			if (identityLevel == 0) {
				AccountUtils.openReg2Activity(self);
			} else if (identityLevel == 1) {
				AccountUtils.openCompleteInfoActivity(self);
			} else if (identityLevel == 2) {
				AccountUtils.routeByVerifyStatus(self, session.getVerifyYezhu() == null ? ""
						: session.getVerifyYezhu(), UserPreferences.getIsJzy());
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.my_estate_main);
		session = UserPreferences.getInstance(this);
		// Created here up front; the request handlers also create it if it is null.
		loadingDialog = new LoadingDialog(this);
		userCache = UserPreferences.getInstance(this);
		onChanged();
		initRightTextView();
		// onResume runs after onCreate, so the first opening sends two list requests: this one
		// with the dialog and onResume's without.
		loadEstates(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on each return to the screen, without the dialog.
		loadEstates(false);
	}

}
