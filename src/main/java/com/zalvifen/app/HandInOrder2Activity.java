/*
 * Screen where the user sets a quantity for the group-buy item passed in the intent, sees the
 * price with freight and point cost, picks a delivery address and posts the order. onCreate binds
 * the views before initData reads the "groupBuyEntity" extra and the saved address. count is the
 * shared state that onClick changes and refreshPrice turns into totals written back onto
 * groupBuyEntity. submitOrder checks the address and the user's points, posts the order, and on
 * status "0" passes the returned order and groupBuyEntity to GroupOrderPayActivity.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.home.AddressListOfServiceActivity;
import com.zalvifen.entity.GroupBuyEntity;
import com.zalvifen.entity.OrderHandInEntity;
import com.zalvifen.entity.OrderHandInResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.PriceCalculator;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * 提交订单
 */
public class HandInOrder2Activity extends Activity implements View.OnClickListener {

	private TextView nameView, priceView, countView, totalPriceView, addressView;
	private TextView freightView;
	private GroupBuyEntity groupBuyEntity;
	private LoadingDialog loadingDialog;
	/**
	 * Quantity being ordered; reduce clamps it to at least 1, add has no upper bound.
	 */
	private int count;
	private double price;
	/**
	 * Must be non-blank for submitOrder to proceed; initData stores only the home address here,
	 * while onActivityResult stores name, phone and address joined by newlines.
	 */
	private String address;
	/**
	 * Points to deduct, written only in submitOrder when the total point cost is non-zero,
	 * otherwise it keeps its earlier value (0 at first).
	 */
	private int useScore;

	/**
	 * Needs initViews to have run first, because it writes into the bound text views; the price
	 * fields are set only when the intent carries a groupBuyEntity.
	 */
	private void initData() {
		groupBuyEntity = (GroupBuyEntity) getIntent().getSerializableExtra("groupBuyEntity");
		if (groupBuyEntity != null) {
			nameView.setText(groupBuyEntity.getName());
			countView.setText("1");
			freightView.setText("￥" + groupBuyEntity.getFreight());
			count = 1;
			price = Double.valueOf(groupBuyEntity.getPrice());
			groupBuyEntity.setCount(count);
			groupBuyEntity.setTotalPrice(groupBuyEntity.getPrice());
			refreshPrice();

			String score = groupBuyEntity.getBuyScore();
			// A point cost is shown only when the string is present and parses to a non-zero
			// integer; a non-numeric value makes Integer.valueOf throw.
			if (score != null && !"".equals(score) && Integer.valueOf(score) != 0) {
				priceView.setText("￥" + groupBuyEntity.getPrice() + " + " + score + "积分");
			} else {
				priceView.setText("￥" + groupBuyEntity.getPrice());
			}
		}

		UserPreferences prefs = UserPreferences.getInstance(this);
		String homeAddress = prefs.getHomeAddress();
		String phone = prefs.getPhone();
		String consignee = prefs.getConsignee();
		// A saved address is used only when the home address is non-empty and phone and consignee
		// are both present; otherwise address stays null and submission is blocked.
		if (homeAddress != null && !"".equals(homeAddress) && phone != null && consignee != null) {
			addressView.setText(consignee + "\n" + homeAddress + "\n" + phone);
			address = homeAddress;
		} else {
			addressView.setText(R.string.please_add_address);
		}
	}

	private void refreshPrice() {
		countView.setText("" + count);
		// Freight is added when there is no start price, or when the start price is above the
		// goods total. Example with freight 5 and start price 30: price 12 × count 2 = 24 < 30
		// gives 29 and shows ￥5; count 3 gives 36 ≥ 30, so the total stays 36 and shows ￥0.
		double total = PriceCalculator.multiply("" + price, "" + count);
		// 需要计算配送费
		if (groupBuyEntity.getStartPrice() != null) {
			if (Double.valueOf(groupBuyEntity.getStartPrice()) > total) {
				total = PriceCalculator.add("" + total, groupBuyEntity.getFreight());
				freightView.setText("￥" + groupBuyEntity.getFreight());
			} else {
				freightView.setText("￥0");
			}
		} else {
			total = PriceCalculator.add("" + total, groupBuyEntity.getFreight());
			freightView.setText("￥" + groupBuyEntity.getFreight());
		}

		String totalText = DataUtils.getDecimalFormat().format(total);

		String score = groupBuyEntity.getBuyScore();
		if (score != null && !"".equals(score) && Integer.valueOf(score) != 0) {
			// Point cost scales with quantity, e.g. 50 points × 3 = 150 stored as totalBuyScore;
			// this is only written in this branch.
			int totalScore = Integer.valueOf(score) * count;
			groupBuyEntity.setTotalBuyScore("" + totalScore);
			totalPriceView.setText("￥" + totalText + " + " + totalScore + "积分");
		} else {
			totalPriceView.setText("￥" + totalText);
		}
		// The formatted string, not the raw double, becomes the entity's total that travels to the
		// payment screen.
		groupBuyEntity.setTotalPrice("" + totalText);
		groupBuyEntity.setCount(count);
	}

