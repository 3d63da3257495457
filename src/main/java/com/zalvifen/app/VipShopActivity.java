/*
 * Shows a list of member merchants beneath a membership-card header that flips between a front and
 * a back face, with the data fetched from the server page by page. onCreate builds the views, then
 * the animations and listeners, then sends the first request. refreshList asks for page 0 and
 * replaces the list and adapter. loadMore runs when scrolling stops with the last row visible and
 * isLoading false, appends the next page and advances pageIndex. Both request paths and the scroll
 * callbacks share isLoading, pageIndex, vipList and vipAdapter. Tapping the phone number opens a
 * dialog that dials the stored number after stripping its non-digit characters.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.VipShopAdapter;
import com.zalvifen.animation.Rotate3dAnimation;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.MyVipEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.PhoneUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class VipShopActivity extends Activity implements AbsListView.OnScrollListener {
	private PullToRefreshListView pullRefreshList;
	private ListView listView;
	private ViewFlipper cardFlipper;
	private LinearLayout frontCard;
	private RelativeLayout backCard;
	private TextView phoneView;
	private TextView cardCodeView;
	private TextView addressView;
	private TextView nameView;
	/**
	 * Page number sent by the next loadMore request. refreshList always requests page "0" and
	 * resets this to 1, and each non-empty loadMore response increments it.
	 */
	private int pageIndex = 1;
	/**
	 * Stays null until a non-empty page arrives. refreshList replaces it, and loadMore creates it
	 * only if it is still null.
	 */
	VipShopAdapter vipAdapter = null;
	private UserPreferences session;
	private DefaultDialog callDialog;
	private Rotate3dAnimation flipInFront, flipOutFront, flipInBack,
			flipOutBack;
	/**
	 * Blocks onScrollStateChanged from starting another loadMore. A request sets it true in
	 * onStart, and onFinish sets it to that request's noMore flag.
	 */
	private boolean isLoading;
	/**
	 * Both scroll values are saved by the scroll callbacks so loadMore can put the list back at
	 * the same row and pixel offset after appending.
	 */
	private int firstVisibleItem;
	private int listTopOffset;
	private List<MyVipEntity> vipList = null;
	private ProgressBar footerProgress;
	private ImageButton leftButton;
	protected TextView titleText;

	private RelativeLayout cardTopLayout;
	private View loadingView;
	/** 是否显示正面的布尔值 */
	public boolean isFrontVisible = true;
	/**
	 * The footer holds the load-more spinner. refreshList removes it when the server returns no
	 * merchants.
	 */
	View footerView;

	/**
	 * Reads the phone number and display metrics from session, so session must be assigned first.
	 * The header and footer are added to the list before any adapter is set.
	 */
	private void initView() {

		View headView = LayoutInflater.from(VipShopActivity.this).inflate(
				R.layout.vipshop_lv_header, null);
		cardTopLayout = (RelativeLayout) headView
				.findViewById(R.id.cardowner_top_rl);
		// The header height is display width / 1.5. For example, a 1080 px wide screen gives 720
		// px, which initAnimations later reads to place the rotation pivot.
		setHeightByRatio(cardTopLayout, 1.5);
		cardFlipper = (ViewFlipper) headView.findViewById(R.id.vp);
		frontCard = (LinearLayout) headView.findViewById(R.id.front_ll);
		backCard = (RelativeLayout) headView.findViewById(R.id.back_ll);

		setCardWidth(frontCard);
		setCardWidth(backCard);

		frontCard.setOnClickListener(new CardFlipListener());
		backCard.setOnClickListener(new CardFlipListener());

		phoneView = (TextView) headView.findViewById(R.id.card_s_tcl);
		String phoneNo = session.getGovPhone();
		// A 10-digit number is shown split 4-3-3, so "0123456789" becomes "0123-456-789". Numbers
		// of any other length are shown as stored.
		if (phoneNo.length() == 10) {
			String start_text = phoneNo.substring(0, 4);
			String middle_text = phoneNo.substring(4, 7);
			String end_text = phoneNo.substring(7, 10);
			phoneView.setText(start_text + "-" + middle_text + "-" + end_text);
		} else {
			phoneView.setText(phoneNo);
		}

		phoneView.setOnClickListener(new ButtonClickListener());

		cardCodeView = (TextView) headView.findViewById(R.id.card_number);
		addressView = (TextView) headView.findViewById(R.id.card_s_address);
		nameView = (TextView) headView.findViewById(R.id.card_s_name);

		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		try {
			// The title comes from the "title" extra of the launching intent.
			String title = getIntent().getStringExtra("title");
			titleText.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}

		leftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		leftButton.setOnClickListener(new ButtonClickListener());
		loadingView = findViewById(R.id.linearLayout_loading);
		// The overlay appears only when a network is available. refreshList's onFinish hides it
		// again.
		showLoading();
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.vip_lv);
		listView = pullRefreshList.getRefreshableView();
		listView.addHeaderView(headView);
		footerView = LayoutInflater.from(VipShopActivity.this).inflate(
				R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.footer_load_pb);
		listView.addFooterView(footerView);
		// Until data arrives, the list shows only its header and footer.
		listView.setAdapter(null);
		listView.setOnScrollListener(this);

	}

	/**
	 * The width is the display width minus 53.3 dp, and the height is width / 1.667. For example,
	 * 1080 px at density 3 gives 1080 - 159 = 921 wide and 552 high.
	 */
	private void setCardWidth(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = session.getDisplayWidth()
				- (int) (53.3 * session.getDisplayDensity());
		params.height = (int) (params.width / 1.667);
		view.setLayoutParams(params);
	}

	/**
	 * 按屏幕宽度与给定比例设置视图高度
	 */
	private void setHeightByRatio(View view, double ratio) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = (int) (session.getDisplayWidth() / ratio);
		view.setLayoutParams(params);
	}

	private void showLoading() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			// 显示加载动画
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 动画
	 */
	private void initAnimations() {
		// The pivot sits at mid-screen horizontally and 3 px below the middle of the header
		// height. This reads cardTopLayout, so initView must run first.
		float centerX = getWindowManager().getDefaultDisplay().getWidth() / 2f;
		float centerY = cardTopLayout.getLayoutParams().height / 2f + 3f;
		System.out.println("x=" + centerX + "y=" + centerY);
		// 创建向前旋转第一部分动画的动作
		flipInFront = new Rotate3dAnimation(-90, 0, centerX, centerY, 0.0f,
				false);
		flipInFront.setDuration(500); // 设置持续时间
		// Each incoming half waits 500 ms so the outgoing card finishes its 90° turn first, which
		// makes a full flip about one second.
		flipInFront.setStartOffset(500);
		flipInFront.setFillAfter(true); // 动画执行完后是否停留在执行完的状态
		flipInFront.setInterpolator(new AccelerateInterpolator());
		// 创建向前旋转第二部分动画的动作
		flipOutFront = new Rotate3dAnimation(0, 90, centerX, centerY, 0.0f,
				false);
		flipOutFront.setDuration(500);
		flipOutFront.setFillAfter(true);
		flipOutFront.setInterpolator(new AccelerateInterpolator());

		// 创建向后旋转第一部分动画的动作
		flipInBack = new Rotate3dAnimation(90, 0, centerX, centerY, 0.0f, false);
		flipInBack.setDuration(500);
		flipInBack.setStartOffset(500);
		flipInBack.setFillAfter(true);
		flipInBack.setInterpolator(new AccelerateInterpolator());
		// 创建向后旋转第二部分动画的动作
		flipOutBack = new Rotate3dAnimation(0, -90, centerX, centerY, 0.0f,
				false);
		flipOutBack.setDuration(500);
		flipOutBack.setFillAfter(true);
		flipOutBack.setInterpolator(new AccelerateInterpolator());

		// 初始化ViewFlipper显示向前旋转动画
		cardFlipper.setInAnimation(flipInFront);
		cardFlipper.setOutAnimation(flipOutFront);
		// The back card becomes visible as soon as the front-to-back flip starts. flipInBack's
		// listener hides it again once the return flip ends.
		flipInFront.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				backCard.setVisibility(View.VISIBLE);
				System.out.println("backll is visible");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		flipInBack.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				backCard.setVisibility(View.GONE);
				System.out.println("backll is gone");
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Data rows start at position 2, so position - 2 indexes vipList: position 2 opens
				// the first merchant. Positions below 2 and those past the last merchant are
				// ignored.
				if (position != 0 && vipList != null) {
					Logger.printDebug("aaaa-------------------" + position);
					if ((position - 2) >= 0 && (position - 2) < vipList.size()) {
						if ((vipList.size() + 2) != position) {
							MyVipEntity vipEntity = vipList.get(position - 2);
							Intent intent = new Intent(VipShopActivity.this,
									VipShopDetailActivity.class);
							intent.putExtra("data", vipEntity);
							// The second extra passes the merchant's getIshezuo value under the
							// key "type".
							intent.putExtra("type", vipList.get(position - 2)
									.getIshezuo());
							startActivity(intent);
						}
					}
				}
			}
		});
		// Pulling reloads from page 0. Without a network, the spinner is closed by a posted
		// runnable that runs after this callback returns.
		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshList();
				pullRefreshList.setRefreshing(true);
				if (!(NetworkUtils.isNetworkAvailable(VipShopActivity.this))) {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							pullRefreshList.onRefreshComplete();
						}
					});
				}
			}
		});
	}

	/**
	 * Requests page 0. On status "0" with entries, it builds a fresh vipList and adapter, clears
	 * isLoading and sets pageIndex to 1. An empty page or any other status removes the footer and
	 * shows a toast instead.
	 */
	private void refreshList() {
		RequestParams paramsJson = RequestHelper.getBaseParams(VipShopActivity.this);
		paramsJson.put("mid", "" + session.getMid2());
		paramsJson.put("eid", "" + session.getEstateIdInt());
		paramsJson.put("page", "0");
		Logger.printDebug(paramsJson.toString());
		RequestHelper.sendRequest(VipShopActivity.this, UrlData.MyVip, paramsJson,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						// Runs after success or failure, so the loading overlay and the pull
						// spinner never stay visible.
						super.onFinish();
						if (loadingView.getVisibility() == View.VISIBLE)
							loadingView.setVisibility(View.GONE);
						if (pullRefreshList.isRefreshing())
							pullRefreshList.onRefreshComplete();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						try {
							// card_code is read before the status is checked, so the card number
							// label updates even when no merchants come back. A missing card_code
							// throws and is swallowed, which leaves the list unchanged.
							Object js_object = new JSONTokener(content)
									.nextValue();
							JSONObject js_json = (JSONObject) js_object;
							String card_code = js_json.getString("card_code");
							cardCodeView.setText("NO:" + card_code);
							Gson gson = new Gson();
							JsonParser parser = new JsonParser();
							// The same body is parsed again with Gson to read the status and the
							// "info" array.
							JsonObject obj = (JsonObject) parser.parse(content);
							MsgEntity msgEntity = gson.fromJson(obj,
									MsgEntity.class);
							if (msgEntity.getStatus().equals("0")) {
								Logger.printDebug(card_code
										+ "-------------------vip cardCode");
								JsonArray array = obj.getAsJsonArray("info");
								vipList = new ArrayList<MyVipEntity>();
								if (array != null && array.size() > 0) {

									for (int i = 0; i < array.size(); i++) {
										MyVipEntity c = gson.fromJson(
												array.get(i), MyVipEntity.class);
										vipList.add(c);
									}

									vipAdapter = new VipShopAdapter(
											VipShopActivity.this, vipList);
									listView.setAdapter(vipAdapter);
									isLoading = false;
									pageIndex = 1;
								} else {
									listView.setHeaderDividersEnabled(false);
									listView.removeFooterView(footerView);
									ToastUtils.showToastTextWithDuration(
											VipShopActivity.this, "该小区暂无会员商家",
											Toast.LENGTH_SHORT);
								}

							} else {
								listView.setHeaderDividersEnabled(false);
								listView.removeFooterView(footerView);
								ToastUtils.showToastText(VipShopActivity.this,
										"该小区暂无会员商家");
							}

						} catch (Exception e) {
						}
					}

				});
	}

	/**
	 * Requests page pageIndex and appends its entries to the current adapter. noMore belongs to
	 * this single request and decides through onFinish whether later scrolls may load again.
	 */
	private void loadMore() {
		RequestParams paramsJson = RequestHelper.getBaseParams(VipShopActivity.this);
		paramsJson.put("eid", "" + session.getEstateIdInt());
		paramsJson.put("mid", "" + session.getMid2());
		paramsJson.put("page", "" + pageIndex);
		Logger.printDebug(paramsJson.toString());

		RequestHelper.sendRequest(VipShopActivity.this, UrlData.MyVip, paramsJson,
				new AsyncHttpResponseHandler() {

					private boolean noMore = false;

					@Override
					public void onFinish() {
						super.onFinish();
						// After a non-empty page or an exception, noMore is false and loading can
						// resume. After an empty page or a non-zero status, it stays true until
						// refreshList clears it.
						isLoading = noMore;
						footerProgress.setVisibility(View.GONE);
					}

					@Override
					public void onStart() {
						super.onStart();
						isLoading = true;
						footerProgress.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						try {
							Object js_object = new JSONTokener(content)
									.nextValue();
							JSONObject js_json = (JSONObject) js_object;
							String card_code = js_json.getString("card_code");
							cardCodeView.setText("NO:" + card_code);
							Gson gson = new Gson();

							JsonParser parser = new JsonParser();
							JsonObject obj = (JsonObject) parser.parse(content);
							MsgEntity msgEntity = gson.fromJson(obj,
									MsgEntity.class);
							if (msgEntity.getStatus().equals("0")) {

								JsonArray array = obj.getAsJsonArray("info");

								if (array != null && array.size() > 0) {

									// If refreshList never produced an adapter, the first page
									// loaded here creates one.
									if (vipAdapter == null) {
										vipList = new ArrayList<MyVipEntity>();
										vipAdapter = new VipShopAdapter(
												VipShopActivity.this, vipList);
										listView.setAdapter(vipAdapter);
									}
									for (int i = 0; i < array.size(); i++) {
										MyVipEntity c = gson.fromJson(
												array.get(i), MyVipEntity.class);
										// New entries are appended to the existing adapter.
										// vipList is reassigned only when no adapter exists yet.
										vipAdapter.addEntity(c);
									}
									// Restores the row and pixel offset saved by the scroll
									// callbacks so the list does not jump after rows are appended.
									pullRefreshList.onRefreshComplete();
									listView.setSelection(firstVisibleItem);
									listView.setSelectionFromTop(
											firstVisibleItem, listTopOffset);
									// The page number advances only when the page contained
									// entries.
									pageIndex++;
									isLoading = false;
								} else {
									isLoading = true;
									noMore = true;
									ToastUtils.showToastText(
											VipShopActivity.this, "没有更多了");
								}

							} else {
								isLoading = true;
								noMore = true;
								ToastUtils.showToastText(VipShopActivity.this,
										"没有更多了");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});

	}

	/**
	 * Reuses one dialog. Its message shows the formatted number, while dialing uses the stored
	 * number stripped down to digits.
	 */
	private void callService() {
		if (null == callDialog) {
			callDialog = new DefaultDialog(VipShopActivity.this);
		}

		callDialog.setTitle("拨打服务热线");
		callDialog.setMessage(phoneView.getText().toString());

		callDialog.setTwoButtons("取消", "拨打", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// 2 为对话框中“拨打”按钮的编号
				if (which == 2) {
					String phone = session.getGovPhone();
					// An empty stored number only shows a toast and nothing is dialed.
					if (phone.length() != 0) {
						try {
							// 去除号码中的杂乱字符，防止因为有杂乱字符而不能拨打电话的情况。
							phone = extractDigits(phone);
							PhoneUtils.dialPhone(VipShopActivity.this, phone);
						} catch (ActivityNotFoundException e) {
							// 因为手机上可能没有dailpad而发生异常。
							ToastUtils.showToastTextWithDuration(
									VipShopActivity.this, "不支持拨打电话功能",
									Toast.LENGTH_LONG);
							e.printStackTrace();
						}
					} else {
						ToastUtils.showToastTextWithDuration(
								VipShopActivity.this, "号码为空",
								Toast.LENGTH_SHORT);
					}

				}
			}
		});
		callDialog.create().show();

	}

	/**
	 * 去除号码中的杂乱字符
	 */
	protected String extractDigits(String str) {

		char[] s = str.toCharArray();

		StringBuilder sb = new StringBuilder();

		// Keeps only ASCII '0' to '9' (0x30 to 0x39). For example, "0123-456-789" becomes
		// "0123456789", and input with no digits gives "".
		for (int i = 0; i < s.length; i++) {

			if (s[i] >= 0x30 && s[i] <= 0x39) {

				sb.append(s[i]);
			}

		}

		return sb.toString();

	}

	/**
	 * Both card faces share this listener, and isFrontVisible picks the animation pair. Front to
	 * back rotates out to 90° and in from -90°, and back to front turns the other way. The phone
	 * number is clickable only while isFrontVisible is false.
	 */
	class CardFlipListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (isFrontVisible) {
				cardFlipper.setInAnimation(flipInFront);
				cardFlipper.setOutAnimation(flipOutFront);
				cardFlipper.showNext();
				phoneView.setClickable(true);
				isFrontVisible = false;
			} else {
				cardFlipper.setInAnimation(flipInBack);
				cardFlipper.setOutAnimation(flipOutBack);
				cardFlipper.showNext();
				phoneView.setClickable(false);
				isFrontVisible = true;
			}
		}
	}

	/**
	 * One listener serves the title-bar back button and the phone number, dispatched by view id.
	 */
	class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageButton_titleBarLeft:
				finish();
				break;
			case R.id.card_s_tcl:
				callService();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: session is used by initView, initView creates the views that
		// initAnimations reads, and only then is the first page requested.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_shop_main);
		session = UserPreferences.getInstance(this);
		initView();
		initAnimations();
		refreshList();
		pullRefreshList.setRefreshing(true);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Stores the list position, which hides the parameter, for loadMore to restore.
		this.firstVisibleItem = firstVisibleItem;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// When scrolling stops, it records the first child's top offset. It then loads the next
		// page if the last position, which counts header and footer rows, is visible and no load
		// is pending.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			ViewGroup itemView = (ViewGroup) listView.getChildAt(0);
			if (itemView != null) {
				listTopOffset = itemView.getTop();
			}
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& !isLoading) {
				loadMore();
			}
		}
	}

}
