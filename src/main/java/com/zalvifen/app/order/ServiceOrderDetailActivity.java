/*
 * Shows one service order fetched from the server and lets the user cancel, delete, pay for or
 * evaluate it, or phone the assigned worker. onCreate binds every view in initRightTextView, shows
 * the loading layout and calls onChanged, which reads the order id and type from the intent and
 * starts loadOrderDetail. A successful response stores orderEntity, and bindOrderDetail fills the
 * fields for the service type, sets the status labels and calls updateButtonsByStatus. Cancel and
 * delete taps go through a confirmation dialog to submitOrderAction, which redraws the buttons for
 * the new status. The screen turns the application's isPushEnabled flag off while it is in front
 * and back on when it pauses.
 */
package com.zalvifen.app.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.ServiceConfirmPayActivity;
import com.zalvifen.app.order.entity.PushServiceOrderResponseEntity;
import com.zalvifen.app.order.entity.ServiceOrderEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DateUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.PhoneUtils;
import com.zalvifen.utils.PriceCalculator;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.Date;

/**
 * 服务订单详情
 */
public class ServiceOrderDetailActivity extends BaseActivity implements View.OnClickListener {

	/** 取消订单确认对话框 */
	private DefaultDialog dialog;
	/** 服务订单实体 */
	private ServiceOrderEntity orderEntity;
	/** 订单的状态 */
	private int status = -100;

	/**
	 * A value of -1 means the type is not yet known. bindOrderDetail then takes it from the
	 * order's own types string. Otherwise it selects which branch of the switch in bindOrderDetail
	 * fills the view.
	 */
	private int serviceType = -1;
	/**
	 * Filled from the order's typename each time the details are bound.
	 */
	private String typeName = "";

	/** 请求代码：跳转到评价界面 */
	public static final int REQUEST_CODE_EVALUATE = 50;
	/**
	 * updateButtonsByStatus sets which of these buttons are visible. Every button sends its taps
	 * to onClick.
	 */
	private Button cancelOrderButton, payButton, deleteOrderButton, evaluateButton, seeEvaluateButton;
	private ImageView phoneImageView, supplierImageView;
	/**
	 * Most of these come in label/value pairs. bindOrderDetail decides, per service type, which
	 * pairs become visible and what text they get.
	 */
	private TextView totalPriceDescView, totalPriceView, orderStateView, xiaofeiDescView, xiaofeiView, dingdanTotalView, serviceTypeView, durationDescView, durationView, yuyueTimeDescView, yuyueTimeView,
			orderStateView2, interviewTimeDescView, interviewTimeView, buildingAreaDescView, buildingAreaView, cookingTasteDescView, cookingTasteView, psychologicalPriceDescView,
			psychologicalPriceView, isHomeDescView, isHomeView, isPetDescView, isPetView, addressView, noteView, supplierNameView, companyNameView, supplierNumView, orderNumberView,
			xiaDanTimeView;
	/**
	 * loadingLayout covers the content until the first detail response arrives. dingdanStateLayout
	 * is hidden for types 5 to 7, and that also makes status 0 skip its price block.
	 */
	private LinearLayout loadingLayout, dingdanStateLayout;
	/**
	 * line2View is hidden for status 0, and for status 4 when there is no worker phone. No code
	 * shown here makes it visible again.
	 */
	private RelativeLayout line2View, clothesDetailLayout;
	/**
	 * These two worker-information sections are hidden for status 0 and shown for statuses 1 to 3.
	 */
	private View serviceInfo1View, serviceInfo2View;
	/** 服务订单类型UI显示 */
	private TextView clothesDetailView;

	/**
	 * Every use of this field is guarded by a null check, so loading still works when no dialog is
	 * set.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * orderId comes from the intent's "orderid" extra. It is sent with the detail request and
	 * copied onto the entity.
	 */
	private String orderId, extraText;

	private double amount;

	/**
	 * 读取订单参数并加载订单详情
	 */
	private void onChanged() {
		// 获取订单类型
		Intent intent = getIntent();
		// The "type" extra arrives as a string. If it is missing or not a number, parseInt throws
		// a NumberFormatException here, before any request is made.
		serviceType = Integer.parseInt(intent.getStringExtra("type"));
		Bundle extras = intent.getExtras();
		orderId = (String) extras.get("orderid");
        LogUtils.log("-types-",""+serviceType);
        LogUtils.log("-orderId-",orderId);
		// onCreate and onNewIntent both reach this line, so a new intent reloads the order from
		// scratch.
		loadOrderDetail();
	}