	private void submitOrder() {
		if (address == null || "".equals(address.trim())) {
			ToastUtils.showToast(this, R.string.please_add_address);
			return;
		}
		UserPreferences prefs = UserPreferences.getInstance(this);

		String score = groupBuyEntity.getTotalBuyScore();
		String userScore = prefs.getScore();
		// Compares the order's total points with the user's stored points, e.g. 150 > 120 shows
		// the shortage toast and stops before any request.
		if (score != null && !"".equals(score) && Integer.valueOf(score) != 0) {
			if (Integer.valueOf(score) > Integer.valueOf(userScore)) {
				ToastUtils.showToastText(this, "您当前的积分不足以购买该商品！");
				return;
			} else {
				useScore = Integer.valueOf(score);
			}
		}

		// The request carries only the member id, item id and deid.
		RequestParams params = RequestHelper.createParams(this);
		params.put("mid", "" + prefs.getMid2());
		params.put("id", groupBuyEntity.getId());
		params.put("deid", groupBuyEntity.getDeid());
		// onStart shows the loading dialog and both onFinish and onFailure dismiss it.
		RequestHelper.post(this, UrlData.HAND_IN_GROUP_BUY_ORDER_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				loadingDialog.dismiss();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loadingDialog.dismiss();
			}

			@Override
			public void onStart() {
				super.onStart();
				loadingDialog.show();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				OrderHandInResponseEntity responseEntity = OrderHandInResponseEntity.getInstance(content);
				if (responseEntity != null) {
					// Status "0" means accepted; any other status shows a failure toast, and an
					// unparsable response does nothing.
					if (responseEntity.getStatus() != null && "0".equals(responseEntity.getStatus())) {
						OrderHandInEntity orderHandInEntity = responseEntity.getList();
						// Subtracts the points spent from the returned balance so the payment
						// screen sees what is left, e.g. 500 − 150 = 350.
						orderHandInEntity.setScore(orderHandInEntity.getScore() - useScore);
						orderHandInEntity.setTotalBuyScore("" + useScore);
						Intent intent = new Intent(HandInOrder2Activity.this, GroupOrderPayActivity.class);
						intent.putExtra("orderHandInEntity", orderHandInEntity);
						intent.putExtra("groupBuyEntity", groupBuyEntity);
						startActivity(intent);
					} else {
						ToastUtils.showToastText(HandInOrder2Activity.this, "订单提交失败");
					}
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int id) {
		return (V) findViewById(id);
	}

	public void initViews() {
		loadingDialog = new LoadingDialog(this);

		ImageButton backBtn = findView(R.id.imageButton_titleBarLeft);
		backBtn.setOnClickListener(this);

		TextView title = findView(R.id.textView_titleBarTitle);
		title.setText(R.string.submit_order);

		nameView = (TextView) findView(R.id.textView_name);
		priceView = (TextView) findView(R.id.textView_price);
		countView = (TextView) findView(R.id.textView_count);
		freightView = (TextView) findView(R.id.textView_freight);
		totalPriceView = (TextView) findView(R.id.textView_totalPrice);

		ImageButton addBtn = findView(R.id.imageButton_add);
		addBtn.setOnClickListener(this);

		ImageButton reduceBtn = findView(R.id.imageButton_reduce);
		reduceBtn.setOnClickListener(this);

		View orderSubmitBtn = findView(R.id.button_handInOrder);
		orderSubmitBtn.setOnClickListener(this);

		addressView = (TextView) findView(R.id.textView_orderAddress);
		addressView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles any request code, but only result code 0 with data.
		if (resultCode == 0 && data != null) {
			String name = data.getStringExtra("name");
			String phone = data.getStringExtra("phone");
			String address = data.getStringExtra("address");
			this.address = name + "\n" + phone + "\n" + address;
			// Checks the raw address extra, not the joined string; an empty one clears the field
			// so submitOrder refuses until an address is chosen.
			if ("".equals(address)) {
				this.address = null;
				addressView.setText(R.string.please_add_address);
			} else {
				addressView.setText(this.address);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;

		case R.id.imageButton_add:
			++count;
			refreshPrice();
			break;

		case R.id.imageButton_reduce:
			--count;
			if (count < 1) {
				count = 1;
			}
			refreshPrice();
			break;

		case R.id.button_handInOrder:
			submitOrder();
			break;

		case R.id.textView_orderAddress:
			Intent intent = new Intent(this, AddressListOfServiceActivity.class);
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hand_in_order);
		initViews();
		initData();
	}
}
