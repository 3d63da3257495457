/*
 * Shows one of the member's claimed welfare items and lets the member use it. onCreate builds the
 * views, then loadWelfareDetail posts the intent's id and fills the screen from the server reply.
 * That reply also sets the fields the later handlers read: couponCode, receiveType, the validity
 * texts, the shop phone and the values for WelfareDetailActivity. For gid 2 to 5 the member first
 * picks an address through AddressListOfServiceActivity, which onActivityResult stores, and
 * submitUse sends it; other types go through a confirmation dialog before submitUse. Both network
 * requests show the shared LoadingDialog on start and dismiss it on finish or failure.
 */
package com.zalvifen.app.home;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.MyWelfaresDetailResponseEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.QrCodeUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * 我的福利详情
 */
public class MyWelfareDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView welfareImage;
	private TextView goodsNameText;
	private TextView priceText;
	private TextView startTimeText;
	private TextView endTimeText;
	private TextView usedStatusText;
	private ImageView usedStatusIcon;
	private TextView couponCodeText;
	private TextView copyCodeView;
	private RelativeLayout qrCodeLayout;
	private ImageButton qrArrowButton;
	private ImageView qrCodeImage;
	private TextView checkAllText;
	private ImageView checkAllArrow;
	private RelativeLayout prizeDetailLayout;
	private RelativeLayout prizeDetailLine;
	private RelativeLayout useButtonLayout;
	private WebView prizeDetailWebView;
	private TextView receiveMethodText;
	/**
	 * Shown for every gid except "6", which hides both; made unclickable once the item is used,
	 * expired or is an in-store pickup.
	 */
	private RelativeLayout addressListLayout,addressLineLayout;/*收货地址-用于隐藏*/
    private TextView addressInfoText,addressArrowText;/*收货地址管理-*/
	/**
	 * Parsed from the server's start date in milliseconds; nothing else in this class reads it.
	 */
	private Long startTimeMillis;
	private TextView supplierText;
	private TextView addressText;
	private TextView opHoursText;
	private ImageView phoneIcon;
	/**
	 * Each dialog is created on first use and reused afterwards; resultDialog serves both the
	 * success message and the not-activated notice, and each call overwrites its title, message
	 * and button.
	 */
	private DefaultDialog useConfirmDialog, resultDialog, callDialog;
	private Button useImmediatelyButton;
	private LoadingDialog loadingDialog;
	/**
	 * The id taken from the launching intent's "id" extra; sent as "id" to both the detail and the
	 * use endpoints.
	 */
	private String welfareIdArg;

	/**
	 * Matched in onActivityResult; the QR screen is started with request code 0, which no case
	 * handles, so its result is ignored.
	 */
	public final static int REQUEST_CODE_ADDRESS = 1;

	/**
	 * Toggled by the check-all text and arrow; starts false, so the first tap expands.
	 */
	private boolean detailsExpanded = false;// 是否完全展示详情内容
	/**
	 * receiveType holds the server's gid once the detail loads and stays empty before that, so a
	 * tap on the use button before the reply arrives takes the confirmation-dialog path.
	 */
	private String supplierName = "",receiveType="";/*receiveType领取方式*/
	private String couponCode = "";
	private String validFromText = "";
	private String validToText = "";
	/**
	 * Filled only from the address picker's result; receiverName staying empty is what blocks
	 * submission for gid 2 to 5.
	 */
	private String receiverName="", receiverPhone="",receiverAddress="",receiverProvince="",receiverCity="",receiverDistrict="";

	/** 商家详情 */
	private String shopPhone, detailId;
	/**
	 * Copied from the detail reply and forwarded unchanged as extras when the activity-detail row
	 * is tapped.
	 */
	private int stage, isNoti, tkTime;
	private String canX;

	/**
	 * Taken from the application instance and used only for the expand and collapse arrow
	 * drawables.
	 */
	Resources resources = EstateApplication.getInstance().getResources();
	/**
	 * The first http link found by showAddressWithLink, or empty; the address text's click handler
	 * opens it only when it is non-empty.
	 */
	String linkUrl = "";

	private String extraText = "";

	/**
	 * Must run after setContentView, because every lookup here searches the inflated layout. The
	 * use button gets its click listener later, from the detail reply, and only for unused items.
	 */
	private void initViews() {
		((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.my_welfare);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

		welfareImage = (ImageView) findViewById(R.id.image_activity);
		goodsNameText = (TextView) findViewById(R.id.textView_goodsName);
		priceText = (TextView) findViewById(R.id.textView_price);
		startTimeText = (TextView) findViewById(R.id.textView_start_time);
		endTimeText = (TextView) findViewById(R.id.textView_end_time);
		usedStatusText = (TextView) findViewById(R.id.activity_is_used);
		usedStatusIcon = (ImageView) findViewById(R.id.imageView_is_used);
		couponCodeText = (TextView) findViewById(R.id.activity_code);
		copyCodeView = (TextView) findViewById(R.id.textView_copy_code);
		copyCodeView.setOnClickListener(this);
		qrCodeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_qr_code);
		qrCodeLayout.setOnClickListener(this);

		qrArrowButton = (ImageButton) findViewById(R.id.imageButton_arrowRight);
		qrArrowButton.setOnClickListener(this);
		qrCodeImage = (ImageView) findViewById(R.id.imageView_qrcode_img);
		checkAllText = (TextView) findViewById(R.id.textView_check_all);
		checkAllText.setOnClickListener(this);
		checkAllArrow = (ImageView) findViewById(R.id.imageView_check_all_arrow);
		checkAllArrow.setOnClickListener(this);
		prizeDetailLayout = (RelativeLayout) findViewById(R.id.relativeLayout_prize_detail);
		prizeDetailLine = (RelativeLayout) findViewById(R.id.relativeLayout_prize_detail_line);
		prizeDetailWebView = (WebView) findViewById(R.id.textView_prize_detail);
		Proxy.supportWebview(this);/*启用proxy方法--只针对WebView使用*/
		receiveMethodText = (TextView) findViewById(R.id.textView_lingqufangshi);
		findView(R.id.relativeLayout_activity_detail).setOnClickListener(this);

		supplierText = (TextView) findViewById(R.id.activity_supplier);
		addressText = (TextView) findViewById(R.id.textView_address);
		opHoursText = (TextView) findViewById(R.id.textView_op_hours);
		phoneIcon = (ImageView) findViewById(R.id.imageView_phone);
		phoneIcon.setOnClickListener(this);
		addressLineLayout = (RelativeLayout) findView(R.id.relativeLayout_line_address);
		addressListLayout = (RelativeLayout) findView(R.id.relativeLayout_serviceAddressList);
		addressListLayout.setOnClickListener(this);
		addressArrowText = (TextView) findView(R.id.textView_address_arrow);
		addressInfoText = (TextView) findView(R.id.textView_name_phone_address);
		addressInfoText.setOnClickListener(this);

		useImmediatelyButton = (Button) findViewById(R.id.button_use_immediately);

		useButtonLayout = (RelativeLayout) findView(R.id.relativeLayout_use_immediately);
	}

	/** 加载福利详情 */
	private void loadWelfareDetail() {
		// The base params come from RequestHelper; this adds the welfare id and the member id as
		// strings.
		RequestParams params = RequestHelper.getBaseParams(this);
		params.put("id", "" + welfareIdArg);
		params.put("mid", ""+prefs.getMemberId());
		RequestHelper.post(this, UrlData.URL_MY_WELFARE_DETAIL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}

					@Override
					public void onStart() {
						super.onStart();
						if (loadingDialog != null)
							loadingDialog.show();
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						// Every step below runs inside one try, so an exception stops filling the
						// screen at that step and is swallowed, leaving later views with their
						// layout defaults.
						userDataManager.logInfo(response);
						try {
							MyWelfaresDetailResponseEntity responseEntity = MyWelfaresDetailResponseEntity
									.getIntance(response);
							if (responseEntity != null) {
								// Status "0" means a usable reply; any other status only shows the
								// generic data-error toast.
								if ("0".equals(responseEntity.getStatus())) {
									ImageLoader2.getInstance().displayImage(welfareImage,UrlData.SERVER_IMAGE_URL+ responseEntity.getDetail().getMypic());

									goodsNameText.setText(responseEntity.getDetail().getTitle());
									priceText.setText("￥"+ responseEntity.getDetail().getPrince());

									// Both dates arrive as millisecond strings; a null date leaves
									// its view and text field untouched.
									if (responseEntity.getDetail().getP_startdate() != null) {
										startTimeMillis = Long.parseLong(responseEntity.getDetail().getP_startdate());
									}
									if (responseEntity.getDetail().getP_startdate() != null) {
										validFromText = TimeFormatUtils.formatDay(Long.parseLong(responseEntity.getDetail().getP_startdate()));
										startTimeText.setText(validFromText);
									}
									if (responseEntity.getDetail().getP_enddate() != null) {
										validToText = TimeFormatUtils.formatDay(Long.parseLong(responseEntity.getDetail().getP_enddate()));
										endTimeText.setText(validToText);
									}

									// is_used "0" or "3" is treated as unused, "1" as used, and
									// any other value as expired.
									if (responseEntity.getDetail().getIs_used().equals("0")
											|| responseEntity.getDetail().getIs_used().equals("3")) {
										usedStatusText.setText("未使用");
										usedStatusIcon.setVisibility(View.GONE);
										// The click listener is attached only in this branch, so
										// in the used and expired states the button never reaches
										// onClick.
										useImmediatelyButton
												.setOnClickListener(MyWelfareDetailActivity.this);

										// gid "2" to "5" label the button as submitting a claim,
										// "1" as use now, and "6" hides the button row completely;
										// any other gid keeps the layout's text.
										if(responseEntity.getDetail().getGid().equals("2")||responseEntity.getDetail().getGid().equals("3")||responseEntity.getDetail().getGid().equals("4")||responseEntity.getDetail().getGid().equals("5")){
											useImmediatelyButton.setText("提交领取");
										}else if(responseEntity.getDetail().getGid().equals("1")){
											useImmediatelyButton.setText("立即使用");
										}else if(responseEntity.getDetail().getGid().equals("6")){
											useButtonLayout.setVisibility(View.GONE);
										}
									} else if (responseEntity.getDetail().getIs_used().equals("1")) {
										usedStatusText.setText("已使用");
										usedStatusIcon.setVisibility(View.VISIBLE);
										usedStatusIcon
												.setBackgroundResource(R.drawable.state_has_used2);
										if(responseEntity.getDetail().getGid().equals("2")||responseEntity.getDetail().getGid().equals("3")||responseEntity.getDetail().getGid().equals("4")||responseEntity.getDetail().getGid().equals("5")){
											useImmediatelyButton.setText("已提交领取");
										}else if(responseEntity.getDetail().getGid().equals("1")){
											useImmediatelyButton.setText("已使用");
										}else if(responseEntity.getDetail().getGid().equals("6")){
											useButtonLayout.setVisibility(View.GONE);
										}

										// A used or expired item gets a transparent background,
										// and the address row loses its click and arrow so the
										// address can't be changed.
										useImmediatelyButton.setBackground(getResources().getDrawable(R.drawable.selector_common_transparent));
										addressListLayout.setClickable(false);
										addressArrowText.setVisibility(View.GONE);
									} else {
										usedStatusText.setText("已过期");
										usedStatusIcon.setVisibility(View.VISIBLE);
										usedStatusIcon.setBackgroundResource(R.drawable.state_has_overdue2);
										useImmediatelyButton.setText("已过期");
										useImmediatelyButton.setBackground(getResources().getDrawable(R.drawable.selector_common_transparent));
										addressListLayout.setClickable(false);
										addressArrowText.setVisibility(View.GONE);
									}

									couponCode = responseEntity.getDetail().getCode();
									// Puts a space after every group of four characters:
									// "ABCD1234XY" becomes "ABCD 1234 XY", and an exact multiple
									// such as "ABCD1234" ends with a trailing space. A null code
									// shows as empty.
									String co = couponCode == null ? "" : couponCode.replaceAll("(.{4})",
											"$1 ");
									couponCodeText.setText(co);
									try {
										// The QR bitmap is made only from a non-blank code, at
										// size 350; a blank code instead shows the missing-code
										// toast and leaves the image unset.
										if (couponCode != null &&couponCode.trim().length() > 0) {
											// 生成二维码图片，并显示
											Bitmap bitmap = QrCodeUtils.createQrCode(couponCode, 350);
											qrCodeImage.setImageBitmap(bitmap);
										} else {
											ToastUtils.showToastTextWithDuration(MyWelfareDetailActivity.this, "未能获取消费码", Toast.LENGTH_SHORT);
										}
									} catch (WriterException e) {
										e.printStackTrace();
									}

									// The HTML description is loaded with an empty base URL; empty
									// content is replaced by the placeholder "无" so the WebView
									// never renders blank.
									if(!responseEntity.getDetail().getContent().equals("")){
										prizeDetailWebView.loadDataWithBaseURL("", responseEntity.getDetail().getContent(), "text/html", "UTF-8", null);
									}else{
										prizeDetailWebView.loadDataWithBaseURL("", "无", "text/html", "UTF-8", null);
									}

									// Saved here because submitUse, initRightTextView and the
									// use-button handler all branch on it after the reply.
									receiveType=responseEntity.getDetail().getGid();
									if(responseEntity.getDetail().getGid().equals("1")){
										receiveMethodText.setText("到店领取");
										addressLineLayout.setVisibility(View.VISIBLE);
										addressListLayout.setVisibility(View.VISIBLE);
										// For gid "1" the pickup addresses come from receiveadd,
										// where ';' separates entries, so each entry gets its own
										// line; the row is read-only for this type.
										showAddressWithLink(responseEntity.getDetail().getReceiveadd().replace(";","\n"));
										addressListLayout.setClickable(false);
										addressArrowText.setVisibility(View.GONE);
									}else if(responseEntity.getDetail().getGid().equals("2")){
										receiveMethodText.setText("邮寄（到付）");
										addressLineLayout.setVisibility(View.VISIBLE);
										addressListLayout.setVisibility(View.VISIBLE);
										// Only the displayed text is set from the server's name,
										// userid and emailaddress; the receiver fields that
										// submitUse sends are not filled here.
										if(!responseEntity.getDetail().getName().equals(""))
											showAddressWithLink("收货地址\n"+responseEntity.getDetail().getName()+" "+responseEntity.getDetail().getUserid()+"\n"+responseEntity.getDetail().getEmailaddress());
									}else if(responseEntity.getDetail().getGid().equals("3")){
										receiveMethodText.setText("邮寄（免邮）");
										addressLineLayout.setVisibility(View.VISIBLE);
										addressListLayout.setVisibility(View.VISIBLE);
										if(!responseEntity.getDetail().getName().equals(""))
											showAddressWithLink("收货地址\n"+responseEntity.getDetail().getName()+" "+responseEntity.getDetail().getUserid()+"\n"+responseEntity.getDetail().getEmailaddress());
									}else if(responseEntity.getDetail().getGid().equals("4")){
										receiveMethodText.setText("免费送货上门");
										addressLineLayout.setVisibility(View.VISIBLE);
										addressListLayout.setVisibility(View.VISIBLE);
										if(!responseEntity.getDetail().getName().equals(""))
											showAddressWithLink("收货地址\n"+responseEntity.getDetail().getName()+" "+responseEntity.getDetail().getUserid()+"\n"+responseEntity.getDetail().getEmailaddress());
									}else if(responseEntity.getDetail().getGid().equals("5")){
										receiveMethodText.setText("上门服务");
										addressLineLayout.setVisibility(View.VISIBLE);
										addressListLayout.setVisibility(View.VISIBLE);
										if(!responseEntity.getDetail().getName().equals(""))
											showAddressWithLink("收货地址\n"+responseEntity.getDetail().getName()+" "+responseEntity.getDetail().getUserid()+"\n"+responseEntity.getDetail().getEmailaddress());
									}else if(responseEntity.getDetail().getGid().equals("6")){
										receiveMethodText.setText("详见活动规则");
										addressLineLayout.setVisibility(View.GONE);
										addressListLayout.setVisibility(View.GONE);
									}

									supplierName = responseEntity.getDetail().getSupplier();
									supplierText.setText(supplierName);
									addressText.setText(responseEntity.getDetail().getAddress());
									opHoursText.setText(responseEntity.getDetail().getOp_hours());

									// These values are kept only for the extras of the
									// activity-detail intent and for the call dialog.
									shopPhone = responseEntity.getDetail().getPhone();
									detailId = responseEntity.getDetail().getId();
									stage = responseEntity.getDetail().getStage();
									isNoti = responseEntity.getDetail().getIs_noti();
									tkTime = responseEntity.getDetail().getTkTime();
									canX = responseEntity.getDetail().getCan_x();
								} else {
									ToastUtils
											.showToast(
													MyWelfareDetailActivity.this,
													R.string.get_data_error);
								}
							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * Reuses one dialog and rebuilds its buttons on each call; only which == 2 dials, any other
	 * index does nothing.
	 */
	private void showCallDialog(final String phoneStr) {
		if (callDialog == null) {
			callDialog = new DefaultDialog(this);
		}
		callDialog.setTitleVisible(false);
		callDialog.setMessage(phoneStr);
		callDialog.setTwoButtons(R.string.cancel, R.string.call_phone, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int which) {
				switch (which) {
					case 2:
						// ACTION_DIAL opens the dialer with the number filled in and doesn't place
						// the call itself; the number is the digits DataUtils extracts from the
						// shop phone.
						Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + DataUtils.extractDigits(phoneStr)));
						startActivity(phoneIntent);
						break;
				}
			}
		});
		callDialog.create().show();
	}

	private void showAddressWithLink(String address) {
		try {
			// Cleared first so a link from an earlier address can't stay active once the new text
			// has none.
			linkUrl = "";
			String[] sourceStrArray = address.split(" ");
			for(int i=0;i<sourceStrArray.length;i++){
				if(sourceStrArray[i].contains("http")){
					int end = sourceStrArray[i].contains(" ")?sourceStrArray[i].indexOf(" "):sourceStrArray[i].length();
					linkUrl = sourceStrArray[i].substring(sourceStrArray[i].indexOf("http"), end);
					break;
				}
			}
			// With no link the address is set as plain text, so its line breaks are kept as
			// written.
			if(linkUrl.equals("")){
				addressInfoText.setText(address);
				return;
			}
			// Every occurrence of the link in the address is wrapped, not only the first, since
			// String.replace replaces all matches.
			String replaceStr = address.replace(linkUrl,"<font color='#006cff'>"+linkUrl+"</font>");
			Log.e("-jumpUrl-",linkUrl);
			addressInfoText.setText(Html.fromHtml(replaceStr));
		}catch(Exception e){
			e.printStackTrace();
			addressInfoText.setText(address);
		}
	}

	/**
	 * Asks for confirmation before using an in-store or other non-shipping item; the dialog can't
	 * be dismissed by back or an outside tap, and only which == 2 calls submitUse.
	 */
	public void onChanged() {
		if (useConfirmDialog == null) {
			useConfirmDialog = new DefaultDialog(this);
		}
        useConfirmDialog.setTitle("确认要使用吗？");
        useConfirmDialog.setMessage("       请您到达商户店内在商家确认下出示此页面，双方确认后，点击“确认使用”，验证兑换福利。\n       确认使用后福利将变为已使用状态，不可重复兑换，请谨慎操作。");
        useConfirmDialog.setMessageGravity(Gravity.LEFT);
		useConfirmDialog.setCancelable(false);
		useConfirmDialog.setTwoButtons("取消", "确定使用", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int which) {
				switch (which) {
					case 2:
						submitUse();
						break;
				}
			}
		});
		useConfirmDialog.create().show();
	}

	/**
	 * Shown after a successful use of a non-shipping item; its button switches the use button to
	 * the used look and makes it unclickable, so the item can't be submitted twice.
	 */
	public void initRightTextView() {
		if (resultDialog == null) {
			resultDialog = new DefaultDialog(this);
		}
		resultDialog.setTitle("使用成功！");
		resultDialog.setMessage("您已完成消费验证，福利兑换成功。");
		resultDialog.setCancelable(false);
		resultDialog.setOneButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Picks the label from the stored receiveType: "2" to "5" get the
						// submitted label, and every other type the used label.
						if(receiveType.equals("2")||receiveType.equals("3")||receiveType.equals("4")||receiveType.equals("5")){
							useImmediatelyButton.setText("已提交领取");
						}else{
							useImmediatelyButton.setText("已使用");
						}
						useImmediatelyButton.setBackground(getResources().getDrawable(R.drawable.selector_common_transparent));
						useImmediatelyButton.setClickable(false);
					}
				});
		resultDialog.create().show();
	}

	/**
	 * Shown when the use request returns status "4"; the message is built from the two formatted
	 * validity dates, which stay empty if the detail never supplied them.
	 */
	public void showNotActivatedDialog() {
		if (resultDialog == null) {
			resultDialog = new DefaultDialog(this);
		}
		resultDialog.setTitle("该福利还未激活");
		resultDialog.setMessage("有效期："+validFromText+"至"+validToText);
		resultDialog.setCancelable(false);
		resultDialog.setOneButton("我知道了",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		resultDialog.create().show();
	}

	/**提交使用request*/
	protected void submitUse(){
		// Only the welfare id is always sent; gid "2" to "5" add the chosen receiver's name, phone
		// as userid, and one address string.
		RequestParams params = RequestHelper.getBaseParams(this);
		params.put("id", welfareIdArg);
		if (receiveType.equals("2") || receiveType.equals("3") || receiveType.equals("4") || receiveType.equals("5")) {
			params.put("name", receiverName);
			params.put("userid", receiverPhone);
			// The address parts are joined with no separator: province "A", city "B", district "C"
			// and address "Rd 1" are sent as "ABCRd 1".
			params.put("emailaddress", receiverProvince + receiverCity + receiverDistrict + receiverAddress);
		}
		RequestHelper.post(this, UrlData.URL_USE_WELFARE, params,
			new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					if (loadingDialog != null)
						loadingDialog.dismiss();
				}
				@Override
				public void onFinish() {
					super.onFinish();
					if (loadingDialog != null)
						loadingDialog.dismiss();
				}
				@Override
				public void onStart() {
					super.onStart();
					if (loadingDialog != null)
						loadingDialog.show();
				}

				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					userDataManager.logInfo(response);
					MessageResponseEntity responseEntity = MessageResponseEntity
							.getInstance(response);
					if (responseEntity != null) {
						String status = responseEntity.getStatus();
						// Status "0" updates shipping types in place and locks the address row;
						// other types get the success dialog. "4" shows the not-activated dialog,
						// "2" the already-used toast, and any other status changes nothing.
						if ("0".equals(status)) {
							if (receiveType.equals("2") || receiveType.equals("3") || receiveType.equals("4") || receiveType.equals("5")) {
								useImmediatelyButton.setText("已提交领取");
								useImmediatelyButton.setBackground(getResources().getDrawable(R.drawable.selector_common_transparent));
								useImmediatelyButton.setClickable(false);
								addressArrowText.setVisibility(View.GONE);
								addressListLayout.setClickable(false);
							} else
								initRightTextView();
						/*状态4，福利未激活*/
						}else if("4".equals(status)){
							showNotActivatedDialog();
						}else if("2".equals(status)){
							ToastUtils.showToastText(MyWelfareDetailActivity.this, "已使用，请勿重复操作");
						}
					}
				}
			}
		);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the address picker's request code is handled; a null data intent, for example when
		// the picker is closed without a choice, keeps the previous receiver.
		switch (requestCode) {
			case REQUEST_CODE_ADDRESS:
				if (data != null) {
					receiverName = data.getStringExtra("name");
					receiverPhone = data.getStringExtra("phone");
					receiverAddress = data.getStringExtra("address");
					receiverProvince = data.getStringExtra("sheng");
					receiverCity = data.getStringExtra("shi");
					receiverDistrict = data.getStringExtra("qu");
					// A null name skips the display update, but the other extras have already
					// overwritten the stored receiver fields.
					if (receiverName != null) {
						// The name and phone are separated by four spaces, and the address parts
						// are joined the same way submitUse sends them.
						showAddressWithLink("收货地址\n" + receiverName + "    " + receiverPhone + "\n" + receiverProvince + receiverCity + receiverDistrict + receiverAddress);
						// Clearing the hint removes the arrow's prompt text once an address has
						// been chosen.
						addressArrowText.setHint("");
					}
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each view id starts one action; the QR row and its arrow share a case, as do the
		// check-all text and its arrow.
		switch (v.getId()) {
			case R.id.relativeLayout_serviceAddressList:
				Intent addIntent = new Intent(this, AddressListOfServiceActivity.class);
				addIntent.putExtra("title", "地址管理");
				startActivityForResult(addIntent, REQUEST_CODE_ADDRESS);
				break;
			case R.id.textView_name_phone_address:
				try {
					if(linkUrl != null && !linkUrl.equals("")) {
						Intent intent = new Intent(this, CommonWebViewActivity2.class);
						intent.putExtra("webIntentEntity", new WebIntentEntity(linkUrl,getString(R.string.my_welfare),false));
						intent.putExtra("isHidePanel", true);
						startActivity(intent);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case R.id.imageButton_titleBarLeft:
				// Leaving through the title-bar back button always returns RESULT_OK with an empty
				// intent.
				setResult(RESULT_OK, new Intent());
				finish();
				break;
			case R.id.textView_copy_code:
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the raw code without the display spacing; before the detail loads this is
				// the empty string.
				clipboard.setText(couponCode);
				ToastUtils.showToastText(this, "文本已复制");
				break;
			case R.id.relativeLayout_qr_code:
			case R.id.imageButton_arrowRight:
				// Passes the supplier, raw code and formatted dates already loaded, so the QR
				// screen shows whatever this screen holds at the moment of the tap.
				Intent intent = new Intent(this, QrCodeActivity.class);
				intent.putExtra("supplier", supplierName);
				intent.putExtra("qr_code", couponCode);
				intent.putExtra("start_time", validFromText);
				intent.putExtra("end_time", validToText);
				startActivityForResult(intent, 0);
				break;

			case R.id.textView_check_all:
			case R.id.imageView_check_all_arrow:
				// Shows or hides the description and its divider, and swaps the label and arrow
				// drawable to match the new state.
				if (!detailsExpanded) {
					prizeDetailLayout.setVisibility(View.VISIBLE);
					prizeDetailLine.setVisibility(View.VISIBLE);
					checkAllText.setText("收起");
					checkAllArrow.setBackground(resources.getDrawable(R.drawable.blackup));
					detailsExpanded = true;
				} else {
					prizeDetailLayout.setVisibility(View.GONE);
					prizeDetailLine.setVisibility(View.GONE);
					checkAllText.setText("查看全部");
					checkAllArrow.setBackground(resources.getDrawable(R.drawable.blackdown));
					detailsExpanded = false;
				}
				break;

			case R.id.relativeLayout_activity_detail:
				Intent myIntent = new Intent(this, WelfareDetailActivity.class);
				// detailId and the other extras come from the detail reply, not from the launching
				// intent; before the reply they are null or zero.
				myIntent.putExtra("id", detailId);
				myIntent.putExtra("stage", stage);
				myIntent.putExtra("is_noti", isNoti);
				myIntent.putExtra("tkTime", tkTime);
				myIntent.putExtra("canX",canX);
				startActivity(myIntent);
				break;
			case R.id.imageView_phone:
				// An empty or missing phone shows a short toast instead of the call dialog.
				if (shopPhone != null && !shopPhone.equals(""))
					showCallDialog(shopPhone);
				else
					ToastUtils.showToastTextWithDuration(this,
							"手机号码不存在", Toast.LENGTH_SHORT);
				break;
			case R.id.button_use_immediately:
				// When ensureLoggedIn returns true, the click stops here and nothing is submitted.
				if (AccountUtils.ensureLoggedIn(this)) break;

				// Shipping and service types need a picked address and submit without
				// confirmation; every other type, including an empty receiveType, goes through the
				// confirmation dialog.
				if(receiveType.equals("2") || receiveType.equals("3") || receiveType.equals("4") || receiveType.equals("5")){
					if(receiverName.equals("")){
						ToastUtils.showToastText(this, "请添加收货地址");
					}else{
						submitUse();
					}
				}else{
					onChanged();
				}

				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Created before loadWelfareDetail so the request's onStart can show it.
		loadingDialog = new LoadingDialog(this);
		// Read before the request is posted, since loadWelfareDetail sends it as the "id"
		// parameter.
		welfareIdArg = intent.getStringExtra("id");
		setContentView(R.layout.activity_my_welfare_detail);
		initViews();
		loadWelfareDetail();
	}
}
