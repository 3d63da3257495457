/*
 * Lets the user submit a group-buy order: it shows the item passed in the "groupBuyEntity" extra,
 * lets the quantity go up and down, and keeps the total price and total point cost on that entity
 * current. A phone number is required; it comes from the stored user data or from a broadcast sent
 * after a new number is bound in BuildingPhoneActivity. On submit it checks the user's point
 * balance, posts the order and, on a status of "0", opens the payment screen with the returned
 * order and the entity.
 */
package com.zalvifen.app.shopping;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.BuildingPhoneActivity;
import com.zalvifen.app.GroupOrderPayActivity;
import com.zalvifen.entity.GroupBuyEntity;
import com.zalvifen.entity.OrderHandInEntity;
import com.zalvifen.entity.OrderHandInResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.PriceCalculator;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

public class HandInOrder1Activity extends Activity implements
		View.OnClickListener {

	/**
	 * 用户信息
	 */
	private UserPreferences userInfo;
	private TextView nameText;
	private TextView priceText;
	private TextView countText;
	private TextView phoneText;
	private TextView totalPriceText;
	private PhoneBoundReceiver phoneReceiver;
	
	private GroupBuyEntity groupBuyEntity;
	
	/**
	 * Stays null until a phone is known; submitOrder refuses to post while it is null.
	 */
	private String boundPhone;
	/**
	 * Quantity of the item, kept at 1 or more; the reduce button clamps it there.
	 */
	private int count;
	private double unitPrice;
	
	private LoadingDialog loadingDialog;
	
	/**
	 * Points charged for this order, subtracted from the returned score before paying; stays 0
	 * when the item costs no points, leaving the score unchanged.
	 */
	private int usedScore;

	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int id) {
		return (V) findViewById(id);
	}

	public void initViews() {
		
		phoneReceiver = new PhoneBoundReceiver();
		loadingDialog = new LoadingDialog(this);
		
		((ImageButton) findView(R.id.imageButton_titleBarLeft))
				.setOnClickListener(this);
		((TextView) findView(R.id.textView_titleBarTitle))
				.setText(R.string.submit_order);

		nameText = (TextView) findView(R.id.textView_name);
		priceText = (TextView) findView(R.id.textView_price);
		countText = (TextView) findView(R.id.textView_count);
		totalPriceText = (TextView) findView(R.id.textView_totalPrice);
		phoneText = (TextView) findView(R.id.textView_phoneNum);
		((ImageButton) findView(R.id.imageButton_add)).setOnClickListener(this);
		((ImageButton) findView(R.id.imageButton_reduce))
				.setOnClickListener(this);
		findView(R.id.button_handInOrder).setOnClickListener(this);
		findView(R.id.textView_attachNewPhone).setOnClickListener(this);

	}

	private void initData() {
		groupBuyEntity = (GroupBuyEntity) getIntent().getSerializableExtra(
				"groupBuyEntity");
		if (groupBuyEntity != null) {
			nameText.setText(groupBuyEntity.getName());
			countText.setText("1");
			// The price string must parse as a number, or Double.valueOf throws.
			unitPrice = Double.valueOf(groupBuyEntity.getPrice());
			count = 1;
			groupBuyEntity.setCount(count);
			groupBuyEntity.setTotalPrice(unitPrice * count + "");
			groupBuyEntity.setFreight("0");
			updateTotal();
			String buyScore = groupBuyEntity.getBuyScore();
			// A missing, empty or zero per-unit point cost means the item is bought with money
			// alone, so only the price is shown.
			if (buyScore == null || "".equals(buyScore)
					|| Integer.valueOf(buyScore) == 0) {
				priceText.setText("￥" + groupBuyEntity.getPrice());
			} else {
				priceText.setText("￥" + groupBuyEntity.getPrice() + " + "
						+ buyScore + "积分");
			}
		}

		// userInfo is assigned in onCreate before initData runs; a blank or whitespace-only number
		// leaves boundPhone null.
		String phoneNumber = userInfo.getPhone();
		if (phoneNumber == null || "".equals(phoneNumber.trim())) {
			phoneText.setText(R.string.tip_no_phone);
		} else {
			phoneText.setText(phoneNumber);
			boundPhone = phoneNumber;
		}
	}

	private void registerPhoneReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qimeilife.building.phone");
		registerReceiver(phoneReceiver, filter);
	}

	private void updateTotal() {
		countText.setText(count + "");
		// Multiplies as strings through PriceCalculator, e.g. unit price 12.5 and count 3 give
		// 37.5, then formats the result for display and for the entity.
		double total = PriceCalculator.multiply(unitPrice + "", count + "");
		String totalStr = DataUtils.createOptionalDecimalFormat().format(total);
		groupBuyEntity.setTotalPrice(totalStr + "");
		String buyScore = groupBuyEntity.getBuyScore();
		if (buyScore == null || "".equals(buyScore)
				|| Integer.valueOf(buyScore) == 0) {
			totalPriceText.setText("￥" + totalStr);
		} else {
			// Points scale with quantity, e.g. 10 points per unit and count 3 give 30; the
			// entity's total point cost is set only on this branch.
			int totalBuyScore = Integer.valueOf(buyScore) * count;
			groupBuyEntity.setTotalBuyScore(totalBuyScore + "");
			totalPriceText.setText("￥" + totalStr + " + " + totalBuyScore
					+ "积分");
		}
		groupBuyEntity.setCount(count);
	}

	private void submitOrder() {
		if (boundPhone == null) {
			ToastUtils.showToast(this, R.string.tip_no_phone);
		} else {
			UserPreferences userPreferences = UserPreferences
					.getInstance(HandInOrder1Activity.this);
			String totalBuyScore = groupBuyEntity.getTotalBuyScore();
			String score = userPreferences.getScore();
			// Only orders with a nonzero point cost are checked against the stored balance, which
			// must parse as an integer here.
			if (totalBuyScore != null && !"".equals(totalBuyScore)
					&& Integer.valueOf(totalBuyScore) != 0) {
				// 积分不足时不提交订单
				if (Integer.valueOf(totalBuyScore) > Integer.valueOf(score)) {
					ToastUtils.showToastText(this, "您当前的积分不足以购买该商品！");
					return;
				}
				usedScore = Integer.valueOf(totalBuyScore);
			}

			RequestParams requestParams = RequestHelper.createParams(this);
			// The order is identified by the user's mid and the item's id and deid; quantity and
			// totals are not added to these parameters.
			requestParams.put("mid", userPreferences.getMid2() + "");
			requestParams.put("id", groupBuyEntity.getId());
			requestParams.put("deid", groupBuyEntity.getDeid());
			RequestHelper.post(this, UrlData.HAND_IN_GROUP_BUY_ORDER_URL,
					requestParams, new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							loadingDialog.show();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							loadingDialog.dismiss();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							loadingDialog.dismiss();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);

							OrderHandInResponseEntity entity = OrderHandInResponseEntity
									.getInstance(content);
							if (entity == null) {
								ToastUtils.showToastText(HandInOrder1Activity.this, "订单提交失败");
							} else {
								// Only a status of "0" counts as success; any other status, a null
								// status or an unparsable response shows the same failure toast.
								if (entity.getStatus() != null
										&& "0".equals(entity.getStatus())) {
									OrderHandInEntity orderHandInEntity = entity
											.getList();
									// Deducts this order's points from the returned score so the
									// payment screen shows the balance after purchase, e.g. 100
									// returned and 30 used gives 70.
									orderHandInEntity.setScore(orderHandInEntity
											.getScore() - usedScore);
									orderHandInEntity.setTotalBuyScore("" + usedScore);
									Intent intent = new Intent(HandInOrder1Activity.this, GroupOrderPayActivity.class);
									intent.putExtra("orderHandInEntity", orderHandInEntity);
									intent.putExtra("groupBuyEntity", groupBuyEntity);
									startActivity(intent);
								}else{
									ToastUtils.showToastText(HandInOrder1Activity.this, "订单提交失败");
								}
							}
						}
					});
		}
	}

	/**
	 * Receives the number bound in another screen; it is registered in onCreate and unregistered
	 * in onDestroy, so updates arrive only while this activity exists.
	 */
	class PhoneBoundReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.qimeilife.building.phone")) {
				String phone = intent.getStringExtra("phone");
				ToastUtils.showToastText(HandInOrder1Activity.this, "绑定成功");
				phoneText.setText(phone);
				boundPhone = phone;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imageButton_reduce:
			count--;
			if (count < 1) {
				count = 1;
			}
			updateTotal();
			break;
		case R.id.imageButton_add:
			count++;
			updateTotal();
			break;
		case R.id.button_handInOrder:
			submitOrder();
			break;
		case R.id.textView_attachNewPhone:
			intent.setClass(HandInOrder1Activity.this, BuildingPhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hand_in_order1);
		initViews();
		// Must come before initData, which reads the stored phone number from userInfo.
		userInfo = UserPreferences.getInstance(this);
		registerPhoneReceiver();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(phoneReceiver);
	}

}
