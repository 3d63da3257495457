/*
 * Runs the payment of one bill order. onCreate reads the order id, total and caller flag from the
 * launching intent, then loads the allowed pay types and the balance from the server. The user
 * picks one pay type through check boxes that exclude each other. Submitting posts the order with
 * an RSA-encrypted token, and a confirm dialog then hands the returned trade number and fee to the
 * chosen route: the OrderPayTypeUtil helpers, balance payment behind a six-digit pay password, or
 * a door-to-pay broadcast. Outcomes arrive through onActivityResult or PayResultReceiver and
 * finish the activity with a result code.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.BalanceResponseEntity;
import com.zalvifen.app.mine.ChongZhiActivity;
import com.zalvifen.app.mine.SetPayPasswordActivity;
import com.zalvifen.app.shopping.entity.OrderPayTypeUtil;
import com.zalvifen.entity.BillOrderEntity;
import com.zalvifen.entity.BillUpdateOrder;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.PayTypeEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.widget.SecurityPasswordEditText;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.dialog.PasswordDialog;

import java.util.ArrayList;

public class BillPaymentActivity extends BaseActivity{

	/**
	 * Read from the intent extras "id", "total" and "flag" in onCreate. orderId and total are sent
	 * as the bill order and reused for balance payment, and flag picks the result code in
	 * showPayResult.
	 */
	private String orderId, total, flag;
	private ImageButton backButton;
	private Button submitButton;
	/**
	 * One box per pay type, in codes used throughout: wechat 4, alipay 2, door-to-pay 3, unionPay
	 * 5, balance 6.
	 */
	private CheckBox wechatCheckBox, alipayCheckBox, balanceCheckBox,
			unionPayCheckBox, doorToPayCheckBox;
	/**
	 * Created lazily in loadPayTypes' onStart and dismissed in its onFinish.
	 */
	private LoadingDialog payTypeProgressDialog;
	/**
	 * Null until the pay-type request succeeds; updatePayTypeVisibility leaves the layout
	 * untouched while it is null.
	 */
	private ArrayList<String> payTypes;
	/**
	 * Lets anonymous request handlers pass the activity as a Context, since this inside them
	 * refers to the handler.
	 */
	private Activity activity2=this;
	/**
	 * Passed to updatePayTypeVisibility, which does not read its argument.
	 */
	private int pendingPayType;
	private LoadingDialog payProgressDialog;
	/**
	 * A single dialog shared by the order-failure, pay-password, low-balance and pay-confirm
	 * flows, so each caller sets its own title, message and buttons before create().show().
	 */
	private DefaultDialog messageDialog;
	private TextView balanceView;
	/**
	 * Kept so onDestroy can unregister the same instance registered in onCreate.
	 */
	private PayResultReceiver payResultReceiver;
	private PasswordDialog passwordDialog;
	/**
	 * Made on first use in confirmBalancePay to post the delayed keyboard toggle.
	 */
	private Handler handler;

	/**
	 * Listens for the actions added in registerPayReceiver, but only "com.obtain.order.pay.back"
	 * with success true does anything: it ends the activity through onBackPressed, which sets
	 * result 1. The door-to-pay branch of showPayDialog sends exactly this action.
	 */
	private class PayResultReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(action!=null){
				switch(action){
				case "com.obtain.order.pay.back":
					if(intent.getBooleanExtra("success", false)){
						onBackPressed();
					}
					break;
				}
			}
		}

	}
	
	/**
	 * 支付处理工具类
	 */
	OrderPayTypeUtil payTypeUtil =new OrderPayTypeUtil(this);

	/**
	 * 处理各种点击事件
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// The back button finishes with no result set, while submit starts the payment flow
			// with the currently checked pay type.
			switch (v.getId()) {

			case R.id.imageButton_titleBarLeft:
				finish();
				break;
			case R.id.btn_zhongdiangong_confirm_submit:
				submitPayment(getPayType());
				break;
			}

		}
	};

	/**
	 * Filled only by the password dialog after a six-character entry and sent as "pwd" by
	 * payWithBalance.
	 */
	private String payPassword = "";
	/**
	 * Checking one box unchecks the other four and records its code through selectPayType. The
	 * setChecked(false) calls re-enter this listener with isChecked false, which is ignored, so
	 * there is no loop. Tapping a checked box to uncheck it leaves none checked, which makes
	 * getPayType return -1.
	 */
	CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			if (buttonView == wechatCheckBox) {
				if (isChecked) {
					wechatCheckBox.setChecked(true);
					alipayCheckBox.setChecked(false);
					balanceCheckBox.setChecked(false);
					unionPayCheckBox.setChecked(false);
					doorToPayCheckBox.setChecked(false);
					selectPayType(4);
				}
			} else if (buttonView == alipayCheckBox) {
				if (isChecked) {
					wechatCheckBox.setChecked(false);
					alipayCheckBox.setChecked(true);
					balanceCheckBox.setChecked(false);
					unionPayCheckBox.setChecked(false);
					doorToPayCheckBox.setChecked(false);
					selectPayType(2);
				}
			} else if (buttonView == balanceCheckBox) {
				if (isChecked) {
					wechatCheckBox.setChecked(false);
					alipayCheckBox.setChecked(false);
					balanceCheckBox.setChecked(true);
					unionPayCheckBox.setChecked(false);
					doorToPayCheckBox.setChecked(false);
					selectPayType(6);
				}
			} else if (buttonView == unionPayCheckBox) {
				if (isChecked) {
					wechatCheckBox.setChecked(false);
					alipayCheckBox.setChecked(false);
					unionPayCheckBox.setChecked(true);
					balanceCheckBox.setChecked(false);
					doorToPayCheckBox.setChecked(false);
					selectPayType(5);
				}
			} else if (buttonView == doorToPayCheckBox) {
				if (isChecked) {
					wechatCheckBox.setChecked(false);
					alipayCheckBox.setChecked(false);
					doorToPayCheckBox.setChecked(true);
					balanceCheckBox.setChecked(false);
					unionPayCheckBox.setChecked(false);
					selectPayType(3);
				}
			}
		}
	};

	/**
	 * Registers the bill with the server. The order JSON goes as "data", and the same JSON, passed
	 * through EncryptUtil.encode, RSA-encrypted with the public key from resources and
	 * URI-encoded, goes as "token". A reply with status "0" opens showPayDialog with the returned
	 * trade number and fee. Any other status shows the server message and finishes on confirm.
	 */
	private void updateBillOrder(String id, String total){

		BillUpdateOrder order=new BillUpdateOrder();
		order.setId(id);
		order.setTotal(total);

		Logger.printDebug("--------------"+total);

		String orderJson=JsonResponseParser.toJson2(order);
		String sourceDate=JsonResponseParser.toJson2(order);
		String afterEncode= EncryptUtil.encode(sourceDate);
		String encode= RsaCipher.encrypt(getString(R.string.rsa_public_key), afterEncode);
		String token = Uri.encode(encode);
		RequestParams params=RequestHelper.createParams(this);
		params.put("data", orderJson);
		params.put("token", token);
		RequestHelper.sendRequest(this, UrlData.BILL_ORDER, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				Gson json=new Gson();
				JsonObject json2= (JsonObject) new JsonParser().parse(s);
				MsgEntity entity= json.fromJson(json2, MsgEntity.class);
				// Both MsgEntity and BillOrderEntity are read from the same parsed JsonObject, so
				// the status and the payment fields come from one reply.
				if(entity.getStatus().equals("0")){

					BillOrderEntity entity2=new BillOrderEntity();
					entity2=json.fromJson(json2, BillOrderEntity.class);

					String out_trade_no=entity2.getWIDout_trade_no();
					String money=entity2.getWIDtotal_fee();


					Logger.printDebug(money+"-------------------------money");
					String msg="账单金额："+money+"，是否立即去支付？";

					LogUtils.log("-isPayDialog-", getPayType()+"");

					// The current pay type is passed as both flag and payType, so showPayDialog
					// branches on the box checked at reply time.
					showPayDialog(getPayType(), msg, out_trade_no, money, getPayType());
				}else{
					Logger.printDebug("-----------after update order:"+entity.getMsg());
					if (messageDialog == null) {
						messageDialog = new DefaultDialog(getApplicationContext());
					}
					messageDialog.setTitle(R.string.title_tip);
					messageDialog.setMessage("缴费失败 " +entity.getMsg());
					messageDialog.setOneButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									finish();
								}
							});
					messageDialog.create().show();
				}
			}
		});

	}

	/**
	 * Asks which pay types the "bill" module allows for prefs.getCureId(). The loading dialog
	 * spans the request from onStart to onFinish. A "200" code stores the list and updates which
	 * rows show; any other code toasts the server message.
	 */
	private void loadPayTypes() {
		RequestParams params = RequestHelper.createParams(this);
		params.put("module", "bill");
		params.put("condition", prefs.getCureId());
		RequestHelper.sendRequest(this, UrlData.GET_PAY_TYPE, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();
						payTypeProgressDialog.dismiss();
					}

					@Override
					public void onStart() {
						super.onStart();
						if (payTypeProgressDialog == null) {
							payTypeProgressDialog = new LoadingDialog(activity2);
						}
						payTypeProgressDialog.show();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							PayTypeEntity entity = PayTypeEntity.getInstance(content);
							if ("200".equals(entity.getCode())) {
								payTypes = entity.getData();
								// Runs inside the try, so a non-numeric type code thrown by
								// Integer.valueOf is swallowed and the rows keep whatever
								// visibility they had reached.
								updatePayTypeVisibility(pendingPayType);
								
							} else {
								ToastUtils.showToastText(BillPaymentActivity.this,
										entity.getMessage());
							}

						} catch (Exception e) {
						}
					}

				});
	}

	/**
	 * Guards balance payment with the pay password. If prefs key "is_set_pay_pwd" is not "1", a
	 * dialog offers to open SetPayPasswordActivity with flag "setPayPwd" on button value 2.
	 * Otherwise a password dialog accepts exactly six characters, stores them in payPassword, and
	 * calls payWithBalance with the same id and total.
	 */
	private void confirmBalancePay(final String id,final String total) {
		if (!"1".equals(prefs.getStringByKey("is_set_pay_pwd"))) {
			if (messageDialog == null) {
				messageDialog = new DefaultDialog(this);
			}
			messageDialog.setTitle(R.string.pay_pwd_hint);
			messageDialog.setMessage(R.string.pay_pwd_message);
			messageDialog.setTwoButtons(R.string.cancel, R.string.setting,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 2:
									Intent i = new Intent(BillPaymentActivity.this,
											SetPayPasswordActivity.class);
									i.putExtra("flag", "setPayPwd");
									startActivity(i);
									break;

								default:
									break;
							}
						}
					});
			messageDialog.create().show();
		} else {
			if (passwordDialog == null) {
				passwordDialog = new PasswordDialog(this);
			}
			passwordDialog.setTitle("请输入支付密码");
			passwordDialog.setButtons(R.string.cancel,
					R.string.confirm, new PasswordDialog.PasswordConfirmListener() {
						@Override
						public void onClick(Dialog dialog,
											int which, String password) {
							switch (which) {
								case 2:
									// Only the length is checked here. For example, "12345" is
									// refused with a toast, while any six-character entry is sent
									// to the server, which decides whether it is correct.
									if (password.length() != 6) {
										ToastUtils.showCustomToastWithDuration(
												BillPaymentActivity.this, "您输入的支付密码格式不正确",
												Toast.LENGTH_SHORT);
									}else{
										payPassword = password;
										payWithBalance(id, total);
									}
									break;

								default:
									break;
							}
						}
					});
			passwordDialog.create().show();
			if (handler == null) {
				handler = new Handler();
			}
			// The keyboard is opened one second after show(), by which time the dialog has been
			// shown and getPasswordEditText can be reached.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					SecurityPasswordEditText mSecurityPasswordEditText = passwordDialog
							.getPasswordEditText();
					CommonUtils.toggleKeyboard(BillPaymentActivity.this,
							mSecurityPasswordEditText.editText, true);
				}
			}, 1000);
		}
	}

	/**
	 * --------------------- 初始化控件
	 */
	private void initViews() {
		// Every box shares checkedListener, which relies on these field references to tell which
		// box fired.
		wechatCheckBox = (CheckBox) findViewById(R.id.checkBox_useWechatClient);
		wechatCheckBox.setOnCheckedChangeListener(checkedListener);
		alipayCheckBox = (CheckBox) findViewById(R.id.checkBox_useAlipay);
		alipayCheckBox.setOnCheckedChangeListener(checkedListener);
		balanceCheckBox = (CheckBox) findViewById(R.id.checkBox_balance);
		balanceCheckBox.setOnCheckedChangeListener(checkedListener);
		unionPayCheckBox = (CheckBox) findViewById(R.id.checkBox_useUnionPay);
		unionPayCheckBox.setOnCheckedChangeListener(checkedListener);
		doorToPayCheckBox = (CheckBox) findViewById(R.id.checkBox_useDoorToPay);
		doorToPayCheckBox.setOnCheckedChangeListener(checkedListener);
		
		balanceView = (TextView) findViewById(R.id.textView_balance);

		/**
		 * 返回按钮
		 */
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);

		/**
		 * 提交按钮
		 */
		submitButton = (Button) findViewById(R.id.btn_zhongdiangong_confirm_submit);
		// Both buttons share clickListener, which switches on the view id.
		submitButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		setTitleText("账单缴费");

	}

	/**
	 * Hides all five pay rows, then shows only those whose code appears in payTypes. For example,
	 * the list ["2","6"] leaves the alipay and balance rows visible. Codes outside 2 to 6 are
	 * skipped. The rows are container views, distinct from the check boxes that getPayType reads.
	 */
	private void updatePayTypeVisibility(int payType) {
		View wechatPayView = findView(R.id.checkBox_useWechat_Play);
		View alipayView = findView(R.id.checkBox_useAli_Pay);
		View balancePayView = findView(R.id.checkBox_balance_Play);
		View unionPayView = findView(R.id.checkBox_useUnion_Pay);
		View doorToPayView = findView(R.id.relativeLayout_doorToPay);

		if (payTypes != null) {
			// 隐藏此模块下设备已经不支持的支付方式
			balancePayView.setVisibility(View.GONE);
			alipayView.setVisibility(View.GONE);
			wechatPayView.setVisibility(View.GONE);
			unionPayView.setVisibility(View.GONE);
			doorToPayView.setVisibility(View.GONE);
			for (String type : payTypes) {
				// A duplicated code just sets the same row visible twice.
				switch (Integer.valueOf(type)) {
				case 4:
					wechatPayView.setVisibility(View.VISIBLE);
					break;

				case 2:
					alipayView.setVisibility(View.VISIBLE);
					break;
					case 3:
						doorToPayView.setVisibility(View.VISIBLE);
						break;

				case 6:
					balancePayView.setVisibility(View.VISIBLE);
					break;

				case 5:
					unionPayView.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}

	/**
	 * Stays "0" until loadBalance succeeds, so a balance payment attempted before then goes to the
	 * low-balance dialog for any positive fee.
	 */
	String balance = "0";
	/**
	 * Fetches the balance with the stored mid and password. Status "0" stores it in balance and
	 * shows it as "（余额￥x）". Any other status shows zero on screen but leaves balance unchanged. A
	 * null entity changes nothing.
	 */
	private void loadBalance() {
		RequestParams params = RequestHelper.createParams(this);
		params.put("mid", prefs.getMid()+"");
		LogUtils.log("--mid--", prefs.getMid()+"");
		params.put("password", prefs.getPassword());
		RequestHelper.sendRequest(this, UrlData.URL_LIVEMANAGER_GET_BALANCE, params,new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.log("--我的余额--", content);
				BalanceResponseEntity entity = BalanceResponseEntity.getInstance(content);
				if (entity != null) {
					if ("0".equals(entity.getStatus())) {
						balance = entity.getBalance();
						balanceView.setText("（余额￥"+balance+"）");
					}else{
						balanceView.setText("（余额￥0）");
					}
				}
			}
		});
	}

	private void registerPayReceiver(){
		payResultReceiver=new PayResultReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.update.balance");
		filter.addAction("com.obtain.order.pay.back");
		// Android 13 and later require an exported flag when registering, and these actions are
		// registered as not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payResultReceiver, filter);
		}
	}
	
	/**
	 * Shown when the balance is below the fee. Button value 2 opens ChongZhiActivity, and the
	 * other button leaves the user on this screen to pick another pay type.
	 */
	public void onChanged() {
		if (messageDialog == null) {
			messageDialog = new DefaultDialog(this);
		}
		messageDialog.setTitleVisible(false);
		messageDialog.setMessage("您的余额不足");
		messageDialog.setMessageGravity(Gravity.CENTER);
		messageDialog.setCancelable(false);
		messageDialog.setTwoButtons("更改支付方式", "充值",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 2:
							Intent intent = new Intent(
									BillPaymentActivity.this,
									ChongZhiActivity.class);
							startActivity(intent);
							break;

						default:
							break;
						}
					}
				});
		messageDialog.create().show();
	}

	/**
	 * When flag is 0, the positive label is now_pay2 and a "later" button finishes the activity;
	 * other values get an ok label and no negative button. Only flag 2 starts
	 * EstateSendPayActivity for request 0 with the trade number, fee and pay type, and
	 * onActivityResult handles the answer.
	 */
	public void showPaymentPrompt(int flag, String msg, final String out_trade_no, final String money, final int payType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(msg);

		builder.setTitle("消息");

		builder.setPositiveButton(flag ==0 ?getString(R.string.now_pay2):getString(R.string.ok), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (flag == 2) {
					Logger.printDebug("pay type:" + payType);

					Intent aliIntent = new Intent(BillPaymentActivity.this, EstateSendPayActivity.class);
					aliIntent.putExtra("pid", out_trade_no);
					// The fee is sent as a double, so money must be numeric text or parseDouble
					// throws here.
					aliIntent.putExtra("total_fee", Double.parseDouble(money));
					aliIntent.putExtra("payType", payType);
					aliIntent.putExtra("type","物业缴费");
					startActivityForResult(aliIntent, 0);
				}
			}
		});

		if (flag == 0) {
			builder.setNegativeButton(getString(R.string.later), new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
		}

		builder.create().show();
	}

	/**
	 * --------------------- 余额支付
	 * 
	 * @param id
	 * @param total
	 */
	protected void payWithBalance(String id, String total) {
		// Pays from the balance with the order id, total and the password captured by
		// confirmBalancePay. The progress dialog exists from onCreate, and the null checks only
		// matter before then.
		RequestParams params = RequestHelper.createParams(this);
		params.put("id",id);
		params.put("total",total);
		params.put("pwd",payPassword);
		RequestHelper.sendRequest(this, UrlData.URL_BALANCE_PAY, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (payProgressDialog != null) {
							payProgressDialog.dismiss();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (payProgressDialog != null) {
							payProgressDialog.dismiss();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						if (payProgressDialog != null) {
							payProgressDialog.show();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.log("-余额支付-", content);
						MessageResponseEntity entity = MessageResponseEntity
								.getInstance(content);
						if (entity != null) {
							// Status "0" means paid and ends through onBackPressed with result 1.
							// Any other status gets the wrong-password toast, whatever the cause.
							if ("0".equals(entity.getStatus())) {
								ToastUtils.showToastText(
										BillPaymentActivity.this, "缴费成功");
								onBackPressed();
							} else {
								ToastUtils.showToastText(
										BillPaymentActivity.this, "您输入的支付密码不正确");
							}
						}
					}
				});
	}

	/**
	 * Shows the outcome and, on confirm, finishes with a result. The flag used inside is the
	 * activity field from the launching intent. "billdetail" maps a paid order to
	 * BillDetailActivity.RESULT_PAID and a failure to RESULT_CANCELED, and any other flag gets
	 * result 1 either way.
	 */
	public void showPayResult(boolean result) {
		DefaultDialog defaultDialog = new DefaultDialog(this);
		defaultDialog.setTitle(getString(R.string.title_tip));
		if (result) {
			defaultDialog.setMessage(getString(R.string.pay_success));
		} else {
			defaultDialog.setMessage(getString(R.string.pay_failed));
		}
		// Copied into a final local so the click handler can read it, because the handler declares
		// its own Intent named result.
		final boolean paid = result;
		defaultDialog.setOneButton(getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent result = new Intent();
						if (flag.equals("billdetail")) {
							setResult(paid ? BillDetailActivity.RESULT_PAID : RESULT_CANCELED, result);
						} else {
							setResult(1,result);
						}
						finish();
					}
				});
		defaultDialog.create().show();
	}

	/**
	 * --------------------- 获取判断选择支付类型
	 * 
	 * @return
	 */
	public int getPayType() {

		// The boxes are tested in a fixed order and the first checked one wins; -1 means none is
		// checked.
		int payType = -1;

		if (wechatCheckBox.isChecked()) {

			payType = 4;

		} else if (alipayCheckBox.isChecked()) {

			payType = 2;

		} else if (balanceCheckBox.isChecked()) {

			payType = 6;

		} else if (unionPayCheckBox.isChecked()) {

			payType = 5;

		}else if (doorToPayCheckBox.isChecked()) {

			payType = 3;

		}
		return payType;
	}

	/**
	 * --------------------- 根据支付类型处理支付操作
	 * 
	 * @param viewPosition
	 */
	public void submitPayment(int viewPosition) {
		// The argument is not read; the check is repeated with getPayType so an empty selection
		// only shows a toast and sends nothing.
		if(getPayType() == -1){
			Logger.printDebug("get paytype:"+getPayType());
			ToastUtils.showToastText(BillPaymentActivity.this,getString(R.string.please_choose_paytype));
		}else{
			// Always sends the fields from the launching intent, never values from the screen.
			updateBillOrder(orderId,total);
		}
	}

	/**
	 * --------------------- 提示用户前往支付
	 * 
	 * @param msg
	 * @param out_trade_no
	 * @param money
	 */
	public void showPayDialog(int flag, String msg, final String out_trade_no, final String money, final int payType) {
		// Asks to confirm the amount, then pays through the route for flag, which holds the pay
		// type. The dialog cannot be cancelled, and only button value 1, labelled "支付", starts a
		// payment.
		if (messageDialog == null) {
			messageDialog = new DefaultDialog(this);
		}
		messageDialog.setTitle("消息");
		messageDialog.setMessage(msg);
		messageDialog.setMessageGravity(Gravity.CENTER);
		messageDialog.setCancelable(false);
		messageDialog.setTwoButtons("支付", "稍后",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 1:
													
							if (flag == 4) {
								
								payTypeUtil.toWeChatPay(money, out_trade_no, "物业缴费", true);
								
							} else if (flag == 2) {
								Logger.printDebug("pay type:" + payType);
								// The fee parse and the Alipay call share this try, so a
								// non-numeric fee is printed and no payment starts.
								try {
									new OrderPayTypeUtil(BillPaymentActivity.this).toAlipayPay2(out_trade_no,
											"物业缴费", "物业缴费", Double.parseDouble(money));
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							} else if (flag == 6) {
								// Compares the fee against the loaded balance as doubles. For
								// example, balance "50.00" and money "120.5" gives 50 < 120.5, so
								// onChanged offers a top-up instead of asking for the password.
								if(Double.parseDouble(balance)>=Double.parseDouble(money)){
									confirmBalancePay(orderId,total);
								}else{
									onChanged();
								}
								
							}else if (flag == 5) {
								
								payTypeUtil.toUnionPay(money, out_trade_no, "物业缴费");
								
							}else if (flag == 3) {

							// Door-to-pay takes no money here. It sends the action
							// PayResultReceiver handles, with success true, so the activity ends
							// with result 1 through onBackPressed.
							Intent intent_101=new Intent("com.obtain.order.pay.back");
							intent_101.putExtra("success",true);
							intent_101.putExtra("isCod",true);
								intent_101.putExtra("see_valuation","物业缴费");
							sendBroadcast(intent_101);

							}
							break;

						default:
							break;
						}
					}
				});
		messageDialog.create().show();
	}

	/**
	 * --------------------- 选择支付类型
	 * 
	 * @param position
	 */
	public void selectPayType(int position) {
		// Unchecks every box except the one for position. checkedListener has already done this,
		// so these calls find the other boxes unchecked.
		switch (position) {
		case 4:
			alipayCheckBox.setChecked(false);
			balanceCheckBox.setChecked(false);
			doorToPayCheckBox.setChecked(false);
			unionPayCheckBox.setChecked(false);
			break;
		case 2:
			wechatCheckBox.setChecked(false);
			balanceCheckBox.setChecked(false);
			doorToPayCheckBox.setChecked(false);
			unionPayCheckBox.setChecked(false);
			break;
		case 6:
			wechatCheckBox.setChecked(false);
			alipayCheckBox.setChecked(false);
			doorToPayCheckBox.setChecked(false);
			unionPayCheckBox.setChecked(false);
			break;
		case 5:
			wechatCheckBox.setChecked(false);
			alipayCheckBox.setChecked(false);
			balanceCheckBox.setChecked(false);
			doorToPayCheckBox.setChecked(false);
			break;
			case 3:
				wechatCheckBox.setChecked(false);
				alipayCheckBox.setChecked(false);
				balanceCheckBox.setChecked(false);
				unionPayCheckBox.setChecked(false);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Treats result codes 0 and 1 alike for any request code. The outcome comes only from the
		// "pay_result" extra, so a return with no data shows nothing.
		if(resultCode==0||resultCode==1){
			if(data!=null){
				boolean isPaySuccess=data.getBooleanExtra("pay_result", false);
				if(isPaySuccess){
					showPayResult(true);
				}else{
					showPayResult(false);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Every exit through here reports result 1, including paths reached from PayResultReceiver
		// and a successful balance payment.
		setResult(1);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_confirm);
		// The receiver is registered before any payment can start, so a door-to-pay broadcast
		// always has a listener.
		registerPayReceiver();
		payProgressDialog = new LoadingDialog(this);
		
		flag = getIntent().getStringExtra("flag");
		orderId = getIntent().getStringExtra("id");
		total = getIntent().getStringExtra("total");
		// The views must exist before the two requests, because their callbacks write to
		// balanceView and the pay rows.
		initViews();
		loadPayTypes();
		loadBalance();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the instance from registerPayReceiver; the null check covers an onCreate
		// that ended before registering.
		if(payResultReceiver!=null){
			unregisterReceiver(payResultReceiver);
		}
	}

}
