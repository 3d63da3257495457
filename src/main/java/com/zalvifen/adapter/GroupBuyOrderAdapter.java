/*
 * Renders group-buy orders as list rows with order number, status text, goods image and name,
 * payment type, order time, unit price, quantity and amount paid, plus up to four action buttons.
 * getView fills the row, then updateButtons decides which buttons show and what they say from the
 * order's cancel, payment, pay-type, shipping, receipt, use-type and review flags. The row holder
 * is kept in a field that getView sets before calling updateButtons, so updateButtons always works
 * on the row bound most recently. All buttons and the order info area share one click listener and
 * carry the order as their tag.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.GroupBuyOrderListEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.PriceCalculator;
import com.zalvifen.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupBuyOrderAdapter extends BaseAdapter {

	private ArrayList<GroupBuyOrderListEntity> orders;
	private Context context;
	private OnClickListener clickListener;
	private HashMap<String, String> statusNames;
	public GroupBuyOrderAdapter(ArrayList<GroupBuyOrderListEntity> orders,
			Context context, OnClickListener clickListener) {
		// A null list becomes an empty one, so getCount and getItem never run against null.
		this.orders = orders== null ? new ArrayList<GroupBuyOrderListEntity>() : orders;
		this.context = context;
		this.clickListener = clickListener;
		initStatusNames();
	}

	@SuppressWarnings("unchecked")
	private <V extends View> V findView(View layout, int strId) {
		return (V) layout.findViewById(strId);
	}

	/**
	 * Any cancel code other than "0" wins and is looked up in statusNames; an unknown code or a
	 * null flag yields null. With cancel "0", paid orders and cash-on-delivery orders (pay type
	 * "3") go through the same shipped and received checks; for example is_pay "0", paytype "3",
	 * issend "1", confirm_goods "0" returns "待收货". Any other unpaid order is "未支付".
	 */
	private String getOrderStatus(GroupBuyOrderListEntity en) {
		if (!"0".equals(en.getIscancel())) {
			return statusNames.get(en.getIscancel());	
		} 
		if ("1".equals(en.getIs_pay())) {
			// 判断是否发货
			if ("1".equals(en.getIssend())) {
				// 判断是否收货
				if ("1".equals(en.getConfirm_goods())) {
					return "已收货";
				} else {
					return "待收货";
				}
			} else {
				return"待发货";
			}
		} else {
			if ("3".equals(en.getPaytype())) {
				// 判断货到付款是否已发货
				if ("1".equals(en.getIssend())) {
					// 判断是否收货
					if ("1".equals(en.getConfirm_goods())) {
						return "已收货";
					} else {
						return"待收货";
					}
				} else {
					return"待发货";
				}
			} else {
				return"未支付";
			}
		}
	}

	/**
	 * Maps the pay type codes 1, 2, 3 and 6 to display labels; any other code, null included,
	 * gives an empty label, so the row shows only the prefix.
	 */
	private String getPayTypeName(String payType) {
		if ("1".equals(payType))
			return "支付宝网页支付";
		if ("2".equals(payType))
			return "支付宝客户端支付";
		if ("3".equals(payType))
			return "货到付款";
		if ("6".equals(payType))
			return "余额支付";
		return "";
	}

	/**
	 * Built once per adapter in the constructor; the "0" entry is never looked up, because
	 * getOrderStatus reads this map only when the cancel code is not "0".
	 */
	private void initStatusNames() {
		statusNames = new HashMap<String, String>();
		statusNames.put("0", "正常");
		statusNames.put("1", "已取消");
		statusNames.put("2", "已退款");
		statusNames.put("3", "退款中");
		statusNames.put("4", "取消审核中");
		statusNames.put("5", "已换货");
		statusNames.put("10", "换货审核中");
		statusNames.put("11", "换货中");
		statusNames.put("19", "不同意换货");
		statusNames.put("20", "退货审核中");
		statusNames.put("21", "已发货");
		statusNames.put("29", "不同意退货");
	}

	/**
	 * Relies on the holder field that getView has just set, so it must be called only right after
	 * that assignment. Each branch sets the visibility of the buttons it uses because recycled
	 * rows carry the previous order's state.
	 */
	private void updateButtons(GroupBuyOrderListEntity entity) {
		// Cancelled or otherwise non-normal orders hide every button first; then cancel codes "1"
		// and "2" bring back only the cancel button, relabelled as delete, together with its
		// layout.
		if (!"0".equals(entity.getIscancel())) {
			holder.buttonsLayout.setVisibility(View.GONE);
			holder.payButton.setVisibility(View.GONE);
			holder.changeButton.setVisibility(View.GONE);
			holder.returnButton.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
			if ("1".equals(entity.getIscancel()) || "2".equals(entity.getIscancel())) {
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.cancelButton.setText(R.string.order_delete);
				holder.buttonsLayout.setVisibility(View.VISIBLE);
			}
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
			holder.buttonsLayout.setVisibility(View.VISIBLE);
			// Paid orders with use type "1" overwrite the status text set by getView with "已完成".
			// In this branch a confirm_goods of "2", not "1" as elsewhere, marks the order as done
			// and offers delete, plus review when is_cmt is "1".
			if ("1".equals(entity.getIs_pay())) {
				if ("1".equals(entity.getUsetype())) {
					holder.stateView.setText("已完成");
					if ("2".equals(entity.getConfirm_goods())) {
						if ("1".equals(entity.getIs_cmt())) {
							holder.payButton.setVisibility(View.VISIBLE);
							holder.payButton.setText(R.string.order_review);
						} else {
							holder.payButton.setVisibility(View.GONE);
						}
						holder.cancelButton.setText(R.string.order_delete);
						holder.cancelButton.setVisibility(View.VISIBLE);
					} else {
						holder.cancelButton.setText(R.string.order_cancel);
						holder.cancelButton.setVisibility(View.VISIBLE);
						holder.payButton.setVisibility(View.GONE);
					}
					holder.returnButton.setVisibility(View.GONE);
					holder.changeButton.setVisibility(View.GONE);
				} else {
					// 判断是否发货
					if ("1".equals(entity.getIssend())) {
						// 判断是否收货
						if ("1".equals(entity.getConfirm_goods())) {
							// Shipped and received: review shows only when is_cmt is "1", delete
							// is offered, and return and change are hidden.
							if ("1".equals(entity.getIs_cmt())) {
								holder.payButton.setText(R.string.order_review);
								holder.payButton.setVisibility(View.VISIBLE);
							} else {
								holder.payButton.setVisibility(View.GONE);
							}
							holder.cancelButton.setText(R.string.order_delete);
							holder.cancelButton.setVisibility(View.VISIBLE);
							holder.returnButton.setVisibility(View.GONE);
							holder.changeButton.setVisibility(View.GONE);
						} else {
							// Shipped but not yet received: the pay button becomes confirm-receipt
							// and return and change requests are offered, while cancel is hidden.
							// Trace: is_pay "1", usetype "2", issend "1", confirm_goods "0" lands
							// here.
							holder.payButton.setText(R.string.order_confirm);
							holder.payButton.setVisibility(View.VISIBLE);
							holder.cancelButton.setVisibility(View.GONE);
							holder.returnButton.setVisibility(View.VISIBLE);
							holder.changeButton.setVisibility(View.VISIBLE);
						}
					} else {
						// Paid but not shipped: only the cancel button is shown.
						holder.cancelButton.setText(R.string.order_cancel);
						holder.cancelButton.setVisibility(View.VISIBLE);
						holder.payButton.setVisibility(View.GONE);
						holder.returnButton.setVisibility(View.GONE);
						holder.changeButton.setVisibility(View.GONE);
					}
				}
			} else {
				// Unpaid cash-on-delivery orders follow the same shipped and received button rules
				// as paid ones.
				if ("3".equals(entity.getPaytype())) {
					// 判断货到付款是否已发货
					holder.payButton.setVisibility(View.VISIBLE);
					if ("1".equals(entity.getIssend())) {

						// 判断是否收货
						if ("1".equals(entity.getConfirm_goods())) {
							if ("1".equals(entity.getIs_cmt())) {
								holder.payButton.setText(R.string.order_review);
								holder.payButton.setVisibility(View.VISIBLE);
							} else {
								holder.payButton.setVisibility(View.GONE);
							}
							holder.cancelButton.setText(R.string.order_delete);
							holder.cancelButton.setVisibility(View.VISIBLE);
							holder.returnButton.setVisibility(View.GONE);
							holder.changeButton.setVisibility(View.GONE);
						} else {
							holder.payButton.setText(R.string.order_confirm);
							holder.payButton.setVisibility(View.VISIBLE);
							holder.cancelButton.setVisibility(View.GONE);
							holder.returnButton.setVisibility(View.VISIBLE);
							holder.changeButton.setVisibility(View.VISIBLE);
						}
					} else {
						// Not yet shipped: the pay button is hidden and only cancel is offered.
						holder.payButton.setVisibility(View.GONE);
						holder.cancelButton.setText(R.string.order_cancel);
						holder.cancelButton.setVisibility(View.VISIBLE);
						holder.payButton.setVisibility(View.GONE);
						holder.returnButton.setVisibility(View.GONE);
						holder.changeButton.setVisibility(View.GONE);
					}
				} else {
					// Unpaid orders of any other pay type get a pay button and a delete button.
					holder.payButton.setVisibility(View.VISIBLE);
					holder.payButton.setText(R.string.order_pay);
					holder.returnButton.setVisibility(View.GONE);
					holder.changeButton.setVisibility(View.GONE);
					holder.cancelButton.setText(R.string.order_delete);
					holder.cancelButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Shared between getView and updateButtons; holds the holder of the row bound last.
	 */
	GroupBuyOrderViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Listeners are attached only when a row is inflated; the per-bind tags below tell the
		// shared listener which order was tapped.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_group_buy_order, parent, false);
			holder = new GroupBuyOrderViewHolder();
			holder.orderNumView = (TextView) findView(convertView,
					R.id.textView_orderNum);
			holder.stateView = (TextView) findView(convertView,
					R.id.textView_orderState);
			holder.imageView = (ImageView) findView(convertView,
					R.id.imageView_image);
			holder.shopNameView = (TextView) findView(convertView,
					R.id.textView_shopName);
			holder.payTypeView = (TextView) findView(convertView,
					R.id.textView_payType);
			holder.orderTimeView = (TextView) findView(convertView,
					R.id.textView_orderTime);
			holder.perPriceView = (TextView) findView(convertView,
					R.id.textView_perPrice);
			holder.countView = (TextView) findView(convertView,
					R.id.textView_count);
			holder.actualPriceView = (TextView) findView(convertView,
					R.id.textView_actualPrice);
			holder.payButton = (Button) findView(convertView,
					R.id.button_pay);
			holder.cancelButton = (Button) findView(convertView,
					R.id.button_cancelOrder);
			holder.returnButton = (Button) findView(convertView,
					R.id.button_requestForReturn);
			holder.changeButton = (Button) findView(convertView,
					R.id.button_requestForChange);
			holder.buttonsLayout = (LinearLayout) findView(convertView,
					R.id.linearLayout_buttons);
			holder.orderInfoLayout = (RelativeLayout) findView(convertView,
					R.id.relativeLayout_orderInfo);
			holder.lineView=findView(convertView,
					R.id.view_line);
			if (clickListener != null) {
				holder.payButton.setOnClickListener(clickListener);
				holder.cancelButton.setOnClickListener(clickListener);
				holder.returnButton.setOnClickListener(clickListener);
				holder.changeButton.setOnClickListener(clickListener);
				holder.orderInfoLayout.setOnClickListener(clickListener);
			}
			convertView.setTag(holder);
		} else {
			holder = (GroupBuyOrderViewHolder) convertView.getTag();
		}
		GroupBuyOrderListEntity entity = orders.get(position);
		if (entity != null) {
			holder.orderNumView.setText("订单号：" + entity.getPid());
			// Set before updateButtons, which may replace it with "已完成" for paid orders with use
			// type "1".
			holder.stateView.setText(getOrderStatus(entity));
			ImageLoader2.getInstance().displayImage(holder.imageView,
					UrlData.SERVER_IMAGE_URL + entity.getM_picurl());
			holder.shopNameView.setText(entity.getGoodsname());
			holder.payTypeView
					.setText("付款方式：" + getPayTypeName(entity.getPaytype()));
			// createtime must be numeric text, because Long.valueOf throws NumberFormatException
			// otherwise; the value is formatted as yyyy-MM-dd HH:mm.
			long time = Long.valueOf(entity.getCreatetime());
			holder.orderTimeView.setText("下单时间："
					+ TimeFormatUtils.formatEpochWithPattern(time, "yyyy-MM-dd HH:mm"));
			holder.perPriceView.setText("￥" + entity.getPrice());
			holder.countView.setText("x" + entity.getNum());
			// The amount paid is sprice plus freight as summed by PriceCalculator, not price times
			// num.
			holder.actualPriceView.setText("实付款：￥"
					+ PriceCalculator.sum(entity.getSprice(),
							entity.getFreight()));
			holder.payButton.setTag(entity);
			holder.returnButton.setTag(entity);
			holder.changeButton.setTag(entity);
			holder.cancelButton.setTag(entity);
			holder.orderInfoLayout.setTag(entity);
			// Must run after the holder field is set for this row and after the status text, which
			// it may overwrite.
			updateButtons(entity);
		}
		return convertView;

	}

	class GroupBuyOrderViewHolder {
		public TextView orderNumView;// 订单号
		public TextView stateView; // 订单状态
		public ImageView imageView;// 商品图像
		public TextView shopNameView;// 商品名
		public TextView payTypeView;// 付款方式
		public TextView orderTimeView;// 下单时间
		public TextView perPriceView;// 单价
		public TextView countView;// 商品数量
		public TextView actualPriceView;// 实付款
		public Button payButton;// 支付/评价/确认收货
		public Button returnButton;// 申请退货
		public Button changeButton;// 申请换货
		public Button cancelButton;// 取消/删除订单
		public LinearLayout buttonsLayout;// 包含按钮的Layout
		public RelativeLayout orderInfoLayout;// 整个订单信息Layout
		public View lineView;
	}
}
