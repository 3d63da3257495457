/*
 * Adapts a list of orders into one flat ListView where each order becomes a head row, one row per
 * detail item and a foot row, and turns taps on those rows into confirmation dialogs, network
 * requests and screen launches. getCount, getItem, getItemViewType and getOrderAt each walk the
 * orders list in the same way, so all four must agree on a block size of detail count plus two.
 * Binding stores the order or detail, and for footers and status labels a list position, as view
 * tags that onClick reads back to pick an action. Actions go through postOrderRequest, which tags
 * each request with an action code and an order in a Bundle. onSuccess2 routes the reply by that
 * code, may update or trim the list, toasts the server's info text and notifies the registered
 * listeners.
 */
package com.zalvifen.app.shopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.shopping.TescoOrderDetailsActivity;
import com.zalvifen.app.shopping.TescoOrderPayActivity;
import com.zalvifen.app.shopping.entity.InfoResponseEntity;
import com.zalvifen.app.shopping.entity.TescoOrderDetailEnity;
import com.zalvifen.app.shopping.entity.TescoOrderEnity;
import com.zalvifen.app.shopping.entity.TescoOrderReceivingCommitEnity;
import com.zalvifen.app.shopping.entity.TescoOrderRefundCommitEnity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.ViewCache;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.ListDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The adapter is its own click listener for every tagged view and its own RequestListener, so one
 * instance receives both UI taps and server replies.
 */
