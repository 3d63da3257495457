/*
 * Lists online repair orders and lets the user act on them from each row. getView binds an order's
 * type, status, items, description, service time, address and price, then shows or hides the
 * complaint and cancel buttons by status. The adapter itself is the click listener for both
 * buttons and finds the row's order through the button's tag. Cancelling goes through a confirm
 * dialog and then a network request; on success it updates the order in place and rebinds the
 * list.
 */
package com.zalvifen.app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.home.CallCenterActivity;
import com.zalvifen.app.home.entity.RepairsRecordEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class RepairsOrderAdapter extends BaseAdapter implements View.OnClickListener {
	
	private ArrayList<RepairsRecordEntity> items;
	private Context context;
	/**
	 * Shown while the cancel request runs and dismissed when it fails or finishes. It is created
	 * in the constructor, which therefore needs an Activity context.
	 */
	private LoadingDialog progressDialog;
	/**
	 * Created on the first cancel tap and reused for later ones.
	 */
	private DefaultDialog cancelDialog;
	
	public RepairsOrderAdapter(Context context, ArrayList<RepairsRecordEntity> items) {
		if (items == null) {
			items = new ArrayList<RepairsRecordEntity>();
		}
		this.context = context;
		this.items = items;
		progressDialog = new LoadingDialog((Activity) context);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RepairsOrderViewHolder holder = null;
		if (convertView == null) {
			convertView= LayoutInflater.from(context).inflate(R.layout.item_repairs_online_order, null);
			holder=new RepairsOrderViewHolder();
			//类型名称
			holder.nameView = (TextView) convertView.findViewById(R.id.textView_name);
			//订单状态
			holder.stateView = (TextView) convertView.findViewById(R.id.textView_order_state);
			//维修项目
			holder.projectView = (TextView) convertView.findViewById(R.id.textView_repairs_project);
			//描述
			holder.describeView = (TextView) convertView.findViewById(R.id.textView_describe);
			//服务时间
			holder.timeView = (TextView) convertView.findViewById(R.id.textView_service_time);
			//地址
			holder.addressView = (TextView) convertView.findViewById(R.id.textView_address_detail);
			//总价
			holder.totalPayView = (TextView) convertView.findViewById(R.id.textView_total_pay);
			holder.dividerView = convertView.findViewById(R.id.view_line3);
			//投诉
			holder.complaintsButton = (Button) convertView.findViewById(R.id.button_complaints);
			// Listeners are set only when a row is inflated, and recycled rows keep this adapter
			// as their listener. onClick tells rows apart by the tag set at bind time.
			holder.complaintsButton.setOnClickListener(this);
			//取消订单
			holder.cancelButton = (Button) convertView.findViewById(R.id.button_cancel_repairs);
			holder.cancelButton.setOnClickListener(this);
			
			convertView.setTag(holder);
		}else {
			holder = (RepairsOrderViewHolder) convertView.getTag();
		}
		RepairsRecordEntity entity = items.get(position);
		//设置数据
		holder.dividerView.setTag(entity);
		// Tags are rewritten on every bind because a recycled row may have held a different order.
		// onClick reads the cancel button's tag to know which order to cancel.
		holder.complaintsButton.setTag(entity);
		holder.cancelButton.setTag(entity);
		//类型名称
		holder.nameView.setText(entity.getTypename());
		//订单状态
		if (entity.getStatus().equals("0")) {
			// This branch is status 0; codes 1, 2 and 3 below give 已接单, 已完成 and 已取消. getStatus()
			// must not be null.
			holder.stateView.setText("待接单");
		} else if (entity.getStatus().equals("1")) {
			holder.stateView.setText("已接单");
		} else if (entity.getStatus().equals("2")) {
			holder.stateView.setText("已完成");
		} else if (entity.getStatus().equals("3")) {
			holder.stateView.setText("已取消");
		}
		//维修项目
		holder.projectView.setText(entity.getDetail());
		//描述
		holder.describeView.setText(entity.getOtherdetail());
		//服务时间
		long time = Long.valueOf(entity.getStime());
		// stime is parsed to a long and then turned back into a string. A non-numeric value
		// therefore throws here, and a value like "0123" reaches the formatter as "123".
		holder.timeView.setText(TimeFormatUtils.formatSmartDate(""+time));
		//地址
		holder.addressView.setText(entity.getBalcony());
		//总价
			if (!"".equals(entity.getPrice()) && !"0".equals(entity.getPrice())) {
				// Any price other than exactly "" or "0" is shown with a yuan sign: "45" shows
				// ￥45, and "0.00" shows ￥0.00 because the check compares exact strings.
				holder.totalPayView.setText("￥"+ entity.getPrice());
			} else {
				holder.totalPayView.setText("待结算");
			}
		
		//更新下面的按钮的显示，和隐藏
		updateButtonVisibility(holder, entity.getStatus(), entity);
		return convertView;
	}
	
	/**
	 * 根据报修的状态更新最下面栏的布局显示
	 */
	private  void updateButtonVisibility(RepairsOrderViewHolder holder, String status, RepairsRecordEntity entity) {
		// Pending (0) and cancelled (3) orders show no action bar. Accepted (1) shows the divider,
		// complaint and cancel. Completed (2) shows the divider and complaint only, so cancelling
		// is offered only while an order is accepted.
		if (status.equals("0")) {//待接单
			holder.dividerView.setVisibility(View.GONE);
			holder.complaintsButton.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
		} else if (status.equals("1")) {//已接单
			holder.dividerView.setVisibility(View.VISIBLE);
			holder.complaintsButton.setVisibility(View.VISIBLE);
			holder.cancelButton.setVisibility(View.VISIBLE);
		} else if (status.equals("2")) {//已完成
			holder.dividerView.setVisibility(View.VISIBLE);
			holder.complaintsButton.setVisibility(View.VISIBLE);
			holder.cancelButton.setVisibility(View.GONE);
		} else if (status.equals("3")) {//已取消
			holder.dividerView.setVisibility(View.GONE);
			holder.complaintsButton.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
		}
	}
	
	public void showCancelDialog(final RepairsRecordEntity entity) {
		if (cancelDialog == null) {
			cancelDialog = new DefaultDialog(context);
		}
		cancelDialog.setTitle("取消报修");
		cancelDialog.setMessage("您确定要取消报修？");
		cancelDialog.setCancelable(false);
		// Only a which value of 2 starts the cancel request; any other value does nothing here.
		// The listener captures the entity passed to this call.
		cancelDialog.setTwoButtons("取消", "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 2:
					cancelRepair(entity);
					break;

				default:
					break;
				}
			}
		});
		cancelDialog.create().show();
	}
	
	/**
	 * 取消订单请求
	 */
	
	protected void cancelRepair(final RepairsRecordEntity entity) {
		// Sends the order id to the cancel endpoint along with the common parameters from
		// RequestHelper.
		RequestParams params = RequestHelper.createParams(context);
		params.put("id", entity.getId());
		RequestHelper.send(context, UrlData.URL_CANCEL_REPAIR, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish dismisses the loading dialog too, so it closes after a success
						// as well as after a failure.
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
					
					@Override
					public void onStart() {
						super.onStart();
						if (progressDialog != null) {
							progressDialog.show();
						}
					}
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageResponseEntity response = MessageResponseEntity.getInstance(content);
						if (response != null) {
							// Only a response status of "0" counts as cancelled, and a null parse
							// result shows no message at all.
							if ("0".equals(response.getStatus())) { // 取消成功
								ToastUtils.showToastText(context, "订单已取消");
								//手动刷新
								entity.setStatus("3");
								// Setting status 3 locally and rebinding makes this row show 已取消
								// and hide its buttons without reloading from the server.
								notifyDataSetChanged();
							} else {
								ToastUtils.showToastText(context, "订单未取消,请重试");
							}
						}
					}
				});
	}
	
	class RepairsOrderViewHolder {
		TextView nameView;//类型名称
		TextView stateView;//订单状态
		TextView projectView;//维修项目
		TextView describeView;//描述
		TextView timeView;//服务时间
		TextView addressView;//地址
		TextView totalPayView;//总价
		Button complaintsButton;//投诉
		Button cancelButton;//取消订单
		View dividerView;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. The complaint button logs an analytics event and opens the call
		// center screen whatever the row. The cancel button passes its row's order, taken from its
		// tag, to the confirm dialog.
		switch (v.getId()) {
		case R.id.button_complaints:
			AnalyticsUtils.onEventWithLabel(context, "V50_Phone_center", "0");
			// 打开客户中心页面
			Intent intentCallCenter = new Intent(context,CallCenterActivity.class);
			context.startActivity(intentCallCenter);
			break;
		case R.id.button_cancel_repairs:
			showCancelDialog((RepairsRecordEntity)v.getTag());
			break;
		}
	}
}
