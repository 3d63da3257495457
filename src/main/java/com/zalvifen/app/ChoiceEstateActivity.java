/*
 * Lets the user pick a residential estate: a location fix supplies a district and city, a server
 * check decides which of the two becomes the search city, and a nearby-estate search plus an
 * estate-list request then fill one shared list that the inner adapter splits into titled groups.
 * Tapping an item either stores the estate and opens the login screen when getMid2 returns zero,
 * or switches estate through the server, adding a "周边小区" entry to the account first when needed.
 * The login reply is written into preferences before the main frame opens. Long press deletes
 * entries, the city picker and search screen report back through onActivityResult, and scrolling
 * to the end requests the full list.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.EstateSearchActivity;
import com.zalvifen.app.shopping.entity.LeGouDefaultAddress;
import com.zalvifen.entity.LogAreaEntity;
import com.zalvifen.entity.LogEstateEntity;
import com.zalvifen.entity.LogMemberEntity;
import com.zalvifen.entity.LoginResponseEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.SelectEstateEntity;
import com.zalvifen.entity.SelectEstateResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.location.BaseLocationListener;
import com.zalvifen.utils.location.LocationHelper;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.SessionManager;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.DatabaseHelper;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.ViewCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * @des 切换小区
 */
public class ChoiceEstateActivity extends BaseActivity implements AdapterView.OnItemLongClickListener, BDLocationListener {

	/**
	 * Request codes that onActivityResult uses to tell a city-picker result from a search-screen
	 * result.
	 */
	private static final int REQUEST_CITY = 10;
	private static final int REQUEST_SEARCH = 100;
	/**
	 * Shared list behind the adapter: refreshEstates passes this same reference to EstateAdapter,
	 * so changes made here show after notifyDataSetChanged.
	 */
	private ArrayList<SelectEstateEntity> estates;
	/**
	 * Holds the list returned by the estate-list request in loadEstates; it is kept at the head of
	 * estates and is also read by containsEstate and initRightTextView.
	 */
	private ArrayList<SelectEstateEntity> nearbyEstates;
	private PullToRefreshListView refreshListView;
	private View emptyView;
	/**
	 * Set from the intent in getTitleRes; picks the title and whether the first search result is
	 * offered in a confirm dialog.
	 */
	private boolean isNearEstate;
	private TextView cityText;
	private ListView listView;
	private DefaultDialog deleteDialog;
	private ProgressBar footerProgress;
	/**
	 * Snapshots written by the scroll listener; visibleItemCount and totalItemCount decide whether
	 * the footer spinner shows when scrolling stops.
	 */
	private int firstVisibleItem;
	private int visibleItemCount;
	private int totalItemCount;
	private int firstChildTop;
	private View searchBar;
	/**
	 * Y position of the search view when the search screen opens, reused to slide the bar back in
	 * the REQUEST_SEARCH branch.
	 */
	private float startY;
	private RelativeLayout parentLayout;
	/**
	 * Lets anonymous handlers pass the activity as a context without writing
	 * ChoiceEstateActivity.this.
	 */
	private Activity activity = this;
	private LocationHelper locationHelper;
	/**
	 * Starts empty, and refreshEstates makes no request while it is empty, so nothing loads until
	 * resolveCity or the city picker sets it.
	 */
	private String city = "";
	/**
	 * Coordinates of the last location fix, used only when the stored current coordinates are the
	 * string "0".
	 */
	private double latitude;
	private double longitude;

	protected LoadingDialog loadingDialog;
	protected EstateAdapter adapter;

	/**
	 * 以当前时间生成图片文件名.
	 */
	public static String getPhotoFileName() {
		Date date = new Date();
		// The pattern gives fourteen digits from year down to second in the default time zone, so
		// two calls within one second return the same name.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(date) + ".jpg";
	}