public class TescoOrderListAdapter extends BaseAdapter implements
		View.OnClickListener, RequestListener {
	/**
	 * Rows are derived from this list on every count or lookup, so changing it needs
	 * notifyDataSetChanged, as handleDeleteResponse does.
	 */
	private List<TescoOrderEnity> orders;
	private Context context;
	private LayoutInflater inflater;
	private UserPreferences userManager;
	/**
	 * Created lazily by postOrderRequest on the first request and reused for all later ones.
	 */
	private RequestManager requestExecutor;

	/**
	 * Must equal the number of distinct values getItemViewType returns; the type ids 0, 1 and 2
	 * stay within 0 to VIEW_TYPE_COUNT - 1 as the adapter contract requires.
	 */
	private final int VIEW_TYPE_COUNT = 3;
	private final int TYPE_HEAD = 0;
	private final int TYPE_CONTENT = 1;
	private final int TYPE_FOOT = 2;

	/**
	 * Action codes double as request codes in postOrderRequest and are matched again in onSuccess2
	 * and showConfirmDialog, so each value must stay distinct.
	 */
	private final int ACTION_DELETE = 0;
	private final int ACTION_CANCEL = 1;
	private final int ACTION_RETURN = 5;
	private final int ACTION_EXCHANGE = 4;
	private final int ACTION_REFUND = 7;
	private final int ACTION_CONFIRM_RECEIVING = 6;

	/**
	 * Compared with "99" only in handleConfirmReceivingResponse, where it chooses between
	 * notifying the listener and removing the order locally.
	 */
	private final String pageType;
	/**
	 * Passed as the position to onOrderChanged when no single row is meant.
	 */
	public final int NO_POSITION = -1;

	private OnDataChangedListener dataListener;
	private OnOrderChangedListener orderListener;

	public interface OnDataChangedListener {
		public void onDataChanged();
	}

	public interface OnOrderChangedListener {
		/**
		 * Called with true and a row position after a successful cancel or refund, or a confirm on
		 * page type "99"; with false and NO_POSITION after a cancel or a confirm on other pages;
		 * after a delete, isRemoveAll reports whether the list became empty.
		 */
		public void onOrderChanged(boolean isRemoveAll, int postion);
	}

	public void setOnDataChangedListener(OnDataChangedListener listener) {
		this.dataListener = listener;
	}

	public void setOnOrderChangedListener(OnOrderChangedListener listener) {
		this.orderListener = listener;
	}

	public TescoOrderListAdapter(List<TescoOrderEnity> orders, Context context,
			String pageType) {
		// pageType is assigned outside the try because a final field must be definitely assigned
		// on every path; a failure inside the try is only logged and leaves the later fields null.
		this.pageType = pageType;
		try {
			this.orders = orders;
			this.context = context;
			inflater = LayoutInflater.from(context);
			userManager = UserPreferences.getInstance(context);
		} catch (Exception e) {
			LogUtils.error("this is TescoOrderListAdapter Exception", e.toString());
		}
	}

	/**
	 * 对应获取到的第pos个order的position获取属于哪个tescoOrder
	 */
	private TescoOrderEnity getOrderAt(int pos) {
		// Walks the same blocks as getItem but returns the owning order for head, detail and foot
		// rows alike; the test reduces to pos1 <= detailNum + 1 because pos1 is never negative
		// here. With orders holding 2 and 1 details, position 5 gives pos1 5 in the first block
		// (past its foot at 3), then pos1 1 in the second, which returns the second order.
		// Negative or out-of-range positions yield a new empty order instead of null.
		if (pos >= 0) {
			int orderStart = 0;
			TescoOrderEnity currentOrder;
			Iterator<TescoOrderEnity> iter = orders.iterator();
			while (iter.hasNext()) {
				currentOrder = iter.next();
				final int detailNum = currentOrder.getDetail().size();
				int pos1 = pos - orderStart;
				if (pos1 == 0
						|| (pos1 == detailNum + 1 || pos1 < detailNum + 1)) {
					return currentOrder;
				}
				// Skips this order's head, its details and its foot.
				orderStart += detailNum + 2;
			}
			return new TescoOrderEnity();
		} else {
			return new TescoOrderEnity();
		}
	}

	private void bindHeaderView(int position, View convertView) {
		// 初始化头部View
		Object headObj = getItem(position);
		// Guards against the null that getItem returns when the position lies outside every block.
		if (headObj instanceof TescoOrderEnity) {
			TescoOrderEnity order = (TescoOrderEnity) headObj;
			final String storeName = order.getShop_name();
			final String url = order.getShop_logo();
			final String state = order.getStatus();
			TextView tv_storeName = (TextView) ViewCache.findCachedView(
					convertView, R.id.tv_storeName);
			TextView tv_orderState = (TextView) ViewCache.findCachedView(
					convertView, R.id.tv_orderState);
			ImageView iv_store = (ImageView) ViewCache.findCachedView(
					convertView, R.id.iv_storeImg);

			tv_storeName.setText(storeName);
			ImageLoader2.getInstance().displayImage(iv_store, UrlData.SERVER_IMAGE_URL + url);
			String orderState = "";

			// Each status string picks a label resource; any status not listed leaves the label
			// empty.
			if (state.equals("0")) {
				orderState = context.getString(R.string.wait_to_pay);

			} else if (state.equals("2")) {
				orderState = context.getString(R.string.order_tab2);

			} else if (state.equals("3")) {
				orderState = context.getString(R.string.done2);
			} else if (state.equals("1")) {
				orderState = context.getString(R.string.shopping_succeed);
			} else if (state.equals("8") || state.equals("4")) {
				orderState = context.getString(R.string.fack_of);
			}
			tv_orderState.setText(orderState);

			RelativeLayout rl_store = (RelativeLayout) ViewCache
					.findCachedView(convertView, R.id.rl_store);
			// The tag lets onClick open this order's detail screen.
			rl_store.setOnClickListener(this);
			rl_store.setTag(order);
		}

	}

	private void bindDetailView(int position, View convertView) {
		// 初始化内容View
		Object contentObj = getItem(position);

		if (contentObj instanceof TescoOrderDetailEnity) {
			TescoOrderDetailEnity orderDetail = (TescoOrderDetailEnity) contentObj;
			View view = convertView;
			final String good_name = orderDetail.getGoods_name();
			final String str_image = orderDetail.getThumbnail_url();
			final String price = orderDetail.getPrice();
			final String num = orderDetail.getNum();
			orderDetail.getScore();

			ImageView imageView_bought = (ImageView) ViewCache
					.findCachedView(view, R.id.imageView_bought);
			TextView textView_des = (TextView) ViewCache.findCachedView(view,
					R.id.textView_des);
			TextView textView_price = (TextView) ViewCache.findCachedView(view,
					R.id.textView_price);
			TextView textView_num = (TextView) ViewCache.findCachedView(view,
					R.id.textView_num);
			TextView tv_refundOrder = (TextView) ViewCache.findCachedView(view,
					R.id.tv_status);
			ImageView iv_is_gou = (ImageView) ViewCache.findCachedView(view,
					R.id.iv_is_gou);

			ImageLoader2.getInstance().displayImage(imageView_bought,
					UrlData.SERVER_IMAGE_URL + str_image);
			textView_des.setText(good_name);
			textView_num.setText("x" + num);
			textView_price.setText(context.getString(R.string.yuan) + price);
			// bindRefundStatus sets the per-item label's visibility, text and clickability from
			// the item status.
			bindRefundStatus(orderDetail.getStatus(), tv_refundOrder);

			tv_refundOrder.setOnClickListener(this);
			tv_refundOrder.setTag(orderDetail);
			// The position rides under a second tag key so requestRefund can store it on the
			// carrier order that handleRefundResponse reads back.
			tv_refundOrder.setTag(R.id.view_tag_first, position);

			// Only buy type "1" shows the iv_is_gou marker; other values hide it.
			if (orderDetail.getBuy_type().equals("1")) {
				iv_is_gou.isShown();
				iv_is_gou.setVisibility(View.VISIBLE);
			} else {
				iv_is_gou.setVisibility(View.GONE);
			}
			String type = orderDetail.getSku_value();

			// Keeps the SKU text before the first ASCII comma, then before the first full-width
			// comma, so "Red,XL" shows as "Red".
			if (type.contains(",")) {
				type = type.substring(0, type.indexOf(","));
			}

			if (type.contains("，")) {
				type = type.substring(0, type.indexOf("，"));
			}

			((TextView) ViewCache.findCachedView(view, R.id.tv_good_type))
					.setText(type);

			final RelativeLayout rl_parent = (RelativeLayout) ViewCache
					.findCachedView(view, R.id.rl_parent);
			rl_parent.setOnClickListener(this);
			// Content rows are tagged with the owning order found by getOrderAt, so tapping them
			// opens that order.
			rl_parent.setTag(getOrderAt(position));
		}
	}

	private void handleCancelResponse(String response, Bundle bundle) {
		InfoResponseEntity refundData = InfoResponseEntity
				.getInstance(response);
		// A null parse result changes nothing and shows no toast; otherwise the server info text
		// is toasted whatever the status.
		if (refundData != null) {
			if (refundData.getStatus().equals("200")) {
				// The position was stored on the order by bindFooterView before the cancel request
				// was sent.
				int currPostion = bundle.<TescoOrderEnity> getParcelable(
						"DATA_KEY").getCurrPositon();
				if (orderListener != null) {
					// The listener is told twice on success: first true with the footer position,
					// then false with NO_POSITION.
					orderListener.onOrderChanged(true, currPostion);
				}

				if (orderListener != null) {
					orderListener.onOrderChanged(false, NO_POSITION);
				}
			}
			ToastUtils.showToastText(context, refundData.getInfo());
		}
	}

	private void handleDeleteResponse(String response, Bundle bundle) {
		InfoResponseEntity info = InfoResponseEntity.getInstance(response);
		if (info != null) {
			// Only status "200" counts as success; other statuses just show the toast.
			if (info.getStatus().equals("200")) {
				TescoOrderEnity order = bundle
						.<TescoOrderEnity> getParcelable("DATA_KEY");
				// Removing the order drops its head, detail and foot rows together, since every
				// count and lookup is recomputed from orders.
				orders.remove(order);
				this.notifyDataSetChanged();
				if (dataListener != null) {
					dataListener.onDataChanged();
				}

				if (orderListener != null) {
					orderListener.onOrderChanged(orders.isEmpty(), NO_POSITION);
				}
			}
			ToastUtils.showToastText(context, info.getInfo());
		}

	}

	private void handleConfirmReceivingResponse(String response, Bundle bundle) {
		InfoResponseEntity info = InfoResponseEntity.getInstance(response);
		if (info != null) {
			if (info.getStatus().equals("200")) {
				TescoOrderEnity order = bundle
						.<TescoOrderEnity> getParcelable("DATA_KEY");
				// On page type "99" the listener handles the change and the method returns before
				// the toast; other pages remove the order locally as a delete does.
				if (pageType.equals("99") && orderListener != null) {
					orderListener.onOrderChanged(true, order.getCurrPositon());
					return;
				} else {
					orders.remove(order);
					this.notifyDataSetChanged();
					if (dataListener != null) {
						dataListener.onDataChanged();
					}

					if (orderListener != null) {
						orderListener.onOrderChanged(false, NO_POSITION);
					}
				}
			}
			ToastUtils.showToastText(context, info.getInfo());
		}

	}

	/**
	 * Sends the order cid and the user's mid as plain form fields; the reply returns through
	 * onSuccess2 under ACTION_CANCEL.
	 */
	private void cancelOrder(TescoOrderEnity order) {
		RequestParams params = RequestHelper.createParams(context);
		params.put("cid", order.getCid());
		params.put("mid", userManager.getMid2() + "");
		postOrderRequest(UrlData.URL_TESCO_CANCEL_ORDER, ACTION_CANCEL, order,
				params);
	}

	/**
	 * Same form fields as cancelOrder but another URL and ACTION_DELETE, so onSuccess2 routes the
	 * reply to handleDeleteResponse.
	 */
	private void deleteOrder(TescoOrderEnity order) {
		RequestParams params = RequestHelper.createParams(context);
		params.put("cid", order.getCid());
		params.put("mid", userManager.getMid2() + "");
		postOrderRequest(UrlData.URL_TESCO_DELECT_ORDER, ACTION_DELETE, order,
				params);
	}

	private void bindFooterView(int position, View convertView) {
		Object footObj = getItem(position);
		if (footObj instanceof TescoOrderEnity) {
			TescoOrderEnity order = (TescoOrderEnity) footObj;
			// The count shown is the number of detail entries, not the sum of their quantities.
			final int totalNum = order.getDetail().size();
			final String payPrice = order.getFreight();
			final String totalPrice = order.getPayprice();
			TextView tv_totalNum = (TextView) ViewCache.findCachedView(
					convertView, R.id.tv_totalNum);
			TextView tv_freight = (TextView) ViewCache.findCachedView(
					convertView, R.id.tv_freight);
			TextView tv_totalPay = (TextView) ViewCache.findCachedView(
					convertView, R.id.tv_totalPay);
			Button bt_requestForReturn = (Button) ViewCache.findCachedView(
					convertView, R.id.bt_requestForReturn);
			Button bt_cancelOrder = (Button) ViewCache.findCachedView(
					convertView, R.id.bt_cancelOrder);
			Button bt_pay = (Button) ViewCache.findCachedView(convertView,
					R.id.bt_pay);

			String numText = String.format(context.getResources().getString(
					R.string.total_num), totalNum + "");
			String payText = context.getString(R.string.freight_charge);
			String totalText = context.getString(R.string.should_pay);
			String yuanText = context.getString(R.string.yuan);
			tv_totalNum.setText(numText);
			tv_freight.setText(payText + ":" + yuanText + payPrice);
			tv_totalPay.setText(totalText + yuanText + totalPrice);
			final String status = order.getStatus();
			View buttonsParent = ViewCache.findCachedView(convertView,
					R.id.rl_buttons_parent);
			// Status "1" hides the whole button row, so no tags or listeners are set on its
			// buttons.
			if (status.equals("1")) {
				buttonsParent.setVisibility(View.GONE);
			} else {
				buttonsParent.setVisibility(View.VISIBLE);
				updateOrderButtons(order.getCan_cmt(), order.getStatus(),
						bt_pay, bt_cancelOrder, bt_requestForReturn);
				bt_pay.setOnClickListener(this);
				bt_cancelOrder.setOnClickListener(this);
				bt_requestForReturn.setOnClickListener(this);
				// Storing the footer position on the order lets the cancel and confirm-receiving
				// handlers report which row changed.
				order.setCurrPositon(position);
				bt_pay.setTag(order);
				bt_cancelOrder.setTag(order);
				bt_requestForReturn.setTag(order);
			}
		}
	}

	/**
	 * Sets each button's visibility and label from the order status; handleOrderAction later
	 * dispatches on these labels, so the strings set here decide which action a tap triggers. A
	 * status outside the listed values leaves the buttons as a recycled view had them.
	 */
	private void updateOrderButtons(String can_cmt, String status,
			Button bt_pay, Button bt_cancel, Button bt_return) {
		if (status.equals("0")) {
			bt_pay.setVisibility(View.VISIBLE);
			bt_pay.setText(context.getString(R.string.now_pay));
			bt_cancel.setVisibility(View.VISIBLE);
			bt_cancel.setText(context.getString(R.string.cancel_order));
			bt_return.setVisibility(View.GONE);
		} else if (status.equals("3")) {
			// On status "3" the pay button turns into the review button only when can_cmt is "1";
			// otherwise it is hidden.
			if (can_cmt.equals("1")) {
				bt_pay.setVisibility(View.VISIBLE);
				bt_pay.setText(context.getString(R.string.order_review));
			} else {
				bt_pay.setVisibility(View.GONE);
			}

			bt_cancel.setVisibility(View.VISIBLE);
			bt_cancel.setText(context.getString(R.string.delete_order));
			bt_return.setVisibility(View.GONE);
		} else if (status.equals("1")) {
			bt_pay.setVisibility(View.GONE);
			bt_cancel.setVisibility(View.GONE);
			bt_return.setVisibility(View.GONE);
		} else if (status.equals("2")) {
			bt_pay.setVisibility(View.VISIBLE);
			bt_cancel.setVisibility(View.GONE);
			bt_return.setVisibility(View.GONE);
			bt_pay.setText(R.string.confirm_goods);
		} else if (status.equals("4")) {
			bt_pay.setVisibility(View.GONE);
			bt_return.setVisibility(View.GONE);
			bt_cancel.setVisibility(View.VISIBLE);
			bt_cancel.setText(context.getString(R.string.delete_order));
		} else if (status.equals("8")) {
			bt_pay.setVisibility(View.GONE);
			bt_return.setVisibility(View.GONE);
			bt_cancel.setVisibility(View.VISIBLE);
			bt_cancel.setText(context.getString(R.string.delete_order));
		}
	}

	private void confirmReceiving(TescoOrderEnity order) {
		String orderId = order.getCid();// 订单Id
		String userId = userManager.getMid2() + "";
		TescoOrderReceivingCommitEnity receivingInfo = new TescoOrderReceivingCommitEnity(
				orderId, userId);
		// The JSON goes out in clear as data, while token is that same JSON passed through
		// EncryptUtil, RSA-encrypted with the public key resource, then URI-encoded.
		String data = JsonUtils.toJson(receivingInfo);
		String now = EncryptUtil.encrypt(data);
		String token = Uri.encode(RsaCipher.encrypt(
				context.getString(R.string.rsa_public_key), now));

		RequestParams params = RequestHelper.createParams(context);
		params.put("token", token);
		params.put("data", data);

		postOrderRequest(UrlData.URL_TESCO_CONFIRM_RECEIVING,
				ACTION_CONFIRM_RECEIVING, order, params);
	}

	private void handleRefundResponse(String response, Bundle extras) {
		InfoResponseEntity refundData = InfoResponseEntity
				.getInstance(response);
		// Shared by exchange, return and refund replies; the carrier order built in requestRefund
		// holds only the row position, which goes to the listener with true on status "200".
		if (refundData != null) {
			if (refundData.getStatus().equals("200")) {
				int currPostion = extras.<TescoOrderEnity> getParcelable(
						"DATA_KEY").getCurrPositon();
				if (orderListener != null) {
					orderListener.onOrderChanged(true, currPostion);
				}
			}
			ToastUtils.showToastText(context, refundData.getInfo());
		}
	}

	private void bindRefundStatus(String status, TextView tvStatus) {
		// Statuses "0", "8" and "3" hide the label, and returning early leaves its layout params
		// untouched.
		if (status.equals("0") || status.equals("8") || status.equals("3")) {
			tvStatus.setVisibility(View.GONE);
			return;
		}
		tvStatus.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp = tvStatus.getLayoutParams();
		// Statuses "1" and "2" turn the label into a tappable fixed-width button; its text must
		// match the strings that handleRefundAction compares.
		if (status.equals("1")) {
			tvStatus.setText(context.getString(R.string.application_for_drawback));
			tvStatus.setBackgroundResource(R.drawable.selector_common_gray);
			tvStatus.setClickable(true);
			lp.width = context.getResources().getDimensionPixelSize(
					R.dimen.marge_80);
			tvStatus.setLayoutParams(lp);
		} else if (status.equals("2")) {
			tvStatus.setText(context.getString(R.string.to_apply_for_returm));
			tvStatus.setBackgroundResource(R.drawable.selector_common_gray);
			tvStatus.setClickable(true);
			lp.width = context.getResources().getDimensionPixelSize(
					R.dimen.marge_80);
			tvStatus.setLayoutParams(lp);
		} else
		{
			if (status.equals("4"))
				tvStatus.setText(context
						.getString(R.string.to_be_the_seller_agrees_to_return));
			else if (status.equals("5"))
				tvStatus.setText(context
						.getString(R.string.to_be_the_seller_agrees_to_exchange));
			else if (status.equals("6"))
				tvStatus.setText(context
						.getString(R.string.to_be_the_seller_agrees_to_refund));
			else if (status.equals("7"))
				tvStatus.setText(context
						.getString(R.string.to_the_seller_a_refund));
			else if (status.equals("12"))
				tvStatus.setText(context
						.getString(R.string.has_refused_to_return));
			else if (status.equals("13"))
				tvStatus.setText(context
						.getString(R.string.has_refused_to_a_refund));
			else if (status.equals("9"))
				tvStatus.setText(context
						.getString(R.string.have_to_return));
			else if (status.equals("10"))
				tvStatus.setText(context
						.getString(R.string.have_a_replacement));
			else if (status.equals("11"))
				tvStatus.setText(context
						.getString(R.string.already_pay_back));
            else if (status.equals("15"))
            {
                tvStatus.setText(R.string.has_refused_to_exchange);
            } else if (status.equals("41"))
            {
                tvStatus.setText(R.string.has_returned_wait_refund);
            } else if (status.equals("42"))
            {
                tvStatus.setText(R.string.has_returned_has_refund);
            } else
				tvStatus.setText("");
			// Every other status becomes read-only text with wrap width, no clicks and a white
			// background, undoing button styling left on a recycled view; unknown statuses show
			// empty text.
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			tvStatus.setLayoutParams(lp);
			tvStatus.setClickable(false);
			tvStatus.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
	}

	/**
	 * status is the code sent to the server and action the request code that routes the reply; the
	 * callers pair "4" with ACTION_RETURN, "5" with ACTION_EXCHANGE and "6" with ACTION_REFUND.
	 */
	private void requestRefund(final String status,
			TescoOrderDetailEnity orderDetail, int action, int pos) {

		String ocid = orderDetail.getId();
		String mid = userManager.getMid2() + "";

		TescoOrderRefundCommitEnity refundInfo = new TescoOrderRefundCommitEnity(
				ocid, mid, status);

		String data = JsonUtils.toJson(refundInfo);
		String now = EncryptUtil.encrypt(data);
		String token = Uri.encode(RsaCipher.encrypt(
				context.getString(R.string.rsa_public_key), now));

		RequestParams params = RequestHelper.createParams(context);
		params.put("token", token);
		params.put("data", data);

		// A fresh order is used only to carry pos through the request Bundle; it has no cid or
		// details.
		TescoOrderEnity tescoOrder = new TescoOrderEnity();
		tescoOrder.setCurrPositon(pos);
		postOrderRequest(UrlData.URL_TESCO_ORDER_REFUND, action, tescoOrder,
				params);
	}

	/**
	 * Chooses the action by comparing the tapped button's text with resource strings, so a label
	 * with no match here does nothing. Cancel, delete and confirm-receipt ask first, while pay and
	 * review open screens at once.
	 */
	private void handleOrderAction(final TescoOrderEnity order, String text) {
		String cancelText = context.getString(R.string.cancel_order);
		String deleteText = context.getString(R.string.delete_order);
		String confirmText = context.getString(R.string.confirm_receipt);
		String payText = context.getString(R.string.now_pay);
		String commentText = context.getString(R.string.order_review);

		if (cancelText.equals(text)) {
			String cancelMsg = context.getString(R.string.sure_to_cancel);
			showConfirmDialog(cancelMsg, ACTION_CANCEL, order);

		} else if (deleteText.equals(text)) {
			String deleteMsg = context.getString(R.string.sure_to_delete);
			showConfirmDialog(deleteMsg, ACTION_DELETE, order);

		} else if (confirmText.equals(text)) {
			String confirm_receiving = context.getString(R.string.sure_receiving);
			showConfirmDialog(confirm_receiving, ACTION_CONFIRM_RECEIVING,
					order);

		} else if (payText.equals(text)) {
			openPayPage(order);

		} else if (commentText.equals(text)) {
			openOrderDetail(order);
		}
	}

	/**
	 * The action runs only after the dialog reports its confirm button, and action codes other
	 * than the three handled are ignored by the switch.
	 */
	private void showConfirmDialog(String msg, final int action,
			final TescoOrderEnity order) {
		DefaultDialog dialog = new DefaultDialog(context,
				R.style.CustomDialog);
		dialog.setTitle(R.string.title_tip);
		dialog.setMessage(msg);
		dialog.setTwoButtons(R.string.cancel, R.string.confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 2 is the confirm button of the dialog
						if (which == 2) {
							switch (action) {
							case ACTION_CANCEL:
								cancelOrder(order);
								break;
							case ACTION_DELETE:
								deleteOrder(order);
								break;
							case ACTION_CONFIRM_RECEIVING:
								confirmReceiving(order);
								break;
							}
						}
					}
				});
		dialog.create().show();
	}

	/**
	 * The label set by bindRefundStatus picks the flow: the return label offers a list of return,
	 * replacement or cancel, and the drawback label asks for confirmation before a refund request.
	 */
	private void handleRefundAction(String text,
			final TescoOrderDetailEnity detail, final int pos) {
		final String refundText = context
				.getString(R.string.to_apply_for_returm);
		final String dRefundText = context
				.getString(R.string.application_for_drawback);
		if (text.equals(refundText)) {
			final ArrayList<String> ItemData = new ArrayList<String>();
			final String replaceText = context
					.getString(R.string.to_apply_for_a_replacement);
			final String returnApplyText = context
					.getString(R.string.seles_return_apply_for);
			ItemData.add(returnApplyText);
			ItemData.add(replaceText);
			ItemData.add(context.getString(R.string.cancel));

			ListDialog dialog = new ListDialog(context, ItemData);
			dialog.setMessage(R.string.alter_the_filing_of_sellers_agree);
			dialog.setTitle(R.string.to_apply_for_returm);
			dialog.setOnItemSelectListener(new ListDialog.OnItemSelectListener() {

				@Override
				public void onItemSelected(String itemText) {
					// The cancel entry matches neither branch, so choosing it sends nothing.
					if (itemText.equals(replaceText)) {
						requestRefund("5", detail, ACTION_EXCHANGE, pos);
					} else if (returnApplyText.equals(itemText)) {
						requestRefund("4", detail, ACTION_RETURN, pos);
					}
				}
			});
			dialog.show();
		} else if (text.equals(dRefundText)) {
			showRefundDialog(detail, pos);
		}
	}

	private void showRefundDialog(final TescoOrderDetailEnity detail,
			final int pos) {
		DefaultDialog dialog = new DefaultDialog(context);
		dialog.setTitle(R.string.application_for_drawback);
		dialog.setMessage(R.string.alter_the_filing_of_sellers_agree);
		dialog.setTwoButtons(R.string.cancel, R.string.confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// As in showConfirmDialog, 2 identifies the confirm button.
						if (which == 2) {
							requestRefund("6", detail, ACTION_REFUND, pos);
						}
					}
				});
		dialog.create().show();
	}

	@Override
	public void onSuccess2(RequestInfo info, String response) {
		// Request codes are the ACTION constants set in postOrderRequest; exchange, return and
		// refund share one handler, and codes not listed are ignored.
		final int requestCode = info.getRequestCode();
		Bundle extras = info.getExtras();
		switch (requestCode) {
		case ACTION_CANCEL:
			handleCancelResponse(response, extras);
			break;

		case ACTION_DELETE:
			handleDeleteResponse(response, extras);
			break;

		case ACTION_EXCHANGE:
			handleRefundResponse(response, extras);
			break;

		case ACTION_RETURN:
			handleRefundResponse(response, extras);
			break;
		case ACTION_REFUND:
			handleRefundResponse(response, extras);
			break;
		case ACTION_CONFIRM_RECEIVING:
			handleConfirmReceivingResponse(response, extras);
			break;
		}
	}

	@Override
	public void onFailure2(RequestInfo info, String reason) {
	}

	/**
	 * Every request carries its action code and an order under "DATA_KEY" in its extras so the
	 * reply handler can recover both. context must be an Activity, or the cast that creates the
	 * RequestManager fails.
	 */
	private void postOrderRequest(String addr, int action,
			TescoOrderEnity orderData, RequestParams params) {
		RequestInfo info = new RequestInfo(addr, params);
		info.setRequestCode(action);
		Bundle bundle = new Bundle();
		bundle.putParcelable("DATA_KEY", orderData);
		info.setExtras(bundle);
		if (requestExecutor == null) {
			requestExecutor = new RequestManager((Activity) context, this);
		}
		requestExecutor.postRequest(info);
	}

	// 下面的继承父类的方法是和listView相关
	@Override
	public int getCount() {
		// Each order adds a head, a foot and one row per detail; orders holding 2 and 1 details
		// give 4 + 3 = 7 rows.
		int count = 0;
		Iterator<TescoOrderEnity> iter = orders.iterator();
		TescoOrderEnity order;
		while (iter.hasNext()) {
			order = iter.next();
			count += order.getDetail().size() + 2;
		}
		return count;
	}

	/**
	 * 每个order对应头部和底部两个item，每个productDetail也为一个item
	 * 
	 */
	@Override
	public Object getItem(int pos) {
		// Returns the order for head and foot rows and the detail for content rows, walking the
		// blocks as getCount counts them. With 2 and 1 details, position 2 gives pos1 2 in the
		// first block and returns detail index 1, while position 3 is that block's foot and
		// returns the first order. Positions outside every block return null.
		if (pos >= 0) {
			int orderStart = 0;
			Iterator<TescoOrderEnity> iter = orders.iterator();
			TescoOrderEnity currentOrder;
			while (iter.hasNext()) {
				currentOrder = iter.next();
				final int detailNum = currentOrder.getDetail().size();
				int pos1 = pos - orderStart;
				if (pos1 == 0 || pos1 == detailNum + 1) {
					return currentOrder;
				} else if (pos1 < detailNum + 1) {
					return currentOrder.getDetail().get(pos1 - 1);
				}
				orderStart += detailNum + 2;
			}
			return null;
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id, so ids shift whenever the data changes.
		return position;
	}

	@Override
	public int getItemViewType(int pos) {
		// Positions outside every block fall back to TYPE_HEAD, whose binder then finds no order
		// and leaves the view unbound.
		if (pos >= 0) {
			int orderStart = 0;
			Iterator<TescoOrderEnity> iter = orders.iterator();
			TescoOrderEnity currentOrder;
			int detailNum;
			while (iter.hasNext()) {
				currentOrder = iter.next();
				detailNum = currentOrder.getDetail().size();
				int pos1 = pos - orderStart;
				if (pos1 == 0) {
					return TYPE_HEAD;
				} else if (pos1 == detailNum + 1) {
					return TYPE_FOOT;
				} else if (pos1 < detailNum + 1) {
					return TYPE_CONTENT;
				}
				orderStart += detailNum + 2;
			}
			return TYPE_HEAD;
		} else {
			return TYPE_HEAD;
		}
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// 根据不同类型初始化对应类型View
		int itemType = this.getItemViewType(pos);
		// A recycled view already matches itemType because the list recycles per view type, so it
		// is only rebound, not inflated.
		View view = convertView;
		if (view == null) {
			switch (itemType) {
			case TYPE_HEAD:
				view = inflater.inflate(R.layout.item_tesco_order_list_head,
						parent, false);
				break;
			case TYPE_CONTENT:
				view = inflater.inflate(R.layout.item_tesco_order_list_content,
						parent, false);
				break;
			case TYPE_FOOT:
				view = inflater.inflate(R.layout.item_tesco_order_list_foot,
						parent, false);
				break;
			default:
				break;
			}
		}

		// 绑定对应类型View数据
		switch (itemType) {
		case TYPE_HEAD:
			// 初始化头部View
			bindHeaderView(pos, view);
			break;
		case TYPE_CONTENT:
			bindDetailView(pos, view);
			break;
		case TYPE_FOOT:
			bindFooterView(pos, view);
			break;
		default:
			break;
		}
		return view;
	}

	/**
	 * 头部 0 item 内容 1 item foot 2 item 所以是3个不同类型
	 */
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public void onClick(View v) {
		// Each case reads back what the bind methods stored as tags: an order on buttons and rows,
		// and a detail plus row position on the status label.
		switch (v.getId()) {
		case R.id.bt_pay:
		case R.id.bt_cancelOrder:
		case R.id.bt_requestForReturn:
			Button bt_return = (Button) v;
			TescoOrderEnity order = (TescoOrderEnity) v.getTag();
			// Button text is trimmed before matching in handleOrderAction, whereas the status
			// label text is compared untrimmed.
			final String text = bt_return.getText().toString().trim();
			handleOrderAction(order, text);
			break;

		case R.id.tv_status:
			TextView tv_refundOrder = (TextView) v;

			final String text1 = tv_refundOrder.getText().toString();
			final TescoOrderDetailEnity orderDetail1 = (TescoOrderDetailEnity) tv_refundOrder
					.getTag();
			final int currPos1 = (Integer) tv_refundOrder
					.getTag(R.id.view_tag_first);
			handleRefundAction(text1, orderDetail1, currPos1);
			break;

		case R.id.rl_parent:
			TescoOrderEnity store3 = (TescoOrderEnity) v.getTag();
			openOrderDetail(store3);
			break;
		case R.id.rl_store:
			TescoOrderEnity store4 = (TescoOrderEnity) v.getTag();
			openOrderDetail(store4);
			break;
		}
	}

	private void openOrderDetail(TescoOrderEnity store3) {
		final String orderId = store3.getCid();
		// Orders with a blank cid open nothing; otherwise the detail screen starts for result with
		// request code 1.
		if (!DataUtils.isBlank(orderId)) {
			Intent intent = new Intent(context, TescoOrderDetailsActivity.class);
			intent.putExtra("cid", orderId);
			((Activity) context).startActivityForResult(intent, 1);
		}

	}

	/**
	 * Here DATA_KEY carries a boolean that is true when the voucher price parses above zero; a
	 * voucher price that is not a number makes parseDouble throw.
	 */
	private void openPayPage(TescoOrderEnity order) {
		Intent info = new Intent(context, TescoOrderPayActivity.class);
		info.putExtra("pid", order.getCid());
		info.putExtra("pay_price", order.getPayprice());
		info.putExtra("score", order.getScore());
		info.putExtra("stime", order.getLimit_time());
		info.putExtra("DATA_KEY", Double.parseDouble(order.getVoucher_price()) > 0);
		context.startActivity(info);
	}

}
