/*
 * Shows the detail of one finished points auction: a header with the item image, title, exchange
 * count, top score, winning bidder and start and end times, above a pull-to-refresh list of
 * comments. onCreate gets the image loader and preferences first, then builds the views, then
 * initData reads the auction id and starts loadData. loadData posts the id and passes a successful
 * response to the handler as message 0. The handler parses it, fills the header through bindData
 * and swaps the list adapter. Failures stop the refresh spinner and show a toast.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.IntegralAuctionCommentAdapter;
import com.zalvifen.entity.IntegralAuctionHistoryDetailData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AsyncImageLoader;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

/**
 * 积分拍卖历史详细
 */
public class IntegralAuctionHistoryDetailActivity extends Activity {

	/**
	 * Intent extra key; its string value is sent as the "id" request parameter on every load.
	 */
	public static final String EXTRA_ID = "id";

	private ImageButton backButton; // 返回
	private TextView titleView;

	private PullToRefreshListView refreshListView;

	private ListView contentListView; // listview

	private View headerView;

	private LinearLayout goodsLayout; // 整条活动
	private ImageView flagImage; // 已结束标志
	private ImageView picImage; // 产品图片
	private ImageView avatarImage; // 头像
	private FrameLayout imageFrame;

	private TextView auctionTitleText; // 活动标题
	private TextView timesText; // 第几次兑换
	private TextView nowPriceText; // 当前价格
	private TextView userNameText; // 最终出价用户
	private TextView userGradeText; // 等级
	private TextView userEstateText; // 小区
	private TextView priceTimeText; // 开始时间
	private TextView endTimeText ; // 活动结束时间

	private String auctionId;

	private Logger logger = LoggerFactory.getLogger();
	AsyncImageLoader imageLoader = null;
	private UserPreferences appConfig;
	/**
	 * Holds the last parsed response; a successful load replaces it, and it becomes null when
	 * parsing fails.
	 */
	private IntegralAuctionHistoryDetailData detailData = null;
	private IntegralAuctionCommentAdapter adapter = null;