	/**
	 * 根据订单状态来更新按钮
	 * 
	 * @param status
	 */
	private void updateButtonsByStatus(int status, ServiceOrderEntity orderEntity) {
		// The status codes match the labels set in bindOrderDetail: 0 awaiting confirmation, 1
		// accepted, 2 awaiting payment, 3 completed, 4 cancelled. A -1 is passed only after a
		// successful delete. Any other value leaves every view as it was.
		if (status == 0) {
			deleteOrderButton.setVisibility(View.GONE);
			// Only status 0 relabels the cancel button. The cancel dialog quotes the button's
			// current text, so the wording of the question follows this label.
			cancelOrderButton.setText("取消预约");
			cancelOrderButton.setVisibility(View.VISIBLE);
			evaluateButton.setVisibility(View.GONE);
			seeEvaluateButton.setVisibility(View.GONE);
			payButton.setVisibility(View.GONE);
			serviceInfo2View.setVisibility(View.GONE);
			serviceInfo1View.setVisibility(View.GONE);
			line2View.setVisibility(View.GONE);
		} else if (status == 1) {
			deleteOrderButton.setVisibility(View.GONE);
			cancelOrderButton.setVisibility(View.VISIBLE);
			evaluateButton.setVisibility(View.GONE);
			seeEvaluateButton.setVisibility(View.GONE);
			payButton.setVisibility(View.GONE);
			serviceInfo2View.setVisibility(View.VISIBLE);
			serviceInfo1View.setVisibility(View.VISIBLE);
		} else if (status == 2) {
			deleteOrderButton.setVisibility(View.GONE);
			cancelOrderButton.setVisibility(View.VISIBLE);
			evaluateButton.setVisibility(View.GONE);
			seeEvaluateButton.setVisibility(View.GONE);
			// The type is compared as a string. A type "1" to "4" order awaiting payment shows
			// Pay, while a type "5" order in the same status does not.
			if (orderEntity.getTypes().equals("1") || orderEntity.getTypes().equals("2") || orderEntity.getTypes().equals("3") || orderEntity.getTypes().equals("4")) {
				payButton.setVisibility(View.VISIBLE);
			} else {
				payButton.setVisibility(View.GONE);
			}
			serviceInfo2View.setVisibility(View.VISIBLE);
			serviceInfo1View.setVisibility(View.VISIBLE);
		} else if (status == 3) {
			deleteOrderButton.setVisibility(View.VISIBLE);
			cancelOrderButton.setVisibility(View.GONE);
			// An isping value of 0 means the order has not been evaluated. onActivityResult sets
			// it to 1, which flips this branch to the "see evaluation" button.
			if (orderEntity.getIsping() == 0) {
				evaluateButton.setVisibility(View.VISIBLE);
				seeEvaluateButton.setVisibility(View.GONE);
			} else {
				evaluateButton.setVisibility(View.GONE);
				seeEvaluateButton.setVisibility(View.VISIBLE);
			}
			payButton.setVisibility(View.GONE);
			serviceInfo2View.setVisibility(View.VISIBLE);
			serviceInfo1View.setVisibility(View.VISIBLE);
		} else if (status == 4) {
			deleteOrderButton.setVisibility(View.VISIBLE);
			cancelOrderButton.setVisibility(View.GONE);
			evaluateButton.setVisibility(View.GONE);
			seeEvaluateButton.setVisibility(View.GONE);
			payButton.setVisibility(View.GONE);
			// The worker sections are hidden only when the phone is an empty string. Otherwise
			// they keep whatever visibility they already had.
			if (orderEntity.getWorkerphone().equals("")) {
				serviceInfo2View.setVisibility(View.GONE);
				serviceInfo1View.setVisibility(View.GONE);
				line2View.setVisibility(View.GONE);
			}
		} else if (status == -1) {
			// This branch runs just before a deleted order's screen finishes. It clears every
			// action so nothing can be tapped during the close.
			deleteOrderButton.setVisibility(View.GONE);
			cancelOrderButton.setVisibility(View.GONE);
			evaluateButton.setVisibility(View.GONE);
			seeEvaluateButton.setVisibility(View.GONE);
			payButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 提交订单动作
	 * 
	 * @param memberId
	 * @param orderId
	 * @param url
	 */
	private void submitOrderAction(int memberId, final String orderId, String url, final int status) {
		// Both delete (URL DEL_ORDER, status -1) and cancel (URL_LIVEMANAGER_SETSTATUS, status 4)
		// send the same member id and order id through here. The status argument decides how the
		// UI reacts to success.
		RequestParams params = RequestHelper.createParams(this);
		params.put("mid", "" + memberId);
		params.put("orderid", orderId);
		RequestHelper.request(this, url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MessageResponseEntity messageResponse = MessageResponseEntity.getInstance(content);
				if (null != messageResponse) {
					// A server status of "0" means success. Any other status shows the server's
					// message and leaves the UI unchanged. A response that cannot be parsed does
					// nothing.
					if ("0".equals(messageResponse.getStatus())) {
						ToastUtils.showToastRes(ServiceOrderDetailActivity.this, R.string.success_operate);
						// The buttons are redrawn from the requested target status, not from a
						// status returned by the server. The status field itself is not changed
						// here.
						updateButtonsByStatus(status, orderEntity);
						if (status == -1) {// 删除订单成功后要返回。
							Intent intent = new Intent();
							intent.putExtra("isRefresh", true);
							// Result code 10 with isRefresh=true lets the calling screen know it
							// should reload its order list.
							ServiceOrderDetailActivity.this.setResult(10, intent);
							ServiceOrderDetailActivity.this.finish();
						} else {
							// The only other caller passes 4, so this branch always marks the
							// order as cancelled.
							orderStateView.setText("已取消");// 取消订单
							orderStateView2.setText("已取消");// 取消订单
						}
					} else {
						ToastUtils.showToastText(ServiceOrderDetailActivity.this, messageResponse.getMsg());
					}
				}
			}

		});
	}

