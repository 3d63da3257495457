/*
 * Shows a title bar over a horizontal row of tabs and a ViewPager with one page fragment per
 * service category. The categories come either from the launching intent's subList (when a
 * companyId is passed) or from a network request that fills serviceTypes. buildTabs, selectTab and
 * TabFragmentPagerAdapter each read whichever of the two lists is non-null, and tab index,
 * fragment index and pager position share one numbering. A broadcast carrying age, address, time
 * and salary choices becomes filters on the fragment at currentIndex, which then reloads.
 * initViews must run before buildTabs, and buildTabs before selectTab, because each uses what the
 * previous one created.
 */
package com.zalvifen.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.fragment.ServicePublicFragment;
import com.zalvifen.app.fragment.ServiceZhongDianGong;
import com.zalvifen.entity.ServiceTypeBEntity;
import com.zalvifen.entity.ServiceTypeEntity;
import com.zalvifen.entity.StatusEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 家政保洁
 *
 */
public class JiaZhengActivity extends FragmentActivity implements View.OnClickListener {
	private LinearLayout mainLayout;
	private ViewPager pager;
	private ImageButton backButton;
	private TextView titleView;
	private ImageView searchButton;
	private HorizontalScrollView tabScrollView;

	/**
	 * Built by buildTabs in list order, so the tab at position i is tabViews.get(i) and also
	 * carries view id i.
	 */
	private ArrayList<TextView> tabViews;
	/**
	 * Filled only by a successful loadServiceTypes response; stays null in the companyId path.
	 */
	private ArrayList<ServiceTypeEntity> serviceTypes; // 类别
	/**
	 * Shared width in pixels for every tab, recomputed by each buildTabs call.
	 */
	private int tabWidth;
	/**
	 * Position of the page on screen, kept in step by onPageSelected; the broadcast receiver uses
	 * it to pick the fragment to filter.
	 */
	private int currentIndex;
	private UserPreferences session;
	private UserInfoReceiver userInfoReceiver;
	private ServiceTypeBEntity serviceTypeB;
	/**
	 * The four filter values stay empty until a broadcast sets them, and empty means no filter on
	 * that field.
	 */
	private String age = "";
	private String address = "";
	private String time = "";
	private String salary = "";
	private String companyId;
	private String shopName;
	private String pageTitle; //页面标题
	/**
	 * Filled once by the TabFragmentPagerAdapter constructor, in the same order as serviceTypes or
	 * subList.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Replaced in onCreate by the intent extra, which is null when the extra is absent, so the
	 * empty list rarely survives.
	 */
	private ArrayList<String> subList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_baojie);
		
		try {
			// 可能会带参数companyId、shopName、subList、title
			companyId = getIntent().getStringExtra("companyId");
	        shopName = getIntent().getStringExtra("shopName");
	        subList = getIntent().getStringArrayListExtra("subList");
	        pageTitle = getIntent().getStringExtra("title");
			// When subList is null this call throws; the empty catch swallows it, and all four
			// fields are already assigned by then.
			Logger.printDebug(companyId + "------------" + shopName + "----------" + subList.size());
		} catch (Exception e) {
		}
		
		// Runs after the extras are read because the title depends on shopName and pageTitle.
		initViews();
		
		// 没有companyId时从网络取服务类别数据
		if (companyId == null || companyId.equals("")) {
			loadServiceTypes();
		} else {
			// 将subList的值添加到LinearLayout中并创建相应的Fragment
			buildTabs();
			// selectTab indexes tabViews, so buildTabs has to run first.
			selectTab(0);
			pager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager()));
			pager.clearAnimation();
		}
		
		registerUserInfoReceiver();
		bindListeners();

		AnalyticsUtils.onEventWithLabel(this, "V45_service_jz_type", "0");
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerUserInfoReceiver in onCreate; the receiver lives for the whole
        // activity.
        unregisterReceiver(userInfoReceiver);
    }

	/**
	 * Turns a filter broadcast into filters on the current page and reloads it.
	 */
	class UserInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.qimeilife.service.select.userinfo")) {
				// The literal 不限 becomes an empty string, so the fragment gets no filter for that
				// field; the same applies to the other three extras.
				if (!intent.getStringExtra("age").equals("不限")) {
					age = intent.getStringExtra("age");
				} else {
					age = "";
				}
				if (!intent.getStringExtra("address").equals("不限")) {
					address = intent.getStringExtra("address");
				} else {
					address = "";
				}
				if (!intent.getStringExtra("time").equals("不限")) {
					time = intent.getStringExtra("time");
				} else {
					time = "";
				}
				// The salary value is read from the extra keyed sallary.
				if (!intent.getStringExtra("sallary").equals("不限")) {
					salary = intent.getStringExtra("sallary");
				} else {
					salary = "";
				}
				if (serviceTypes != null){
					searchButton.setVisibility(View.VISIBLE);
					// The cast type follows the category name 钟点工, the same test the adapter used
					// when creating the fragment, so the cast matches the object stored at that
					// index.
					if (serviceTypes.get(currentIndex).getName().equals("钟点工")) {
						Logger.printDebug(age + "     " + address + "     " + time + "     " + salary);
						ServiceZhongDianGong zhongDianGong = (ServiceZhongDianGong) fragments.get(currentIndex);
						zhongDianGong.setFilters(age, address, time, salary);
						// The activity reference is set before loadData on each broadcast.
						zhongDianGong.activity = JiaZhengActivity.this;
						zhongDianGong.loadData();
					} else {
						Logger.printDebug(age + "     " + address + "     " + time + "     " + salary);
						ServicePublicFragment servicePublic = (ServicePublicFragment) fragments.get(currentIndex);
						servicePublic.setFilters(age, address, time, salary, serviceTypes.get(currentIndex).getName());
						servicePublic.activity = JiaZhengActivity.this;
						servicePublic.loadData();
					}
				}
				if (subList != null){
					searchButton.setVisibility(View.VISIBLE);
					if (subList.get(currentIndex).equals("钟点工")) {
						Logger.printDebug(age + "     " + address + "     " + time + "     " + salary);
						ServiceZhongDianGong zhongDianGong = (ServiceZhongDianGong) fragments.get(currentIndex);
						zhongDianGong.setFilters(age, address, time, salary);
						zhongDianGong.activity = JiaZhengActivity.this;
						zhongDianGong.loadData();
					} else {
						Logger.printDebug(age + "     " + address + "     " + time + "     " + salary);
						ServicePublicFragment servicePublic = (ServicePublicFragment) fragments.get(currentIndex);
						servicePublic.setFilters(age, address, time, salary, subList.get(currentIndex));
						servicePublic.activity = JiaZhengActivity.this;
						servicePublic.loadData();
					}
				}
			}
		}
	}

	/**
	 * Pages come from the prebuilt fragments list; the constructor creates every fragment up front
	 * rather than lazily in getItem.
	 */
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			// Network categories pass a null companyId and take their unit and pay flag from each
			// entity.
			if (serviceTypes != null) {
				searchButton.setVisibility(View.VISIBLE);
				for (ServiceTypeEntity entity : serviceTypes) {
					if (entity.getName().equals("钟点工")) {
						ServiceZhongDianGong servicePublic = ServiceZhongDianGong.newInstance(
								JiaZhengActivity.this, null, entity.getName(),
								entity.getJijia(), entity.getIspay());
						fragments.add(servicePublic);
					} else {
						ServicePublicFragment servicePublic = ServicePublicFragment.newInstance(
								JiaZhengActivity.this, null, entity.getName(), 
								entity.getJijia(), entity.getIspay());
						fragments.add(servicePublic);
					}
				}
			}
			if (subList != null) {
				searchButton.setVisibility(View.VISIBLE);
				// Intent categories all use companyId and a fixed unit and flag: "元/时" with "1"
				// for 钟点工, otherwise "元/月" with "0".
				for (String list : subList) {
					if (list.equals("钟点工")) {
						ServiceZhongDianGong servicePublic = ServiceZhongDianGong.newInstance(
								JiaZhengActivity.this, companyId, list, "元/时", "1");
						fragments.add(servicePublic);
					} else {
						ServicePublicFragment servicePublic = ServicePublicFragment.newInstance(
								JiaZhengActivity.this, companyId, list, "元/月", "0");
						fragments.add(servicePublic);
					}
				}
			}
		}

		@Override
		public int getCount() {
			// Prefers serviceTypes, falls back to subList, and reports 0 pages when neither
			// exists.
			return serviceTypes != null ? serviceTypes.size() : subList != null ? subList.size() : 0;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}

	public void onServiceTypeLoaded(ServiceTypeBEntity serviceType) {
	}

	public void loadServiceTypes() {
		// The request is scoped to the estate stored in UserPreferences: its id plus longitude and
		// latitude.
		RequestParams params = RequestHelper.createParams(this);
		params.put("eid", "" + session.getEstateIdInt());
		params.put("lng", session.getEstateLongitude());
		params.put("lat", session.getEstateLatitude());
		Logger.printDebug(params.toString());
		RequestHelper.sendRequest(this, UrlData.SERVICE_TYPE, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				// Runs on success and failure alike; the search button only appears once
				// categories have loaded.
				super.onFinish();

				if (serviceTypes != null) {
					searchButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				Gson gson = new Gson();
				JsonObject o;
				try {
					// A body that is not valid JSON, or not a JSON object, throws a
					// RuntimeException here (the cast failure included), and this path ends in the
					// error dialog.
					o = (JsonObject) new JsonParser().parse(content);
				} catch (RuntimeException e) {
					showErrorDialog("查询不到信息！");
					return;
				}
				StatusEntity status = gson.fromJson(o, StatusEntity.class);

				if (status == null) {
					showErrorDialog("查询不到信息！");
				} else {
					// Only status "0" builds the tabs and pager; any other status, or no status
					// object, shows the error dialog, which closes the activity.
					if ("0".equals(status.getStatus())) {
						ServiceTypeBEntity typeB = gson.fromJson(o, ServiceTypeBEntity.class);
						// The category list sits under the sub field of the same JSON object that
						// holds the status.
						serviceTypes = typeB.getSub();
						buildTabs();
						selectTab(0);
						pager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager()));
						pager.clearAnimation();
					} else {
						showErrorDialog("查询不到信息！");
					}
				}
			}
		});
	}

	public void initViews() {
		userInfoReceiver = new UserInfoReceiver();
		session = UserPreferences.getInstance(this);

		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		// Title precedence: a non-empty pageTitle wins, otherwise shopName, otherwise the default
		// 家政保洁.
		if (shopName != null){
			titleView.setText(shopName);
		} else {
			titleView.setText("家政保洁");
		}
		
		if (pageTitle != null && !pageTitle.equals("")) {
			titleView.setText(pageTitle);
		} else if (shopName == null) {
			titleView.setText("家政保洁");
		}

		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		mainLayout = (LinearLayout) findViewById(R.id.ll_main);
		pager = (ViewPager) findViewById(R.id.pager);
		tabScrollView = (HorizontalScrollView) this.findViewById(R.id.horizontalScrollView);
		searchButton = (ImageView) this.findViewById(R.id.iv_service_baojie_serch);
		
		// Hiding the search button here lasts only until selectTab, the adapter constructor or
		// onFinish runs with a list present, since each of them sets it visible.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			searchButton.setVisibility(View.GONE);
		}
	}

	public void bindListeners() {
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Tab highlight and currentIndex are both updated on a swipe, so the receiver
				// targets the page shown.
				selectTab(position);
				currentIndex = position;
				if (serviceTypes != null) {
					searchButton.setVisibility(View.VISIBLE);
					if (serviceTypes.get(currentIndex).getName().equals("钟点工")) {
						ServiceZhongDianGong zhongDianGong = (ServiceZhongDianGong) fragments.get(currentIndex);
					} else {
						ServicePublicFragment servicePublic = (ServicePublicFragment) fragments.get(currentIndex);
					}
					Logger.printDebug(position + "============");
				}
				if (subList != null) {
					searchButton.setVisibility(View.VISIBLE);
					if (subList.get(currentIndex).equals("钟点工")) {
						ServiceZhongDianGong zhongDianGong = (ServiceZhongDianGong) fragments.get(currentIndex);
					} else {
						ServicePublicFragment servicePublic = (ServicePublicFragment) fragments.get(currentIndex);
					}
					Logger.printDebug(position + "============");
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Builds one TextView per category plus a 1-pixel grey divider between neighbours, none after
	 * the last tab.
	 */
	void buildTabs() {
		if (subList != null) {
			if (subList.size() == 2) {
				DisplayMetrics dm = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				// Screen width minus 52 pixels is split across up to three tabs; for example, on a
				// 1080-pixel-wide screen two tabs get (1080 − 52) / 2 = 514 each. With more than
				// three, each gets 1028 / 3 = 342, and the rest are reached by scrolling.
				int width = (dm.widthPixels - 44 - 8) / 2;
				tabWidth = width;
			} else if (subList.size() == 1) {
				DisplayMetrics dm = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels - 44 - 8;
				tabWidth = width;
			} else {
				DisplayMetrics dm = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				int width = (dm.widthPixels - 44 - 8) / 3;
				tabWidth = width;
			}
			tabViews = new ArrayList<TextView>();
			for (int i = 0; i < subList.size(); i++) {
				TextView tab = new TextView(this);
				tab.setText(subList.get(i));
				tab.setTextSize(18);
				tab.setTextColor(Color.parseColor("#000000"));
				tab.setWidth(tabWidth);
				tab.setHeight(40);
				tab.setGravity(Gravity.CENTER);
				// The view id equals the index, which lets the default branch of onClick pass it
				// straight to selectTab.
				tab.setId(i);
				tab.setOnClickListener(this);
				tabViews.add(tab);
				View textLine = new View(this);
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				mParams.width = 1;
				mParams.height = 30;
				mParams.gravity = Gravity.CENTER;
				textLine.setLayoutParams(mParams);
				textLine.setBackgroundColor(Color.GRAY);
				mainLayout.addView(tab);
				if (i != subList.size() - 1) {
					mainLayout.addView(textLine);
				}
			}
		}
		
		if (serviceTypes != null) {
			if (serviceTypes.size() == 2) {
				DisplayMetrics dm = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				int width = (dm.widthPixels - 44 - 8) / 2;
				tabWidth = width;
			} else if (serviceTypes.size() == 1) {
				DisplayMetrics dm = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels - 44 - 8;
				tabWidth = width;
			} else {
				DisplayMetrics dm = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				int width = (dm.widthPixels - 44 - 8) / 3;
				tabWidth = width;
			}
			tabViews = new ArrayList<TextView>();
			for (int i = 0; i < serviceTypes.size(); i++) {
				TextView tab = new TextView(this);
				tab.setText(serviceTypes.get(i).getName());
				tab.setTextSize(18);
				tab.setTextColor(Color.parseColor("#000000"));
				tab.setWidth(tabWidth);
				tab.setHeight(40);
				tab.setGravity(Gravity.CENTER);
				tab.setId(i);
				tab.setOnClickListener(this);
				tabViews.add(tab);
				View textLine = new View(this);
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				mParams.width = 1;
				mParams.height = 30;
				mParams.gravity = Gravity.CENTER;
				textLine.setLayoutParams(mParams);
				textLine.setBackgroundColor(Color.GRAY);
				mainLayout.addView(tab);
				if (i != serviceTypes.size() - 1) {
					mainLayout.addView(textLine);
				}
			}
		}
	}

	/**
	 * Colours the chosen tab red with the selected background, resets the others, scrolls the tab
	 * strip and moves the pager.
	 */
	public void selectTab(int index) {
		if (serviceTypes != null) {
			searchButton.setVisibility(View.VISIBLE);

			for (int i = 0; i < serviceTypes.size(); i++) {
				if (index == i) {
					tabViews.get(index).setTextColor(Color.parseColor("#FF0000"));
					tabViews.get(index).setBackgroundResource(
							R.drawable.baojie_tab_bg_1);
					// For index 2 and up the strip scrolls to tab width × index − 180; for
					// example, width 342 at index 3 gives 846. getWidth is 0 before the first
					// layout, which makes that target negative.
					if (i > 1) {
						tabScrollView.smoothScrollTo(
								tabViews.get(i).getWidth() * i - 180, 0);
					} else {
						tabScrollView.smoothScrollTo(0, 0);
					}
					// Calling setCurrentItem from a tab click also fires onPageSelected, which
					// calls selectTab again and updates currentIndex.
					pager.setCurrentItem(i);
				} else {
					tabViews.get(i).setBackgroundResource(
							R.drawable.baojie_tab_bg_2);
					tabViews.get(i).setTextColor(Color.parseColor("#000000"));
				}
			}
		}
		if (subList != null) {
			searchButton.setVisibility(View.VISIBLE);

			for (int i = 0; i < subList.size(); i++) {
				if (index == i) {
					tabViews.get(index).setTextColor(Color.parseColor("#FF0000"));
					tabViews.get(index).setBackgroundResource(
							R.drawable.baojie_tab_bg_1);
					if (i > 1) {
						tabScrollView.smoothScrollTo(
								tabViews.get(i).getWidth() * i - 180, 0);
					} else {
						tabScrollView.smoothScrollTo(0, 0);
					}
					pager.setCurrentItem(i);
				} else {
					tabViews.get(i).setBackgroundResource(
							R.drawable.baojie_tab_bg_2);
					tabViews.get(i).setTextColor(Color.parseColor("#000000"));
				}
			}
		}
	}

	private void showErrorDialog(String text) {
		// The dialog cannot be cancelled, so its single button, which finishes the activity, is
		// the only way out.
		DefaultDialog dialog = new DefaultDialog(this);
		dialog.setTitle(R.string.title_tip);
		dialog.setMessage(text);
		dialog.setOneButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		dialog.create().setCancelable(false);
		dialog.create().show();

	}

	public void registerUserInfoReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.qimeilife.service.select.userinfo");
		registerReceiver(userInfoReceiver, intentFilter);
	}

	@Override
	public void onClick(View v) {
		// Tab views use ids 0 to n−1, so any id that is not one of the two title-bar ids is
		// treated as a tab index.
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.iv_service_baojie_serch:
			startActivity(new Intent(JiaZhengActivity.this, ServiceSearchActivity.class));
			break;

		default:
			selectTab(v.getId());
			break;
		}
	}
}