	/**
	 * Created while the activity is constructed, so messages are handled on that thread and the
	 * callbacks below may touch views; codes 0, -1, -2 and -3 each end the refresh first so the
	 * spinner cannot stay stuck.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				refreshListView.onRefreshComplete();
				String jsonData = (String) msg.obj;
				// Only the extracted JSON body is handed to the parser.
				jsonData = JsonUtils2.extractJsonBody(jsonData);
				logger.logInfo("data---->" + jsonData);
				detailData = JsonResponseParser
						.parseIntegralAuctionHistoryDetail(jsonData);
				// A null parse result leaves the header showing whatever it showed before and only
				// shows a toast.
				if (detailData != null) {
					bindData(detailData);
					// An empty or missing comment list sets a null adapter, so comments from an
					// earlier load disappear while the header view stays.
					if (detailData.getList() != null
							&& detailData.getList().size() > 0) {
						adapter = new IntegralAuctionCommentAdapter(
								IntegralAuctionHistoryDetailActivity.this,
								detailData.getList(), true);
						contentListView.setAdapter(adapter);
					} else {
						contentListView.setAdapter(null);
					}
				} else {
					ToastUtils.showToast(IntegralAuctionHistoryDetailActivity.this,
							R.string.no_data_found);
				}
			}
				break;
			case -1:
				refreshListView.onRefreshComplete();
				ToastUtils.showToast(IntegralAuctionHistoryDetailActivity.this,
						R.string.network_is_disabled);
				break;
			case -2:
				refreshListView.onRefreshComplete();
				ToastUtils.showToast(IntegralAuctionHistoryDetailActivity.this,
						R.string.getdata_exception);
				break;
			case -3:
				refreshListView.onRefreshComplete();
				ToastUtils.showToast(IntegralAuctionHistoryDetailActivity.this,
						R.string.network_is_busy);
				break;
			}
			return false;
		}
	});

	/**
	 * 初始化视图
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);

		refreshListView = (PullToRefreshListView) findViewById(R.id.integral_auction_history_detail_lv); // listview
		// The header and the comment adapter both go on this inner ListView, not on the
		// pull-to-refresh wrapper.
		contentListView = refreshListView.getRefreshableView();

		headerView = LayoutInflater.from(this).inflate(
				R.layout.integral_auction_history_detail_header_content, null);
		goodsLayout = (LinearLayout) headerView
				.findViewById(R.id.integral_auction_history_detail_goods_ll);
		flagImage = (ImageView) headerView
				.findViewById(R.id.integral_auction_history_detail_flag_iv);
		picImage = (ImageView) headerView
				.findViewById(R.id.integral_auction_history_detail_img);
		avatarImage = (ImageView) headerView
				.findViewById(R.id.integral_auction_history_detail_touxiang);
		imageFrame = (FrameLayout) headerView.findViewById(R.id.integral_auction_history_detail_img_fl);
		
		// Relies on appConfig already being set in onCreate; with a 1080 px screen and density 3
		// the frame becomes 1080 - 90 = 990 px wide and 990 / 2 = 495 px tall.
		adjustImageSize(imageFrame, 30, 2);

		auctionTitleText = (TextView) headerView
				.findViewById(R.id.integral_auction_history_detail_title);
		timesText = (TextView) headerView
				.findViewById(R.id.integral_auction_history_detail_cishu);
		nowPriceText = (TextView) headerView
				.findViewById(R.id.integral_auction_history_detail_now_price);
		userNameText = (TextView) headerView
				.findViewById(R.id.integral_auction_history_detail_user_name);
		userGradeText = (TextView) headerView
				.findViewById(R.id.integral_auction_history_detail_user_grade);
		userEstateText = (TextView) headerView
				.findViewById(R.id.integral_auction_history_detail_user_estate);
		priceTimeText = (TextView) headerView
				.findViewById(R.id.integral_auction_history_detail_price_time);
		endTimeText = (TextView) headerView
				.findViewById(R.id.integral_auction_history_detail_end_time);

		// The header is added here, before loadData can set any adapter.
		contentListView.addHeaderView(headerView);
	}

	private void loadData(int which) {
		// Shows the refresh indicator for the first load as well as for pulls.
		refreshListView.setRefreshing(true);
		
		RequestParams params = RequestHelper.createParams(this);
		params.put("id", auctionId);

		// Success is not handled inline: the raw string is posted to the handler, while failure
		// ends the refresh and shows a toast directly.
		RequestHelper.sendRequest(
				this,
				UrlData.IntegralAuctionHistoryDetialUrl,
				params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// On failure detailData and the screen keep their previous contents.
				refreshListView.onRefreshComplete();
				ToastUtils.showToastText(
						IntegralAuctionHistoryDetailActivity.this, "请求失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				logger.logInfo("历史详细："+content);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = content;
				handler.sendMessage(msg);
			}
		});
	}
	
	//调整图片大小
	private void adjustImageSize(View v, int margin, double rate) {
		// Width is the screen width minus the margin, given in dp and converted to pixels by the
		// density; height is width divided by rate.
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.width = appConfig.getDisplayWidth() - (int) (margin * appConfig.getDisplayDensity());
		// The int cast truncates, so the height may be up to one pixel short of the exact ratio.
		params.height = (int) (params.width / rate);
		v.setLayoutParams(params);
	}

	/**
	 * 绑定数据
	 */
	private void bindData(IntegralAuctionHistoryDetailData data) {
		logger.logInfo("活动标题--->" + data.getTitle());
		auctionTitleText.setText(data.getTitle());
		// Concatenating with "" passes a string, so setText shows the value as text instead of
		// using the setText(int) overload that takes a resource id.
		timesText.setText("" + data.getNum());
		// Always shows the ended flag, because every auction on this screen has finished.
		flagImage.setImageResource(R.drawable.integral_auction_over);
		// 设置图片
		Bitmap bitmap = imageLoader.loadImageTracked(data.getM_picurl(),
				new AsyncImageLoader.ImageLoadListener() {

					@Override
					public void onImageLoaded(String imageUrl, Bitmap bitmap) {
						if (null != picImage) {
							picImage.setImageBitmap(bitmap);
						}
					}

				} , this, 2);
		// A null return gets the placeholder icon; the listener above replaces it when the image
		// arrives.
		if (bitmap == null) {
			picImage.setImageResource(R.drawable.default_icon_2);
		} else {
			picImage.setImageBitmap(bitmap);
		}
		
		nowPriceText.setText("" + data.getTopScore());				//当前价格
		// The winner fields are filled only when there is a nickname and a level above zero;
		// otherwise they keep whatever they showed before.
		if (data.getNickname() != null && data.getLevel() > 0) {	
			userNameText.setText(data.getNickname());
			userGradeText.setText("LV" + data.getLevel());
			userEstateText.setText(data.getEname());
			//设置头像
			bitmap = imageLoader.loadImageTracked(data.getUserpic(),
					new AsyncImageLoader.ImageLoadListener() {

						@Override
						public void onImageLoaded(String imageUrl, Bitmap bitmap) {
							if (null != avatarImage) {
								avatarImage.setImageBitmap(bitmap);
							}
						}

					} , this, 2);
			// Same pattern as the product image, with the default portrait as the placeholder.
			if (bitmap == null) {
				avatarImage.setImageResource(R.drawable.portrait);
			} else {
				avatarImage.setImageBitmap(bitmap);
			}
		}
		// Start and end are treated as epoch seconds and shown as month-day hour:minute, with no
		// year.
		priceTimeText.setText("开始时间："
				+ TimeFormatUtils.formatEpochSeconds(data.getStime(),
						"MM-dd HH:mm"));					//开始时间
		endTimeText.setText("结束时间："
				+ TimeFormatUtils.formatEpochSeconds(data.getEndTime(),
						"MM-dd HH:mm"));					//结束时间
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		titleView.setText(getResources().getString(
				R.string.integral_auction_history_detail_title));

		Intent intent = getIntent();
		auctionId = intent.getStringExtra(EXTRA_ID);

		// Listeners are bound before the first load, so a pull works at once and the back button
		// works while loading.
		bindListeners();
		loadData(0);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(0);
			}
		});
		// The empty listener still makes the row clickable, so a tap on it does nothing.
		goodsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_auction_history_detail);

		// Both must be set before initViews, which sizes the image through appConfig, and before
		// bindData, which loads images through imageLoader.
		imageLoader = AsyncImageLoader.getInstance(this);
		appConfig= UserPreferences.getInstance(this);
		initViews();
		initData();
	}

}