	private void openSearch(View view) {
		// Moving the bar up by its own y brings it to the top of its parent; setFillAfter keeps it
		// there until onActivityResult runs the reverse animation.
		startY = view.getY();
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -startY);
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The title bar is hidden only once the slide ends, and the search screen opens
				// with the current city so results can be limited to it.
				findView(R.id.view_titleBar).setVisibility(View.GONE);
				Intent intent = new Intent();
				intent.setClass(activity, EstateSearchActivity.class);
				intent.putExtra("city", city);
				startActivityForResult(intent, REQUEST_SEARCH);
				overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
			}
		});
		searchBar.startAnimation(animation);
	}

	private void loadEstates(final LoadingDialog dialog) {
		// Without a member id there is nothing to fetch, so only the dialog is closed.
		if (prefs == null || prefs.getMid2() == 0) {
			dialog.dismiss();
			return;
		}
		// Entries from the previous estate-list reply are removed first so that re-adding the new
		// reply at the head of estates does not duplicate them; contains and remove compare with
		// SelectEstateEntity.equals.
		if (nearbyEstates != null && nearbyEstates.size() > 0) {
			for (int i = 0; i < nearbyEstates.size(); i++) {
				SelectEstateEntity entity = nearbyEstates.get(i);
				if (estates != null && estates.contains(entity)) {
					estates.remove(entity);
				}
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			dialog.dismiss();
		}
		RequestParams params = RequestHelper.createParams(this);
		params.put("userid", prefs.getUserId());
		params.put("mid", prefs.getMid2() + "");
		Logger.printDebug(params.toString());
		if (adapter != null) {
			// expanded is private to the inner adapter but readable here; when the switch-history
			// group is open, ALL=1 asks for every record.
			if (adapter.expanded) {
				params.put("ALL", "1");
			}
		}
		RequestHelper.request(activity, UrlData.GetEstateListUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				if (dialog != null) {
					dialog.show();
				}
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				try {
					SelectEstateResponseEntity entity = SelectEstateResponseEntity.getInstance(arg0);
					if (entity != null && "0".equals(entity.getStatus())) {
						if ("0".equals(entity.getStatus())) {
							// The new reply replaces nearbyEstates and is inserted at index 0, so
							// these rows stay above the search results.
							nearbyEstates = entity.getEstateList(false);
							if (estates != null && nearbyEstates != null) {
								estates.addAll(0, nearbyEstates);
							}
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

		});
	}

	private void resolveCity(final String county, final String city) {
		RequestParams params = new RequestParams();
		params.put("county", county);
		// The server reports whether the district is served: status "0" makes the district the
		// search city, any other status keeps the city name, and an unreadable reply leaves the
		// field as it was.
		RequestHelper.request(activity, UrlData.ISSET_COUNTY_ANGENCY, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(activity);
				}
				loadingDialog.show();
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				MessageResponseEntity me = MessageResponseEntity.getInstance(arg0);
				if (me != null) {
					if ("0".equals(me.getStatus())) {
						ChoiceEstateActivity.this.city = county;
					} else {
						ChoiceEstateActivity.this.city = city;
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// With the async HTTP library, onFinish still runs after this, so the empty-city
				// fallback and the list refresh happen even when the check fails.
				loadingDialog.dismiss();
			}

			@Override
			public void onFinish() {
				// An empty or null result falls back to a hard-coded default city so that
				// refreshEstates has something to search with.
				if ("".equals(ChoiceEstateActivity.this.city) || ChoiceEstateActivity.this.city == null) {
					ChoiceEstateActivity.this.city = "深圳";
				}
				cityText.setText(ChoiceEstateActivity.this.city);
				refreshEstates(false, false);
			};
			
		});
	}

	/**
	 * dialog decides whether the loading dialog shows at start; all adds ALL=1 and skips the
	 * follow-up estate-list load, as used when scrolling reaches the end.
	 */
	private void refreshEstates(final boolean dialog, final boolean all) {
		String lat = prefs.getCurrentLatitude();
		String lng = prefs.getCurrentLongitude();
		// "".equals is tested first, so a null city also ends here: the pull header closes and the
		// empty view shows.
		if ("".equals(city) || city == null) {
			refreshListView.onRefreshComplete();
			this.emptyView.setVisibility(View.VISIBLE);
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			return;
		}
		// A stored value of "0" means no saved position; the latest fix replaces it and is saved,
		// e.g. "0" with latitude 22.5 sends and stores "22.5".
		if (lat.equals("0") && latitude != 0) {
			lat = String.valueOf(latitude);
			prefs.setCurrentLatitude(lat);
		}
		if (lng.equals("0") && longitude != 0) {
			lng = String.valueOf(longitude);
			prefs.setCurrentLongitude(lng);
		}
		RequestParams params = RequestHelper.createParams(this);
		params.put("city", city);
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("mid", String.valueOf(prefs.getMid2()));
		if (all) {
			params.put("ALL", "1");
		}
		RequestHelper.request(this, UrlData.BAIDU_MAP_SEARCH, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				if (dialog) {
					loadingDialog.show();
				}
			}

			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				SelectEstateResponseEntity entity = SelectEstateResponseEntity.getInstance(arg0);
				if (entity != null && "0".equals(entity.getStatus())) {
					if ("0".equals(entity.getStatus())) {
						// The adapter is created on the first successful reply and attached to the
						// list view once.
						if (estates == null) {
							estates = new ArrayList<SelectEstateEntity>();
							adapter = new EstateAdapter(activity, estates);
							listView.setAdapter(adapter);
						}

						ArrayList<SelectEstateEntity> baiduEstates = entity.getEstateList(true);
						// The list is rebuilt in a fixed order: the estate-list rows first, then
						// the search results.
						estates.clear();
						if (nearbyEstates != null) {
							estates.addAll(nearbyEstates);
						}
						estates.addAll(baiduEstates);
						// Once the list has rows, further location updates are no longer needed.
						if (estates.size() != 0) {
							if (locationHelper != null) {
								locationHelper.stopLocation();
							}
							emptyView.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
						// A toast reports an empty search result even when the estate-list rows
						// keep the list non-empty.
						if (baiduEstates.size() == 0) {
							ToastUtils.showToastText(activity, "没有在周边搜索到其他小区");
						} else {
							// The offered entry is the first search result.
							if (isNearEstate) {
								showLocateConfirm(baiduEstates.get(0));
							}
						}
					} else {
						adapter = new EstateAdapter(activity, estates);
					}
				} else {
					ToastUtils.showToastText(activity, "没有在周边搜索到其他小区");
				}
			}

			public void onFinish() {
				super.onFinish();
				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
				footerProgress.setVisibility(View.GONE);
				// Ordinary refreshes chain a second request: search first, then loadEstates, which
				// also closes loadingDialog; the all=true path from scrolling skips it.
				if (!all) {
					loadEstates(loadingDialog);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				loadingDialog.dismiss();
				// onFinish still runs after this, so a non-all refresh still goes on to
				// loadEstates.
				footerProgress.setVisibility(View.GONE);
			}

		});
	}
	
	/**
	 * 初始化界面.
	 */
	private void initViews() {
		// getTitleRes also sets isNearEstate from the intent, so it has to run before any search
		// reply arrives.
		setTitleResource(getTitleRes());
		initLeftButton();
		refreshListView = findView(R.id.estate_lv);
		listView = refreshListView.getRefreshableView();
		listView.setOnItemLongClickListener(this);
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader2.getInstance().getImageLoader(), false, false));
		// The footer holds the spinner that signals more rows are loading; it is inflated with no
		// parent and added as a list footer.
		View view = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) view.findViewById(R.id.footer_load_pb);
		listView.addFooterView(view);
		setupScrollListener();
		findView(R.id.view_search).setOnClickListener(this);
		cityText = findView(R.id.textView_city);
		// The fallback name is only shown in the text view; the city field stays empty until
		// location or the picker fills it.
		String prefName = prefs.getCity();
		if (prefName != null && !prefName.equals("")) {
			prefName = prefs.getCity();
		} else {
			prefName = "深圳市";
		}
		cityText.setText(prefName);
		cityText.setOnClickListener(this);
		searchBar = findView(R.id.view_searchBar);
		parentLayout = findView(R.id.view_parent);
		emptyView = findView(R.id.empty_view);
	}

	private void setupScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Work is done only when scrolling settles, not on every scroll frame.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					ViewGroup childAt = (ViewGroup) listView.getChildAt(0);
					if (childAt != null) {
						firstChildTop = childAt.getTop();
					}
					// Reaching the last position while no pull refresh runs shows the spinner and
					// asks for the full list with all=true.
					if (view.getLastVisiblePosition() == view.getCount() - 1 && !refreshListView.isRefreshing()) {
						footerProgress.setVisibility(View.VISIBLE);
						refreshEstates(false, true);
					}
					// The spinner is also shown whenever not every row fits on screen;
					// refreshEstates hides it again in onFinish or onFailure.
					if (visibleItemCount != totalItemCount) {
						footerProgress.setVisibility(View.VISIBLE);
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// These values are only stored here and read later in onScrollStateChanged.
				ChoiceEstateActivity.this.visibleItemCount = visibleItemCount;
				ChoiceEstateActivity.this.totalItemCount = totalItemCount;
				ChoiceEstateActivity.this.firstVisibleItem = firstVisibleItem;
			}
		});
	}

	/**
	 * 弹出定位到的小区的确认框.
	 * @param estate
	 */
	private void showLocateConfirm(final SelectEstateEntity estate) {
		if (estate != null) {
			DefaultDialog dialog = new DefaultDialog(activity);
			dialog.setTitle("选择你的小区");
			dialog.setMessage("定位您在" + estate.getName() + "小区");
			dialog.setTwoButtons(R.string.cancel, R.string.confirm, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only a which value of 2 stores the offered estate and moves on to login; any
					// other button just closes the dialog.
					if (which == 2) {
						saveEstateAndLogin(estate);
					}
				}
			});
			dialog.create().show();
		}
	}

	/**
	 * 判断需要展示的title索引.
	 * @return
	 */
	private int getTitleRes() {
		isNearEstate = getIntent().getBooleanExtra("isNearEstate", false);
		return isNearEstate ? R.string.near_estate : R.string.estate_change;
	}

	private void switchEstate(SelectEstateEntity selectEstateEntity) {
		if (selectEstateEntity == null) {
			return;
		}
		// The saved current id is turned into a string to compare with the entity id; picking the
		// current estate only shows a toast.
		if (("" + prefs.getCureId()).equals(selectEstateEntity.getId())) {
			ToastUtils.showToastText(activity, "您已经在" + prefs.getEstateName() + "了");
			return;
		}
		// A "周边小区" row not yet in the estate-list reply (matched by id) is first added to the
		// account; any other row logs in directly with the dialog shown.
		if ("周边小区".equals(selectEstateEntity.getGroupTitle()) && !containsEstate(selectEstateEntity)) {
			addNewEstate(selectEstateEntity);
		} else {
			logIntoEstate(selectEstateEntity.getEid(), true);
		}
	}
	
	private void initLocation() {
		locationHelper = new LocationHelper(new BaseLocationListener(activity) {
			
			@Override
			public void handleLocation(BDLocation bdLocation) {
				// A null fix leaves no city to search, so the dialog closes and the empty view
				// offers the city picker.
				if (bdLocation == null) {
					loadingDialog.dismiss();
					showEmptyView();
					return;
				}
				String city = "";
				String district = bdLocation.getDistrict();
				// A saved city takes priority over the city from the fix; the district always
				// comes from the fix.
				if (prefs.getCity() != null && !prefs.getCity().equals("")) {
					city = prefs.getCity();
				} else {
					city = bdLocation.getCity();
				}
				double latitude = bdLocation.getLatitude();
				double longitude = bdLocation.getLongitude();
				if (district == null && city == null) {
					loadingDialog.dismiss();
					showEmptyView();
				} else {
					// Coordinates are kept for refreshEstates, and location stops once one usable
					// fix has been handed to resolveCity.
					ChoiceEstateActivity.this.latitude = latitude;
					ChoiceEstateActivity.this.longitude = longitude;
					resolveCity(district, city);
					if (locationHelper != null) {
						locationHelper.stopLocation();
					}
				}
			}
			
		});
	}

	private boolean containsEstate(SelectEstateEntity selectEstateEntity) {
		// Matches by getId rather than equals, and skips null entries; a null argument or no
		// estate list gives false.
		if (selectEstateEntity != null && nearbyEstates != null) {
			for (SelectEstateEntity se : nearbyEstates) {
				if (se != null && se.getId().equals(selectEstateEntity.getId())) {
					return true;
				}
			}
		}
		return false;
	}

	private void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long arg3) {
				SelectEstateEntity selectEstateEntity = (SelectEstateEntity) parent.getItemAtPosition(position);
				if (selectEstateEntity != null) {
					// With no member id the estate is only stored locally and the login screen
					// takes over; otherwise the server switch in switchEstate runs.
					if (prefs.getMid2() == 0) {
						if (("" + prefs.getCureId()).equals(selectEstateEntity.getId())) {
							ToastUtils.showToastText(activity, "您已经在" + prefs.getEstateName() + "了");
							return;
						}
						saveEstateAndLogin(selectEstateEntity);
					} else {
						switchEstate(selectEstateEntity);
					}
				}
			}

		});
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Offline, completion is posted so the pull header closes after the current frame;
				// refreshEstates still runs.
				if (!NetworkUtils.isNetworkAvailable(ChoiceEstateActivity.this)) {
					refreshView.post(new Runnable() {
						
						@Override
						public void run() {
							refreshListView.onRefreshComplete();
							
						}
					});
				}
				refreshEstates(false, false);
			}

		});
	}

	private void saveEstateAndLogin(SelectEstateEntity entity) {
		if (entity != null) {
			prefs.setEstateLatitude(entity.getLat());
			prefs.setEstateLongitude(entity.getLng());
			prefs.saveEstateName(entity.getName());
			prefs.setCity(entity.getCity());
			// getEid must hold a decimal integer, since Integer.valueOf throws
			// NumberFormatException otherwise and nothing here catches it.
			prefs.saveEstateId(Integer.valueOf(entity.getEid()));
			prefs.saveLastVersionFirstOpen(1);
			Intent intent = new Intent(this, LoginActivity.class);
			// finish removes this screen, so Back from the login screen does not return here.
			startActivity(intent);
			finish();
		} 
	}

	private void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
		// The empty view's button goes through onClick, which opens the city picker.
		View button = ViewCache.findCachedView(emptyView, R.id.button_selectEstate);
		button.setOnClickListener(this);
	}
	
	public void saveLoginInfo(final LoginResponseEntity entity) {
		if (entity != null) {
			try {
				// The password and the two first-enter flags are read before any write below and
				// stored back afterwards, the flags as 1 or 0.
				String oldPassword = prefs.getPassword();
				boolean firstIntelligent = prefs.getFirstEnterIntelligent() == 1;
				boolean authorized = prefs.getFirstEnterCircle() == 1;
				prefs.saveOrderSettings();
				prefs.saveFirstOpen(1);
				prefs.saveSwitchDoorsSetting(1);
				prefs.saveFirstEnterIntelligent(firstIntelligent ? 1 : 0);
				prefs.saveFirstEnterCircle(authorized ? 1 : 0);
				prefs.saveLastVersionFirstOpen(1);
				
				// The database update runs on its own thread and is not waited for, so it may
				// still run after this activity finishes.
				new Thread() {
					@Override
					public void run() {
						DatabaseHelper.update(activity);
					}
				}.start();
				LogEstateEntity estate = entity.getEstate();
				LogEstateEntity unTeamEstate = entity.getUnTeamEstate();
				// Values from estate are written first, so when unTeamEstate is also present its
				// city, id, name and coordinates overwrite them and the team flag ends false.
				if (estate != null) {
					prefs.saveOnSquare(estate.getOn_square());
					prefs.saveCompany(estate.getCompany());
					// Integer.parseInt throws on a non-numeric id; the catch below then skips
					// everything after it, including navigation.
					prefs.saveEstateId(Integer.parseInt(estate.getId()));
					prefs.saveEmComface(estate.getM_comface());
					prefs.saveEsComface(estate.getS_comface());
					prefs.saveRegCode(estate.getRegcode());
					prefs.saveEstateTel(estate.getTel());
					prefs.setCity(estate.getCity());
					prefs.saveEstateName(estate.getName());
					prefs.setEstateLongitude(estate.getLng());
					prefs.setEstateLatitude(estate.getLat());
					prefs.saveIsTeamEstate(true);
					prefs.setIsJzy(estate.getIs_jzy());
					prefs.setOrgId(estate.getOrgID());
					prefs.saveUserName(estate.getName());
					LogUtils.debug("登录后是否是示例地产小区is_jzy==》", UserPreferences.getIsJzy() + "  orgID==》" + UserPreferences.getOrgId() + "  name(小区名字)" + estate.getName() + "  是不是该小区业主(请求结果是非业主)，在请求主页刷新业主数据" + prefs.getVerifyYezhu());
				}
				
				if (unTeamEstate != null) {
					prefs.setCity(unTeamEstate.getCity());
					prefs.saveEstateId(Integer.parseInt(unTeamEstate.getId()));
					prefs.saveEstateName(unTeamEstate.getName());
					prefs.setEstateLongitude(unTeamEstate.getLng());
					prefs.setEstateLatitude(unTeamEstate.getLat());
					prefs.saveIsTeamEstate(false);
				}
				
				LogMemberEntity logUserInfo = entity.getUserInfo();
				if (logUserInfo != null) {
					prefs.saveUserId(logUserInfo.getUserid());
					prefs.setPassword(oldPassword);
					prefs.saveSnsId(logUserInfo.getSnsid());
					prefs.saveMid(Integer.parseInt(logUserInfo.getId()));
					prefs.setNickName(logUserInfo.getNickname());
					prefs.setSurName(logUserInfo.getName());
					prefs.setMComface(logUserInfo.getM_comface());
					prefs.saveScomface(logUserInfo.getS_comface());
					prefs.saveAddress(logUserInfo.getAddress());
					prefs.saveBalcony(logUserInfo.getBalcony());
					prefs.saveCureId(logUserInfo.getCureid());
					prefs.saveSex(logUserInfo.getSex());
					prefs.saveIsShield(logUserInfo.getIsshield());
					prefs.saveJzyUid(logUserInfo.getUid());
					prefs.saveJzyHid(logUserInfo.getHid());
					// The estate id is written a third time from the user info, so when the user
					// info is present its cureid wins over both estate ids above.
					prefs.saveEstateId(Integer.valueOf(logUserInfo.getCureid()));
					String logMemberEntityUid = logUserInfo.getUid();
					String logMemberEntityHid = logUserInfo.getHid();
					String logMemberEntityEid = logUserInfo.getCureid(); // 小区的id
					LogUtils.debug("换小区后保存的uid=>", logMemberEntityUid + "   hid=>" + logMemberEntityHid + "   Eid(cureid)=>" + logMemberEntityEid + "  是不是示例地产小区" + UserPreferences.getIsJzy() + "  是不是该小区业主(等首页刷新后才能知道是不是业主)" + prefs.getVerifyYezhu());						
				}
				
				ArrayList<LogAreaEntity> userCorp = entity.getArea();
				if (userCorp != null) {
					// Names are joined with a trailing comma, e.g. areas "A" and "B" give "A,B,";
					// an empty list gives the empty string.
					StringBuilder buff = new StringBuilder();
					for (LogAreaEntity areaEntity : userCorp) {
						buff.append(areaEntity.getName()).append(",");
					}
					if (!"".equals(buff.toString())) {
						prefs.saveXiaoQu(buff.toString());
					} else {
						prefs.saveXiaoQu("");
					}
				}
				
				
				LeGouDefaultAddress address = entity.getAddress();
				if (address != null) {
					prefs.putValue("shopping_province", address.getProvince());
					prefs.putValue("shopping_city", address.getCity());
					prefs.putValue("shopping_area", address.getArea());
					prefs.setConsignee(address.getName());
					prefs.setPhone(address.getPhone());
					prefs.setHomeAddress(address.getAddress());
				}
				// The session is refreshed only after all preferences are written, then the main
				// frame replaces this screen.
				SessionManager.getInstance(activity).refresh();
				Intent intent = new Intent(this, FrameActivity.class);
				startActivity(intent);
				finish();
			} catch (Exception e) {
				// On any exception the user stays here with whatever preferences were already
				// saved.
				e.printStackTrace();
			}
		} 
	}

	/**
	 * 添加至已有小区列表.
	 * @param resetEstateEntity
	 */
	protected void addNewEstate(final SelectEstateEntity resetEstateEntity) {
		RequestParams params = RequestHelper.createParams(this);
		params.put("mid", "" + prefs.getMid2());
		params.put("password", prefs.getPassword());
		params.put("nc_name", resetEstateEntity.getName());
		params.put("nc_city", resetEstateEntity.getCity());
		params.put("eid", "" + resetEstateEntity.getEid());
		// Coordinates come from getLocation(), so the entity must carry a location object or this
		// throws before any request is sent.
		params.put("lat", resetEstateEntity.getLocation().getLat());
		params.put("lng", resetEstateEntity.getLocation().getLng());

		RequestHelper.request(activity, UrlData.AddNewEstateUrl, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
				loadingDialog.show();
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				SelectEstateResponseEntity entity = SelectEstateResponseEntity.getInstance(arg0);
				if (entity == null) {
					loadingDialog.dismiss();
					ToastUtils.showToastText(activity, "切换失败");
				} else if (!"0".equals(entity.getStatus())) {
					loadingDialog.dismiss();
					ToastUtils.showToastText(activity, entity.getMsg());
				} else if ("0".equals(entity.getStatus())) {
					// Login runs without showing the dialog again, since it is still open from
					// onStart; logIntoEstate's onFinish closes it.
					logIntoEstate(resetEstateEntity.getEid(), false);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				loadingDialog.dismiss();
				ToastUtils.showToastText(activity, "切换失败");
			}


		});

	}
	
	/**
	 * 登录小区.
	 * @param Eid
	 * @param showDialog
	 */
	public void logIntoEstate(String Eid, final boolean showDialog) {
		RequestParams requestParams = RequestHelper.createBaseParams(this);
		requestParams.put("userid", prefs.getUserId());
		requestParams.put("password", prefs.getPassword());
		requestParams.put("eid", "" + Eid);
		RequestHelper.request(activity, UrlData.DO_LOG, requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(activity);
				}
				if (showDialog) {
					loadingDialog.show();
				}
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				LoginResponseEntity entity = LoginResponseEntity.getInstance(arg0);

				// Status "0" hands the reply to saveLoginInfo, which stores it and opens the main
				// frame; other replies show the server message or a generic failure toast.
				if (entity != null && "0".equals(entity.getStatus())) {
					if ("0".equals(entity.getStatus())) {
						saveLoginInfo(entity);
					} else {
						ToastUtils.showToastText(activity, "操作失败");
					}
				} else if (entity != null) {
					ToastUtils.showToastText(activity, entity.getMsg());
				} else {
					ToastUtils.showToastText(activity, "操作失败");
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				// Also closes a pull header that a refresh may have left open.
				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
			}

		});
	}

	public ArrayList<String> initRightTextView() {
		ArrayList<String> cities = new ArrayList<String>();
		// An empty city is replaced by the default here, which also changes what later refreshes
		// search for.
		if ("".equals(city) || city == null) {
			city = "深圳";
		}
		// The list for the city picker starts with the current city, then adds each distinct city
		// from the estate-list reply.
		cities.add(city);
		if (nearbyEstates != null) {
			for (SelectEstateEntity entity : nearbyEstates) {
				if (cities.contains(entity.getCity())) {
					continue;
				}
				// A city is skipped when its trimmed first two characters are already listed, e.g.
				// with "AB" listed, "ABC" is not added; blank names are skipped too.
				if (entity.getCity().trim().length() >= 2
						&& cities.contains(entity.getCity().trim().substring(0, 2))) {
					continue;
				}
				if ("".equals(entity.getCity().trim())) {
					continue;
				}

				cities.add(entity.getCity());
			}
		}
		return cities;
	}

	protected void confirmDelete(final SelectEstateEntity estate) {
		// Entries in the "周边小区" group are search results, not saved records, so long press does
		// nothing for them.
		if (estate == null || "周边小区".equals(estate.getGroupTitle())) {
			return;
		}
		// One dialog is reused, with title, message and listener reset for each estate.
		if (deleteDialog == null) {
			deleteDialog = new DefaultDialog(this);
		}
		deleteDialog.setTitle("确定删除该条记录");
		deleteDialog.setMessage(estate.getName());
		deleteDialog.setTwoButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 2) {
					deleteEstate(estate);
				}
			}

		});
		deleteDialog.create().show();
	}

	protected void deleteEstate(final SelectEstateEntity entity) {
		if (entity == null) {
			ToastUtils.showToastTextWithDuration(activity, "删除失败", Toast.LENGTH_SHORT);
			return;
		}
		RequestParams params = RequestHelper.createParams(this);
		params.put("userid", prefs.getUserId());
		params.put("mid", "" + prefs.getMid2());
		params.put("eid", entity.getEid());
		// The same type value is sent as both type and curtype.
		params.put("type", entity.getType());
		params.put("curtype", entity.getType());
		params.put("password", prefs.getPassword());
		RequestHelper.request(activity, UrlData.DeleteEstateUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(activity);
				}
				loadingDialog.show();
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				MessageResponseEntity me = MessageResponseEntity.getInstance(arg0);
				if (me == null) {
					ToastUtils.showToastTextWithDuration(activity, "删除失败", Toast.LENGTH_SHORT);
				} else {
					if ("0".equals(me.getStatus())) {
						ToastUtils.showToastTextWithDuration(activity, me.getMsg(), Toast.LENGTH_SHORT);
						// The entry is removed from both lists by equals so the row disappears
						// locally without another request.
						if (nearbyEstates != null && estates != null) {
							if (nearbyEstates.contains(entity)) {
								nearbyEstates.remove(entity);
							}
							if (estates.contains(entity)) {
								estates.remove(entity);
							}
							adapter.notifyDataSetChanged();
						}
					} else {
						ToastUtils.showToastTextWithDuration(activity, me.getMsg(), Toast.LENGTH_SHORT);
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A picked city replaces the current one and triggers a refresh with the dialog shown.
		case REQUEST_CITY:
			if (data != null) {
				String city = data.getStringExtra("city");
				if (city != null) {
					cityText.setText(city);
					this.city = city;
					refreshEstates(true, false);
				}
			}
			break;
		case REQUEST_SEARCH:
			// The reverse of openSearch runs on every return from search, even with no result, so
			// the bar and title bar always come back.
			TranslateAnimation animation = new TranslateAnimation(0, 0, -startY, 0);
			animation.setDuration(500);
			animation.setFillAfter(true);
			searchBar.startAnimation(animation);
			findView(R.id.view_titleBar).setVisibility(View.VISIBLE);
			if (data != null) {
				SelectEstateEntity selectEstateEntity = (SelectEstateEntity) data.getSerializableExtra("data");
				// A search return without an estate opens the city picker instead.
				if (selectEstateEntity == null) {
					Intent intent = new Intent(activity, ChoiceCityActivity.class);
					intent.putExtra("data", initRightTextView());
					startActivityForResult(intent, REQUEST_CITY);
				} else {
					// Same branching as a tap on a list item.
					if (prefs.getMid2() == 0) {
						if (("" + prefs.getCureId()).equals(selectEstateEntity.getId())) {
							ToastUtils.showToastText(activity, "您已经在" + prefs.getEstateName() + "了");
							return;
						}
						saveEstateAndLogin(selectEstateEntity);
					} else {
						switchEstate(selectEstateEntity);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View view) {
		// The city text and the empty view's button share one branch, both opening the city picker
		// with the current list of cities.
		switch (view.getId()) {
		case R.id.view_search:
			openSearch(view);
			break;
		case R.id.imageButton_titleBarLeft:
			onBackPressed();
			break;
		case R.id.button_selectEstate:
		case R.id.textView_city:
			Intent intent = new Intent(activity, ChoiceCityActivity.class);
			intent.putExtra("data", initRightTextView());
			startActivityForResult(intent, REQUEST_CITY);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_estate);
		// The dialog exists before location and request callbacks can run, since several of them
		// call it without a null check.
		loadingDialog = new LoadingDialog(this);
		initViews();
		setListeners();
		initLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location updates are stopped so they do not arrive after the screen is gone.
		if (locationHelper != null) {
			locationHelper.stopLocation();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		confirmDelete((SelectEstateEntity) parent.getItemAtPosition(position));
		// Returning true consumes the long press so no item click follows it.
		return true;
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// Handles a fix the same way as the listener given to LocationHelper in initLocation.
		if (bdLocation == null) {
			loadingDialog.dismiss();
			showEmptyView();
			return;
		}
		String city = "";
		String district = bdLocation.getDistrict();
		if (prefs.getCity() != null && !prefs.getCity().equals("")) {
			city = prefs.getCity();
		} else {
			city = bdLocation.getCity();
		}
		double latitude = bdLocation.getLatitude();
		double longitude = bdLocation.getLongitude();
		if (district == null && city == null) {
			loadingDialog.dismiss();
			showEmptyView();
		} else {
			this.latitude = latitude;
			this.longitude = longitude;
			resolveCity(district, city);
			if (locationHelper != null) {
				locationHelper.stopLocation();
			}
		}
	}
	
	/**
	 * Shows the shared estate list in groups: a row whose group title differs from the row before
	 * it uses the header layout and shows the title.
	 */
	public class EstateAdapter extends BaseAdapter {

		private ArrayList<SelectEstateEntity> estates;

		private Activity context;
		/**
		 * Open state of the "切换记录" group, toggled by tapping its title row and read by loadEstates
		 * to request every record.
		 */
		private boolean expanded;
		private String switchGroupTitle = "切换记录";

		public EstateAdapter(Activity context, ArrayList<SelectEstateEntity> estates) {
			// A null list is replaced by an empty one, so getCount never meets a null list.
			estates = estates == null ? new ArrayList<SelectEstateEntity>() : estates;
			this.context = context;
			this.estates = estates;
		}

		@Override
		public int getCount() {
			return estates.size();
		}

		@Override
		public Object getItem(int position) {
			return getEstate(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Header rows and plain rows use different layouts, so the list recycles each kind
			// only into rows of the same type.
			if (isGroupHeader(position)) {
				return 0;
			}
			return 1;
		}
		
		public SelectEstateEntity getEstate(int position) {
			return this.estates.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// With no rows a fixed message view is built; its empty click listener keeps taps from
			// doing anything.
			if (this.estates.size() == 0) {
				TextView emptyTextView = new TextView(this.context);
				convertView = emptyTextView;
				emptyTextView.setPadding(10, 30, 10, 30);
				emptyTextView.setText("没有搜索到结果，请输入全名再试");
				emptyTextView.setTextSize(16);
				emptyTextView.setTextColor(0xff404040);
				emptyTextView.setGravity(Gravity.CENTER);
				emptyTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			} else {
				// Reuse is safe because getItemViewType hands back only views inflated from the
				// matching layout.
				if (convertView == null) {
					if (isGroupHeader(position)) {
						convertView = LayoutInflater.from(this.context).inflate(R.layout.choice_estate_item2, null);
					} else {
						convertView = LayoutInflater.from(this.context).inflate(R.layout.choice_estate_item, null);
					}
				}
				// Views are looked up through ViewCache on each bind; only the title text,
				// current-estate marker and is_hezuo tag are null-checked below.
				TextView nameTextView = ViewCache.findCachedView(convertView, R.id.name_tv);
				TextView addressTextView = ViewCache.findCachedView(convertView, R.id.address_tv);
				ImageView imgView = ViewCache.findCachedView(convertView, R.id.imageView_img);
				TextView textViewTitle = ViewCache.findCachedView(convertView, R.id.textView_title);
				final ImageView titleArrow = ViewCache.findCachedView(convertView, R.id.imageView_title_arrow);
				final TextView titleTip = ViewCache.findCachedView(convertView, R.id.textView_title_tip);
				View currEstateTextView = ViewCache.findCachedView(convertView, R.id.textView_isCurrEstate);
				RelativeLayout relativeLayout = ViewCache.findCachedView(convertView, R.id.relativeLayout_title);
				TextView isHezuoTextView = ViewCache.findCachedView(convertView, R.id.is_hezuo_tv);
				// Each bind installs a fresh listener bound to this position; only the "切换记录"
				// group reacts to taps.
				relativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (switchGroupTitle.equals(getEstate(position).getGroupTitle())) {
							if (expanded) {
								titleArrow.setImageResource(R.drawable.blackright);
								titleTip.setText(R.string.arrow_spread);
								// Both branches flip expanded and update arrow and tip, then
								// reload so the request carries or drops ALL=1.
								expanded = expanded ? false : true;
								loadEstates(loadingDialog);
							} else {
								titleArrow.setImageResource(R.drawable.blackdown);
								titleTip.setText(R.string.arrow_shrink);
								expanded = expanded ? false : true;
								loadEstates(loadingDialog);
							}
						}
						
					}
				});
				SelectEstateEntity entity = getEstate(position);
				if (entity != null) {
					nameTextView.setText(entity.getName());
					addressTextView.setText(entity.getAddress());
					ImageLoader2.getInstance().displayImage(imgView, entity.getPic());
					if (textViewTitle != null && isGroupHeader(position)) {
						textViewTitle.setText(entity.getGroupTitle());
					}
					// Arrow and tip are made invisible rather than gone for other groups, so the
					// title row keeps its layout.
					if (switchGroupTitle.equals(entity.getGroupTitle())) {
						titleArrow.setVisibility(View.VISIBLE);
						titleTip.setVisibility(View.VISIBLE);
					} else {
						titleArrow.setVisibility(View.INVISIBLE);
						titleTip.setVisibility(View.INVISIBLE);
					}
					// The tag is left untouched when the entity has no is_hezuo value.
					if (isHezuoTextView != null && entity.getIs_hezuo() != null) {
						if (entity.getIs_hezuo().equals("1")) {
							isHezuoTextView.setVisibility(View.VISIBLE);
						} else {
							isHezuoTextView.setVisibility(View.GONE);
						}
					}
					if (currEstateTextView != null) {
						UserPreferences prefs = UserPreferences.getInstance(context);
						// The current-estate marker shows when the row id equals the saved current
						// id.
						if (entity.getId().equals(prefs.getCureId())) {
							currEstateTextView.setVisibility(View.VISIBLE);
						} else {
							currEstateTextView.setVisibility(View.GONE);
						}
					}
				}
			}
			
			return convertView;
		}
		
		private boolean isGroupHeader(int position) {
			SelectEstateEntity entity = getEstate(position);
			if (entity != null) {
				// The first row is always a header; a later row is one when its group title
				// differs from the previous row's, e.g. titles A, A, B make positions 0 and 2
				// headers.
				if (position > 0) {
					String groupTitle = getEstate(position - 1).getGroupTitle();
					if (entity.getGroupTitle().equals(groupTitle)) {
						return false;
					} else {
						return true;
					}
				} else if (position == 0) {
					return true;
				}
			}
			return false;
		}

	}

}