	/**
	 * 设置时间内容
	 */
	public static void setTimeText(TextView textView, ServiceOrderEntity orderEntity) {
		// field001 holds a timestamp in seconds, so it is multiplied by 1000 before being put in a
		// Date. For example, 60 becomes 60000 ms.
		String date = DateUtils.formatTimestamp(orderEntity.getField001(), "yyyy-MM-dd");
		String time = DateUtils.formatTimestamp(orderEntity.getField001(), "HH:mm");
		String weekText = "";
		Date date2 = new Date();
		// For an empty field001 the view's text is left untouched. A non-empty value that is not
		// numeric makes parseLong throw.
		if (!orderEntity.getField001().equals("")) {
			date2.setTime(Long.parseLong(orderEntity.getField001()) * 1000);
			weekText = DateUtils.getWeekdayName(date2);
			textView.setText(TimeFormatUtils.formatSmartDate(orderEntity.getField001()));
		}
	}

	/**
	 * 进入确认付款界面
	 */
	private void goToConfirmPay(ServiceOrderEntity entity) {
		// The order's fields are passed as extras. The price goes under the key "prince", already
		// formatted, and a non-numeric price makes Double.valueOf throw.
		Intent intent = new Intent(ServiceOrderDetailActivity.this, ServiceConfirmPayActivity.class);
		intent.putExtra("orderid", entity.getId());
		intent.putExtra("pid", entity.getPid());
		intent.putExtra("type", entity.getTypes());
		intent.putExtra("prince", "" + PriceCalculator.formatPrice(Double.valueOf(entity.getPrice())));
		intent.putExtra("typename", entity.getTypename());
		intent.putExtra("field001", entity.getField001());
		intent.putExtra("chitid", entity.getChitid());
		intent.putExtra("chitmoney", entity.getChitmoney());
		startActivity(intent);
		// This screen closes once the payment screen starts, so returning from payment does not
		// land back here.
		finish();
	}

