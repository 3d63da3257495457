/*
 * Shows one points auction and lets the user bid on it. Each onResume posts the auction id, member
 * id and estate id to the detail endpoint, and the reply becomes detailEntity plus a status code:
 * 0 is running, 1 not yet started, 2 ended. showDetail fills the views from that data. The user
 * picks one of four steps (10, 20, 50 or 100), and bidScore is topScore plus that step. The bid
 * button runs tryBid, which checks the status and the user's points before sendBid posts the
 * score. A reply of 0 reloads the detail, and bidIdle blocks a second bid while one is pending.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseFromAdClickActivity;
import com.zalvifen.entity.IntegralAuctionDetailEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.AsyncImageLoader;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ShareUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;

/**
 * 积分拍卖详情
 */
public class IntegralAuctionDetailActivity extends BaseFromAdClickActivity implements View.OnClickListener {
	
	/**
	 * Serves three roles: the intent extra this screen reads, the extra it passes to the goods,
	 * comment and review screens, and the request parameter name for the auction id.
	 */
	public static final String idKey = "id";//id
	
	private static final String midKey = "mid";
	private static final String scoreKey = "score";
	
	private boolean firstLoadDone = true;// 首次加载 标记
	/**
	 * True while no bid is pending. tryBid clears it before its checks. It is set back when a
	 * local check rejects the bid, when the request fails, or after the reply is handled.
	 */
	private boolean bidIdle = true;// 出价标记
	/**
	 * Set only by the refresh button. The next detail reply clears it, with a success toast when
	 * the entity parsed and a failure toast when it did not.
	 */
	private boolean refreshRequested;// 是否在刷新后提示'刷新成功'
	/**
	 * Status code from the last detail reply. showDetail uses it to choose the time display, and
	 * tryBid uses it to allow or refuse a bid.
	 */
	private int auctionStatus;
	private String auctionId;
	/**
	 * The score to send, always topScore plus the selected step, and recomputed on every step
	 * click and every detail load.
	 */
	private int bidScore;
	private int topScore;
	private LoadingDialog loadingDialog;
	private UserPreferences appSettings;
	private View contentView;
	private Handler messageHandler;
	
	private ScrollView scrollView; //包括一个内容View:contentView
	private LinearLayout goodsLayout;
	private ImageView flagImage;
	private ImageView goodsImage;
	private ImageView userAvatar;
	private FrameLayout goodsImageContainer;
	private TextView titleText;
	private TextView timesText;
	private TextView nowPriceText;
	private LinearLayout userInfoLayout;
	private TextView userName;
	private TextView userGrade;
	private TextView userEstate;
	private ImageView refreshButton;
	private TextView priceTimeText;
	private TextView endTimeText;
	private ImageView jifen10Image;
	private ImageView jifen20Image;
	private ImageView jifen50Image;
	private ImageView jifen100Image;
	/**
	 * Holds the step image the user last clicked. It stays null until the first click, and
	 * showDetail then falls back to the +10 step.
	 */
	private ImageView selectedJifenView = null;
	private TextView bidPriceText;
	private Button bidButton;
	private TextView myJifenText;
	private TextView shareText;
	private TextView commentText;
	private TextView reviewText;
	private ImageButton backButton;
	private TextView titleBarText;
	private ProgressBar loadingBar;// 背景带缓冲动画进度条
	
	private IntegralAuctionDetailEntity detailEntity;//一个拍卖的实体类
	private Bitmap shareBitmap = null;

	AsyncImageLoader dataManager = null;

