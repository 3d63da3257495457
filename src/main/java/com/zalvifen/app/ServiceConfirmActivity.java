/*
 * Shows a confirmation screen for one of three service orders, named by the type extra as
 * jiazheng, qingxi or ganxi, lets the user pick pay types and posts the order. onCreate reads the
 * extras for that type into fields, then calls initViews, fillServiceInfo and bindListeners in
 * that order, because filling needs the views and sets payAmount, which the checkbox listener and
 * the pay dialogs read. submitOrder builds a type-specific post entity, serializes it to JSON,
 * adds an encrypted token, posts it through RequestHelper and, when the server returns status "0",
 * either opens the order-done screen or offers to start EstateSendPayActivity. onActivityResult
 * then finishes the screen or shows the payment result dialog.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.DingDanPidEntity;
import com.zalvifen.entity.GanXiJsonEntity;
import com.zalvifen.entity.GanXiPostEntity;
import com.zalvifen.entity.JiaZhengPostEntity;
import com.zalvifen.entity.QingXiJsonEntity;
import com.zalvifen.entity.QingXiPostEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceConfirmActivity extends Activity implements View.OnClickListener {
    private Logger logger = LoggerFactory.getLogger();
    /**
     * Set from the type extra in onCreate; its value decides which extras are read, which views
     * are filled, which endpoint submitOrder posts to and which screen the "later" choice returns
     * to. Any other value leaves most fields null.
     */
    private String serviceType;
    private String jzId;
    private String serviceTime;
    private String serviceHours;
    /**
     * Amount due for a jiazheng order, read from the "mony" extra; parsed into moneyValue and
     * copied into payAmount.
     */
    private String money;
    private String hourlyRate;
    private String price;
    private String remark;
    private String appointmentTime;
    private String description;
    private String phone;
    private String userName;
    private String address;
    /**
     * Balance as text from the "balance" extra; shown with a currency sign and parsed again with
     * Double.valueOf in the listener and the pay dialogs.
     */
    private String balance;
    private String name;
    private String userId;
    private TextView titleView;
    private TextView infoText;
    private TextView timeText;
    private TextView contactText;
    private TextView phoneText;
    private TextView addressText;
    private TextView remarkText;
    private TextView contentText;
    private TextView priceText;
    private TextView balanceText;
    private ImageButton backButton;
    private Button submitButton;
    private ImageView headImage;
    private LoadingDialog loadingDialog;
    private CheckBox payTypeCheck1;
    private CheckBox payTypeCheck2;
    private CheckBox payTypeCheck3;
    private CheckBox payTypeCheck4;
    private CheckBox payTypeCheck5;
    private CheckBox payTypeCheck6;
    private Context context;
    private LinearLayout yuePayLayout;
    private LinearLayout xianmuLayout;
    private LinearLayout payType1Layout;
    private LinearLayout payType2Layout;
    private LinearLayout doorPayLayout;
    private String serviceName;
    private String serviceCount;
    /**
     * Total price for a qingxi order; it, not price, is the amount due for that type.
     */
    private String zPrice;
    /**
     * Hour and minute of the appointment as separate strings; qingxi sends them as two fields,
     * ganxi joins them as "hour:minute".
     */
    private String hour;
    private String minute;
    DecimalFormat decimalFormat;
    private UserPreferences session;
    /**
     * Item list passed as a serializable extra for qingxi; sent unchanged as the order list of the
     * post entity.
     */
    private ArrayList<QingXiJsonEntity> qingXiList;
    /**
     * Parsed balance and amount due, fixed in onCreate; submitOrder uses them for the
     * insufficient-balance check and to choose the balance sent to the server.
     */
    double balanceValue;
    /**
     * Parsed from money, zPrice or price by type, the same source that fillServiceInfo copies into
     * payAmount, so the two describe one amount.
     */
    double moneyValue;
    private ArrayList<GanXiJsonEntity> ganXiList;
    /**
     * Keeps the pay-type checkboxes consistent: checks 1, 2 and 5 exclude one another, and check 6
     * (balance) may stay on beside another type only when the balance does not cover the whole
     * amount. Example: balance 30 and amount 80, checking 6 and then 1 leaves both on; balance 100
     * and amount 80, checking 1 clears 6.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
	    // Only a change to checked is handled; unchecking a box clears nothing else.
	    if (isChecked) {
		if (button == payTypeCheck1) {
		    if (payTypeCheck2.isChecked()) {
			payTypeCheck2.setChecked(false);
		    }
		    payTypeCheck5.setChecked(false);
		    if (payTypeCheck6.isChecked()) {
			// Balance is cleared only when it alone covers payAmount; otherwise it stays checked
			// as a partial payment beside the new type.
			if (Double.valueOf(balance) >= Double.valueOf(payAmount)) {
			    payTypeCheck6.setChecked(false);
			}
		    }
		} else if (button == payTypeCheck2) {
		    if (payTypeCheck1.isChecked()) {
			payTypeCheck1.setChecked(false);
		    }
		    payTypeCheck5.setChecked(false);
		    if (payTypeCheck6.isChecked()) {
			if (Double.valueOf(balance) >= Double.valueOf(payAmount)) {
			    payTypeCheck6.setChecked(false);
			}
		    }
		} else if (button == payTypeCheck5) {
		    if (payTypeCheck2.isChecked()) {
			payTypeCheck2.setChecked(false);
		    }
		    if (payTypeCheck1.isChecked()) {
			payTypeCheck1.setChecked(false);
		    }
		    if (payTypeCheck6.isChecked()) {
			if (Double.valueOf(balance) >= Double.valueOf(payAmount)) {
			    payTypeCheck6.setChecked(false);
			}
		    }
		} else if (button == payTypeCheck6) {
		    // Choosing balance clears the other types only when it covers the full amount; with
		    // too little balance the other type stays so the rest can be paid through it.
		    if (payTypeCheck6.isChecked()) {
			if (Double.valueOf(balance) >= Double.valueOf(payAmount)) {
			    payTypeCheck1.setChecked(false);
			    payTypeCheck2.setChecked(false);
			    payTypeCheck5.setChecked(false);
			}
		    }
		}
	    }
	}
    };
    /**
     * Amount shown as due, set by fillServiceInfo; it stays null until then, so the listener and
     * the pay dialogs rely on fillServiceInfo having run.
     */
    private String payAmount;

    /**
     * Binds every view field and attaches the shared checked listener to all six checkboxes; it
     * must run before fillServiceInfo and bindListeners, which use these fields.
     */
    public void initViews() {
	decimalFormat = new DecimalFormat("#.00");
	session = UserPreferences.getInstance(this);
	payType1Layout = (LinearLayout) findViewById(R.id.ll_zhongdiangong_confirm_pay_type1);
	payType2Layout = (LinearLayout) findViewById(R.id.ll_zhongdiangong_confirm_pay_type2);
	doorPayLayout = (LinearLayout) findViewById(R.id.ll_paytype_shangmen);
	headImage = (ImageView) findViewById(R.id.iv_service_confirm_headimg);
	contentText = (TextView) findViewById(R.id.tv_service_confirm_content);
	yuePayLayout = (LinearLayout) findViewById(R.id.ll_paytype_yue);
	addressText = (TextView) findViewById(R.id.tv_zhongdiangong_confirm_address);
	remarkText = (TextView) findViewById(R.id.tv_zhongdiangong_confirm_beizhu);
	infoText = (TextView) findViewById(R.id.tv_zhongdiangong_confirm_info);
	contactText = (TextView) findViewById(R.id.tv_zhongdiangong_confirm_lianxiren);
	phoneText = (TextView) findViewById(R.id.tv_zhongdiangong_confirm_phone);
	timeText = (TextView) findViewById(R.id.tv_zhongdiangong_confirm_time);
	priceText = (TextView) findViewById(R.id.tv_zhongdiangong_confirm_price);
	balanceText = (TextView) findViewById(R.id.tv_service_confirm_yue);
	titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
	payTypeCheck1 = (CheckBox) findViewById(R.id.iv_zhongdiangong_confirm_pay_type1);
	payTypeCheck1.setOnCheckedChangeListener(checkedChangeListener);
	payTypeCheck2 = (CheckBox) findViewById(R.id.iv_zhongdiangong_confirm_pay_type2);
	payTypeCheck2.setOnCheckedChangeListener(checkedChangeListener);
	payTypeCheck3 = (CheckBox) findViewById(R.id.iv_zhongdiangong_confirm_pay_type3);
	payTypeCheck3.setOnCheckedChangeListener(checkedChangeListener);
	payTypeCheck4 = (CheckBox) findViewById(R.id.iv_zhongdiangong_confirm_pay_type4);
	payTypeCheck4.setOnCheckedChangeListener(checkedChangeListener);
	payTypeCheck5 = (CheckBox) findViewById(R.id.iv_zhongdiangong_confirm_pay_type5);
	payTypeCheck5.setOnCheckedChangeListener(checkedChangeListener);
	payTypeCheck6 = (CheckBox) findViewById(R.id.iv_zhongdiangong_confirm_pay_type6);
	payTypeCheck6.setOnCheckedChangeListener(checkedChangeListener);
	backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
	submitButton = (Button) findViewById(R.id.btn_zhongdiangong_confirm_submit);
	xianmuLayout = (LinearLayout) findViewById(R.id.ll_xianmu);
    }

    /**
     * Shows a one-button tip dialog with a success or failure message; pressing the button sends a
     * "finish" broadcast and then closes this screen.
     */
    public void showPayResultDialog(boolean result) {
	DefaultDialog dialog = new DefaultDialog(this);
	dialog.setTitle(context.getString(R.string.title_tip));
	if (result) {
	    dialog.setMessage(context.getString(R.string.pay_success));
	} else {
	    dialog.setMessage(context.getString(R.string.pay_failed));
	}
	dialog.setOneButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {

	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		sendBroadcast(new Intent("finish"));
		finish();
	    }
	});
	dialog.create().show();
    }

    /**
     * Maps the checked box to the pay type sent to the server, testing checks in the order 2, 1,
     * 5, 6, so check 2 gives 1 and check 1 gives 2. When balance is combined with another type the
     * other type wins: checks 1 and 6 give 2. Returns -1 when none of these four is checked.
     */
    public int getPayType() {
	return payTypeCheck2.isChecked() ? 1 : payTypeCheck1.isChecked() ? 2 : payTypeCheck5.isChecked() ? 5 : payTypeCheck6.isChecked() ? 6 : -1;
    }

    // 7, 8 and 9 mark a balance payment combined with another pay type
    public int getPayTypeCode() {
	// Combinations are tested before single checks, so checks 1 and 6 give 8 here while getPayType
	// gives 2. Codes 5, 6 and 7 (5 alone, 6 alone or both) decide in submitOrder that no online
	// payment dialog is shown.
	return payTypeCheck5.isChecked() && payTypeCheck6.isChecked() ? 7 : payTypeCheck1.isChecked() && payTypeCheck6.isChecked() ? 8 : payTypeCheck2.isChecked() && payTypeCheck6.isChecked() ? 9 : payTypeCheck2.isChecked() ? 1 : payTypeCheck1.isChecked() ? 2 : payTypeCheck5.isChecked() ? 5 : payTypeCheck6.isChecked() ? 6 : -1;
    }

    /**
     * Fills the views for the current type and sets payAmount to that type's amount due; a type
     * other than the three leaves the views unfilled and payAmount null.
     */
    public void fillServiceInfo() {
	// A balance of zero or less hides the balance pay row, so balance can't be chosen.
	if (balanceValue <= 0) {
	    yuePayLayout.setVisibility(View.GONE);
	}
	if (serviceType.equals("jiazheng")) {
	    // The angle brackets are stripped so they don't show, and the text is then coloured around
	    // the first hours word.
	    String content = description.replace("<", "");
	    content = content.replace(">", "");
	    String regex = "小时";
	    int position = content.indexOf(regex);
	    int color = Color.parseColor("#35A0F6");
	    SpannableStringBuilder style = new SpannableStringBuilder(content);
	    // The span starts one character before the match and ends after its two characters, so in
	    // "共3小时" (match at 2) it covers indices 1 to 3, "3小时". A match at index 0 gets no span,
	    // because position - 1 would be negative.
	    if (position > 0) {
		style.setSpan(new ForegroundColorSpan(color), position - 1, position + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    }
	    contentText.setText(style);
	    headImage.setBackgroundResource(R.drawable.jiazheng_baomu);
	    titleView.setText("订单提交");
	    priceText.setText("付款金额: " + money + "元");
	    // For jiazheng the amount due is money; qingxi uses zPrice and ganxi uses price, in line
	    // with moneyValue in onCreate.
	    payAmount = money;
	    xianmuLayout.setVisibility(View.VISIBLE);
	    // Builds the item line from the hours, the price and the pricing-unit text; only jiazheng
	    // shows this line and the project row.
	    infoText.setText("钟点工，" + serviceHours + "小时，" + price + hourlyRate);
	    addressText.setText(address);
	    timeText.setText(appointmentTime);
	    // Jiazheng shows name as the contact and userId in the phone field; the other two types
	    // show userName and phone.
	    contactText.setText(name);
	    phoneText.setText(userId);
	    remarkText.setText(remark);
	    balanceText.setText("¥" + balance);
	} else if (serviceType.equals("qingxi")) {
	    String content = description.replace("<", "");
	    content = content.replace(">", "");
	    String regex = "小时";
	    int position = content.indexOf(regex);
	    int color = Color.parseColor("#35A0F6");
	    SpannableStringBuilder style = new SpannableStringBuilder(content);
	    if (position > 0) {
		style.setSpan(new ForegroundColorSpan(color), position - 1, position + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    }
	    contentText.setText(style);
	    headImage.setBackgroundResource(R.drawable.qingxi_top);
	    // Qingxi shows zPrice, the total, not the unit price.
	    priceText.setText("付款金额: " + zPrice + "元");
	    payAmount = zPrice;
	    infoText.setVisibility(View.GONE);
	    titleView.setText("订单提交");
	    xianmuLayout.setVisibility(View.GONE);
	    timeText.setText(appointmentTime);
	    addressText.setText(address);
	    contactText.setText(userName);
	    phoneText.setText(phone);
	    remarkText.setText(remark);
	    balanceText.setText("¥" + balance);
	} else if (serviceType.equals("ganxi")) {
	    headImage.setBackgroundResource(R.drawable.jiazheng_baomu);
	    String content = description.replace("<", "");
	    content = content.replace(">", "");
	    String regex = "小时";
	    int position = content.indexOf(regex);
	    int color = Color.parseColor("#35A0F6");
	    SpannableStringBuilder style = new SpannableStringBuilder(content);
	    if (position > 0) {
		style.setSpan(new ForegroundColorSpan(color), position - 1, position + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    }
	    contentText.setText(style);
	    // Ganxi shows price as the total, since it has no separate total field.
	    priceText.setText("付款金额: " + price + "元");
	    payAmount = price;
	    infoText.setVisibility(View.GONE);
	    titleView.setText("订单提交");
	    xianmuLayout.setVisibility(View.GONE);
	    timeText.setText(appointmentTime);
	    addressText.setText(address);
	    contactText.setText(userName);
	    phoneText.setText(phone);
	    remarkText.setText(remark);
	    balanceText.setText("¥" + balance);
	}
	logger.logInfo("我的余额：" + balance);
	logger.logInfo("应付金额：" + payAmount);
    }

    /**
     * Validates the chosen pay type, builds and posts the order for the current type and handles
     * the reply. All three branches follow the same steps: reject when no type is chosen, reject
     * balance-only payment that the balance can't cover, build the entity, add the token, post,
     * then route by status and pay code.
     */
    public void submitOrder() {
	// The update broadcast goes out before any check, so it is sent even when validation then
	// stops the submit.
	sendBroadcast(new Intent("com.qimeilife.update"));
	logger.logInfo("支付方式：" + getPayType());
	if (serviceType.equals("jiazheng")) {
	    // getPayType is -1 when none of checks 1, 2, 5 or 6 is on.
	    if (getPayType() == -1) {
		Toast.makeText(this, "请选择一种付款方式", Toast.LENGTH_SHORT).show();
	    } else {
		double availableBalance = Double.parseDouble(balance);
		double needMoney = Double.parseDouble(money);
		// Only balance used alone (code 6) needs the balance to cover the amount; a combination
		// such as code 8 goes on, and the rest is charged through the other type.
		if (getPayTypeCode() == 6 && availableBalance < needMoney) {
		    Toast.makeText(this, "余额不足，请选择一种支付方式", Toast.LENGTH_LONG).show();
		} else {
		    JiaZhengPostEntity postEntity = new JiaZhengPostEntity();
		    postEntity.setAddress(address);
		    // The balance sent is min(balance, amount), only when balance is checked and positive.
		    // Example: balance 30, amount 80 sends "30.0"; balance 100, amount 80 sends "80.0",
		    // since a double concatenated to a string keeps its decimal.
		    if (payTypeCheck6.isChecked() && Double.parseDouble(balance) > 0) {
			if (balanceValue >= moneyValue) {
			    postEntity.setBalance(moneyValue + "");
			} else {
			    postEntity.setBalance(balanceValue + "");
			}
		    }
		    postEntity.setPaytype(getPayType() + "");
		    // The estate id goes into eid for a team estate and into nceid otherwise; qingxi uses
		    // ncid, and ganxi always uses eid.
		    if (session.isTeamEstate()) {
			postEntity.setEid(session.getEstateIdInt() + "");
		    } else {
			postEntity.setNceid(session.getEstateIdInt() + "");
		    }
		    postEntity.setContent(remark);
		    postEntity.setFuwuhour(serviceHours);
		    postEntity.setFuwutime(serviceTime);
		    postEntity.setJzid(jzId);
		    postEntity.setMid(session.getMid2() + "");
		    postEntity.setName(name);
		    postEntity.setPrice(money);
		    postEntity.setUserid(userId);
		    Logger.printDebug(postEntity.toString());
		    // The data parameter carries jsonData; the token is that JSON passed through
		    // EncryptUtil, then RsaCipher with the key string from resources, then Uri.encode so
		    // it fits as a form value.
		    String jsonData = JsonResponseParser.toJson2(postEntity);
		    String desData = EncryptUtil.encrypt(jsonData);
		    String ras = RsaCipher
				    .encrypt(
						    getString(R.string.rsa_public_key),
						    desData);
		    String encodeRas = Uri.encode(ras);
		    RequestParams params = RequestHelper
				    .createParams(this);
		    params.put("data", jsonData);
		    logger.logInfo("提交的数据："
					    + jsonData);
		    params.put("token", encodeRas);
		    Logger.printDebug(params.toString());
		    RequestHelper
				    .post(
						    this,
						    UrlData.JIAZHENG_SUBMIT_DINGDAN,
						    params,
						    new AsyncHttpResponseHandler() {
							// The loading dialog is shown in onStart and dismissed in onFinish, so
							// it covers the whole request.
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
							public void onSuccess(
									String arg0) {
							    super.onSuccess(arg0);
							    Gson gson = new Gson();
							    JsonParser parser = new JsonParser();
							    try {
								// The reply is cast to a JsonObject before mapping; a reply that
								// doesn't parse, or isn't an object, throws and lands in the catch
								// below with the same failure toast as a non-zero status.
								final DingDanPidEntity result = gson
												.fromJson(
														(JsonObject) parser
																		.parse(arg0),
														DingDanPidEntity.class);
								// Status "0" marks a placed order; any other value shows the
								// failure toast.
								if (result
												.getStatus()
												.equals("0")) {
								    // Codes 5, 6 and 7 need no online payment, so they go straight
								    // to the done screen; every other code offers a dialog to pay
								    // now or later.
								    if (getPayTypeCode() != 5
														&& getPayTypeCode() != 6
														&& getPayTypeCode() != 7) {
									DefaultDialog dialog = new DefaultDialog(
													ServiceConfirmActivity.this);
									dialog.setTitle("下单成功");
									dialog.setMessage("您可以在我的订单中查看订单信息");
									dialog.setTwoButtons("稍后", "去支付", new DialogInterface.OnClickListener() {


													@Override
													public void onClick(
																	DialogInterface dialog,
																	int which) {
													    // The code treats which == 2 as the pay choice; any
													    // other value returns to the service screen with
													    // CLEAR_TOP and closes this one.
													    if (which == 2) {
														Intent intent = new Intent(
																		ServiceConfirmActivity.this,
																		EstateSendPayActivity.class);
														intent.putExtra(
																		"pid",
																		result.getPid());
														intent.putExtra(
																		"payType",
																		getPayType());
														// When balance is checked and covers payAmount, the
														// pay screen is not opened and a done toast is shown
														// instead; otherwise total_fee is the rest. Example:
														// amount 80, balance 30 sends 50.0.
														if (payTypeCheck6
																		.isChecked()) {
														    if (Double
																		.valueOf(balance) >= Double
																		.valueOf(payAmount)) {
															ToastUtils
																			.showToastText(
																							context,
																							"支付完成");
															return;
														    } else {
															intent.putExtra(
																			"total_fee",
																			Double.valueOf(payAmount)
																							- Double.valueOf(balance));
														    }
														} else {
														    // Without balance the whole payAmount is charged as
														    // total_fee.
														    intent.putExtra(
																		"total_fee",
																		Double.valueOf(payAmount));
														}
														intent.putExtra(
																		"type",
																		"家政保洁");
														// Started for a result, so the outcome comes back
														// through onActivityResult with request code 0.
														startActivityForResult(
																		intent,
																		0);
													    } else {
														Intent intent = new Intent(
																		ServiceConfirmActivity.this,
																		JiaZhengActivity.class);
														intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														startActivity(intent);
														finish();
													    }
													}
												});
									dialog.create().show();
								    } else {
									// Used for pay codes 5, 6 and 7; this screen stays open under
									// the done screen.
									Intent intent = new Intent(
													ServiceConfirmActivity.this,
													ZhongDianGongOrderOkActivity.class);
									intent.putExtra(
													"type",
													"jiazheng");
									startActivity(intent);
								    }
								} else {
								    Toast.makeText(
													ServiceConfirmActivity.this,
													"订单提交失败",
													Toast.LENGTH_SHORT)
													.show();
								}
							    } catch (Exception e) {
								Toast.makeText(ServiceConfirmActivity.this, "订单提交失败", Toast.LENGTH_SHORT).show();
							    }
							}
						    });
		}
	    }
	} else if (serviceType.equals("qingxi")) {
	    if (getPayType() == -1) {
		Toast.makeText(this, "请选择一种付款方式", Toast.LENGTH_SHORT).show();
	    } else {
		// Same balance-only check as jiazheng, using the values parsed in onCreate.
		if (getPayTypeCode() == 6 && balanceValue < moneyValue) {
		    Toast.makeText(this, "余额不足，请选择一种支付方式", Toast.LENGTH_LONG).show();
		} else {
		    QingXiPostEntity postEntity = new QingXiPostEntity();
		    if (session.isTeamEstate()) {
			postEntity.setEid(session.getEstateIdInt() + "");
		    } else {
			postEntity.setNcid(session.getEstateIdInt() + "");
		    }
		    // The date is the part of appointmentTime before the first space; with no space
		    // indexOf gives -1 and substring throws, stopping the submit.
		    int position = appointmentTime.indexOf(" ");
		    postEntity.setServiceDate(appointmentTime.substring(0, position));
		    postEntity.setServiceHour(hour);
		    postEntity.setServiceMinute(minute);
		    postEntity.setContactName(userName);
		    postEntity.setContactPhone(phone);
		    postEntity.setServiceAddress(address);
		    postEntity.setRemark(remark);
		    postEntity.setCount(serviceCount);
		    postEntity.setPrice(price);
		    postEntity.setTotalPrice(zPrice);
		    postEntity.setMid(session.getMid2() + "");
		    // The item list from the intent is sent as is; price is the unit price, and zPrice
		    // goes as the total.
		    postEntity.setOrder(qingXiList);
		    if (payTypeCheck6.isChecked() && Double.parseDouble(balance) > 0) {
			if (balanceValue >= moneyValue) {
			    postEntity.setBalance(moneyValue + "");
			} else {
			    postEntity.setBalance(balanceValue + "");
			}
		    }
		    postEntity.setPaytype(getPayType() + "");
		    Logger.printDebug(postEntity.toString());
		    String jsonData = JsonResponseParser.toJson2(postEntity);
		    logger.logInfo("提交的数据：" + jsonData);
		    String desData = EncryptUtil.encrypt(jsonData);
		    String ras = RsaCipher
				    .encrypt(
						    getString(R.string.rsa_public_key),
						    desData);
		    String encodeRas = Uri.encode(ras);
		    Logger.printDebug(jsonData);
		    RequestParams params = RequestHelper
				    .createParams(this);
		    params.put("data", jsonData);
		    params.put("token", encodeRas);
		    Logger.printDebug(params.toString());
		    RequestHelper.post(
				    this,
				    UrlData.AIJIEJIA_SUBMIT,
				    params,
				    new AsyncHttpResponseHandler() {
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
					public void onSuccess(String arg0) {
					    super.onSuccess(arg0);
					    logger.logInfo("家电清洗提交订单结果：" + arg0);
					    try {
						// The reply is first read as a JSONObject only to log its msg; a missing
						// msg or unparsable text is printed and ignored, and the Gson parse below
						// decides the outcome.
						JSONObject jsonObject = new JSONObject(
									arg0);
						logger.logInfo(jsonObject
										.getString("msg"));
					    } catch (JSONException e) {
						e.printStackTrace();
					    }
					    Gson gson = new Gson();
					    JsonParser parser = new JsonParser();
					    final DingDanPidEntity dingDanPidEntity;
					    // Only the parse is guarded here; a reply that maps but has no status
					    // makes the equals call below throw outside this catch.
					    try {
						dingDanPidEntity = gson
									.fromJson(
											(JsonObject) parser
															.parse(arg0),
											DingDanPidEntity.class);
					    } catch (RuntimeException e) {
						Toast.makeText(ServiceConfirmActivity.this, "订单提交失败", Toast.LENGTH_SHORT).show();
						return;
					    }
					    if (dingDanPidEntity
									.getStatus()
									.equals("0")) {
						// Same routing as jiazheng: codes 5, 6 and 7 skip the pay dialog.
						if (getPayTypeCode() != 5
										&& getPayTypeCode() != 6
										&& getPayTypeCode() != 7) {
						    DefaultDialog dialog = new DefaultDialog(
										ServiceConfirmActivity.this);
						    dialog.setTitle("下单成功");
						    dialog.setMessage("您可以在我的订单中查看订单信息");
						    dialog.setTwoButtons("稍后", "去支付", new DialogInterface.OnClickListener() {


												@Override
												public void onClick(
																DialogInterface dialog,
																int which) {
												    if (which == 2) {
													Intent intent = new Intent(
																	ServiceConfirmActivity.this,
																	EstateSendPayActivity.class);
													intent.putExtra(
																	"pid",
																	dingDanPidEntity
																					.getPid());
													intent.putExtra(
																	"payType",
																	getPayType());
													if (payTypeCheck6
																	.isChecked()) {
													    if (Double
																	.valueOf(balance) >= Double
																	.valueOf(payAmount)) {
														ToastUtils
																		.showToastText(
																						context,
																						"支付完成");
														return;
													    } else {
														intent.putExtra(
																		"total_fee",
																		Double.valueOf(payAmount)
																						- Double.valueOf(balance));
													    }
													} else {
													    intent.putExtra(
																	"total_fee",
																	Double.valueOf(payAmount));
													}
													intent.putExtra(
																	"type",
																	"家电清洗");
													startActivityForResult(
																	intent,
																	0);
												    } else {
													Intent intent = new Intent(
																	ServiceConfirmActivity.this,
																	QingXiActivity.class);
													intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(intent);
													finish();
												    }
												}
											});
						    dialog.create().show();
						} else {
						    Intent intent = new Intent(
										ServiceConfirmActivity.this,
										ZhongDianGongOrderOkActivity.class);
						    intent.putExtra("type",
										"qingxi");
						    startActivity(intent);
						}
					    } else {
						Toast.makeText(ServiceConfirmActivity.this, "订单提交失败", Toast.LENGTH_SHORT).show();
					    }
					}
				    });
		}
	    }
	} else if (serviceType.equals("ganxi")) {
	    if (getPayType() == -1) {
		Toast.makeText(this, "请选择一种付款方式", Toast.LENGTH_SHORT).show();
	    } else {
		if (getPayTypeCode() == 6 && balanceValue < moneyValue) {
		    Toast.makeText(this, "余额不足，请选择一种支付方式", Toast.LENGTH_LONG).show();
		} else {
		    GanXiPostEntity postEntity = new GanXiPostEntity();
		    postEntity.setAddress(address);
		    // Ganxi always sends the estate id as eid, whatever kind of estate the session has.
		    postEntity.setEid("" + session.getEstateIdInt());
		    postEntity.setMid(session.getMid2() + "");
		    // As for qingxi, appointmentTime must contain a space, or substring throws.
		    int position = appointmentTime.indexOf(" ");
		    postEntity.setCatdate(appointmentTime
						    .substring(0, position));
		    // Date and time go in separate fields, the time joined from hour and minute, for
		    // example "9" and "30" give "9:30".
		    postEntity.setCattime(hour + ":" + minute);
		    postEntity.setMark(remark);
		    if (payTypeCheck6.isChecked() && Double.parseDouble(balance) > 0) {
			if (balanceValue >= moneyValue) {
			    postEntity.setBalance(moneyValue + "");
			} else {
			    postEntity.setBalance(balanceValue + "");
			}
		    }
		    postEntity.setPaytype(getPayType() + "");
		    postEntity.setTel(phone);
		    postEntity.setTotalprice(price);
		    // The item list from the intent is sent as the type field, and price as the total.
		    postEntity.setType(ganXiList);
		    postEntity.setUsername(userName);
		    String jsonData = JsonResponseParser.toJson2(postEntity);
		    logger.logInfo("提交的数据：" + jsonData);
		    String desData = EncryptUtil.encrypt(jsonData);
		    String ras = RsaCipher
				    .encrypt(
						    getString(R.string.rsa_public_key),
						    desData);
		    String encodeRas = Uri.encode(ras);
		    Logger.printDebug(jsonData);
		    RequestParams params = RequestHelper
				    .createParams(this);
		    params.put("data", jsonData);
		    params.put("token", encodeRas);
		    Logger.printDebug(params.toString());
		    RequestHelper.post(
				    this,
				    UrlData.GANXI_SUBMIT,
				    params,
				    new AsyncHttpResponseHandler() {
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
					public void onSuccess(String arg0) {
					    super.onSuccess(arg0);
					    logger.logInfo("干洗提交订单结果：" + arg0);
					    try {
						JSONObject jsonObject = new JSONObject(
									arg0);
						logger.logInfo(jsonObject
										.getString("msg"));
					    } catch (JSONException e) {
						e.printStackTrace();
					    }
					    Gson gson = new Gson();
					    JsonParser parser = new JsonParser();
					    final DingDanPidEntity dingDanPidEntity;
					    try {
						dingDanPidEntity = gson
									.fromJson(
											(JsonObject) parser
															.parse(arg0),
											DingDanPidEntity.class);
					    } catch (RuntimeException e) {
						Toast.makeText(ServiceConfirmActivity.this, "订单提交失败", Toast.LENGTH_SHORT).show();
						return;
					    }
					    // Status "0" plus the pay code again picks between the done screen and the
					    // pay dialog.
					    if (dingDanPidEntity
									.getStatus()
									.equals("0")) {
						if (getPayTypeCode() != 5
										&& getPayTypeCode() != 6
										&& getPayTypeCode() != 7) {
						    DefaultDialog dialog = new DefaultDialog(
										ServiceConfirmActivity.this);
						    dialog.setTitle("下单成功");
						    dialog.setMessage("您可以在我的订单中查看订单信息");
						    dialog.setTwoButtons("稍后", "去支付", new DialogInterface.OnClickListener() {


												@Override
												public void onClick(
																DialogInterface dialog,
																int which) {
												    if (which == 2) {
													Intent intent = new Intent(
																	ServiceConfirmActivity.this,
																	EstateSendPayActivity.class);
													intent.putExtra(
																	"pid",
																	dingDanPidEntity
																					.getPid());
													intent.putExtra(
																	"payType",
																	getPayType());
													if (payTypeCheck6
																	.isChecked()) {
													    if (Double
																	.valueOf(balance) >= Double
																	.valueOf(payAmount)) {
														ToastUtils
																		.showToastText(
																						context,
																						"支付完成");
														return;
													    } else {
														intent.putExtra(
																		"total_fee",
																		Double.valueOf(payAmount)
																						- Double.valueOf(balance));
													    }
													} else {
													    intent.putExtra(
																	"total_fee",
																	Double.valueOf(payAmount));
													}
													intent.putExtra(
																	"type",
																	"干洗");
													startActivityForResult(
																	intent,
																	0);
												    } else {
													Intent intent = new Intent(
																	ServiceConfirmActivity.this,
																	GanXiActivity.class);
													intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(intent);
													finish();
												    }
												}
											});
						    dialog.create().show();
						} else {
						    Intent intent = new Intent(
										ServiceConfirmActivity.this,
										ZhongDianGongOrderOkActivity.class);
						    intent.putExtra("type",
										"ganxi");
						    startActivity(intent);
						}
					    } else {
						Toast.makeText(ServiceConfirmActivity.this, "订单提交失败", Toast.LENGTH_SHORT).show();
					    }
					}
				    });
		}
	    }
	}
    }

    /**
     * Wires the submit and back buttons and the pay rows to onClick and sets the same string tag
     * on four checkboxes; it runs after initViews, which creates these views.
     */
    public void bindListeners() {
	submitButton.setOnClickListener(this);
	backButton.setOnClickListener(this);
	payTypeCheck6.setTag("false");
	payTypeCheck5.setTag("false");
	payTypeCheck1.setTag("false");
	payTypeCheck2.setTag("false");
	// Clicks on the pay rows reach onClick, whose switch handles only the submit and back ids, so
	// they take the default branch.
	payType1Layout.setOnClickListener(this);
	payType2Layout.setOnClickListener(this);
	doorPayLayout.setOnClickListener(this);
	yuePayLayout.setOnClickListener(this);
    }

    /**
     * Handles the return from the pay screen: no result data closes this screen, while a true
     * pay_result shows the success dialog; a false result leaves the screen open without a
     * message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if (data == null) {
	    finish();
	} else {
	    boolean payResult = data.getBooleanExtra("pay_result", false);
	    if (payResult) {
		showPayResultDialog(true);
	    }
	}
    }

    @Override
    public void onClick(View v) {
	// Dispatches by view id: submit runs submitOrder, the title-bar back button closes the screen.
	switch (v.getId()) {
	case R.id.btn_zhongdiangong_confirm_submit:
	    submitOrder();
	    break;
	case R.id.imageButton_titleBarLeft:
	    finish();
	    break;
	default:
	    break;
	}
    }

    /**
     * Reads the extras for the chosen type, then builds and fills the screen. A missing type extra
     * makes equals throw, and a balance or amount that doesn't parse as a number throws
     * NumberFormatException before any view is set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_zhongdiangong_confirm);
	context = this;
	logger.logInfo("服务确认");
	Intent intent = getIntent();
	serviceType = intent.getStringExtra("type");
	if (serviceType.equals("jiazheng")) {
	    // For jiazheng, userid is stored in userId and later shown in the phone field and sent as
	    // the user id.
	    userId = intent.getStringExtra("userid");
	    name = intent.getStringExtra("name");
	    address = intent.getStringExtra("address");
	    jzId = intent.getStringExtra("jzid");
	    serviceTime = intent.getStringExtra("fuwutime");
	    logger.logInfo("钟点工上门时间：" + serviceTime);
	    serviceHours = intent.getStringExtra("fuwuhour");
	    money = intent.getStringExtra("mony");
	    appointmentTime = intent.getStringExtra("time");
	    hourlyRate = intent.getStringExtra("jijia");
	    price = intent.getStringExtra("price");
	    remark = intent.getStringExtra("content");
	    balance = intent.getStringExtra("balance");
	    // The parsed values are kept for submitOrder; the text forms stay for display and for the
	    // listener's comparisons.
	    balanceValue = Double.parseDouble(balance);
	    moneyValue = Double.parseDouble(money);
	    description = intent.getStringExtra("shuoming");
	} else if (serviceType.equals("qingxi")) {
	    // The item list comes as a serializable extra and is cast unchecked to the expected list
	    // type.
	    qingXiList = (ArrayList<QingXiJsonEntity>) getIntent()
					    .getSerializableExtra("data");
	    name = intent.getStringExtra("name");
	    address = intent.getStringExtra("address");
	    phone = intent.getStringExtra("phone");
	    appointmentTime = intent.getStringExtra("time");
	    userName = intent.getStringExtra("user");
	    remark = intent.getStringExtra("beizhu");
	    price = intent.getStringExtra("price");
	    serviceCount = intent.getStringExtra("count");
	    zPrice = intent.getStringExtra("zprice");
	    hour = intent.getStringExtra("shi");
	    minute = intent.getStringExtra("fen");
	    balance = intent.getStringExtra("balance");
	    balanceValue = Double.parseDouble(balance);
	    // For qingxi the amount due is the total zPrice, matching payAmount in fillServiceInfo.
	    moneyValue = Double.parseDouble(zPrice);
	    description = intent.getStringExtra("shuoming");
	} else if (serviceType.equals("ganxi")) {
	    ganXiList = (ArrayList<GanXiJsonEntity>) getIntent()
					    .getSerializableExtra("data");
	    name = intent.getStringExtra("name");
	    address = intent.getStringExtra("address");
	    phone = intent.getStringExtra("phone");
	    appointmentTime = intent.getStringExtra("time");
	    userName = intent.getStringExtra("user");
	    remark = intent.getStringExtra("beizhu");
	    price = intent.getStringExtra("price");
	    hour = intent.getStringExtra("shi");
	    minute = intent.getStringExtra("fen");
	    balance = intent.getStringExtra("balance");
	    balanceValue = Double.parseDouble(balance);
	    // For ganxi the amount due is price, as fillServiceInfo also uses.
	    moneyValue = Double.parseDouble(price);
	    description = intent.getStringExtra("shuoming");
	}
	// The order matters: fillServiceInfo needs the views from initViews and sets payAmount, which
	// the checkbox listener reads once the user starts choosing.
	initViews();
	fillServiceInfo();
	bindListeners();
	// Created last; it is first used in a request's onStart, which only follows a click after
	// setup.
	loadingDialog = new LoadingDialog(this);
    }
}
