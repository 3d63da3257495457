/*
 * Shows one shop's detail page. onCreate reads the shop and member ids from the launching intent,
 * finds the views, shows a loading view and posts one request. The response is parsed into a
 * BusinessInfoEntity, and when its status is "0" it is stored in businessInfo and bound to the
 * text, rating and image views. Its images feed an endlessly paging auto-scroll pager, and
 * PageChangeListener keeps the dot row in step with it. Click handlers read businessInfo to open
 * the description, comment, map, goods-list or dialer screens, or to post a favorite request. A
 * broadcast receiver registered in initViews reloads the whole page when its comment action
 * arrives, and onDestroy unregisters it.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.adapter.AutoScrollViewPager;
import com.zalvifen.app.mine.CommdityListActivity;
import com.zalvifen.entity.BusinessInfoEntity;
import com.zalvifen.entity.ImgEntity;
import com.zalvifen.entity.StatusEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BusinessInfoActivity extends Activity {
	/**
	 * Filled from the "id" intent extra in onCreate and sent as the "id" parameter of every info
	 * load, including reloads triggered by the comment broadcast.
	 */
	private String businessId;// 商铺ID
	/**
	 * Filled from the "mid" intent extra and sent only with the info load; the favorite request
	 * takes its member id from userSession instead.
	 */
	private String mid;// 用户ＩＤ
	/**
	 * Stays null until a load returns status "0"; a later load with any other status keeps the
	 * previous value.
	 */
	private BusinessInfoEntity businessInfo;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once in initViews and shared by every image load on the page, including the pager
	 * pages.
	 */
	DisplayImageOptions displayOptions;// imageloader option
	private TextView titleText;// 标题
	private ImageButton backButton;// 返回按钮
	private ImageView logoImage;// 商家Logo
	private RatingBar ratingBar;// 星星
	private TextView nameText;// 商家名称
	private TextView addressText;// 商家地址
	private TextView renjunText;// 人均
	private TextView yingyeText;// 营业时间
	private TextView cardText;// 会员卡信息
	private TextView descriptionText;// 商家描述
	private TextView issendText;// 可上门
	private TextView goodsTitleText;// 商家第一个商品
	private TextView goodsListText;// 商家全部商品
	private TextView priceText;// 价格
	private TextView commentListText;// 全部评论
	private ImageView businessImage;// 商铺第一个商品的图片
	private ImageView commentImage;// 第一个评论的图片
	private TextView commentNameText;// 评论人
	private TextView commentTimeText;// 评论时间
	private TextView commentContentText;// 评论内容
	private LinearLayout issendLayout;// 可上门
	private LinearLayout vipLayout;// 会员简介
	private LinearLayout commentLayout;// 评价
	private RatingBar commentRatingBar;// 评论星级
	private LinearLayout commentListLayout;// 评论列表
	private LinearLayout commentMoreLayout;// 更多评论
	private LinearLayout addressLayout;// 地址跳转
	private LinearLayout descriptionLayout;// 商家介绍
	private LinearLayout onlineLayout;// 在线功能(暂未开通)
	private LinearLayout callLayout;// 电话
	private LinearLayout commodityInfoLayout;// 产品列表
	/**
	 * Auto scroll is started in setupImagePager and onResume, and stopped in onPause.
	 */
	private AutoScrollViewPager imagePager;// 图片滚动
	private LinearLayout circleGroup;// 点
	private View loadingView;// loading
	private UserPreferences userSession;// 用户会话
	private TextView favoriteText;// 收藏
	/**
	 * Created and registered in initViews; onDestroy unregisters it only when it is non-null.
	 */
	private CommentReceiver commentReceiver;

	// 底部的指示点
	private ImageView[] pointImages = null;
	/**
	 * Scratch reference to the most recently created dot; the array above is what the listener
	 * reads.
	 */
	private ImageView pointImage = null;

	private Logger logger = LoggerFactory.getLogger();

	/**
	 * Rebuilds the dot row from scratch, with the first dot focused and the rest normal.
	 * removeAllViews runs first so that a reload after a comment broadcast replaces the row
	 * instead of appending a second one. Example: three images give three dots, with dot 0 using
	 * point_f and dots 1 and 2 using point_n.
	 */
	private void buildPointIndicator(ArrayList<ImgEntity> imgEntitys) {
		pointImages = new ImageView[imgEntitys.size()];
		circleGroup.removeAllViews();

		for (int i = 0; i < imgEntitys.size(); i++) {
			pointImage = new ImageView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so the gap between dots is 10 pixels regardless of screen
			// density.
			layoutParams.setMargins(5, 0, 5, 0);

			pointImages[i] = pointImage;
			if (i == 0) {
				pointImages[i].setBackgroundResource(R.drawable.point_f);
			} else {
				pointImages[i].setBackgroundResource(R.drawable.point_n);
			}

			// With a single image the dot is still created and stored in the array but never added
			// to the layout, so no indicator is shown.
			if (pointImages.length > 1) {
				circleGroup.addView(pointImages[i], layoutParams);
			}
		}
	}

	/**
	 * 显示加载视图
	 */
	private void showLoadingView() {
		// When the network is unavailable the loading view keeps its layout state; onFinish hides
		// it only if it is visible.
		if (NetworkUtils.isNetworkAvailable(BusinessInfoActivity.this)) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	private void setupImagePager() {
		// The dots are built before the listener is attached, so pointImages already matches the
		// image list when the first page is selected.
		buildPointIndicator(businessInfo.getImg());
		imagePager.setAdapter(new MyPagerAdapter(businessInfo.getImg()));
		imagePager.setOnPageChangeListener(new PageChangeListener());
		// Pages advance every 4000 ms.
		imagePager.setInterval(4000);
		imagePager.startAutoScroll();
		// Starting far from position 0 lets the user swipe backward as well as forward. The first
		// image shown is 3000 modulo the image count: three images start on index 0, but seven
		// images start on index 4 (3000 = 7 × 428 + 4). With one image the count is 1, so
		// ViewPager clamps the position to 0.
		imagePager.setCurrentItem(3000);
	}

	/**
	 * @category 将秒级时间戳格式化为日期
	 */
	public String formatDate(String mysqlDate) {
		// Multiplies seconds by 1000 because Date takes milliseconds. Example: "86400" becomes
		// 86400000 ms, which is 1970-01-02 in UTC; the default time zone is used for output. Null
		// or non-numeric input throws NumberFormatException out of this method.
		Long date = Long.parseLong(mysqlDate) * 1000;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.format(new Date(date));
	}

	public void initViews() {
		// Registered here, so broadcasts are handled for as long as the activity lives, until
		// onDestroy unregisters the receiver.
		commentReceiver = new CommentReceiver();
		registerCommentReceiver();
		circleGroup = (LinearLayout) findViewById(R.id.ll_circle_group);
		imagePager = (AutoScrollViewPager) findViewById(R.id.view_pager);
		userSession = UserPreferences.getInstance(BusinessInfoActivity.this);
		// RGB_565 stores 2 bytes per pixel with no alpha. Images are cached both in memory and on
		// disk, and default_icon_1 stands in while loading, for an empty URI and on failure.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon_1)
				.showImageForEmptyUri(R.drawable.default_icon_1).showImageOnFail(R.drawable.default_icon_1)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		loadingView = findViewById(R.id.loadingView_businessinfo);
		logoImage = (ImageView) findViewById(R.id.iv_business_info_logo);
		ratingBar = (RatingBar) findViewById(R.id.rb_business_info_ratingbar);
		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		renjunText = (TextView) findViewById(R.id.tv_business_info_renjun);
		cardText = (TextView) findViewById(R.id.tv_business_info_yezhuhuiyuanka);
		addressText = (TextView) findViewById(R.id.tv_business_info_address);
		priceText = (TextView) findViewById(R.id.tv_business_info_business_price);
		goodsTitleText = (TextView) findViewById(R.id.tv_business_info_business_title);
		businessImage = (ImageView) findViewById(R.id.iv_business_info_business);
		yingyeText = (TextView) findViewById(R.id.tv_business_info_yingye);
		descriptionText = (TextView) findViewById(R.id.tv_business_info_discribe);
		goodsListText = (TextView) findViewById(R.id.tv_business_info_business_list);
		issendText = (TextView) findViewById(R.id.tv_business_info_issend);
		nameText = (TextView) findViewById(R.id.tv_business_info_name);
		commentListText = (TextView) findViewById(R.id.tv_business_info_commentlist);
		commodityInfoLayout = (LinearLayout) findViewById(R.id.ll_commodity_info);
		descriptionLayout = (LinearLayout) findViewById(R.id.ll_business_info_discribe);
		addressLayout = (LinearLayout) findViewById(R.id.ll_business_info_address);
		onlineLayout = (LinearLayout) findViewById(R.id.ll_business_info_online);
		commentContentText = (TextView) findViewById(R.id.tv_business_info_comment_content);
		commentNameText = (TextView) findViewById(R.id.tv_business_info_comment_name);
		commentTimeText = (TextView) findViewById(R.id.tv_business_info_comment_time);
		commentRatingBar = (RatingBar) findViewById(R.id.rb_business_info_comment_ratingbar);
		commentMoreLayout = (LinearLayout) findViewById(R.id.ll_business_comment_more);
		vipLayout = (LinearLayout) findViewById(R.id.ll_business_info_ka);
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		commentImage = (ImageView) findViewById(R.id.iv_business_info_comment_img);
		commentLayout = (LinearLayout) findViewById(R.id.ll_business_info_comment);
		commentListLayout = (LinearLayout) findViewById(R.id.ll_business_commentlist);
		issendLayout = (LinearLayout) findViewById(R.id.ll_business_info_issend);
		callLayout = (LinearLayout) findViewById(R.id.ll_business_info_call);
		favoriteText = (TextView) findViewById(R.id.textView_titleBarRight);
	}

	/**
	 * @param data
	 * @category 绑定ＵＩ数据
	 */
	public void bindBusinessInfo(BusinessInfoEntity data) {
		// Null data leaves every view unchanged. A missing vo triggers both the not-found dialog
		// below and the "信息不完整" toast.
		if (data != null) {
			// 是否可上门
			if (data.getVo() != null && data.getVo().getIssend() != null) {
				// Only the exact string "1" shows the home-delivery row; any other non-null value
				// hides it.
				if (data.getVo().getIssend().equals("1")) {
					issendLayout.setVisibility(View.VISIBLE);
					issendText.setText("可上门 : " + data.getVo().getStart_price() + "起送");
				} else {
					issendLayout.setVisibility(View.GONE);
				}
			} else {
				// The dialog appears when vo is null or issend is null. Its only button finishes
				// the activity. When vo exists but issend is null, the rest of the page is still
				// bound behind the dialog.
				DefaultDialog dialog = new DefaultDialog(this);
				dialog.setTitle(R.string.title_tip);
				dialog.setMessage("查询不到该店铺！");
				dialog.setOneButton("返回", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				});
				dialog.create().show();
			}

			// 会员卡信息
			if (data.getVo() != null && data.getVo().getYezhuyouhui() != null) {
				vipLayout.setVisibility(View.VISIBLE);
				cardText.setText(data.getVo().getYezhuyouhui());
			} else {
				vipLayout.setVisibility(View.GONE);
			}

			// 地址
			if (data.getVo() == null) {
				ToastUtils.showToastText(this, "信息不完整");
			} else {
				addressText.setText(data.getVo().getAddress());
				// 商家Logo
				imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + data.getVo().getL_logo(), logoImage, displayOptions);
				// 标题
				titleText.setText(data.getVo().getName());
				// 店铺名称
				nameText.setText(data.getVo().getName());
				// 星级评分
				try {
					// A null or non-numeric grade is caught here, and the bar keeps its previous
					// rating.
					ratingBar.setRating(Float.parseFloat(data.getVo().getGrade()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 人均消费
				if (data.getVo().getAvg_expense() != null) {
					renjunText.setText("人均 : " + data.getVo().getAvg_expense());
				} else {
					renjunText.setText("人均 : ");
				}

				// 营业时间
				yingyeText.setText("营业时间 : " + data.getVo().getShophours());
				// The favorite action in the title bar is revealed only when vo exists.
				favoriteText.setVisibility(View.VISIBLE);
				favoriteText.setText("收藏");
				// 商品信息
				if (data.getGoods() != null && data.getGoods().size() != 0) {
					imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + data.getGoods().get(0).getPicurl(),
							businessImage, displayOptions);
					priceText.setText("￥" + data.getGoods().get(0).getPrice());
					goodsTitleText.setText(data.getGoods().get(0).getTitle());
					goodsListText.setText("商品列表");
				} else {
					goodsListText.setText("商品列表(暂无商品)");
					// Hiding this layout also removes the only tap target that opens the goods
					// list.
					commodityInfoLayout.setVisibility(View.GONE);
				}
				// 评论信息
				if (data.getPinglun() != null && data.getPinglun().size() != 0) {
					commentListText.setText("用户点评");
					commentMoreLayout.setVisibility(View.VISIBLE);
					commentListLayout.setVisibility(View.VISIBLE);
					imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + data.getPinglun().get(0).getPicurl(),
							commentImage, displayOptions);
					commentContentText.setText(data.getPinglun().get(0).getContent());
					commentNameText.setText(data.getPinglun().get(0).getNickname());
					commentTimeText.setText(formatDate(data.getPinglun().get(0).getUpdatetime()));
					commentRatingBar.setRating(Float.parseFloat(data.getPinglun().get(0).getGrade()));
				} else {
					commentListText.setText("用户点评(暂无评价)");
					commentMoreLayout.setVisibility(View.GONE);
					commentListLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * @category 加载商铺信息
	 */
	public void loadBusinessInfo() {
		// Called from onCreate and again on every comment broadcast; each call rebinds the views
		// and rebuilds the pager from the new response.
		RequestParams params = RequestHelper.createParams(this);
		params.put("id", businessId);
		params.put("mid", mid);
		RequestHelper.sendRequest(BusinessInfoActivity.this, UrlData.BUSINESS_INFO, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish runs after both success and failure, so the loading view is
						// hidden either way.
						if (loadingView.getVisibility() == View.VISIBLE) {
							loadingView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						logger.logInfo("商铺信息："+content);
						// A null result shows the get_data_error toast. A non-null result with any
						// status other than "0" shows nothing and leaves the page as it was.
						BusinessInfoEntity businessInfoEntity = BusinessInfoEntity.getInstance(content);
						if (businessInfoEntity == null) {
							ToastUtils.showToast(BusinessInfoActivity.this, R.string.get_data_error);
						} else {
							if ("0".equals(businessInfoEntity.getStatus())) {
								// businessInfo is assigned only for status "0". Most click handlers
								// below ignore taps until a successful load has set it.
								businessInfo = businessInfoEntity;
								bindBusinessInfo(businessInfoEntity);
								// When the list is null or empty, setupImagePager is skipped,
								// which also guarantees the adapter never receives an empty list.
								if (businessInfoEntity.getImg() == null
										|| businessInfoEntity.getImg().size() == 0) {
									imagePager.setVisibility(View.GONE);
								} else {
									setupImagePager();
								}
							}
						}
					}
				});
	}

	/**
	 * @category 绑定点击事件
	 */
	public void bindClickListeners() {
		// Shows a toast and does nothing else.
		onlineLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtils.showToastText(BusinessInfoActivity.this,"此功能暂未开通");
			}
		});
		// 商家介绍点击事件，跳转到详情
		descriptionLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (businessInfo == null) {
					return;
				}
				// Only a non-empty introduction opens the description screen, passed as the "data"
				// extra.
				if (businessInfo.getVo().getIntroduce() != null
						&& (!businessInfo.getVo().getIntroduce().equals(""))) {
					Intent intent = new Intent(BusinessInfoActivity.this, BusinessDiscribeActivity.class);
					intent.putExtra("data", businessInfo.getVo().getIntroduce());
					startActivity(intent);
				} else {
					ToastUtils.showToastText(BusinessInfoActivity.this, "暂无详情");
				}
			}
		});

		// 评论
		commentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (businessInfo == null) {
					return;
				}
				// PublicCommentActivity is started only when ensureLoggedIn returns false. The
				// "type" and "id" extras name a shop comment for this shop's vo id.
				if (!AccountUtils.ensureLoggedIn(BusinessInfoActivity.this)) {
					Intent intent = new Intent(BusinessInfoActivity.this, PublicCommentActivity.class);
					intent.putExtra("type", "shop");
					intent.putExtra("id", businessInfo.getVo().getId());
					startActivity(intent);
				}
			}
		});

		// 返回
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 会员卡简介
		vipLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike most handlers here, this one does not wait for businessInfo. It uses the
				// same ensureLoggedIn condition and starts VipShopActivity with no extras.
				if (!AccountUtils.ensureLoggedIn(BusinessInfoActivity.this)) {
					Intent intent = new Intent(BusinessInfoActivity.this, VipShopActivity.class);
					startActivity(intent);
				}
			}
		});
		// 电话
		callLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (businessInfo == null) {
					return;
				}

				if (businessInfo.getVo().getPhone() != null && (!businessInfo.getVo().getPhone().equals(""))) {
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call itself.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + businessInfo.getVo().getPhone()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					ToastUtils.showToastText(BusinessInfoActivity.this, "号码暂无");
				}
			}

		});

		// 商品列表
		commodityInfoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (businessInfo == null) {
					return;
				}
				Intent intent = new Intent(BusinessInfoActivity.this, CommdityListActivity.class);
				// The full goods list goes out as "data". The vo mobile field is sent as "phone",
				// with an empty string when it is null, so the receiver always gets a String.
				intent.putExtra("data", businessInfo.getGoods());
				if(businessInfo.getVo().getMobile()!=null){
					intent.putExtra("phone", businessInfo.getVo().getMobile());
					}else{
					intent.putExtra("phone", "");
					}
				intent.putExtra("name", businessInfo.getVo().getName());
				startActivity(intent);
			}
		});

		// 收藏
		favoriteText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request carries the shop's vo id, the member id from userSession (not the
				// mid extra) and the vo ishezuo value.
				RequestParams params = RequestHelper.createParams(BusinessInfoActivity.this);
				params.put("id", businessInfo.getVo().getId());
				params.put("mid", "" + userSession.getMid2());
				params.put("ishezuo", businessInfo.getVo().getIshezuo());
				Logger.printDebug(params.toString());

				RequestHelper.sendRequest(BusinessInfoActivity.this, UrlData.BUSINESS_SAVE, params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								Gson gson = new Gson();
								StatusEntity entity = gson.fromJson(
										(JsonObject) new JsonParser().parse(content), StatusEntity.class);

								// Status "0" means saved, "402" means this shop is already a
								// favorite, and any other status shows the failure toast.
								if (entity.getStatus().equals("0")) {
									ToastUtils.showToastText(BusinessInfoActivity.this, "收藏成功");
								} else if (entity.getStatus().equals("402")) {
									ToastUtils.showToastText(BusinessInfoActivity.this, "您已收藏过该商家");
								} else {
									ToastUtils.showToastText(BusinessInfoActivity.this, "收藏失败");
								}
							}
						});
			}
		});

		commentMoreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (businessInfo == null) {
					return;
				}
				Intent intent = new Intent(BusinessInfoActivity.this, BusinessCommentListActivity.class);
				// The comment list screen receives only the shop's vo id.
				intent.putExtra("id", businessInfo.getVo().getId());
				startActivity(intent);
			}
		});

		addressLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (businessInfo == null) {
					return;
				}

				// "0.000000" marks a missing coordinate. The map opens only when neither string
				// equals it exactly. Example: lat "31.2" with lng "0.000000" shows the no-location
				// toast.
				if (!(businessInfo.getVo().getLat().equals("0.000000") || businessInfo.getVo().getLng()
						.equals("0.000000"))) {
					Intent intent = new Intent(BusinessInfoActivity.this, MapActivity.class);
					intent.putExtra("type", "business");
					intent.putExtra("lat", businessInfo.getVo().getLat());
					intent.putExtra("lng", businessInfo.getVo().getLng());
					startActivity(intent);
				} else {
					ToastUtils.showToastText(BusinessInfoActivity.this, "没有获取到位置信息");
				}
			}
		});

	}

	/**
	 * Serves the shop images to the pager. Each page is a new full-size ImageView chosen by
	 * position modulo the list size, so a very large count behaves as an endless loop.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		public List<ImgEntity> images;

		public MyPagerAdapter(List<ImgEntity> images) {
			this.images = images;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			// 为了能够让viewpager实现循环滚动，返回Integer.MAX_VALUE
			// 只有一张图片时不能循环，只返回1
			if (images.size() == 1) {
				return 1;
			} else {
				return Integer.MAX_VALUE;
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView imageView = new ImageView(BusinessInfoActivity.this);

			// 通过取模，循环轮播
			ImgEntity img = images.get(position % images.size());

			imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + img.getImg(), imageView, displayOptions);

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			((ViewPager) container).addView(imageView, 0, mParams);
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so identity
			// comparison is enough.
			return view == object;
		}

	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			// Focuses the dot at page modulo the dot count and resets every other dot. Example:
			// with three dots, page 3001 focuses dot 1 and resets dots 0 and 2.
			for (int i = 0; i < pointImages.length; i++) {
				pointImages[arg0 % pointImages.length].setBackgroundResource(R.drawable.point_f);
				if ((arg0 % pointImages.length) != i) {
					pointImages[i].setBackgroundResource(R.drawable.point_n);
				}
			}

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

	public void registerCommentReceiver() {
		IntentFilter commentFilter = new IntentFilter();
		// Must match the action the comment screen broadcasts; onReceive checks the same string
		// again.
		commentFilter.addAction("com.qimeilife.shop.comment.ok");
		this.registerReceiver(commentReceiver, commentFilter);
	}

	class CommentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// A reload fetches the new first comment and the updated rating.
			if (arg1.getAction().equals("com.qimeilife.shop.comment.ok")) {
				loadBusinessInfo();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_info);
		// Both extras must be read before initViews and loadBusinessInfo, because the load sends
		// them as request parameters.
		businessId = getIntent().getStringExtra("id");
		mid = getIntent().getStringExtra("mid");
		// Views must be found first, since showLoadingView, the load callbacks and the click
		// bindings all use them.
		initViews();
		showLoadingView();
		loadBusinessInfo();
		// Listeners are bound after the request is sent, but handlers that need businessInfo
		// ignore taps until the response arrives and sets it.
		bindClickListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (commentReceiver != null) {
			unregisterReceiver(commentReceiver);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume, so the pager only scrolls while the activity is in the foreground.
		imagePager.stopAutoScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		imagePager.startAutoScroll();
	}

}
