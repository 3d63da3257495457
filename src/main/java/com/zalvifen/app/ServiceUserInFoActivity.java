/*
 * Shows one worker's profile from a serializable "data" entity plus price unit, title, balance and
 * pay-status extras, and links to comments and ordering. onCreate reads the extras, finds the
 * views, starts the rating request, fills the fields from the entity and wires the clicks. The
 * rating request runs asynchronously; its success callback fills the rating counts and computes a
 * good-rating percentage. The order button forwards entity fields and the received extras to
 * ServiceOrderInfoActivity. The comment rows open FuWuCommentActivity with the worker id and a
 * score.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.zalvifen.entity.ServicePublicEntity;
import com.zalvifen.entity.ServiceUserPingFenEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.Logger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 中点工的个人信息界面
 */
public class ServiceUserInFoActivity extends Activity {

	private TextView textAddress;// 地址
	private TextView textPrice;// 价格
	private TextView textName;// 姓名
	private TextView textAge;// 年龄
	private TextView textCard;// 身份证
	private TextView textTitle;// 标题栏文字
	private ImageButton buttonLeft;// 标题栏返回按钮
	private RatingBar ratingBar;// 星级
	/**
	 * Image options built in initViews; the default icon is shown while loading, for an empty URI
	 * and on failure, with memory and disk caching and RGB_565 bitmaps.
	 */
	DisplayImageOptions displayOptions;
	private Button buttonOrder;// 预约
	private String priceUnit;// 价格单位
	private String titleText;// 标题栏文字数据

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private ImageView imageHead;// 头像
	private ImageView imageGuarantee;// 保证图片
	private LinearLayout layoutComment3;// 评论
	private LinearLayout layoutComment4;// 评论
	private LinearLayout layoutComment5;// 评论
	private TextView textGood;// 好评
	private TextView textVerySatisfied;// 非常满意
	private TextView textNormal;// 一般
	private TextView textPoor;// 差
	/**
	 * Pattern "0.00", so the good-rating percentage always shows two decimal places.
	 */
	DecimalFormat percentFormat;
	/**
	 * Comes from the "data" extra; every bind and click method reads it, so it has to be set
	 * before initViews and the later calls.
	 */
	private ServicePublicEntity serviceEntity;// 数据源
	private ServiceUserPingFenEntity ratingEntity;// 评分
	private UserPreferences loadingHelper;// 用户信息
	private String balance;
	private String payStatus;

