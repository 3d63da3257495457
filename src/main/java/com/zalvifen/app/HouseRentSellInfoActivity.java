/*
 * Shows the detail page for one rent or sale listing. onCreate reads the listing id and routing
 * extras, binds the views, and then loadHouseInfo posts the id to the server. On a status "0"
 * reply that carries an id, fillHouseData writes each field into its TextView and collects up to
 * four image URLs. setupBannerPager then builds the dot indicators and an auto-scrolling pager,
 * and PageChangeListener and MyPagerAdapter share the indicators array and the imageUrls list. If
 * the reply has no listing, the user is sent back to HouseRentingActivity.
 */
package com.zalvifen.app;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalvifen.R;
import com.zalvifen.entity.HousePublishEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.FieldValidator;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.AutoScrollViewPager;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HouseRentSellInfoActivity extends Activity {

	private TextView priceText;
	private TextView estateNameText;
	private TextView areaText;
	private TextView orientationText;
	private TextView floorText;
	private TextView ownershipText;
	private TextView yearsText;
	private TextView addressText;
	private TextView facilitiesText;
	private TextView daylightText;
	private TextView decorateText;
	private TextView schoolText;
	private TextView advantageText;
	private TextView publishTimeText;
	private TextView dateText;
	private TextView timeText;
	private TextView roomText;
	private TextView buildingTypeText;
	private TextView rentTypeText;
	private LinearLayout mapLayout;
	private ImageButton backButton;
	private TextView titleText;
	private TextView orderLookButton;

	private UserPreferences sessionHelper;
	/**
	 * Extra keys under which the image URL list and the tapped image's index are handed to
	 * PhotoViewActivity.
	 */
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	// 图片轮播部分
	private AutoScrollViewPager viewPager;

	private LinearLayout indicatorGroup;
	private FrameLayout imageContainer;
	private MyPagerAdapter pagerAdapter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView pageIndexText;
    /**
     * Holds one dot per image and is rebuilt by setupIndicators. PageChangeListener indexes it
     * with position modulo its length, so it must be built before the pager can select a page.
     */
    private ImageView[] indicators = null;
    private ImageView indicator = null;
    /**
     * Holds full image URLs in display order and is appended to by fillHouseData. The same list
     * object is given to MyPagerAdapter and sent to PhotoViewActivity.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();

	// 存放数据
	private HousePublishEntity houseInfo = null;

	/**
	 * Comes from the "tag" extra and is sent back as "flag" when returning to
	 * HouseRentingActivity.
	 */
	private String entryTag;
	private String sourceFlag; 
	/**
	 * Sent as "hid" in the detail request and as "id" to HouseOrderLookActivity.
	 */
	private String houseId;

	/**
	 * Both coordinates stay null until fillHouseData copies them from the reply.
	 */
	private String lng;
	private String lat;

	private HousePublishEntity entity;
	
	DisplayImageOptions imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_rent_sell_info);
		sessionHelper = UserPreferences.getInstance(this);

		sourceFlag = getIntent().getStringExtra("flag");

		// Images are cached in memory and on disc, honour EXIF orientation and decode as RGB_565,
		// which uses 2 bytes per pixel instead of 4 for ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
		
		// If reading an extra throws, the empty catch leaves that field and the ones after it
		// null, and loading still goes ahead.
		try {
			houseId = getIntent().getStringExtra("id");
			entity = (HousePublishEntity) getIntent().getSerializableExtra(
					"entity");
			entryTag = getIntent().getStringExtra("tag");
		} catch (Exception e) {
		}

		// initViews must run first, because the branch below hides orderLookButton and the
		// response handler writes into these views.
		initViews();
		// Both branches fetch the detail the same way. When sourceFlag equals this fixed string,
		// the order-look button is also hidden and disabled.
		if (sourceFlag.equals("\u67e5\u770b")) {
			orderLookButton.setVisibility(View.GONE);
			orderLookButton.setEnabled(false);
			// 查看方式获取网络详细信息
			loadHouseInfo();
		} else {
			loadHouseInfo();
		}

		bindListeners();
	}

	/**
	 * Maps each of the strings "1" through "7" to a fixed label. Any other value, such as "0" or
	 * "8", is returned unchanged, and the input must be non-null.
	 */
	private String toWeekdayName(String dayString) {
		if (dayString.equals("1"))
			dayString = "\u661f\u671f\u4e00";
		if (dayString.equals("2"))
			dayString = "\u661f\u671f\u4e8c";
		if (dayString.equals("3"))
			dayString = "\u661f\u671f\u4e09";
		if (dayString.equals("4"))
			dayString = "\u661f\u671f\u56db";
		if (dayString.equals("5"))
			dayString = "\u661f\u671f\u4e94";
		if (dayString.equals("6"))
			dayString = "\u661f\u671f\u516d";
		if (dayString.equals("7"))
			dayString = "\u661f\u671f\u65e5";
		return dayString;
	}

	/**
	 * 加载租售详细信息
	 */
	@SuppressWarnings("deprecation")
	private void loadHouseInfo() {

		// Builds the params, adds the listing id as "hid" and sends them to UrlData.HOUSEEDITDATA.
		// The handler runs later, so the views are filled only after the reply arrives.
		RequestParams params = RequestHelper.createParams(this);

		params.put("hid", houseId);
		Logger.printDebug(params.toString());
		RequestHelper.sendRequest(this, UrlData.HOUSEEDITDATA, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						// The reply is parsed into MsgEntity for the status, and its "info" object
						// into HousePublishEntity. fillHouseData runs inside this try, so any
						// exception there or in parsing is swallowed by the empty catch, leaving
						// the screen as far as it got. A status other than "0" does nothing.
						try {
							Gson tempGson = new Gson();
							JsonParser tempParser = new JsonParser();
							JsonObject tempJson = (JsonObject) tempParser
									.parse(response);
							MsgEntity result = tempGson.fromJson(tempJson,
									MsgEntity.class);

							if (result.getStatus().equals("0")) {
								JsonObject tempObject = tempJson
										.getAsJsonObject("info");
								// 解析集合为对象
								houseInfo = tempGson.fromJson(tempObject,
										HousePublishEntity.class);

								if (houseInfo != null) {
									// A parsed info object without an id is treated as a removed
									// listing, so a one-button dialog is shown instead of the
									// data.
									if (houseInfo.getId() != null) {
										fillHouseData();
									} else {
										final DefaultDialog builder = new DefaultDialog(
												HouseRentSellInfoActivity.this);
										builder.setMessage("\u8be5\u6761\u4fe1\u606f\u5df2\u88ab\u5220\u9664,\u8fd4\u56de\u623f\u6e90\u5217\u8868\u91cd\u65b0\u83b7\u53d6\u6570\u636e");

										builder.setOneButton(R.string.sure,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,
															int which) {
														// Navigation happens only when the listener receives
														// which equal to 1; that value is decided by
														// DefaultDialog.
														if (which == 1) {
															Intent intent =new Intent(
																	HouseRentSellInfoActivity.this,
																	HouseRentingActivity.class);
															intent.putExtra("flag",
																	entryTag);
															// With FLAG_ACTIVITY_CLEAR_TOP, if
															// HouseRentingActivity is already in the task, the
															// activities above it, this one included, are
															// cleared.
															intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
															startActivity(intent);
														}
													}
												});
										builder.create().show();
									}
								} else {
									// 为空的时候处理逻辑
									ToastUtils
											.showToastText(
													HouseRentSellInfoActivity.this,
													"\u8be5\u6761\u4fe1\u606f\u5df2\u88ab\u5220\u9664\uff0c\u5373\u5c06\u8df3\u8f6c\u56de\u623f\u6e90\u5217\u8868\u91cd\u65b0\u83b7\u53d6\u6570\u636e");

									// Unlike the dialog path, navigation here starts right after
									// the toast without waiting for the user.
									Intent intent = new Intent(
											HouseRentSellInfoActivity.this,
											HouseRentingActivity.class);
									intent.putExtra("flag", entryTag);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
	}

	/** 添加轮播图小圆点 */
	@SuppressLint("NewApi")
	private void setupIndicators(List<String> images) {
		// 创建小圆点数组
          this.indicators = new ImageView[images.size()];

          // The counter starts at "1/N" only when there is at least one image; with none, the text
          // keeps its previous value.
          if(this.indicators.length>0){
        	  Logger.printDebug("1"+"/"+this.indicators.length);
        	  pageIndexText.setText("1"+"/"+this.indicators.length);
          }
           // 添加之前移除之前添加的小圆点
          indicatorGroup.removeAllViews();
		// 动态产生小圆点
          for(int i = 0; i < images.size(); i++){
               // Each dot is a WRAP_CONTENT ImageView with 5-pixel left and right margins, since
               // setMargins takes pixels.
               indicator = new ImageView(this);
               // 修改布局参数
               ActionBar.LayoutParams param = new ActionBar.LayoutParams(
                 ViewGroup.LayoutParams.WRAP_CONTENT,     // 宽
                 ViewGroup.LayoutParams.WRAP_CONTENT);   // 高
               // 设置两边缘外边距
               param.setMargins(5, 0, 5, 0);
               this.indicators[i] = indicator;
               // The first dot uses yuan and the rest use yuan1, matching page 0, which
               // setupBannerPager selects.
               if(i==0){
                    // 设置第一个小圆点显示的是深色小圆点
                    this.indicators[i].setBackgroundResource(R.drawable.yuan);
               } else {
                    // 其余小圆点为浅色小圆点
                    this.indicators[i].setBackgroundResource(R.drawable.yuan1);
               }
               // With a single image, the dot is stored in indicators but never added, so no dot
               // row appears. With three images, all three dots are added.
               if(this.indicators.length>1){
            	   // 多于一个小圆点时才将其加入布局
                   indicatorGroup.addView(this.indicators[i], param);
               }
          }
		
		
		
		

	}

	/**
	 * Replaces, in place, each element from "1" to "7" with the same labels toWeekdayName uses.
	 * Other elements stay as they are.
	 */
	private void convertWeekdays(String[] mdate) {
		for (int i = 0; i < mdate.length; i++) {
			if (mdate[i].equals("1"))
				mdate[i] = "\u661f\u671f\u4e00";
			else if (mdate[i].equals("2"))
				mdate[i] = "\u661f\u671f\u4e8c";
			else if (mdate[i].equals("3"))
				mdate[i] = "\u661f\u671f\u4e09";
			else if (mdate[i].equals("4"))
				mdate[i] = "\u661f\u671f\u56db";
			else if (mdate[i].equals("5"))
				mdate[i] = "\u661f\u671f\u4e94";
			else if (mdate[i].equals("6"))
				mdate[i] = "\u661f\u671f\u516d";
			else if (mdate[i].equals("7"))
				mdate[i] = "\u661f\u671f\u65e5";
		}
	}

	/** 填充数据 */
	private void fillHouseData() {
		Logger.printDebug(houseInfo.getCatdate1() + "     " + houseInfo.getCatdate2()
				+ "     " + houseInfo.getCatdate3() + "     " + houseInfo.getCatdate4());
		if (houseInfo != null) {
			lat = houseInfo.getLat();
			lng = houseInfo.getLng();

			// 根据type判断类型，设置出租类型的显示
			if (houseInfo.getTypes().equals("1")) {
				rentTypeText.setVisibility(View.VISIBLE);
				ownershipText.setText("\u6682\u65e0");
				rentTypeText.setText("\u957f\u79df");
				
				// A unit suffix is added only when FieldValidator.isNumber accepts the trimmed
				// price. For example, "2500" gets this type's suffix, while non-numeric text is
				// shown as it is.
				if (FieldValidator.isNumber(houseInfo.getPrice().toString().trim())) {
					priceText.setText(houseInfo.getPrice() + "\u5143/\u6708");
				} else {
					priceText.setText(houseInfo.getPrice());
				}

			} else if (houseInfo.getTypes().equals("2")) {
				rentTypeText.setVisibility(View.VISIBLE);
				ownershipText.setText("\u6682\u65e0");
				rentTypeText.setText("\u77ed\u79df");
				if (FieldValidator.isNumber(houseInfo.getPrice().toString().trim())) {
					priceText.setText(houseInfo.getPrice() + "\u5143/\u5929");
				} else {
					priceText.setText(houseInfo.getPrice());
				}

			} else if (houseInfo.getTypes().equals("3")) {
				// For "0" the label is hidden, and for "1" a fixed label is shown. Any other value
				// keeps the visibility left by the layout.
				if (houseInfo.getIs_chanzhen().equals("0")) {
					rentTypeText.setVisibility(View.GONE);
				} else if (houseInfo.getIs_chanzhen().equals("1")) {
					rentTypeText.setVisibility(View.VISIBLE);
					rentTypeText.setText("\u4ea7\u8bc1\u5728\u624b");
				}
				if (!houseInfo.getChanquan().equals("")) {
					ownershipText.setText(houseInfo.getChanquan());
				} else {
					ownershipText.setText("\u6682\u65e0");
				}
				if (FieldValidator.isNumber(houseInfo.getPrice().toString().trim())) {
					priceText.setText(houseInfo.getPrice() + "\u5143");
				} else {
					priceText.setText(houseInfo.getPrice());
				}

			}

			estateNameText.setText(houseInfo.getEname());
			// Room and hall counts each get a fixed suffix. Floor is shown as floor/total, for
			// example "5/18".
			roomText.setText(houseInfo.getRoom() + "\u5ba4" + houseInfo.getHall() + "\u5385");
			areaText.setText(houseInfo.getArea() + "\u5e73\u7c73");
			orientationText.setText(houseInfo.getChaoxiang());
			floorText.setText(houseInfo.getFloor() + "/" + houseInfo.getTotal_floor());
			buildingTypeText.setText(houseInfo.getHouse_type());
			// Each optional text falls back to the same placeholder when empty. A null value
			// throws in equals and is swallowed by onSuccess's catch.
			if (!houseInfo.getYears().equals("")) {
				yearsText.setText(houseInfo.getYears());
			} else {
				yearsText.setText("\u6682\u65e0");
			}

			addressText.setText(houseInfo.getEaddress());
			if (!houseInfo.getPeizhi().equals("")) {
				facilitiesText.setText(houseInfo.getPeizhi());
			} else {
				facilitiesText.setText("\u6682\u65e0");
			}
			if (!houseInfo.getDaylight().equals("")) {
				daylightText.setText(houseInfo.getDaylight());
			} else {
				daylightText.setText("\u6682\u65e0");
			}
			if (!houseInfo.getDecorate().equals("")) {
				decorateText.setText(houseInfo.getDecorate());
			} else {
				decorateText.setText("\u6682\u65e0");
			}
			if (!houseInfo.getSchooling().equals("")) {
				schoolText.setText(houseInfo.getSchooling());
			} else {
				schoolText.setText("\u6682\u65e0");
			}
			if (!houseInfo.getAdvantage().equals("")) {
				advantageText.setText(houseInfo.getAdvantage());
			} else {
				advantageText.setText("\u6682\u65e0");
			}
			
			if (!houseInfo.getCreatetime().equals("")) {
				publishTimeText.setText("\u53d1\u5e03\u65f6\u95f4\uff1a"+houseInfo.getCreatetime());
			}else{
				publishTimeText.setText("\u53d1\u5e03\u65f6\u95f4\uff1a\u6682\u65e0");
			}
			
			// 重复方式：0为每周，1为永不重复
			String mTimes = houseInfo.getCatdate1();
			if (mTimes.equals("0")) {
				mTimes = "\u6bcf\u5468";
			} else if (mTimes.equals("1")) {
				mTimes = "\u6c38\u4e0d\u91cd\u590d";
			}
			// catdate2时间
			if (houseInfo.getCatdate2().indexOf("-") > 0) {// 按星期
				// A short form such as "1-" fails the length > 2 test and hides dateText.
				if (houseInfo.getCatdate2().length() > 0
						&& houseInfo.getCatdate2().length() > 2) {
					dateText.setVisibility(View.VISIBLE);
					// Tokens outside "1" to "7" are dropped and duplicates are kept, so "2-2"
					// lists the same day twice.
					String[] mdate = houseInfo.getCatdate2().split("-");
					// 拼接各个星期号
					List<Integer> list = new ArrayList<Integer>();
					// 将数据加入集合
					for (int i = 0; i < mdate.length; i++) {
						if (mdate[i].equals("1")) {
							list.add(1);
						}
						if (mdate[i].equals("2")) {
							list.add(2);
						}
						if (mdate[i].equals("3")) {
							list.add(3);
						}
						if (mdate[i].equals("4")) {
							list.add(4);
						}
						if (mdate[i].equals("5")) {
							list.add(5);
						}
						if (mdate[i].equals("6")) {
							list.add(6);
						}
						if (mdate[i].equals("7")) {
							list.add(7);
						}
						System.out.println(mdate[i]);
					}
					
					// 为集合排序,排序规则为升序 ，由小到大 
			        Collections.sort(list);
					
					String mWeekDays = "";
					for (int i = 0; i < list.size(); i++) {
						// Every day gets a leading separator, and substring(1) then drops the
						// first one. For [1,3,5] the result is label1, separator, label3,
						// separator, label5, followed by "(" + mTimes + ")".
						mWeekDays += "\u3001" + toWeekdayName(list.get(i) + "");
					}
					if (mWeekDays.length() > 0) {
						mWeekDays = mWeekDays.substring(1, mWeekDays.length());
					}
					dateText.setText(mWeekDays + "(" + mTimes + ")");
				} else {
					dateText.setVisibility(View.GONE);
				}
			} else {// 只有一个星期号
				// Only a trimmed length of 1 is shown. An empty or longer value leaves dateText as
				// the layout set it.
				if (houseInfo.getCatdate2().trim().length() == 1) {
					dateText.setVisibility(View.VISIBLE);
					String mWeekDays = toWeekdayName(houseInfo.getCatdate2()
							.trim());
					dateText.setText(mWeekDays + "(" + mTimes + ")");
				}
			}
			// 时间段
			if(houseInfo.getCatdate3().length()>0||houseInfo.getCatdate4().length()>0){
				timeText.setText(houseInfo.getCatdate3()+"-"+houseInfo.getCatdate4());
			}else{
				timeText.setText("\u6682\u65e0");
			}
			
			Logger.printDebug("\u67e5\u770b\u56fe\u7247--------------------"+houseInfo.getPicurl0());
			//图片
			if (!houseInfo.getPicurl0().equals("")) {
				imageUrls.add(UrlData.SERVER_IMAGE_URL+houseInfo.getPicurl0());
				Logger.printDebug("\u67e5\u770b\u56fe\u7247--------------------"+houseInfo.getPicurl0());
			}
			
			if (!houseInfo.getPicurl1().equals("")) {
				imageUrls.add(UrlData.SERVER_IMAGE_URL+houseInfo.getPicurl1());
			}
			
			if (!houseInfo.getPicurl2().equals("")) {
				imageUrls.add(UrlData.SERVER_IMAGE_URL+houseInfo.getPicurl2());
			}
			
			if (!houseInfo.getPicurl3().equals("")) {
				imageUrls.add(UrlData.SERVER_IMAGE_URL+houseInfo.getPicurl3());
			}
			
			if(imageUrls.size()<=0){
				imageContainer.setVisibility(View.GONE);
			}else{
				imageContainer.setVisibility(View.VISIBLE);
			}
			
			// Runs even with zero URLs; the adapter then shows the default drawable.
			setupBannerPager();
		}
	}

	private void initViews() {

		priceText = (TextView) findViewById(R.id.textView_price);
		estateNameText = (TextView) findViewById(R.id.textView_estateName);

		mapLayout = (LinearLayout) findViewById(R.id.linearLayout_Map);
		rentTypeText = (TextView) findViewById(R.id.house_renting_btn_type);
		publishTimeText = (TextView) findViewById(R.id.tv_time_fangwu);
		// This placeholder stays until fillHouseData replaces it.
		publishTimeText.setText("\u53d1\u5e03\u65f6\u95f4\uff1a"+"\u65e0");

		// The ImageLoader singleton gets the default configuration here, before any displayImage
		// call in MyPagerAdapter.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		indicatorGroup = (LinearLayout) findViewById(R.id.ll_circle_group_fwinfo);
		imageContainer = (FrameLayout) findViewById(R.id.fl_image_fangwuinfo);
		viewPager = (AutoScrollViewPager) findViewById(R.id.view_pager_fwinfo);
		pageIndexText = (TextView) findViewById(R.id.textView2);
		roomText = (TextView) findViewById(R.id.tv_huxing);
		orientationText = (TextView) findViewById(R.id.tv_chaoxiang);
		buildingTypeText = (TextView) findViewById(R.id.tv_louxing);
		areaText = (TextView) findViewById(R.id.tv_mianji);
		floorText = (TextView) findViewById(R.id.tv_louceng);
		ownershipText = (TextView) findViewById(R.id.tv_chanquan);
		yearsText = (TextView) findViewById(R.id.tv_niandai);
		addressText = (TextView) findViewById(R.id.tv_dizhi);
		dateText = (TextView) findViewById(R.id.tv_date);
		timeText = (TextView) findViewById(R.id.tv_time);
		facilitiesText = (TextView) findViewById(R.id.tv_fangwuzhuangkuang);
		daylightText = (TextView) findViewById(R.id.tv_caiguangqingkuang);
		decorateText = (TextView) findViewById(R.id.tv_zhuangxiujieshao);
		schoolText = (TextView) findViewById(R.id.tv_xuequqingkuang);
		advantageText = (TextView) findViewById(R.id.tv_tedianyoushi);
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		titleText.setText("\u623f\u5c4b\u79df\u552e");
		orderLookButton = (TextView) findViewById(R.id.textView_houseOrderLook);

	}

	private void bindListeners() {
		// 地图

		mapLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps made before the reply arrives do nothing, because only fillHouseData
				// assigns lat and lng.
				Intent intent = new Intent(HouseRentSellInfoActivity.this,
						MapActivity.class);
				// The map opens only when both coordinates are known and neither is the exact
				// string "0.000000". Otherwise the click does nothing.
				if (lng != null && lat != null && !lng.equals("0.000000") && !lat.equals("0.000000")) {
					intent.putExtra("lng", lng);
					intent.putExtra("lat", lat);
					intent.putExtra("type", "houseinfo");
					startActivity(intent);
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 约看
		orderLookButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HouseRentSellInfoActivity.this,
						HouseOrderLookActivity.class);
				// Opens the booking screen with the same houseId that was requested. The button is
				// hidden when sourceFlag matches the string checked in onCreate.
				intent.putExtra("id", houseId);
				startActivity(intent);
			}
		});
	}

	/** 加载图片轮播 */
	private void setupBannerPager() {
		  // Indicators are built first because PageChangeListener reads them. The adapter gets the
		  // same imageUrls object that fillHouseData filled.
		  setupIndicators(imageUrls);
		  pagerAdapter = new MyPagerAdapter(imageUrls);
		  viewPager.setAdapter(pagerAdapter);
		  viewPager.setOnPageChangeListener(new PageChangeListener());
		  // The value 4000 is the widget's scroll interval. Auto-scroll starts before the current
		  // item is set to 0.
		  viewPager.setInterval(4000);
		  viewPager.startAutoScroll();
		  viewPager.setCurrentItem(0);
	}

	/**
	 * Keeps the counter and the dots in step with the selected page; only onPageSelected does any
	 * work.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

             // 当前页面被滑动时调用
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        	
        }

             // This method will be invoked when a new page becomes selected.
        @Override
        public void onPageSelected(int position) {
            // 设置图片滚动指示器背景
        	 if(indicators.length>0){
        		 // Positions run up to Integer.MAX_VALUE - 1, so modulo maps each one to a dot.
        		 // With 3 images, position 7 gives 7 % 3 = 1, then +1 is added as a number before
        		 // string concatenation, showing "2/3".
        		 Logger.printDebug(position % indicators.length+1 + "/" + indicators.length);
        		 pageIndexText.setText(position % indicators.length+1 + "/" + indicators.length);
              // Each pass sets the selected dot to yuan and dot i to yuan1 if it differs, so
              // afterwards only the selected dot is dark.
              for(int i = 0; i < indicators.length; i++){
            indicators[position % indicators.length].setBackgroundResource(R.drawable.yuan);
               if(position % indicators.length != i){
                    indicators[i].setBackgroundResource(R.drawable.yuan1);
               }
         }
        	 }
        }
   }
	
	
	/**
	 * With more than one image it reports a huge count, so the pager keeps scrolling while each
	 * position maps back to an image by modulo.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<String> images;

	

		// 进入该页面时候调用
		@Override
		@SuppressLint("NewApi")
		public Object instantiateItem(View container, final int position) {//container是ViewPager，position是图片所在的位置
			// Each page is a new ImageView inserted at index 0 and returned as its own key.
			// isViewFromObject compares that key by identity, and destroyItem removes it.
			ImageView imageView = new ImageView(HouseRentSellInfoActivity.this);
			
			// The tap passes the full list and the wrapped index, so position 5 with 4 images
			// opens index 1. With no URLs, the default drawable is shown instead.
			if(images.size()>0){
				String imagePath = images.get(position % images.size());
				Logger.printDebug("\u663e\u793a\u5730\u5740--------------------"+imagePath);
				imageLoader.displayImage(imagePath, imageView, imageOptions);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HouseRentSellInfoActivity.this, PhotoViewActivity.class);
						intent.putExtra(EXTRA_IMAGE_URLS, imageUrls);
						intent.putExtra(EXTRA_IMAGE_INDEX, position % images.size());
						startActivity(intent);
					}
				});
			}else{
				  // 没有图片时显示默认图片
				imageView.setBackgroundResource(R.drawable.default_icon_1);
			}
		
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			
			// FILL_PARENT in both directions, together with FIT_XY, stretches every image to the
			// whole page regardless of aspect ratio.
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			
			((ViewPager) container).addView(imageView, 0, params);

			return imageView;
		}
		
		public MyPagerAdapter(List<String> images){
			this.images = images ;
		}

	@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;

		}

		// 返回页卡的个数
		@Override
		public int getCount() {
			// Exactly one image gives a count of 1, so a lone picture never scrolls. Zero or more
			// images give Integer.MAX_VALUE, and with zero every page takes the default-image
			// branch.
			int count = images.size(); 
			if (count == 1) { 
			count = 1; 
			} else { 
				count = Integer.MAX_VALUE;
				
			}
			return count; 

		}
	}
	

	@Override
	protected void onPause() {
		// initViews assigns viewPager during onCreate, so it is non-null in both of these
		// lifecycle calls.
		super.onPause();
		viewPager.startAutoScroll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 恢复轮播
		viewPager.resumeAutoScroll();
	}

}