	private Logger logger = LoggerFactory.getLogger();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_auction_detail);
		
		//检测当前是否登录
		if(AccountUtils.ensureLoggedIn(this)){
			this.finish();
		}else{
			appSettings = UserPreferences.getInstance(IntegralAuctionDetailActivity.this);
			dataManager = AsyncImageLoader.getInstance(this);
			loadingDialog = new LoadingDialog(this);
			// Must run before initRightTextView, because setClickListeners attaches listeners to
			// the views found here.
			onChanged();//初始化所有控件，引用ID
			initRightTextView();//非控件初始化，包括标题、获取intent、初始化Handler、赋值给监听器
		}
	}
	
	/**
	 * 初始化所有控件，引用ID
	 */
	private void onChanged() {
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		titleBarText = (TextView) findViewById(R.id.textView_titleBarTitle);
		loadingBar = (ProgressBar) findViewById(R.id.progressBar_titleBarLoading);
		
		scrollView = (ScrollView) findViewById(R.id.integral_auction_detail_scrollview);
		// The content layout is inflated without a parent, so every lookup below goes through
		// contentView rather than findViewById on the activity.
		contentView = LayoutInflater.from(this).inflate(R.layout.integral_auction_detail_scrollview_content, null);
		goodsLayout = (LinearLayout) contentView.findViewById(R.id.integral_auction_detail_goods_ll);
		
		flagImage = (ImageView) contentView.findViewById(R.id.integral_auction_detail_flag_iv);// 提示图标
		goodsImage = (ImageView) contentView.findViewById(R.id.integral_auction_detail_img);// 商品图片
		userAvatar = (ImageView) contentView.findViewById(R.id.integral_auction_detail_touxiang); // 用户头像
		
		goodsImageContainer = (FrameLayout) contentView.findViewById(R.id.integral_auction_detail_img_fl);// 显示大图
		// Width is the display width minus 30dp in pixels, and height is half of that. Example: a
		// 1080px display at density 3 gives 1080 - 90 = 990 wide and 495 high.
		fitImageSize(goodsImageContainer, 30, 2);//设置商品图片尺寸
		
		titleText = (TextView) contentView.findViewById(R.id.integral_auction_detail_title);//拍卖商品名称
		timesText = (TextView) contentView.findViewById(R.id.integral_auction_detail_cishu);//拍卖商品的期数
		
		nowPriceText = (TextView) contentView.findViewById(R.id.integral_auction_detail_now_price);//当前出价文本
		
		userInfoLayout = (LinearLayout) contentView.findViewById(R.id.integral_auction_detail_user_info_ll);
		
		userName = (TextView) contentView.findViewById(R.id.integral_auction_detail_user_name);//用户昵称
		userGrade = (TextView) contentView.findViewById(R.id.integral_auction_detail_user_grade);//用户等级
		userEstate = (TextView) contentView.findViewById(R.id.integral_auction_detail_user_estate);//用户所属小区		
		refreshButton = (ImageView) contentView.findViewById(R.id.integral_auction_detail_refresh);
		priceTimeText = (TextView) contentView.findViewById(R.id.integral_auction_detail_price_time);//拍卖开始结束时间文本
		endTimeText = (TextView) contentView.findViewById(R.id.integral_auction_detail_end_time);//拍卖结束剩余时间文本
		
		jifen10Image = (ImageView) contentView.findViewById(R.id.integral_auction_detail_chujia_jifen10);//出价点击的加10分
		jifen20Image = (ImageView) contentView.findViewById(R.id.integral_auction_detail_chujia_jifen20);//出价点击的加20分
		jifen50Image = (ImageView) contentView.findViewById(R.id.integral_auction_detail_chujia_jifen50);//出价点击的加50分
		jifen100Image = (ImageView) contentView.findViewById(R.id.integral_auction_detail_chujia_jifen100);//出价点击的加100分
		
		myJifenText = (TextView) contentView.findViewById(R.id.integral_auction_detail_my_jifen);//我的积分
		
		shareText = (TextView) contentView.findViewById(R.id.integral_auction_detail_zhuanfa_tv);
		reviewText = (TextView) contentView.findViewById(R.id.integral_auction_detail_fabiao_tv);
		commentText = (TextView) contentView.findViewById(R.id.integral_auction_detail_pinglun_tv);
		
		bidPriceText = (TextView) contentView.findViewById(R.id.integral_auction_detail_now_chujia_iv);//拍卖商品出价文本
		bidButton = (Button) contentView.findViewById(R.id.integral_auction_detail_chujia_btn);//立即出价按钮
		
		// A ScrollView holds a single direct child, so the whole inflated content is added as one
		// view after all its children are looked up.
		scrollView.addView(contentView);
	}

	/**
	 * 描述：设置商品图片尺寸
	 *
	 * @param image
	 * @param dp
	 * @param wdToheight
	 */
	private void fitImageSize(View image, int dp, double wdToheight) {
		ViewGroup.LayoutParams lp = image.getLayoutParams();
		// 根据大小适配图片
		lp.width = appSettings.getDisplayWidth() - (int) (appSettings.getDisplayDensity() * dp);
		// The divisor is the width-to-height ratio, and the cast truncates. With ratio 2, a width
		// of 991 gives a height of 495.
		lp.height = (int) (lp.width / wdToheight);
		image.setLayoutParams(lp);
	}
	
	/**
	 * 加载拍卖详情
	 */
	private void loadAuctionDetail(int stateFlag) {
		// Starts from RequestHelper's base parameters and adds the auction id, member id and
		// estate id, all as strings.
		RequestParams params = RequestHelper.newParams(IntegralAuctionDetailActivity.this);
        params.put(idKey, auctionId);
        params.put(midKey, "" + appSettings.getMid2());
        params.put("eid", "" + appSettings.getEstateIdInt());
		// The loopj handler delivers callbacks through the looper of the thread that created it,
		// here the UI thread, so the callbacks can touch views directly.
		RequestHelper.post(IntegralAuctionDetailActivity.this, UrlData.IntegralAuctionDetailUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ToastUtils.showToastText(IntegralAuctionDetailActivity.this, "请求失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after both success and failure, so the refresh dialog never stays on screen
				// after a reply.
				loadingDialog.dismiss();//取消弹窗
			}

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				
				logger.logInfo("积分拍卖详细：" + data);
            	String innerData = JsonUtils2.extractJsonBody(data);
				logger.logInfo("data---->" + innerData);
				
				// A one-element array lets the parser hand back the status code alongside the
				// entity.
				int[] status = new int[1];
				detailEntity = JsonResponseParser.parseIntegralAuctionDetail(innerData, status);
				auctionStatus = status[0];
				
				loadingDialog.dismiss();//取消弹窗
            		
						// A null entity leaves the screen showing its previous data, clears the
						// refresh flag and shows the failure toast, even when the load came from
						// onResume.
						if (detailEntity != null) {
							showDetail(detailEntity);
							// 提示刷新结果
							if (refreshRequested) {
								ToastUtils.showToast(IntegralAuctionDetailActivity.this, R.string.refresh_success);
								refreshRequested = false;
							}
						} else {
							refreshRequested = false;
							ToastUtils.showToastText(IntegralAuctionDetailActivity.this, getString(R.string.refresh_failed));
						}
            	
			}
		});
	}
	
	/**
	 * 描述：拍卖商品信息设置
	 *
	 */
	private void showDetail(IntegralAuctionDetailEntity de) {
		titleText.setText(de.getTitle());
		timesText.setText(de.getNum() + "");
		ImageLoader2.getInstance().display(goodsImage, UrlData.SERVER_IMAGE_URL + de.getM_picurl());// 商品图片

		// 文字
		topScore = de.getTopScore();
		nowPriceText.setText(topScore + "");
			// Re-applies the current step to the new topScore. Example: topScore 120 with the 50
			// step selected gives bidScore 170. With no step chosen yet, the +10 image is marked
			// selected but selectedJifenView stays null, so later reloads take this first branch
			// again.
			if (selectedJifenView == null) {
				bidScore = topScore + 10;
				jifen10Image.setSelected(true);
			} else if (selectedJifenView == jifen10Image) {
				bidScore = topScore + 10;
				jifen10Image.setSelected(true);
			} else if (selectedJifenView == jifen20Image) {
				bidScore = topScore + 20;
				jifen20Image.setSelected(true);
			} else if (selectedJifenView == jifen50Image) {
				bidScore = topScore + 50;
				jifen50Image.setSelected(true);
			} else if (selectedJifenView == jifen100Image) {
				bidScore = topScore + 100;
				jifen100Image.setSelected(true);
			}
		bidPriceText.setText(bidScore + "");// 本次出价

		if (auctionStatus == 0) {// 正在拍卖
			flagImage.setImageResource(R.drawable.integral_auction_being);
			// Bid time is epoch seconds. Zero or less means there is no bid yet, and the text is
			// cleared.
			if (de.getPaiTime() > 0) {
				priceTimeText.setText("出价时间：" + TimeFormatUtils.formatEpochSeconds(de.getPaiTime(), "MM-dd HH:mm"));
			} else {
				priceTimeText.setText("");
			}
			if (de.getTimes() > 0) {
				// Remaining seconds are split into whole hours and leftover minutes. Example: 7500
				// s gives 2 hours and 125 - 120 = 5 minutes. Under an hour the minutes show alone,
				// and under a minute the raw seconds show, so 59 s reads as 59 seconds.
				long hourTime = de.getTimes() / 3600;
				long minuterTime = de.getTimes() / 60 - hourTime * 60;
				if (hourTime > 0) {
					endTimeText.setText("中标剩余：" + TimeFormatUtils.padZero(hourTime + "") + "时" + TimeFormatUtils.padZero(minuterTime + "") + "分钟");
				} else {
					if (minuterTime > 0) {
						endTimeText.setText("中标剩余：" + minuterTime + "分钟");
					} else {
						endTimeText.setText("中标剩余：" + de.getTimes() + "秒");
					}
				}
			} else {
				endTimeText.setText("");
			}
		} else if (auctionStatus == 1) {// 即将开始
			flagImage.setImageResource(R.drawable.integral_auction_not_start);
			priceTimeText.setText("拍卖开始时间：" + TimeFormatUtils.formatEpochSeconds(de.getStime(), "MM-dd HH:mm"));
			endTimeText.setText("拍卖未开始");
		} else if (auctionStatus == 2) {// 拍卖已结束
			flagImage.setImageResource(R.drawable.integral_auction_over);
			priceTimeText.setText("结束时间：" + TimeFormatUtils.formatEpochSeconds(de.getEndTime(), "MM-dd HH:mm"));
			endTimeText.setText("拍卖已结束");
		}
		
		// 用户：昵称、等级、所属小区、用户头像
		if (de.getNickname() != null && de.getLevel() > 0) {
			userName.setText(de.getNickname());
			userGrade.setText("LV" + de.getLevel());
			userEstate.setText(de.getEname());
			ImageLoader2.getInstance().display(userAvatar, UrlData.SERVER_IMAGE_URL + de.getUserpic());// 用户头像
			
			userInfoLayout.setVisibility(View.VISIBLE);
		} else {
			userInfoLayout.setVisibility(View.INVISIBLE);
		}
		
		// The same points value is parsed again in tryBid to check whether the user can afford a
		// bid.
		myJifenText.setText(de.getJifen() + "");
		
		commentText.setText("评论(" + de.getPing_num() + ")");
	}
	
	/**
	 * 非控件初始化，包括标题、获取intent、初始化Handler、赋值给监听器
	 */
	private void initRightTextView(){
		titleBarText.setText(getResources().getString(R.string.integral_auction_detail_title));
		// A missing extra leaves auctionId null, and that value goes into every request and
		// child-screen intent as is.
		auctionId = getIntent().getStringExtra(idKey);// id
		
		initHandler();//初始化Handler
		setClickListeners();
	}
	
	/**
	 * 描述：初始化Handler
	 *
	 */
	private void initHandler() {
		// arg1 selects which busy flag to reset (0 for loading, 1 for bidding), and what selects
		// the action. Returning false lets the Handler's own handleMessage run after this
		// callback, as Handler.Callback specifies.
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.arg1 == 0) {
					firstLoadDone = true;
				} else if (msg.arg1 == 1) {
					bidIdle = true;
				}
				loadingBar.setVisibility(View.GONE);// 隐藏缓冲进度条
				switch (msg.what) {
				case 0:// 拍卖详情
					// The payload must be a byte array. It is decoded with the platform default
					// charset before the JSON body is extracted.
					byte[] rawdata = (byte[]) msg.obj;
					String data = new String(rawdata);
					data = JsonUtils2.extractJsonBody(data);
					logger.logInfo("data---->" + data);
					
					int[] status = new int[1];
					detailEntity = JsonResponseParser.parseIntegralAuctionDetail(data, status);
					auctionStatus = status[0];
					
					if (detailEntity != null) {
						showDetail(detailEntity);
						// 提示刷新结果
						if (refreshRequested) {
							ToastUtils.showToast(IntegralAuctionDetailActivity.this, R.string.refresh_success);
							refreshRequested = false;
						}
					}
					break;
				case 1:// 出价
					rawdata = (byte[]) msg.obj;
					data = new String(rawdata);
					data = JsonUtils2.extractJsonBody(data);
					logger.logInfo("data---->" + data);
					Bundle dataArray = new Bundle();
					break;
				case -1:// 网络不可用
					ToastUtils.showToast(IntegralAuctionDetailActivity.this, R.string.network_is_disabled);
					break;
				case -2:// 获取数据的时候发生异常
					ToastUtils.showToast(IntegralAuctionDetailActivity.this, R.string.getdata_exception);
					break;
				case -3:// 服务器繁忙
					ToastUtils.showToast(IntegralAuctionDetailActivity.this, R.string.network_is_busy);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * 设置监听器
	 */
	private void setClickListeners() {
		backButton.setOnClickListener(this);
		goodsLayout.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		
		jifen10Image.setOnClickListener(this);
		jifen20Image.setOnClickListener(this);
		jifen50Image.setOnClickListener(this);
		jifen100Image.setOnClickListener(this);
		bidButton.setOnClickListener(this);
		shareText.setOnClickListener(this);
		commentText.setOnClickListener(this);
		reviewText.setOnClickListener(this);
	}
	
	/**
	 * 出价：需要先判断是否已登录、是否能够出价
	 */
	private void tryBid(int score) {
		// A pending bid makes this return at once. The loading bar is shown before the checks, so
		// each rejecting branch below has to hide it again.
		if (bidIdle) {
			loadingBar.setVisibility(View.VISIBLE);// 显示Loading状态
			bidIdle = false;
			// Without a user id the profile completion screen opens and this one closes. bidIdle
			// is not reset here because the activity is finishing.
			if (appSettings.getUserId() == null || appSettings.getUserId().equals("")) {
				AccountUtils.openCompleteInfoActivity(this);
				this.finish();
				return;
			}
			
			if (appSettings.getUserId() == null || appSettings.getUserId().equals("")) {
				AccountUtils.openCompleteInfoActivity(this);
				this.finish();
				return;
			}
		} else {
			return;
		}
		// The bid is refused locally for not-started and ended auctions, using the same messages
		// as server codes 405 and 402.
		if (auctionStatus == 1) {
			ToastUtils.showToast(IntegralAuctionDetailActivity.this, R.string.integral_add_price_status_405);
			bidIdle = true;
			loadingBar.setVisibility(View.GONE);// 隐藏Loading状态
		} else if (auctionStatus == 2) {
			ToastUtils.showToast(IntegralAuctionDetailActivity.this, R.string.integral_add_price_status_402);
			bidIdle = true;
			loadingBar.setVisibility(View.GONE);// 隐藏Loading状态
		} else {
			try {
				// getJifen is parsed as an int, and any parse error or a null detailEntity falls
				// into the catch. Example: 150 points against a bid of 170 shows the not-enough
				// toast and no request is sent.
				int myJifen = Integer.valueOf(detailEntity.getJifen());//我的积分
				if (score > myJifen) {
					ToastUtils.showToast(IntegralAuctionDetailActivity.this, R.string.integral_is_not_enough);
					bidIdle = true;
					loadingBar.setVisibility(View.GONE);// 隐藏Loading状态
				}else{
					sendBid(score);
				}
			} catch (Exception e) {
				ToastUtils.showToast(IntegralAuctionDetailActivity.this, R.string.network_is_disabled);
				bidIdle = true;
				loadingBar.setVisibility(View.GONE);// 隐藏Loading状态
			}
		}
	}
	
	/**
	 * 描述：发送出价请求并处理返回结果
	 *
	 * @param score
	 */
	public void sendBid(int score) {
		RequestParams params = RequestHelper.newParams(IntegralAuctionDetailActivity.this);
		params.put(idKey, auctionId);
		params.put(midKey, "" + appSettings.getMid2());
		// Unlike the detail request, the bid carries the score but no estate id.
		params.put(scoreKey, "" + score);
		RequestHelper.post(IntegralAuctionDetailActivity.this, UrlData.IntegralAuctionPaiUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ToastUtils.showToastText(IntegralAuctionDetailActivity.this, "请求失败");
				bidIdle = true;
				loadingBar.setVisibility(View.GONE);// 隐藏Loading状态
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				
				logger.logInfo("出价结果：" + data);
				//更新积分
				Intent intent = new Intent("com.qimeilife.update");
				sendBroadcast(intent);
				
				try {
					JSONObject json = new JSONObject(data);
					// The status arrives as a string and is parsed to an int. bidIdle and the
					// loading bar reset after it is handled, or in the catch below.
					int status = Integer.valueOf(json.getString("status"));
					handleBidStatus(status);
					bidIdle = true;
					loadingBar.setVisibility(View.GONE);// 隐藏Loading状态
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToast(IntegralAuctionDetailActivity.this, R.string.getdata_exception);
					bidIdle = true;
					loadingBar.setVisibility(View.GONE);// 隐藏Loading状态
				}
			}
		});
	}
	
	/**
	 * 描述：出价返回状态描述
	 *
	 * @param status
	 */
	public void handleBidStatus(int status) {
		switch (status) {
		// Success reloads the detail so topScore, bidScore and the user's points reflect the new
		// bid. refreshRequested is not set, so that reload shows no refresh toast.
		case 0:
			ToastUtils.showToast(IntegralAuctionDetailActivity.this, R.string.integral_add_price_status_0);
			loadAuctionDetail(0);// 刷新拍卖信息
			break;
		// Codes 401 to 406 each map to their own message and change no state. Any other code is
		// ignored without a message.
		case 401:
			ToastUtils.showToast(IntegralAuctionDetailActivity.this, R.string.integral_add_price_status_401);
			break;
		case 402:
			ToastUtils.showToast(IntegralAuctionDetailActivity.this, R.string.integral_add_price_status_402);
			break;
		case 403:
			ToastUtils.showToast(IntegralAuctionDetailActivity.this, R.string.integral_add_price_status_403);
			break;
		case 404:
			ToastUtils.showToast(IntegralAuctionDetailActivity.this, R.string.integral_add_price_status_404);
			break;
		case 405:
			ToastUtils.showToast(IntegralAuctionDetailActivity.this, R.string.integral_add_price_status_405);
			break;
		case 406:
			ToastUtils.showToast(IntegralAuctionDetailActivity.this, R.string.integral_add_price_status_406);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no data returns here. Request code 1 comes from the review screen opened
		// in onClick.
		if(data == null) return ;
		switch (requestCode) {
			case 1:
				String successFlag = data.getStringExtra("success");
				if(successFlag != null && "success".equals(successFlag))
				{
					
				}
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// This first chain covers navigation, refresh and step selection. The chain at the bid
		// button is separate, and because the views are distinct at most one branch runs per
		// click.
		if (v == backButton) {// 返回
			finish();
		} else if (v == goodsLayout) {// 商品详情
			Intent intent = new Intent(IntegralAuctionDetailActivity.this, IntegralAuctionGoodDetailActivity.class);
			intent.putExtra(idKey, auctionId);
			startActivity(intent);
		} else if (v == refreshButton) {// 刷新数据
			try {
				loadingDialog.show();// 显示弹窗
				// The flag is set before the request, so the reply callback knows to report the
				// refresh result.
				refreshRequested = true;
				loadAuctionDetail(0);
			} catch (Exception e) {
				logger.logErrorIfEnabled("this is IntegralAuctionDetailActivity Exception : " + e);
			}
		} else if (v == jifen10Image) {//点击加10积分
			AnalyticsUtils.onEventWithLabel(IntegralAuctionDetailActivity.this, "V45_send_pm1", "0");
			jifen10Image.setSelected(true);
			jifen20Image.setSelected(false);
			jifen50Image.setSelected(false);
			jifen100Image.setSelected(false);
			selectedJifenView = (ImageView) v;
			// Computed from topScore of the last loaded detail. Before any load, topScore is 0 and
			// this step gives 10.
			bidScore = topScore + 10;
			bidPriceText.setText(bidScore + "");
		} else if (v == jifen20Image) {
			AnalyticsUtils.onEventWithLabel(IntegralAuctionDetailActivity.this, "V45_reg2_pm2", "0");
			jifen10Image.setSelected(false);
			jifen20Image.setSelected(true);
			jifen50Image.setSelected(false);
			jifen100Image.setSelected(false);
			selectedJifenView = (ImageView) v;
			bidScore = topScore + 20;
			bidPriceText.setText(bidScore + "");
		} else if (v == jifen50Image) {
			AnalyticsUtils.onEventWithLabel(IntegralAuctionDetailActivity.this, "V45_reg2_pm3", "0");
			jifen10Image.setSelected(false);
			jifen20Image.setSelected(false);
			jifen50Image.setSelected(true);
			jifen100Image.setSelected(false);
			selectedJifenView = (ImageView) v;
			bidScore = topScore + 50;
			bidPriceText.setText(bidScore + "");
		} else if (v == jifen100Image) {
			AnalyticsUtils.onEventWithLabel(IntegralAuctionDetailActivity.this, "V45_reg2_pm4", "0");
			jifen10Image.setSelected(false);
			jifen20Image.setSelected(false);
			jifen50Image.setSelected(false);
			jifen100Image.setSelected(true);
			selectedJifenView = (ImageView) v;
			bidScore = topScore + 100;
			bidPriceText.setText(bidScore + "");
		}
		if (v == bidButton) {// 点击出价
			//如果需要登录，则返回true
			if(!AccountUtils.ensureLoggedIn(this)){
				 tryBid(bidScore);
			}
		} else if (v == shareText) {// 分享
			// Sharing needs the loaded entity for its id and title, so a click before the first
			// successful load does nothing.
			if (detailEntity == null) {
				return;
			}
			String shareStyle = "详情";
			String url = UrlData.INTEGRAL_AUCTION_SHARE_URL + detailEntity.getId();
			String shareText = detailEntity.getTitle() + shareStyle + url;
			String bdtitle = UrlData.INTEGRAL_AUCTION_SHARE_URL + detailEntity.getId();
			String shareTitle = "示例商城积分拍卖，抢购好礼";
			ShareUtils.shareWebPage(this, shareText, shareTitle, shareBitmap, bdtitle);
		} else if (v == commentText) {// 评论列表
			Intent intent = new Intent(IntegralAuctionDetailActivity.this, IntegralAuctionCommentActivity.class);
			intent.putExtra(idKey, auctionId);
			startActivity(intent);
		} else if (v == reviewText) {// 发表评论
			if(!AccountUtils.ensureLoggedIn(this)){
				Intent intent = new Intent(IntegralAuctionDetailActivity.this, IntegralAuctionReviewActivity.class);
				intent.putExtra(idKey, auctionId);
				intent.putExtra("reviewOrReply", 0);
				// Request code 1 matches the case handled in onActivityResult.
				startActivityForResult(intent, 1);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share API's hold on this activity when it is destroyed.
		UMShareAPI.get(this).release();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate does not request data, so this performs the first load. It also reloads each
		// time the screen returns, such as after the review or goods screens close.
		loadAuctionDetail(0);
	}

}