	/**
	 * 控件实例化
	 */
	public void initViews() {
		percentFormat = new DecimalFormat("0.00");
		layoutComment3 = (LinearLayout) findViewById(R.id.ll_service_userinfo_comment_3);
		layoutComment4 = (LinearLayout) findViewById(R.id.ll_service_userinfo_comment_4);
		layoutComment5 = (LinearLayout) findViewById(R.id.ll_service_userinfo_comment_5);
		loadingHelper = UserPreferences.getInstance(this);
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon_1)
				.showImageForEmptyUri(R.drawable.default_icon_1)
				.showImageOnFail(R.drawable.default_icon_1).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		textGood = (TextView) findViewById(R.id.tv_service_zhongdiangong_info_haoping);
		textVerySatisfied = (TextView) findViewById(R.id.tv_service_zhongdiangong_info_feichangmanyi);
		textNormal = (TextView) findViewById(R.id.tv_service_zhongdiangong_info_yiban);
		textPoor = (TextView) findViewById(R.id.tv_service_zhongdiangong_info_cha);
		imageHead = (ImageView) findViewById(R.id.iv_service_zhongdiangong_info_head);
		imageGuarantee = (ImageView) findViewById(R.id.iv_service_zhongdiangong_bao);
		textName = (TextView) findViewById(R.id.tv_service_zhongdiangong_info_name);
		textAddress = (TextView) findViewById(R.id.tv_service_zhongdiangong_info_address);
		textPrice = (TextView) findViewById(R.id.tv_service_zhongdiangong_info_price);
		textAge = (TextView) findViewById(R.id.tv_service_zhongdiangong_info_age);
		textCard = (TextView) findViewById(R.id.tv_service_zhongdiangong_info_card);
		ratingBar = (RatingBar) findViewById(R.id.rb_service_zhongdiangong_info_rb);
		buttonLeft = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		buttonOrder = (Button) findViewById(R.id.btn_zhongdiangong_order);
		textTitle = (TextView) findViewById(R.id.textView_titleBarTitle);
		// titleText is set in onCreate before initViews runs, so the title is built from the
		// extra.
		textTitle.setText("预约" + titleText);

	}

	/**
	 * 加载评分
	 */
	public void loadRatings() {
		RequestParams params = RequestHelper.createParams(this);
		// The worker id is the only parameter added to the common request params.
		params.put("id", serviceEntity.getId());// 中点工id
		Logger.printDebug(serviceEntity.getId());
		RequestHelper.sendRequest(this, UrlData.SERVICE_USER_PINGFEN, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Logger.printDebug(content);
						Gson gson = new Gson();
						// The raw response is parsed into a JsonObject first, then Gson maps it
						// onto the rating entity.
						JsonObject object = (JsonObject) new JsonParser()
								.parse(content);
						ratingEntity = gson.fromJson(object,
								ServiceUserPingFenEntity.class);
						Logger.printDebug(ratingEntity.toString());
						if (ratingEntity != null) {
							Logger.printDebug(ratingEntity.getPing3());
							// ping3, ping2 and ping1 are the counts for the very satisfied, normal
							// and poor views.
							textVerySatisfied.setText(ratingEntity.getPing3());
							textNormal.setText(ratingEntity.getPing2());
							textPoor.setText(ratingEntity.getPing1());
							// Locale.US symbols fix the decimal separator as a dot, so
							// Double.parseDouble can read the formatted text back.
							DecimalFormat df = new DecimalFormat("###.##",
									new DecimalFormatSymbols(Locale.US));
							// a counts the ratings that are not poor and b counts all of them; the
							// good rate is a / b.
							int a = Integer.parseInt(ratingEntity.getPing3())
									+ Integer.parseInt(ratingEntity.getPing2());
							int b = Integer.parseInt(ratingEntity.getPing3())
									+ Integer.parseInt(ratingEntity.getPing2())
									+ Integer.parseInt(ratingEntity.getPing1());
							// With no ratings, b is 0 and "0" is shown instead of dividing.
							if (b == 0) {
								textGood.setText("0");
							} else {
								// Example: ping3=3, ping2=0, ping1=1 gives a=3 and b=4; 0.75 is
								// rounded to two places, then multiplied by 100 and shown as
								// "75.00".
								double c = Double.parseDouble(df
										.format((double) a / (double) b));
								textGood.setText(percentFormat
										.format(c * 100.00));
							}

						}

					}
				});
	}

	/**
	 * 绑定数据源
	 */
	public void bindData() {
		textAddress.setText(serviceEntity.getJiguan());
		// Age is shown with its suffix only when it is non-null and non-empty; otherwise the
		// layout text stays.
		if (serviceEntity.getOld() != null && !serviceEntity.getOld().equals("")) {
			textAge.setText(serviceEntity.getOld() + "岁");
		}
		// An empty ID number hides both the number and the guarantee image.
		if (serviceEntity.getShenfenzheng().length() == 0) {
			textCard.setVisibility(View.GONE);
			imageGuarantee.setVisibility(View.GONE);
		} else {
			String shenfenzheng = serviceEntity.getShenfenzheng();
			// Keeps the first six and last four characters and puts eight asterisks between them;
			// an 18-character value becomes 6 + 8 + 4 = 18 characters.
			shenfenzheng = shenfenzheng.substring(0, 6) + "********"
					+ shenfenzheng.substring(shenfenzheng.length() - 4,
							shenfenzheng.length());
			textCard.setText(shenfenzheng);
		}
		textName.setText(serviceEntity.getName());
		// Salary is followed by the price unit from the "jijia" extra; an empty or null salary
		// clears the field.
		if (serviceEntity.getSalary() != null && !serviceEntity.getSalary().equals("")) {
			textPrice.setText(serviceEntity.getSalary() + priceUnit);
		} else {
			textPrice.setText("");
		}

		if (serviceEntity.getPingfen() != null) {
			// The rating string is parsed as a float for the star bar and is skipped when null.
			ratingBar.setRating(Float.parseFloat(serviceEntity.getPingfen()));
		}
		// The full image URL is the server image base followed by the entity's picture path.
		imageLoader.displayImage(UrlData.SERVER_IMAGE_URL
				+ serviceEntity.getPicurl(), imageHead, displayOptions);
	}

	/**
	 * 绑定事件
	 */
	public void bindListeners() {

		// The three comment rows differ only in the score extra ("3", "4", "5") sent with the
		// worker id.
		layoutComment3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiceUserInFoActivity.this,
						FuWuCommentActivity.class);
				intent.putExtra("id", serviceEntity.getId());
				intent.putExtra("fen", "3");
				startActivity(intent);

			}
		});
		layoutComment4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiceUserInFoActivity.this,
						FuWuCommentActivity.class);
				intent.putExtra("id", serviceEntity.getId());
				intent.putExtra("fen", "4");
				startActivity(intent);

			}
		});
		layoutComment5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiceUserInFoActivity.this,
						FuWuCommentActivity.class);
				intent.putExtra("id", serviceEntity.getId());
				intent.putExtra("fen", "5");
				startActivity(intent);

			}
		});
		buttonLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ServiceUserInFoActivity.this.finish();
			}
		});
		buttonOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The order screen gets entity fields together with the unit, balance and pay
				// status received in onCreate, under the extra keys used here.
				Intent intent = new Intent(ServiceUserInFoActivity.this,
						ServiceOrderInfoActivity.class);
				intent.putExtra("fuwuhour", serviceEntity.getFuwuhour());
				intent.putExtra("shuoming", serviceEntity.getPeitime());
				intent.putExtra("data", serviceEntity.getShuoming());
				intent.putExtra("jijia", priceUnit);
				intent.putExtra("balance", balance);
				intent.putExtra("price", serviceEntity.getSalary());
				intent.putExtra("id", serviceEntity.getId());
				intent.putExtra("isPay", payStatus);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_zhongdiangong_info);
		// Every extra is read before initViews because the title, price unit, balance and pay
		// status are all used by the methods that follow.
		serviceEntity = (ServicePublicEntity) getIntent()
				.getSerializableExtra("data");
		priceUnit = getIntent().getStringExtra("jijia");
		titleText = getIntent().getStringExtra("title");
		balance = getIntent().getStringExtra("balance");
		payStatus = getIntent().getStringExtra("isPay");
		initViews();
		// This request is asynchronous, so bindData and bindListeners run before the rating fields
		// are filled.
		loadRatings();
		bindData();
		bindListeners();
	}
}