	/**
	 * Looks up every view and attaches click listeners. It must run after setContentView and
	 * before any binding, because every view field used later is filled only here.
	 */
	private void initRightTextView() {

		((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.service_order_detail);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

		loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
		serviceInfo1View = findView(R.id.relativeLayout_service_information1);
		serviceInfo2View = findView(R.id.linearLayout_service_information2);
		line2View = (RelativeLayout) findView(R.id.relativeLayout_line2);
		// No click listener is set on the phone icon here. bindOrderDetail adds it, so tapping the
		// icon does nothing until the details have loaded.
		phoneImageView = (ImageView) findView(R.id.imageView_phone);
		supplierImageView = (ImageView) findView(R.id.imageView_supplier);
		totalPriceDescView = (TextView) findView(R.id.textView_service_total_price_desc);
		totalPriceView = (TextView) findView(R.id.textView_service_total_price);

		dingdanStateLayout = (LinearLayout) findView(R.id.linearLayout_dingdan_state);
		orderStateView = (TextView) findView(R.id.textView_dingdan_state);
		xiaofeiDescView = (TextView) findView(R.id.textView_service_xiaofei_desc);
		xiaofeiView = (TextView) findView(R.id.textView_service_xiaofei);
		dingdanTotalView = (TextView) findView(R.id.textView_dingdan_total);
		serviceTypeView = (TextView) findView(R.id.textView_service_type);
		clothesDetailLayout = (RelativeLayout) findView(R.id.relativeLayout_clothes_detail);
		clothesDetailView = (TextView) findView(R.id.textView_clothes_detail);
		clothesDetailView.setOnClickListener(this);
		durationDescView = (TextView) findView(R.id.textView_service_duration_desc);
		durationView = (TextView) findView(R.id.textView_service_duration);
		yuyueTimeDescView = (TextView) findView(R.id.textView_service_YuYueTime_desc);
		yuyueTimeView = (TextView) findView(R.id.textView_service_YuYueTime);
		orderStateView2 = (TextView) findView(R.id.textView_order_state2);
		interviewTimeDescView = (TextView) findView(R.id.textView_interview_time_desc);
		interviewTimeView = (TextView) findView(R.id.textView_interview_time);
		buildingAreaDescView = (TextView) findView(R.id.textView_building_area_desc);
		buildingAreaView = (TextView) findView(R.id.textView_building_area);
		cookingTasteDescView = (TextView) findView(R.id.textView_cooking_taste_desc);
		cookingTasteView = (TextView) findView(R.id.textView_cooking_taste);
		psychologicalPriceDescView = (TextView) findView(R.id.textView_psychological_price_desc);
		psychologicalPriceView = (TextView) findView(R.id.textView_psychological_price);
		isHomeDescView = (TextView) findView(R.id.textView_is_home_desc);
		isHomeView = (TextView) findView(R.id.textView_is_home);
		isPetDescView = (TextView) findView(R.id.textView_is_pet_desc);
		isPetView = (TextView) findView(R.id.textView_is_pet);
		addressView = (TextView) findView(R.id.textView_service_address);
		noteView = (TextView) findView(R.id.textView_note);

		supplierNameView = (TextView) findView(R.id.service_supplier);
		companyNameView = (TextView) findView(R.id.company_name);
		supplierNumView = (TextView) findView(R.id.supplierNum);
		orderNumberView = (TextView) findView(R.id.textView_dingdan_number);
		xiaDanTimeView = (TextView) findView(R.id.textView_XiaDanTime);

		cancelOrderButton = (Button) findView(R.id.button_cancel_order);// 取消订单和取消预约
		cancelOrderButton.setOnClickListener(this);
		payButton = (Button) findView(R.id.button_pay);
		payButton.setOnClickListener(this);
		deleteOrderButton = (Button) findView(R.id.button_delete_order);
		deleteOrderButton.setOnClickListener(this);
		evaluateButton = (Button) findView(R.id.button_evaluate);
		evaluateButton.setOnClickListener(this);
		seeEvaluateButton = (Button) findView(R.id.button_see_evaluate);
		seeEvaluateButton.setOnClickListener(this);

		// With a loading dialog set, it is shown at once, on top of the loading layout that
		// onCreate makes visible next.
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	/**
	 * Sends the order id and the member id from prefs. On success it keeps the returned order in
	 * orderEntity, which every later action reads.
	 */
	private void loadOrderDetail() {
		RequestParams params = RequestHelper.createParams(this);
		params.put("orderid", orderId);
		params.put("mid", "" + prefs.getMid());
		RequestHelper.request(this, UrlData.URL_LIVEMANAGER_GET_ORDERDETAIL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.log("-push服务订单详情-", content);
				PushServiceOrderResponseEntity intance = PushServiceOrderResponseEntity.getIntance(content);
				if (null != intance) {
					// A server status of "0" means success. Any other status binds nothing, but
					// the loading layout is still removed below, leaving the unfilled view.
					if ("0".equals(intance.getStatus())) {
						orderEntity = intance.getVo();
						// The id is set from the requested orderId, so cancel and delete can later
						// read it back with getId.
						orderEntity.setId(orderId);
						bindOrderDetail();
					}
					// This runs only when the response parses. An unparseable response keeps the
					// loading layout on screen.
					loadingLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);

				// On failure only a toast is shown. The loading layout from the first load stays
				// visible.
				ToastUtils.showToastRes(ServiceOrderDetailActivity.this, R.string.get_data_error);
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// The dialog is shown only when the loading layout is already gone, that is, on a
				// reload through onNewIntent. The first load relies on the layout instead.
				if (loadingDialog != null && loadingLayout.getVisibility() == View.GONE) {
					loadingDialog.show();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

		});
	}

	/**
	 * Fills the detail views from orderEntity. It must run after a successful load, because it
	 * reads many string fields and parses several of them as numbers.
	 */
	private void bindOrderDetail() {

		if (serviceType == -1) {
			// Integer.valueOf throws if the order's type is not numeric.
			serviceType = Integer.valueOf(orderEntity.getTypes());
		}
		typeName = orderEntity.getTypename();
		status = orderEntity.getStatus();
		// Buttons are set first, from the same status that the labels below use.
		updateButtonsByStatus(status, orderEntity);

		// Types 1 to 4 show a price and the order-state strip. Types 5 to 7 hide the strip and
		// show interview-style fields instead. Any other type fills only the worker, order number,
		// time and image fields after the switch.
		switch (serviceType) {
		case 1:
			orderStateView.setVisibility(View.VISIBLE);

			totalPriceDescView.setText("金额：");
			totalPriceDescView.setVisibility(View.VISIBLE);
			totalPriceView.setText("￥" + PriceCalculator.formatPrice(Double.valueOf(orderEntity.getPrice())));
			totalPriceView.setTextColor(getResources().getColor(R.color.common_red_normal));
			totalPriceView.setVisibility(View.VISIBLE);

			durationDescView.setText("服务时长：");
			durationDescView.setVisibility(View.VISIBLE);
			// field002 is cut at the first "小" and "小时" is appended again. Both "3小时" and "3"
			// become "3小时".
			durationView.setText(orderEntity.getField002().split("小")[0] + "小时");
			durationView.setVisibility(View.VISIBLE);

			serviceTypeView.setText(orderEntity.getTypename());
			phoneImageView.setOnClickListener(this);

			yuyueTimeDescView.setVisibility(View.VISIBLE);
			yuyueTimeView.setVisibility(View.VISIBLE);
			setTimeText(yuyueTimeView, orderEntity);

			addressView.setText(orderEntity.getAddress());
			if (orderEntity.getBeizhu().equals("")) {
				noteView.setText("无");
			} else {
				noteView.setText(orderEntity.getBeizhu());
			}
			break;

		case 2:
			orderStateView.setVisibility(View.VISIBLE);

			totalPriceDescView.setText("金额：");
			totalPriceDescView.setVisibility(View.VISIBLE);
			totalPriceView.setText("￥" + PriceCalculator.formatPrice(Double.valueOf(orderEntity.getPrice())));
			totalPriceView.setTextColor(getResources().getColor(R.color.common_red_normal));
			totalPriceView.setVisibility(View.VISIBLE);

			serviceTypeView.setText(orderEntity.getTypename());
			phoneImageView.setOnClickListener(this);

			yuyueTimeDescView.setVisibility(View.VISIBLE);
			yuyueTimeView.setVisibility(View.VISIBLE);
			setTimeText(yuyueTimeView, orderEntity);

			addressView.setText(orderEntity.getAddress());

			if (orderEntity.getBeizhu().equals("")) {
				noteView.setText("无");
			} else {
				noteView.setText(orderEntity.getBeizhu());
			}
			break;

		case 3:
			orderStateView.setVisibility(View.VISIBLE);

			totalPriceDescView.setText("金额：");
			totalPriceDescView.setVisibility(View.VISIBLE);
			totalPriceView.setText("￥" + PriceCalculator.formatPrice(Double.valueOf(orderEntity.getPrice())));
			totalPriceView.setTextColor(getResources().getColor(R.color.common_red_normal));
			totalPriceView.setVisibility(View.VISIBLE);

			// Type 3 adds field002 to the type name, and type 4 below adds field002 and field003.
			serviceTypeView.setText(orderEntity.getTypename() + "-" + orderEntity.getField002());
			phoneImageView.setOnClickListener(this);

			yuyueTimeDescView.setVisibility(View.VISIBLE);
			yuyueTimeView.setVisibility(View.VISIBLE);
			setTimeText(yuyueTimeView, orderEntity);

			addressView.setText(orderEntity.getAddress());

			if (orderEntity.getBeizhu().equals("")) {
				noteView.setText("无");
			} else {
				noteView.setText(orderEntity.getBeizhu());
			}
			break;

		case 4:
			orderStateView.setVisibility(View.VISIBLE);

			totalPriceDescView.setText("金额：");
			totalPriceDescView.setVisibility(View.VISIBLE);
			totalPriceView.setText("￥" + PriceCalculator.formatPrice(Double.valueOf(orderEntity.getPrice())));
			totalPriceView.setTextColor(getResources().getColor(R.color.common_red_normal));
			totalPriceView.setVisibility(View.VISIBLE);

			serviceTypeView.setText(orderEntity.getTypename() + "-" + orderEntity.getField002() + "-" + orderEntity.getField003());
			phoneImageView.setOnClickListener(this);

			yuyueTimeDescView.setVisibility(View.VISIBLE);
			yuyueTimeView.setVisibility(View.VISIBLE);
			setTimeText(yuyueTimeView, orderEntity);

			addressView.setText(orderEntity.getAddress());

			if (orderEntity.getBeizhu().equals("")) {
				noteView.setText("无");
			} else {
				noteView.setText(orderEntity.getBeizhu());
			}
			break;

		// Type 5 shows area, cooking preference, price expectation, at-home and pet fields, each
		// from its own numbered field.
		case 5:
			dingdanStateLayout.setVisibility(View.GONE);

			serviceTypeView.setText(orderEntity.getTypename());
			phoneImageView.setOnClickListener(this);
			orderStateView2.setVisibility(View.VISIBLE);
			clothesDetailLayout.setVisibility(View.VISIBLE);
			interviewTimeDescView.setText("面试时间：");
			interviewTimeDescView.setVisibility(View.VISIBLE);
			setTimeText(interviewTimeView, orderEntity);
			interviewTimeView.setVisibility(View.VISIBLE);

			buildingAreaDescView.setText("房屋面积：");
			buildingAreaDescView.setVisibility(View.VISIBLE);
			buildingAreaView.setText(orderEntity.getField002());// 房屋面积
			buildingAreaView.setVisibility(View.VISIBLE);

			cookingTasteDescView.setText("做饭喜好：");
			cookingTasteDescView.setVisibility(View.VISIBLE);
			cookingTasteView.setText(orderEntity.getField003());
			cookingTasteView.setVisibility(View.VISIBLE);

			psychologicalPriceDescView.setText("心理价位：");
			psychologicalPriceDescView.setVisibility(View.VISIBLE);
			psychologicalPriceView.setText(orderEntity.getField004());
			psychologicalPriceView.setVisibility(View.VISIBLE);

			isHomeDescView.setText("是否在家：");
			isHomeDescView.setVisibility(View.VISIBLE);
			isHomeView.setText(orderEntity.getField006());
			isHomeView.setVisibility(View.VISIBLE);

			isPetDescView.setText("宠        物：");
			isPetDescView.setVisibility(View.VISIBLE);
			isPetView.setText(orderEntity.getField005());
			isPetView.setVisibility(View.VISIBLE);

			addressView.setText(orderEntity.getAddress());

			if (orderEntity.getBeizhu().equals("")) {
				noteView.setText("无");
			} else {
				noteView.setText(orderEntity.getBeizhu());
			}
			break;

		case 6:
			dingdanStateLayout.setVisibility(View.GONE);

			serviceTypeView.setText(orderEntity.getTypename());
			phoneImageView.setOnClickListener(this);
			orderStateView2.setVisibility(View.VISIBLE);
			clothesDetailLayout.setVisibility(View.VISIBLE);
			interviewTimeDescView.setText("面试时间：");
			interviewTimeDescView.setVisibility(View.VISIBLE);
			setTimeText(interviewTimeView, orderEntity);
			interviewTimeView.setVisibility(View.VISIBLE);

			buildingAreaDescView.setText("宝宝信息：");
			buildingAreaDescView.setVisibility(View.VISIBLE);
			// Type 6 joins field002 and field003 into one line with a full-width comma, and it
			// leaves the cooking row hidden.
			buildingAreaView.setText(orderEntity.getField002() + "，" + orderEntity.getField003());// 宝宝信息
			buildingAreaView.setVisibility(View.VISIBLE);

			psychologicalPriceDescView.setText("心理价位：");
			psychologicalPriceDescView.setVisibility(View.VISIBLE);
			psychologicalPriceView.setText(orderEntity.getField004());
			psychologicalPriceView.setVisibility(View.VISIBLE);

			isHomeDescView.setText("是否在家：");
			isHomeDescView.setVisibility(View.VISIBLE);
			isHomeView.setText(orderEntity.getField006());
			isHomeView.setVisibility(View.VISIBLE);

			isPetDescView.setText("宠        物：");
			isPetDescView.setVisibility(View.VISIBLE);
			isPetView.setText(orderEntity.getField005());
			isPetView.setVisibility(View.VISIBLE);

			addressView.setText(orderEntity.getAddress());

			if (orderEntity.getBeizhu().equals("")) {
				noteView.setText("无");
			} else {
				noteView.setText(orderEntity.getBeizhu());
			}
			break;

		case 7:
			dingdanStateLayout.setVisibility(View.GONE);

			serviceTypeView.setText(orderEntity.getTypename());
			phoneImageView.setOnClickListener(this);
			orderStateView2.setVisibility(View.VISIBLE);
			clothesDetailLayout.setVisibility(View.VISIBLE);
			interviewTimeDescView.setText("面试时间：");
			interviewTimeDescView.setVisibility(View.VISIBLE);
			setTimeText(interviewTimeView, orderEntity);
			interviewTimeView.setVisibility(View.VISIBLE);

			buildingAreaDescView.setText("预产时间：");
			buildingAreaDescView.setVisibility(View.VISIBLE);
			// field002 is first formatted as a timestamp. If that throws, the raw text is shown
			// instead.
			try {
				buildingAreaView.setText(DateUtils.formatTimestamp(orderEntity.getField002(), "yyyy-MM-dd"));// 预产时间
			} catch (Exception e) {
				buildingAreaView.setText(orderEntity.getField002());
			}

			buildingAreaView.setVisibility(View.VISIBLE);

			psychologicalPriceDescView.setText("心理价位：");
			psychologicalPriceDescView.setVisibility(View.VISIBLE);
			psychologicalPriceView.setText(orderEntity.getField004());
			psychologicalPriceView.setVisibility(View.VISIBLE);

			isHomeDescView.setText("是否在家：");
			isHomeDescView.setVisibility(View.VISIBLE);
			// For type 7 the at-home row reads field003, not field006 as in types 5 and 6.
			isHomeView.setText(orderEntity.getField003());
			isHomeView.setVisibility(View.VISIBLE);

			isPetDescView.setText("宠        物：");
			isPetDescView.setVisibility(View.VISIBLE);
			isPetView.setText(orderEntity.getField005());
			isPetView.setVisibility(View.VISIBLE);

			addressView.setText(orderEntity.getAddress());

			if (orderEntity.getBeizhu().equals("")) {
				noteView.setText("无");
			} else {
				noteView.setText(orderEntity.getBeizhu());
			}
			break;

		}

		// For status 0, the price block is adjusted only while the state strip is visible, which
		// means types 1 to 4. Type 1 keeps its amount, and types 2 to 4 replace it with the
		// pending label.
		if (status == 0) {
			orderStateView.setText("待确认");
			orderStateView2.setText("待确认");
			if (dingdanStateLayout.getVisibility() != View.GONE) {
				totalPriceDescView.setText("金额：");
				totalPriceDescView.setVisibility(View.VISIBLE);
				if (serviceType != 1) {
					totalPriceView.setText("待确认");
				}
				xiaofeiDescView.setVisibility(View.GONE);
				xiaofeiView.setVisibility(View.GONE);
				dingdanTotalView.setVisibility(View.GONE);
			}
		} else if (status == 1) {
			orderStateView.setText("已接单");
			orderStateView2.setText("已接单");
		} else if (status == 2) {
			orderStateView.setText("待付款");
			orderStateView2.setText("待付款");
		} else if (status == 3) {
			orderStateView.setText("交易成功");
			orderStateView2.setText("交易成功");
		} else if (status == 4) {
			orderStateView.setText("已取消");
			orderStateView2.setText("已取消");
		}

		supplierNameView.setText(orderEntity.getWorkername());
		companyNameView.setText("公司：" + orderEntity.getShopname());
		supplierNumView.setText(orderEntity.getWorkerid());

		orderNumberView.setText(orderEntity.getPid());// 订单编号

		// createtime is parsed as a long, and Long.valueOf throws if it is not numeric.
		xiaDanTimeView.setText(TimeFormatUtils.formatEpochWithPattern(Long.valueOf(orderEntity.getCreatetime()), "yyyy-MM-dd HH:mm:ss"));// 下单时间

		// The worker picture path is appended directly to the server image base URL.
		ImageLoader2.getInstance().displayImage(supplierImageView, UrlData.SERVER_IMAGE_URL + orderEntity.getWorkerpic());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode. A result equal to REQUEST_CODE_EVALUATE marks the order as
		// evaluated locally, without reloading it from the server.
		switch (resultCode) {
		case REQUEST_CODE_EVALUATE:
			// 修改isping 的数据
			if (orderEntity != null) {
				orderEntity.setIsping(1);
				updateButtonsByStatus(status, orderEntity);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;

		case R.id.button_evaluate:
			Intent intenttwo = new Intent(ServiceOrderDetailActivity.this, ServiceEvaluateActivity.class);
			// The evaluation screen receives the whole order under "service_order_entity". The
			// flag added in the next case switches it to read-only viewing.
			intenttwo.putExtra("service_order_entity", orderEntity);
			startActivityForResult(intenttwo, REQUEST_CODE_EVALUATE);
			break;

		case R.id.button_see_evaluate:
			Intent intent = new Intent(ServiceOrderDetailActivity.this, ServiceEvaluateActivity.class);
			intent.putExtra("service_order_entity", orderEntity);
			intent.putExtra("flag", "see_valuation");
			startActivity(intent);
			break;

		case R.id.button_delete_order:
			// One dialog instance is created lazily and reused by the delete, phone and cancel
			// actions. Each branch re-sets its message, cancelable flag and buttons before showing
			// it.
			if (dialog == null) {
				dialog = new DefaultDialog(this);
			}
			dialog.setTitle("确定删除订单？");
			dialog.setMessage("删除后将无法恢复");
			dialog.setCancelable(false);
			dialog.setTwoButtons("取消", "确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					// 2 为确定按钮
					case 2:
						int memberId = prefs.getMid();
						String orderId = orderEntity.getId();
						// Passing -1 sends a successful delete down the path that returns
						// isRefresh and finishes the screen.
						submitOrderAction(memberId, orderId, UrlData.DEL_ORDER, -1);
						break;

					default:
						break;
					}
				}
			});
			dialog.create().show();
			break;

		case R.id.button_pay:
			EstateApplication application = (EstateApplication) this.getApplication();
			// The order is stored on the application object, where onRestart reads its status when
			// this screen is shown again.
			application.currentServiceOrder = orderEntity;
			goToConfirmPay(orderEntity);
			break;

		case R.id.imageView_phone:
			// The phone number is captured as final so the dialog listener can dial it later.
			final String phone = orderEntity.getWorkerphone();
			if (dialog == null) {
				dialog = new DefaultDialog(this);
			}
			dialog.setTitleVisible(false);
			dialog.setMessage(phone);
			dialog.setCancelable(true);
			dialog.setTwoButtons("取消", "呼叫", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 2:
						// 打电话
						PhoneUtils.dialPhone(ServiceOrderDetailActivity.this, phone);
						break;

					default:
						break;
					}
				}
			});
			dialog.create().show();
			break;

		case R.id.textView_clothes_detail:
            Intent clothesDetailIntent = new Intent(ServiceOrderDetailActivity.this, GanXiTypeActivity.class);
            clothesDetailIntent.putExtra("service_order_entity", orderEntity);
            startActivity(clothesDetailIntent);
            break;
		case R.id.button_cancel_order:
			if (dialog == null) {
				dialog = new DefaultDialog(this);
			}
			// The button's current text is quoted in the question. For status 0 the question reads
			// with "取消预约" in it.
			final Button cancelOrderButton = (Button) v;
            dialog.setTitleVisible(false);
			dialog.setMessage("确定要" + cancelOrderButton.getText() + "吗？");
			dialog.setCancelable(false);
			dialog.setTwoButtons("取消", "确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 2:
						// 调用提交取消订单请求，并且跟新UI
						int memberId = prefs.getMid();
						String orderId = orderEntity.getId();
						// With the target status of 4, a success relabels both state views and
						// redraws the buttons as cancelled.
						submitOrderAction(memberId, orderId, UrlData.URL_LIVEMANAGER_SETSTATUS, 4);// 4是已取消。
						break;

					default:
						break;
					}
				}
			});
			dialog.create().show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_order_detail);
		// Push handling stays off while this screen is open, and onPause turns it back on.
		EstateApplication.getAppInstance().isPushEnabled = false;
		initRightTextView();
		// The layout is made visible before the first request, so that request's onStart does not
		// also show the dialog.
		loadingLayout.setVisibility(View.VISIBLE);
		onChanged();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is needed so that onChanged reads the new intent's type and order id rather
		// than the old ones.
		setIntent(intent);
		onChanged();// 刷新一下
	}

	@Override
	protected void onRestart() {
		// 从下一个页面返回的时候，刷新订单状态。

		super.onRestart();
		EstateApplication application = (EstateApplication) this.getApplication();
		// The status comes from the order stored on the application by the Pay tap. The second
		// state view is updated only for completed and cancelled.
		if (null != application.currentServiceOrder) {
			int status = application.currentServiceOrder.getStatus();
			if (status == 0) {
				orderStateView.setText("待确认");
			} else if (status == 1) {
				orderStateView.setText("已接单");
			} else if (status == 2) {
				orderStateView.setText("待付款");
			} else if (status == 3) {
				orderStateView.setText("交易成功");
				orderStateView2.setText("交易成功");
			} else if (status == 4) {
				orderStateView.setText("已取消");
				orderStateView2.setText("已取消");
			}
			// The buttons use the status from the application's order, together with this screen's
			// own orderEntity for the type and evaluation checks.
			updateButtonsByStatus(status, orderEntity);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EstateApplication.getAppInstance().isPushEnabled = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Re-enables push handling whenever this screen leaves the foreground. onResume turns it
		// off again.
		EstateApplication.getAppInstance().isPushEnabled = true;
	}

}
