/*
 * Shows the details of one group-buy order, fetched from the server by the pid and id extras of
 * the launching Intent. onCreate binds the views, shows a loading layout and sends the request.
 * The response fills the shop, price, dates and rating and adds one row per coupon. The stored
 * order id and shop detail then let the user open a web detail page or the review screen.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.shopping.WebViewActivity;
import com.zalvifen.entity.GroupBuyCoupon;
import com.zalvifen.entity.GroupBuyOrderDetailEntity;
import com.zalvifen.entity.GroupBuyOrderDetailResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

public class GroupBuyTicketOrderDetailActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Holds the activity itself, so the anonymous response handler and click code can use it as a
	 * Context.
	 */
	private Context context = this;

	private TextView shopNameView;
	private TextView goodsNameView;
	private TextView scoreView;
	private TextView originalPriceView;
	private TextView orderNumView;
	private TextView orderTimeView;
	private ImageView imageView;
	private RatingBar ratingBar;
	private LinearLayout couponListLayout;
	private TextView validDateView;

	private LinearLayout loadingLayout;

	private GroupBuyOrderDetailEntity shopDetail;

	private String orderId;

	/**
	 * Casts the found view to whatever type the caller assigns it to. A mismatch between layout
	 * and field type throws ClassCastException at that assignment.
	 */
	public <V extends View> V findView(int resId) {
		return (V) findViewById(resId);
	}

	public void initViews() {
		((TextView) findView(R.id.textView_titleBarTitle))
				.setText(R.string.order_detail);

		((ImageButton) findView(R.id.imageButton_titleBarLeft))
				.setOnClickListener(this);

		loadingLayout = findView(R.id.linearLayout_loading);

		shopNameView = findView(R.id.textView_shopName);
		goodsNameView = findView(R.id.textView_goodsName);
		scoreView = findView(R.id.textView_score);
		originalPriceView = findView(R.id.textView_originalPrice);
		orderNumView = findView(R.id.textView_orderNum);
		orderTimeView = findView(R.id.textView_orderTime);
		imageView = findView(R.id.imageView_image);
		ratingBar = findView(R.id.ratingBar_rating);
		validDateView = findView(R.id.textView_validDate);

		findView(R.id.relativeLayout_toReview).setOnClickListener(this);

		couponListLayout = findView(R.id.linearLayout_couponList);
		findView(R.id.relativeLayout_orderInfo).setOnClickListener(this);
	}

	/**
	 * A null response leaves the views unchanged. A null shop skips the shop fields, but the
	 * coupon list is still shown.
	 */
	private void showOrderDetail(GroupBuyOrderDetailResponseEntity result) {
		if (result != null) {
			shopDetail = result.getShop();
			if (shopDetail != null) {
				
				shopNameView.setText(shopDetail.getShopname());
				String score = shopDetail.getBuy_score();
				// A null, empty or zero score shows the price alone. Otherwise the score is
				// appended, so price 99 and score 200 give "￥99 + 200积分". A non-integer score
				// makes Integer.valueOf throw.
				if (score == null || "".equals(score) || Integer.valueOf(score) == 0) {
					scoreView.setText("￥" + shopDetail.getPrice());
				} else {
					scoreView.setText("￥" + shopDetail.getPrice() + " + " + score + "积分");
				}
				goodsNameView.setText(shopDetail.getName());
				originalPriceView.setText("￥" + shopDetail.getOld_price());
				// With no pid, only the label is shown.
				orderNumView.setText(shopDetail.getPid() == null ? "订单编号："
						: "订单编号：" + shopDetail.getPid());

				if (shopDetail.getCreatedate() != null) {
					// createdate and validdate are epoch seconds, shown as yyyy-MM-dd. A missing
					// validdate or avgscore is left blank.
					String orderTime = TimeFormatUtils.formatEpochSeconds(
							Long.valueOf(shopDetail.getCreatedate()), "yyyy-MM-dd");
					orderTimeView.setText(shopDetail.getCreatedate() == null ? "下单时间："
							: "下单时间：" + orderTime);
				}
				
				ImageLoader2.getInstance().displayImage(imageView,
						UrlData.SERVER_IMAGE_URL + shopDetail.getM_picurl());
				String validDate = shopDetail.getValiddate() == null ? "" : TimeFormatUtils.formatEpochSeconds(
						Long.valueOf(shopDetail.getValiddate()), "yyyy-MM-dd");
				validDateView.setText("有效期至：" + validDate);

				if (shopDetail.getAvgscore() != null) {
					ratingBar.setRating(Float.valueOf(shopDetail.getAvgscore()));
				}
			}

			ArrayList<GroupBuyCoupon> couponList = result.getCouponlist();
			showCoupons(couponList);
		}
	}

	/**
	 * Inflates each row against couponListLayout without attaching it, so the row keeps its layout
	 * parameters, then adds it. Coupons are numbered from 1: the third one reads "团购券3:" followed
	 * by its cid.
	 */
	private void showCoupons(ArrayList<GroupBuyCoupon> couponList) {
		if (couponList != null) {
			int size = couponList.size();
			for (int count = 0; count < size; count++) {
				GroupBuyCoupon coupon = couponList.get(count);
				View view = getLayoutInflater().inflate(
						R.layout.item_coupon, couponListLayout, false);
				TextView couponView = (TextView) view
						.findViewById(R.id.textView_coupon);
				TextView status = (TextView) view
						.findViewById(R.id.textView_state);

				couponView.setText("团购券" + (count + 1) + ":" + coupon.getCid());
				
				status.setText(statusText(coupon.getStatus()));

				couponListLayout.addView(view);
			}
		}
	}

	/**
	 * Maps the status string to coloured HTML text. "1" is the only blue state. "2", "3" and "4"
	 * are grey. Any other value, null included, falls back to the same grey text as "4".
	 */
	private Spanned statusText(String status) {
		Spanned text = Html.fromHtml("<font color='#B0B0B0'>已使用</font>");
		if ("1".equals(status)) {
			text = Html.fromHtml("<font color='#358ef2'>未使用</font>");
		} else if ("2".equals(status)) {
			text = Html.fromHtml("<font color='#B0B0B0'>已失效</font>");
		} else if ("3".equals(status)) {
			text = Html.fromHtml("<font color='#B0B0B0'>已过期</font>");
		} else if ("4".equals(status)) {
			text = Html.fromHtml("<font color='#B0B0B0'>已使用</font>");
		}

		return text;
	}

	/**
	 * Without both extras no request is sent, and the loading layout is hidden here instead of by
	 * the handler.
	 */
	private void loadOrderDetail() {
		UserPreferences userPrefs = UserPreferences.getInstance(this);
		Intent intent = getIntent();
		String orderNum = intent.getStringExtra("pid");
		String id = intent.getStringExtra("id");

		if (orderNum == null || id == null) {
			loadingLayout.setVisibility(View.GONE);
			return;
		}

		RequestParams params = RequestHelper.newParams(this);
		params.put("mid", "" + userPrefs.getMid2());
		params.put("pid", orderNum);
		params.put("gid", id);

		// Set only when a request is sent. The review action checks it, and the web detail link
		// appends it to its URL.
		orderId = id;

		RequestHelper.sendRequest(this, UrlData.GROUP_BUY_ORDER_DETAIL_URL,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Hides the loading layout on failure as well as in onFinish.
						loadingLayout.setVisibility(View.GONE);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingLayout.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						GroupBuyOrderDetailResponseEntity response = GroupBuyOrderDetailResponseEntity.getInstance(content);
						// A response that cannot be parsed does nothing. A status other than "0"
						// shows an error toast and leaves the fields empty.
						if (response != null) {
							if ("0".equals(response.getStatus())) {
								showOrderDetail(response);
							} else {
								ToastUtils.showToast(context, R.string.get_data_error);
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_orderInfo:
			Intent webIntent = new Intent(this, WebViewActivity.class);
			String parameter = orderId;
			webIntent.putExtra("url", UrlData.GROUP_BUY_ORDER_WEB_DETAIL_URL
					+ parameter);
			webIntent.putExtra("title", "团购详情");
			context.startActivity(webIntent);
			break;
		case R.id.relativeLayout_toReview:
			// Both values come from a loaded order: shopDetail is set only after a successful
			// response with a shop. Before that, the tap does nothing.
			if (shopDetail != null && orderId != null) {
				Intent reviewIntent = new Intent(context,
						PublicCommentActivity.class);
				reviewIntent.putExtra("type", "comment_type_group_buy");
				reviewIntent.putExtra("id", orderId);
				reviewIntent.putExtra("pid", shopDetail.getPid());
				context.startActivity(reviewIntent);
			}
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

		setContentView(R.layout.activity_group_buy_ticket_order_detail);

		initViews();
		// Shown before the request starts and hidden in the response handler's onFinish, or at
		// once when no request is sent.
		loadingLayout.setVisibility(View.VISIBLE);

		loadOrderDetail();
	}

}
