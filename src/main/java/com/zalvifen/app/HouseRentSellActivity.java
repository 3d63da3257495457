/*
 * Runs the house rental and sales hub screen. On creation it requests the estate's rental and sale
 * counts, the user's published listings and a list of ad images, and it wires the back button and
 * the two entry tiles. The counts fill the two bound text views as highlighted HTML. The ads feed
 * an endlessly looping pager with dot indicators. The published list decides where the title bar's
 * right text leads. A broadcast receiver, registered in onCreate and removed in onDestroy, reloads
 * the published list, and the pager's auto-scroll follows onResume and onPause.
 */
package com.zalvifen.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.HouseAdsEntity;
import com.zalvifen.entity.HouseInfoData;
import com.zalvifen.entity.HouseInfoEntity;
import com.zalvifen.entity.HouseLookPublishEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.swipe.HousePublishListActivity;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class HouseRentSellActivity extends BaseActivity {
	@Bind(R.id.tv_renting_info)
	TextView tvRentingInfo;
	@Bind(R.id.tv_buy_house_info)
	TextView tvBuyHouseInfo;
	/**
	 * Text from the launching intent's "title" extra; initViews falls back to a fixed label when
	 * it is null or empty.
	 */
	private String title;
	private RefreshReceiver refreshReceiver;
	UserPreferences userInfo = null;
	/**
	 * Starts empty, is replaced wholesale by each successful loadPublishList response, and is read
	 * by onPublishClicked.
	 */
	List<HouseLookPublishEntity> publishList = new ArrayList<HouseLookPublishEntity>();

	private RelativeLayout rentingHouseLayout; // 租房
	private RelativeLayout buyHouseLayout; // 买房
	private TextView titleBarTitle;
	private ImageButton titleBarLeftButton;

	private AutoScrollViewPager imagePager;
	private LinearLayout indicatorLayout;
	List<HouseAdsEntity> adsList = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayImageOptions;
	/**
	 * One dot per ad, indexed like the ad list, so the pager position modulo its length picks the
	 * dot to highlight.
	 */
	private ImageView[] indicatorViews = null;
	private ImageView indicatorView = null;

	private View loadingView;

	/**
	 * Requests counts for the estate id held in the user preferences. Only a non-blank body whose
	 * code is "200" writes the two sentences, each count wrapped in a red font tag that
	 * Html.fromHtml turns into a colored span; any other reply leaves the text views as laid out.
	 */
	private void onChanged() {

		int estateId = userInfo.getEstateIdInt();
		RequestParams params = new RequestParams();
		params.put("eid", estateId + "");
		RequestHelper.sendRequest(HouseRentSellActivity.this, UrlData.URL_GET_HOME_HOUSE_INFO, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				if (!DataUtils.isBlank(s)) {
					HouseInfoEntity entity = JsonUtils.fromJson(s, HouseInfoEntity.class);
					if (entity != null && entity.getCode().equals("200")) {
						HouseInfoData data = entity.getData();
						String left = getString(R.string.current_estate_have)+" <font color='#ff5a5f'> " + data.getRental_cnt() + " </font> " + getString(R.string.availability_lease);
						String right = getString(R.string.current_estate_have)+" <font color='#ff5a5f'> " + data.getSell_cnt() + " </font>  " + getString(R.string.availability_sell);
						tvRentingInfo.setText(Html.fromHtml(left));
						tvBuyHouseInfo.setText(Html.fromHtml(right));
					}
				}
			}
		});
	}

	public class MyPagerAdapter extends PagerAdapter {
		public List<HouseAdsEntity> ads;

		public MyPagerAdapter(List<HouseAdsEntity> ads) {

			this.ads = ads;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * With two or more ads the pager reports Integer.MAX_VALUE pages and instantiateItem wraps
		 * positions, so swiping never reaches an end.
		 */
		@Override
		public int getCount() {
			// 只有一张广告时不能滑动，否则无限循环
			return ads.size() == 1 ? 1 : Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView imageView = new ImageView(HouseRentSellActivity.this);

			// Wraps the virtual position onto the list: with 3 ads, position 3000 gives 3000 % 3 =
			// 0 (the first ad) and 3001 gives the second. The list is never empty here because
			// loadAds builds the pager only for a non-empty array.
			HouseAdsEntity adsm = ads.get(position % ads.size());

			imageLoader.displayImage(UrlData.SERVER_IMAGE_URL+adsm.getImg(), imageView, displayImageOptions);

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			((ViewPager) container).addView(imageView, 0, layoutParams);

			// The returned view is the key that isViewFromObject compares by identity and that
			// destroyItem removes.
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == (View) object;
		}

	}

	private void setupAdPager(List<HouseAdsEntity> list) {
		// Indicators must exist before the listener is set, because onPageSelected indexes
		// indicatorViews.
		this.createIndicators(list);

		imagePager.setAdapter(new MyPagerAdapter(list));
		imagePager.setOnPageChangeListener(new PageChangeListener());
		imagePager.setInterval(4000);
		imagePager.startAutoScroll();
		// Starting deep in the range leaves room to swipe backwards. Because 3000 is divisible by
		// every count from 1 to 6, up to six ads open on the first ad, matching the first
		// highlighted dot. With a single ad the count is 1, so ViewPager clamps the index to 0.
		imagePager.setCurrentItem(3000);

	}
	/**
	 * 网络可用时显示加载视图
	 */
	private void initRightTextView() {
		// The onFinish callback in loadPublishList hides this view again when that request ends.
		if (NetworkUtils.isNetworkAvailable(this)) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Gives the first dot the selected drawable and the rest the unselected one, all with 5-pixel
	 * side margins. Dots are added to the layout only when there are at least two ads, so a single
	 * ad shows none.
	 */
	private void createIndicators(List<HouseAdsEntity> list) {
		indicatorViews = new ImageView[list.size()];
		// Drops dots from an earlier load so that a second ad response does not append another
		// row.
		indicatorLayout.removeAllViews();

		for (int i = 0; i < list.size(); i++) {
			indicatorView = new ImageView(HouseRentSellActivity.this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 0, 5, 0);
			indicatorViews[i] = indicatorView;

			if (i == 0) {
				indicatorViews[i].setBackgroundResource(R.drawable.yuan);

			} else {
				indicatorViews[i].setBackgroundResource(R.drawable.yuan1);
			}

			if (indicatorViews.length > 1) {
				indicatorLayout.addView(indicatorViews[i], layoutParams);
			}
		}
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * The position modulo the dot count picks the dot: with 3 ads, position 3004 highlights
		 * dot 1 and resets dots 0 and 2. The selected dot is set on every pass and each other dot
		 * gets the unselected drawable.
		 */
		@Override
		public void onPageSelected(int position) {

			for (int i = 0; i < indicatorViews.length; i++) {
				indicatorViews[position % indicatorViews.length].setBackgroundResource(R.drawable.yuan);

				if (position % indicatorViews.length != i) {
					indicatorViews[i].setBackgroundResource(R.drawable.yuan1);
				}
			}

		}
	}

	/**
	 * Lets another component trigger a reload of the published list; onDestroy unregisters the
	 * receiver and catches the exception unregisterReceiver throws for a receiver that is not
	 * registered.
	 */
	private void registerRefreshReceiver() {
		refreshReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qimeilife.refresh.house.data");
		registerReceiver(refreshReceiver, filter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_sales);
		ButterKnife.bind(this);

		displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		userInfo = UserPreferences.getInstance(this);

		try {
			title = getIntent().getStringExtra("title");
		} catch (Exception e) {

		}
		// These requests start before initViews, but their callbacks arrive on the main thread
		// after onCreate returns, by which time loadingView and the other views are assigned.
		loadPublishList();

		onChanged();

		registerRefreshReceiver();

		// Must follow the title and userInfo assignments above, since it reads both. It must also
		// precede initRightTextView and bindClickListeners, which use the views it looks up.
		initViews();
		initRightTextView();
		loadAds();// 加载轮播广告

		bindClickListeners();
	}

	@Override
	public void onDestroy() {
		try {
			unregisterReceiver(refreshReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Reloads only the published list; the counts and the ads are not refreshed by the broadcast.
	 */
	class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			loadPublishList();
		}

	}

	private void initViews() {
		loadingView = findViewById(R.id.loadingView);
		titleBarLeftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		titleBarTitle = (TextView) findViewById(R.id.textView_titleBarTitle);
		if (title != null && !title.equals("")) {
			titleBarTitle.setText(title);
		} else {
			titleBarTitle.setText("房屋租售");
		}

		rentingHouseLayout = (RelativeLayout) findViewById(R.id.ll_renting_house);
		buyHouseLayout = (RelativeLayout) findViewById(R.id.ll_buy_a_house);

		indicatorLayout = (LinearLayout) findViewById(R.id.fragment_home_header_flag_ll);
		imagePager = (AutoScrollViewPager) findViewById(R.id.main_home_image_pager);
		android.view.ViewGroup.LayoutParams layoutParams = imagePager.getLayoutParams();
		// Pager height is the display width divided by 2.6; for example, a 1080-pixel width gives
		// 415 pixels after truncation.
		layoutParams.height = (int) (userInfo.getDisplayWidth() / 2.6);
		imagePager.setLayoutParams(layoutParams);
		setRightTextStyle(R.string.issue_availability, R.color.order_info_text_red_dark);
	}

	/**
	 * Parses the body as a JSON object. On status "0" it replaces adsList with the entries of
	 * "list" and builds the pager only if that array is non-empty, so an empty or absent array
	 * leaves the pager without an adapter.
	 */
	private void loadAds() {
		RequestHelper.sendRequestNoParams(this, UrlData.HOUSE_IMG, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject object = (JsonObject) parser.parse(content);
				MsgEntity msg = gson.fromJson(object, MsgEntity.class);
				if (msg.getStatus().equals("0")) {
					adsList = new ArrayList<HouseAdsEntity>();
					JsonArray array = object.getAsJsonArray("list");
					if (array != null && array.size() > 0) {
						for (int i = 0; i < array.size(); i++) {
							HouseAdsEntity entity = gson.fromJson(array.get(i), HouseAdsEntity.class);
							adsList.add(entity);
						}
						setupAdPager(adsList);
					}
				}
			}
		});
	}

	private void bindClickListeners() {
		titleBarLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HouseRentSellActivity.this.finish();
			}
		});

		// Both tiles open the same activity and differ only in the value of the "flag" extra.
		rentingHouseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HouseRentSellActivity.this, HouseRentingActivity.class);
				intent.putExtra("flag", "租房");
				startActivity(intent);
			}
		});

		buyHouseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HouseRentSellActivity.this, HouseRentingActivity.class);
				intent.putExtra("flag", "买房");
				startActivity(intent);
			}
		});
	}

	/**
	 * 
	 * 加载发布房源的信息
	 */
	private void loadPublishList() {
		RequestParams params = RequestHelper.createBaseParams(HouseRentSellActivity.this);
		params.put("mid", userInfo.getMid2() + "");
		params.put("page", "0");
		Logger.printDebug("houseRentSell-------------------->" + params.toString());
		RequestHelper.sendRequest(this, UrlData.PUBLISHHOUSELIST, params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						ToastUtils.showToast(HouseRentSellActivity.this, R.string.get_data_failure);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Hides the loading view shown by initRightTextView, whether the request
						// succeeded or failed.
						if (loadingView.getVisibility() == View.VISIBLE) {
							loadingView.setVisibility(View.GONE);
						}
						// 没有发布信息时候直接跳转到发布界面
						if (publishList == null) {
							Intent i = new Intent(HouseRentSellActivity.this, HousePublishActivity.class);
							i.putExtra("sign", "发布");
							startActivity(i);
						}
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
						JsonObject object = (JsonObject) parser.parse(content);
						MsgEntity msg = gson.fromJson(object, MsgEntity.class);
						// Only status "0" rebuilds the list from the "info" array; any other
						// status keeps the earlier list, which onPublishClicked then reads.
						if (msg.getStatus().equals("0")) {
							JsonArray array = object.getAsJsonArray("info");
							publishList = new ArrayList<HouseLookPublishEntity>();
							for (int i = 0; i < array.size(); i++) {
								HouseLookPublishEntity hp = gson.fromJson(array.get(i), HouseLookPublishEntity.class);
								publishList.add(hp);
							}
						}
					}
				});
	}

	/**
	 * Proceeds only when ensureLoggedIn returns false. With at least one published listing it
	 * opens the listing screen; otherwise it opens the publish form with the "sign" extra.
	 */
	private void onPublishClicked() {
		if (!AccountUtils.ensureLoggedIn(this)) {
			if (publishList != null && publishList.size() > 0) {
				startActivity(new Intent(HouseRentSellActivity.this, HousePublishListActivity.class));
			} else {
				Intent i = new Intent(HouseRentSellActivity.this, HousePublishActivity.class);
				i.putExtra("sign", "发布");
				startActivity(i);
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.textView_titleBarRight :
				onPublishClicked();
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		imagePager.stopAutoScroll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		imagePager.startAutoScroll();
	}

}
