/*
 * Shows an order confirmation screen and turns the user's choices into a create-order request.
 * Order data arrives either as JSON in the launching intent or from a request built from
 * single-item extras, and parseConfirmOrder then fills in the shop list, totals, platform vouchers
 * and recipient. Address and voucher pickers return through onActivityResult, while shop vouchers
 * also arrive through the public addVoucher and removeVoucher. Every voucher change funnels into
 * recalculatePrice, which derives the payable amount from totalPrice, usedVoucherAmount and
 * voucherDeduction. submitOrder builds the order from shopList, the shop messages, the vouchers
 * and recipientInfo, and a successful reply opens the pay screen and finishes this one.
 */
package com.zalvifen.app.shopping;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.AddressListOfServiceActivity;
import com.zalvifen.app.shopping.entity.ConfirmOrderGoodEntity;
import com.zalvifen.app.shopping.entity.ConfirmOrderShopEntity;
import com.zalvifen.app.shopping.entity.SubmitOrderEntity;
import com.zalvifen.app.shopping.entity.SubmitOrderGoodEntity;
import com.zalvifen.app.shopping.entity.SubmitOrderStoreEntity;
import com.zalvifen.app.shopping.entity.TescoConfirmOrderEntity;
import com.zalvifen.app.shopping.entity.TescoConfirmOrderParseEntiy;
import com.zalvifen.app.shopping.entity.TescoCreateOrderEnity;
import com.zalvifen.app.shopping.entity.TescoCreateOrderGoodEntity;
import com.zalvifen.app.shopping.entity.TescoCreateOrderParseEntity;
import com.zalvifen.app.shopping.entity.TescoCreateOrderRecipientsInfoEntity;
import com.zalvifen.app.shopping.entity.TescoCreateOrderShopEntity;
import com.zalvifen.app.shopping.entity.TescoCreateOrderSucceedEntity;
import com.zalvifen.app.shopping.entity.TescoCreateOrderVoucherEntity;
import com.zalvifen.app.shopping.entity.TescoVoucherEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.tescoview.ConfirmOrderShopListView;
import com.zalvifen.widget.tescoview.ConfirmOrderShopView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements RequestListener so that both network calls made through sendRequest report back to
 * onSuccess2 and onFailure2. Those two methods tell the calls apart only by request code.
 */
public class TescoConfirmOrderActivity extends BaseActivity implements RequestListener {

	// 店铺代金券
	public final static int SHOP_VOUCHER_REQUEST_CODE = 3;
	/**
	 * Set to this in onCreate before initViews and loadData run. It is the context passed to
	 * requests, dialogs, toasts and intents.
	 */
	private Activity activity;
	private List<ConfirmOrderShopEntity> shopList;
	/**
	 * Holds the vids of the chosen shop vouchers and is kept in step with the values of
	 * shopVouchers: each put or remove on the map adds or removes the matching vid here. The list
	 * is created on the first applyVoucherResult and stays null until then.
	 */
	private List<String> voucherIds;
	/**
	 * Sets the shop view that applyVoucherResult asks to clamp a returned voucher price and to
	 * give the shop key. While it is null, a returned shop voucher is dropped.
	 */
	public void setShopView(ConfirmOrderShopView shopView) {
		this.shopView = shopView;
	}

	private ConfirmOrderShopView shopView;
	/**
	 * Platform vouchers from the loaded order; openVoucherList passes the whole list to the
	 * voucher list screen.
	 */
	private ArrayList<TescoVoucherEntity> vouchers;
	private TescoVoucherEntity selectedVoucher;
	/**
	 * voucherChecked tells whether the platform voucher is applied. voucherDeduction holds its
	 * full price while applied and 0 otherwise, before any cap.
	 */
	private boolean voucherChecked;
	private double voucherDeduction;
	private double postage;
	private long totalScore;
	private double totalPrice;
	/**
	 * The amount the platform voucher can actually take off: voucherDeduction capped by what is
	 * left after shop vouchers. refreshVoucherState shows this value.
	 */
	private double deductibleAmount;
	/**
	 * Goods total minus all vouchers, never below 0 and without postage. onChanged tests it to
	 * decide whether the platform voucher may be used.
	 */
	private double remainingPrice;
	private DecimalFormat priceFormat;
	private RequestManager requestManager;
	private TescoCreateOrderRecipientsInfoEntity recipientInfo;
	private String currencySymbol;
	// 用来存每家店铺对应的代金券。 key----value = shopId---代金券
	private Map<String, TescoVoucherEntity> shopVouchers;
	@Bind(R.id.relativeLayout_useVoucher)
	RelativeLayout rlUseVoucher;
	@Bind(R.id.btn_zhongdiangong_confirm_submit)
	Button btConfirmSubmit;
	@Bind(R.id.rl_consignee_info)
	RelativeLayout rlConsigneeInfo;
	@Bind(R.id.rl_consignee_info_default)
	RelativeLayout rlConsigneeInfoDefault;
	@Bind(R.id.textView_real_pay)
	TextView tvRealPay;
	@Bind(R.id.tv_consignee_name)
	TextView tvConsigneeName;
	@Bind(R.id.tv_consignee_phone)
	TextView tvConsigneePhone;
	@Bind(R.id.tv_consignee_address)
	TextView tvConsigneesAddress;
	@Bind(R.id.tv_voucher_count)
	TextView tvVoucherCount;
	@Bind(R.id.textView_voucher_state)
	TextView tvVoucherState;
	@Bind(R.id.textView_useVoucher)
	TextView tvUseVoucher;
	@Bind(R.id.linearLayout_shoppingCart)
	LinearLayout llShoppingCart;
	@Bind(R.id.tv_shop_confirm_no_address)
	TextView tvShopConfirmNoAddress;
	@Bind(R.id.imageView_toCheckVoucher)
	ImageView ivToCheckVoucher;

	private String memberId, remark;
	/**
	 * Sum of the prices of the vouchers in shopVouchers, raised and lowered as vouchers are added,
	 * replaced or removed.
	 */
	private double usedVoucherAmount;
	private int voucherCount;
	/**
	 * Built in showOrderInfo. It must exist before any voucher change or submit, since those call
	 * refreshOtherVouchers and getMessageMap on it.
	 */
	private ConfirmOrderShopListView shopCartAdapter;
	/** 收货人地址界面  请求码 */
	private final int addressRequestCode = 1;
	/** 代金券列表界面 请求码 */
	private final int voucherRequestCode = 2;
	/** 订单提交     请求码 */
	private final int createOrderRequestCode = 1;
	/** 订单加载     请求码 */
	private final int confirmOrderRequestCode = 2;

	/**
	 * 构建提交的订单数据
	 */
	private SubmitOrderEntity buildSubmitOrder(String shop_id, String id,
			String nums, String sku_rel_id, String shopName) {
		// Nests the single item as the only good of the only store, so the request carries exactly
		// one shop and one good, with the member id as mid.
		SubmitOrderEntity createOrder = new SubmitOrderEntity();
		List<SubmitOrderStoreEntity> data_str = new ArrayList<>();
		SubmitOrderStoreEntity store = new SubmitOrderStoreEntity();
		List<SubmitOrderGoodEntity> goodList = new ArrayList<>();
		SubmitOrderGoodEntity goods = new SubmitOrderGoodEntity();
		goods.setId(id);
		goods.setNum(nums);
		goods.setSku_rel_id(sku_rel_id);
		goodList.add(goods);
		store.setShop_id(shop_id);
		store.setShop_name(shopName);
		store.setGoods_list(goodList);
		data_str.add(store);
		createOrder.setMid(memberId);
		createOrder.setData_str(data_str);
		return createOrder;
	}

	/**
	 * 应用收货人信息
	 */
	private void applyAddressResult(Intent data) {
		// A null result redraws the recipient already held instead of clearing it.
		if (data == null) {
			showRecipientInfo(recipientInfo);
		} else {
			boolean is_default = data.getBooleanExtra("is_default", false);
			String sheng = data.getStringExtra("sheng");
			// A blank province counts as no address and shows the empty hint. When the province is
			// set but the name, phone, city or district is blank, neither the screen nor
			// recipientInfo changes.
			if (!DataUtils.isBlank(sheng)) {
				String name = data.getStringExtra("name");
				String phone = data.getStringExtra("phone");
				String address = data.getStringExtra("address");
				String shi = data.getStringExtra("shi");
				String qu = data.getStringExtra("qu");
				String area_id = data.getStringExtra("id");
				if (!DataUtils.isBlank(name) && !DataUtils.isBlank(phone) && !DataUtils.isBlank(sheng) && !DataUtils.isBlank(shi) && !DataUtils.isBlank(qu)) {
					tvConsigneeName.setText(name);
					tvConsigneePhone.setText(phone);
					if (is_default) {
						Bitmap addressMarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_shop_address_mark);
						ImageSpan addressMarkSpan = new ImageSpan(this, addressMarkBitmap);
						// The image span covers the four characters of the placeholder, indexes 0
						// to 4, so the default mark is drawn in their place and the address is
						// appended after it.
						SpannableString spannableCombineContent = new SpannableString("icon");
						spannableCombineContent.setSpan(addressMarkSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						tvConsigneesAddress.setText(spannableCombineContent);
						String fullAddress = sheng + shi + qu + address;
						tvConsigneesAddress.append("  " + fullAddress);
					} else {
						String fullAddress = sheng + shi + qu + address;
						tvConsigneesAddress.setText(fullAddress);
					}
					// Only the street address is stored, not the joined full address. submitOrder
					// checks this field, so a blank street address still blocks submitting.
					if (recipientInfo == null) {
						recipientInfo = new TescoCreateOrderRecipientsInfoEntity();
					}
					recipientInfo.setAddress(address);
					recipientInfo.setName(name);
					recipientInfo.setPhone(phone);
					recipientInfo.setMid(memberId);
					recipientInfo.setArea_id(area_id);
					rlConsigneeInfoDefault.setVisibility(View.VISIBLE);
					tvShopConfirmNoAddress.setVisibility(View.INVISIBLE);
				}
			} else {
				rlConsigneeInfoDefault.setVisibility(View.INVISIBLE);
				tvShopConfirmNoAddress.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 发送网络请求
	 */
	private void sendRequest(RequestParams params, String url, int requestCode) {
		// A new manager is created for each request and replaces the field; onDestroy releases the
		// one held at that time.
		requestManager = new RequestManager(activity, this);
		RequestInfo requestInfo = new RequestInfo(url, params);
		requestInfo.setRequestCode(requestCode);
		requestManager.postRequest(requestInfo);
	}

	/**
	 * 展示订单信息
	 */
	private void showOrderInfo(TescoConfirmOrderEntity confirmOrder) {
		// Requires shopList to be set first, as parseConfirmOrder does before calling this.
		shopCartAdapter = new ConfirmOrderShopListView(activity, shopList);
		llShoppingCart.removeAllViews();
		llShoppingCart.addView(shopCartAdapter);
		// The totals arrive as strings and are parsed here; a non-numeric value throws
		// NumberFormatException.
		totalScore = Long.valueOf(confirmOrder.getTotal_score());
		totalPrice = Double.valueOf(confirmOrder.getTotal_price());
		postage = Double.valueOf(confirmOrder.getTotal_postage());
		// Starts with no vouchers applied, so the payable amount is goods plus postage. For a
		// total of 100 and postage of 8, this shows the currency symbol followed by 108 as
		// formatted by priceFormat.
		remainingPrice = totalPrice;
		tvRealPay.setText(currencySymbol + priceFormat.format(totalPrice + postage));
		// 显示 代金券数量
		vouchers = (ArrayList<TescoVoucherEntity>) confirmOrder.getVoucher();
		voucherCount = vouchers.size();
		// With no vouchers, the count text is left unset and only its background turns gray.
		if (voucherCount > 0) {
			String count = getString(R.string.kims_volumes_can_unmber_of_sheets, voucherCount);
			tvVoucherCount.setText(count);
		} else {
			tvVoucherCount.setBackgroundResource(R.color.common_gray);
		}
		// 展示收货人信息
		recipientInfo = confirmOrder.getAddress();
		// recipientInfo now refers to the entity from the reply, so showRecipientInfo writes the
		// member id and the fields back into that same object.
		showRecipientInfo(recipientInfo);
	}

	/**
	 * Shows anything only when the complete address is non-blank, and then also needs a non-blank
	 * name, phone and street address. The default mark is always drawn before the complete
	 * address, and only the separate fields are copied into recipientInfo.
	 */
	private void showRecipientInfo(TescoCreateOrderRecipientsInfoEntity entity) {
		if (entity != null && !DataUtils.isBlank(entity.getComplete_address())) {
			String address = entity.getAddress();
			String area_id = entity.getArea_id();
			String name = entity.getName();
			String phone = entity.getPhone();
			boolean isNotEmptyAddress = !DataUtils.isBlank(address);
			if (!DataUtils.isBlank(name) && !DataUtils.isBlank(phone) && isNotEmptyAddress) {
				Bitmap addressMarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_shop_address_mark);
				ImageSpan addressMarkSpan = new ImageSpan(this, addressMarkBitmap);
				SpannableString spannableCombineContent = new SpannableString("icon");
				spannableCombineContent.setSpan(addressMarkSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				rlConsigneeInfoDefault.setVisibility(View.VISIBLE);
				tvShopConfirmNoAddress.setVisibility(View.GONE);
				tvConsigneesAddress.setText(spannableCombineContent);
				tvConsigneesAddress.append("  " + entity.getComplete_address());
				tvConsigneeName.setText(name);
				tvConsigneePhone.setText(phone);
				if (recipientInfo == null) {
					recipientInfo = new TescoCreateOrderRecipientsInfoEntity();
				}
				recipientInfo.setAddress(address);
				recipientInfo.setName(name);
				recipientInfo.setPhone(phone);
				recipientInfo.setMid(memberId);
				recipientInfo.setArea_id(area_id);
			} else {
				rlConsigneeInfoDefault.setVisibility(View.INVISIBLE);
				tvShopConfirmNoAddress.setVisibility(View.VISIBLE);
			}
		} else {
			// No entity, or no complete address, removes the recipient block from the layout with
			// GONE. Missing fields in the branch above only hide it with INVISIBLE.
			rlConsigneeInfoDefault.setVisibility(View.GONE);
			tvShopConfirmNoAddress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 应用商家代金券
	 */
	private void applyVoucherResult(Intent data) {
		if (data != null) {
			TescoVoucherEntity voucher = data.getParcelableExtra("voucher");
			// original starts as the returned price. When shopView is set it is replaced by the
			// clamped price, so the clamped amount is what goes into usedVoucherAmount.
			double original = Double.valueOf(voucher.getVoucher_price());
			String key = "";
			// 由店铺视图调整代金券金额，并取得对应店铺的键
			if (shopView != null) {
				voucher.setVoucher_price(shopView.clampToTotal(voucher.getVoucher_price()));
				original = Double.valueOf(voucher.getVoucher_price());
				key = shopView.selectVoucher(voucher);
			}
			if(shopVouchers == null){
				shopVouchers = new HashMap<>();
			}
			// 存放已选的商家代金券Id
			if (voucherIds == null) {
				voucherIds = new ArrayList<>();
			}
			// A blank key, which includes the case with no shopView, drops the voucher without
			// recording it.
			if (!DataUtils.isBlank(key)) {
				// Replacing a shop's voucher first takes back the old one. If shop A held 10 and
				// now gets 15, usedVoucherAmount goes from 10 to 0 and then to 15.
				if (shopVouchers.containsKey(key)) {
					// 替换该店铺已选的代金券
					TescoVoucherEntity e = shopVouchers.remove(key);
					voucherIds.remove(e.getVid());
					double prePrice = Double.valueOf(e.getVoucher_price());
					usedVoucherAmount -= prePrice;
				}
				shopVouchers.put(key, voucher);
				voucherIds.add(voucher.getVid());
				// Tells the shop list about the changed selection before the price is
				// recalculated.
				shopCartAdapter.refreshOtherVouchers(shopView);
				usedVoucherAmount += original;
				recalculatePrice();
			}
		}
	}

	/**
	 * 解析加载的订单
	 *
	 * @param data 返回的数据
	 */
	private void parseConfirmOrder(String data) {
		TescoConfirmOrderParseEntiy parseEntiy = JsonUtils.fromJson(data, TescoConfirmOrderParseEntiy.class);
		// An unparsable response yields null, and then the network error dialog is shown.
		if (parseEntiy != null && ("200").equals(parseEntiy.getStatus())) {
			TescoConfirmOrderEntity confirmOrder = parseEntiy.getData();
			shopList = confirmOrder.getGoods_data();
			showOrderInfo(confirmOrder);
		} else if(parseEntiy!=null){
			// A parsed reply with any status other than "200" shows the server's info text, and
			// confirming that dialog closes the screen.
			showErrorDialog(parseEntiy.getInfo());
		} else {
			showErrorDialog(getString(R.string.network_is_busy));
		}
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		// Registers this activity as the click listener on the four views onClick dispatches on.
		// currencySymbol and priceFormat must be set here before loadData, since every price shown
		// uses them.
		initLeftButton();
		setTitleResource(R.string.confirm_an_order);
		tvUseVoucher.setText(R.string.voucher);
		rlConsigneeInfo.setOnClickListener(this);
		rlUseVoucher.setOnClickListener(this);
		btConfirmSubmit.setOnClickListener(this);
		ivToCheckVoucher.setOnClickListener(this);
		currencySymbol = getString(R.string.yuan);
		priceFormat = DataUtils.createOptionalDecimalFormat();
	}

	/**
	 * 应用选中的代金券
	 */
	private void applyCheckedVoucher(Intent data) {
		if (data != null) {
			// This is the platform voucher. Choosing one applies it at once at its full price, and
			// recalculatePrice then caps the deduction at what remains after shop vouchers.
			selectedVoucher = data.getParcelableExtra("voucher");
			ivToCheckVoucher.setImageResource(R.drawable.xuanze);
			voucherDeduction = Double.valueOf(selectedVoucher.getPrice());
			voucherChecked = true;
			recalculatePrice();
		}
	}

	/***
	 * 显示错误界面
	 */
	private void showErrorDialog(String info) {
		DefaultDialog dialog = new DefaultDialog(activity);
		// The dialog cannot be cancelled, and its only button finishes the activity, so any load
		// or request error ends this screen.
		dialog.setCancelable(false);
		dialog.setTitle(R.string.title_tip);
		dialog.setMessage(info);
		dialog.setOneButton(R.string.text_confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		dialog.create().show();
	}

	/**
	 * 加载订单数据
	 */
	private void loadData() {
		Intent intent = getIntent();
		// A ready-made order JSON in the data extra is parsed directly, with no request. Otherwise
		// the server prices the single item given by five extras, and if any of them is blank
		// nothing loads and the screen stays empty.
		if (intent.hasExtra("data")) {
			parseConfirmOrder(getIntent().getStringExtra("data"));
		} else if (intent.hasExtra("shop_id")) {
			String shop_id = intent.getStringExtra("shop_id");
			String id = intent.getStringExtra("id");
			String nums = intent.getStringExtra("nums");
			String shopName = intent.getStringExtra("shopName");
			String sku_id = intent.getStringExtra("sku_id");
			if (!DataUtils.isBlank(sku_id) && !DataUtils.isBlank(id) && !DataUtils.isBlank(nums) && !DataUtils.isBlank(shopName)
					&& !DataUtils.isBlank(shop_id)) {
				SubmitOrderEntity createOrder = buildSubmitOrder(shop_id, id, nums, sku_id, shopName);
				String data = JsonResponseParser.toJson2(createOrder);
				// The JSON goes out as plain data. token carries the EncryptUtil result for that
				// JSON, encrypted with the RSA public key from resources and then URI-encoded.
				String aesKey = EncryptUtil.encrypt(data);
				String token2 = Uri.encode(RsaCipher.encrypt(getString(R.string.rsa_public_key), aesKey));
				RequestParams params = RequestHelper.createParams(this);
				params.put("token", token2);
				params.put("data", data);
				sendRequest(params, UrlData.URL_LG_SHOPPING_CART_ACCOUNT, confirmOrderRequestCode);
			}
		}
	}

	/**
	 * 刷新优惠券状态
	 */
	private void refreshVoucherState() {
		if (selectedVoucher != null) {
			// deductibleAmount is recomputed here only when it is 0 or less, which is what
			// recalculatePrice leaves while the voucher is unchecked. Example with a total of 100,
			// no shop vouchers and a voucher of 30: unchecked, this shows 30 as can be deducted;
			// checked, remainingPrice is 70 and 30 is shown as deducted.
			if (deductibleAmount <= 0) {
				deductibleAmount = Double.valueOf(selectedVoucher.getPrice());
				if (deductibleAmount > remainingPrice) {
					deductibleAmount = remainingPrice;
				}
			}
			if (voucherChecked) {
				String text = getString(R.string.has_been_deducted_money, priceFormat.format(deductibleAmount));
				tvVoucherState.setText(text);
			} else {
				String text = getString(R.string.can_deducted_money, priceFormat.format(deductibleAmount));
				tvVoucherState.setText(text);
			}
		}
	}

	/**
	 * 切换优惠券使用状态
	 */
	private void toggleVoucher() {
		if (selectedVoucher != null) {
			if (voucherChecked) {
				// 取消优惠
				ivToCheckVoucher.setImageResource(R.drawable.xuanze1);
				// This text shows the full price, but recalculatePrice, through
				// refreshVoucherState, then replaces it with the capped amount.
				double price = Double.valueOf(selectedVoucher.getPrice());
				String text = getString(R.string.can_deducted_money, priceFormat.format(price));
				voucherDeduction = 0.0;
				voucherChecked = false;
				tvVoucherState.setText(text);
				recalculatePrice();
			} else {
				// 启用优惠
				if (onChanged()) {
					// Reached only while something is left to pay after shop vouchers; otherwise a
					// toast refuses the voucher.
					ivToCheckVoucher.setImageResource(R.drawable.xuanze);
					double price = Double.valueOf(selectedVoucher.getPrice());
					voucherDeduction = price;
					String text = getString(R.string.has_been_deducted_money, priceFormat.format(price));
					tvVoucherState.setText(text);
					voucherChecked = true;
					recalculatePrice();
				} else {
					ToastUtils.showToast(activity, R.string.cannot_use_the_kims_volumes);
				}
			}
		}
	}

	/**
	 * 解析生成订单
	 */
	private void parseCreateOrder(String data) {
		TescoCreateOrderParseEntity parseEntity = JsonUtils.fromJson(data, TescoCreateOrderParseEntity.class);
		if (parseEntity != null) {
			String status = parseEntity.getStatus();
			String info = parseEntity.getInfo();
			// The server's info text is shown for any parsed reply, whether it succeeded or not.
			ToastUtils.showToastText(activity, "" + info);
			// On success, the pay screen gets pid, the pay price, the score, the time limit and
			// voucherChecked under DATA_KEY. buildCreateOrderEntity sets that flag whenever any
			// shop voucher is present. Two broadcasts then go out and this screen finishes.
			if (status.equals("200")) {
				TescoCreateOrderSucceedEntity succeedData = parseEntity.getData();
				String pid = succeedData.getPid();
				String payprice = succeedData.getPayprice();
				String score = succeedData.getScore();
				Intent intent = new Intent(activity, TescoOrderPayActivity.class);
				intent.putExtra("pid", pid);
				intent.putExtra("pay_price", payprice);
				intent.putExtra("score", score);
				intent.putExtra("stime", succeedData.getLimit_time());
				intent.putExtra("DATA_KEY", voucherChecked);
				startActivity(intent);
				sendBroadcast(new Intent("com.qimeilife.refresh.shopping3"));
				sendBroadcast(new Intent("action_refresh_tesco_shopping_cart_num"));
				finish();
			} else {
				// Resets the flag that buildCreateOrderEntity may have forced on, so a retry
				// reflects only the platform voucher.
				voucherChecked = selectedVoucher != null && voucherDeduction > 0;
			}
		}
	}

	/**
	 * 重新计算价格
	 */
	private void recalculatePrice() {
		// Shop vouchers come off first, then the platform voucher, capped by what is left; postage
		// is added only for display and is never reduced. Example: total 20, shop vouchers 5,
		// platform voucher 30. That leaves 15, so deductibleAmount becomes 15, remainingPrice
		// drops to -15 and is clamped to 0, and 0 plus postage is shown.
		remainingPrice = totalPrice;
		remainingPrice = remainingPrice - usedVoucherAmount;
		if (remainingPrice < voucherDeduction) {
			deductibleAmount = remainingPrice;
		} else {
			deductibleAmount = voucherDeduction;
		}
		remainingPrice = remainingPrice - voucherDeduction;
		remainingPrice = remainingPrice > 0 ? remainingPrice : 0.0;
		tvRealPay.setText(currencySymbol + priceFormat.format(remainingPrice + postage));
		refreshVoucherState();
	}

	/**
	 * 查询我的优惠券
	 */
	private void openVoucherList() {
		// Opens the platform voucher list when vouchers exist and either money is left to pay or a
		// voucher is already applied. An applied voucher can therefore still be swapped after the
		// total reaches 0.
		if (vouchers != null && vouchers.size() != 0) {
			if (onChanged()) {
				Intent intent = new Intent(activity, TescoVoucherListActivity.class);
				intent.putExtra("voucher", vouchers);
				startActivityForResult(intent, voucherRequestCode);
			} else {
				if (voucherChecked) {
					Intent intent = new Intent(activity, TescoVoucherListActivity.class);
					intent.putExtra("voucher", vouchers);
					startActivityForResult(intent, voucherRequestCode);
				} else {
					ToastUtils.showToast(activity, R.string.cannot_use_the_kims_volumes);
				}
			}
		} else {
			ToastUtils.showToast(activity, R.string.with_the_tims);
		}
	}

	/**
	 * 构建创建订单实体类
	 */
	private TescoCreateOrderEnity buildCreateOrderEntity() {
		TescoCreateOrderEnity createOrder = new TescoCreateOrderEnity();
		ArrayList<TescoCreateOrderShopEntity> goodsData = new ArrayList<TescoCreateOrderShopEntity>();
		// Shop messages are looked up by shop id, and a shop with no entry gets a null mark.
		Map<String, String> shopMessmageMap = shopCartAdapter.getMessageMap();
		for (ConfirmOrderShopEntity shopInConfirmOrder : shopList) {
			TescoCreateOrderShopEntity createOrderShop = new TescoCreateOrderShopEntity();
			String shopId = shopInConfirmOrder.getShop_id();
			String shopMessage = shopMessmageMap.get(shopId);
			createOrderShop.setMark(shopMessage);
			userDataManager.log("店铺留言信息 ： shopId：" + shopId + "shopId:" + shopMessage);
			createOrderShop.setShop_id(shopId);
			List<TescoCreateOrderGoodEntity> listGoods = new ArrayList<>();
			List<ConfirmOrderGoodEntity> list = shopInConfirmOrder.getGoods_list();
			// Only the goods id is set on each entry sent for a shop.
			for (ConfirmOrderGoodEntity confirmOrderGood : list) {
				TescoCreateOrderGoodEntity createOrderGood = new TescoCreateOrderGoodEntity();
				String goodsId = confirmOrderGood.getId();
				createOrderGood.setId(goodsId);
				listGoods.add(createOrderGood);
				userDataManager.log("店铺信息 ： shopId：" + shopId + "goodsId:" + goodsId);
			}
			createOrderShop.setGoods_list(listGoods);
			goodsData.add(createOrderShop);
		}
		createOrder.setGoods_info(goodsData);
		ArrayList<TescoCreateOrderVoucherEntity> voucherList = new ArrayList<>();
		// The platform voucher is sent only while it is applied, under shop id "0".
		if (selectedVoucher != null){
			if(voucherChecked){
				TescoCreateOrderVoucherEntity voucherEntity = new TescoCreateOrderVoucherEntity();
				voucherEntity.setVid(selectedVoucher.getVid());
				voucherEntity.setShop_id("0");
				voucherList.add(voucherEntity);
			}
		}
		if (shopVouchers != null && shopVouchers.size() > 0) {
			Iterator<Map.Entry<String, TescoVoucherEntity>> it = shopVouchers.entrySet().iterator();
			while (it.hasNext()) {
				// Any shop voucher sets voucherChecked to true before the request is sent. HashMap
				// gives no fixed iteration order, so shop vouchers appear in the list in no
				// particular order.
				voucherChecked = true;
				Map.Entry<String, TescoVoucherEntity> entry = it.next();
				String shopId = entry.getKey();
				String vid = entry.getValue().getVid();
				userDataManager.log("代金卷信息：shopId :" + shopId + "-- vid:" + vid);
				TescoCreateOrderVoucherEntity voucherEntity = new TescoCreateOrderVoucherEntity();
				voucherEntity.setShop_id(shopId);
				voucherEntity.setVid(vid);
				voucherList.add(voucherEntity);
			}
		}
		createOrder.setVoucher(voucherList);
		// recipientInfo is non-null here because submitOrder checks it before calling.
		createOrder.setUser_info(recipientInfo);
		userDataManager.log("收货人信息 --- :" + recipientInfo.toString());
		return createOrder;
	}

	/**
	 * 提交订单信息
	 */
	private void submitOrder() {
		// Submitting needs a recipient with a non-blank street address; otherwise a toast asks for
		// one and nothing is sent.
		if (recipientInfo != null && !DataUtils.isBlank(recipientInfo.getAddress())) {
			TescoCreateOrderEnity createOrder = buildCreateOrderEntity();
			String data = JsonUtils.toJson(createOrder);
			userDataManager.log("createJson:" + data);
			String aesKey = EncryptUtil.encrypt(data);
			String token2 = Uri.encode(RsaCipher.encrypt(getString(R.string.rsa_public_key), aesKey));
			RequestParams params = RequestHelper.createParams(activity);
			params.put("data", data);
			params.put("token", token2);
			sendRequest(params, UrlData.URL_TESCO_CREATE_ORDER, createOrderRequestCode);
		} else {
			ToastUtils.showToast(activity, R.string.please_add_address);
		}
	}

	@Override
	public void onFailure2(RequestInfo request, String response) {
		// Both request codes show the same busy dialog, which finishes the screen when confirmed,
		// so a failed submit also closes it.
		switch (request.getRequestCode()) {
			case createOrderRequestCode:
			case confirmOrderRequestCode:
				showErrorDialog(getString(R.string.network_is_busy));
				break;
			default:
				break;
		}
	}

	@Override
	public void onSuccess2(RequestInfo request, String response) {
		// These are the network codes, 1 for create and 2 for load. They share values with the
		// address and voucher result codes but never meet them in the same switch.
		switch (request.getRequestCode()) {
			case createOrderRequestCode:
				parseCreateOrder(response);
				break;
			case confirmOrderRequestCode:
				parseConfirmOrder(response);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, and each handler decides from data alone. A null data leaves
		// vouchers unchanged and redraws the current recipient.
		switch (requestCode) {
			case addressRequestCode:
				applyAddressResult(data);
				break;
			case voucherRequestCode:
				applyCheckedVoucher(data);
				break;
			case SHOP_VOUCHER_REQUEST_CODE:
				applyVoucherResult(data);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles each click before the ids handled here.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rl_consignee_info:
				Intent intent = new Intent(activity, AddressListOfServiceActivity.class);
				intent.putExtra("title", getString(R.string.address));
				startActivityForResult(intent, addressRequestCode);
				break;
			case R.id.relativeLayout_useVoucher:
				openVoucherList();
				break;
			case R.id.imageView_toCheckVoucher:
				toggleVoucher();
				break;
			case R.id.btn_zhongdiangong_confirm_submit:
				submitOrder();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tesco_confirm_order);
		ButterKnife.bind(this);
		// Concatenating with an empty string turns the stored member id into text before it goes
		// into requests and the recipient.
		memberId = "" + prefs.getMemberId();
		activity = this;
		// initViews must run before loadData, because a load from the data extra shows prices at
		// once and needs currencySymbol and priceFormat.
		initViews();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the manager from the latest sendRequest is held here, and that is the one released.
		if (requestManager != null) {
			requestManager.release();
		}
	}

	/** 删除代金券 */
	public void removeVoucher(String key) {
		// Removes a shop's voucher and takes its price back from usedVoucherAmount; a blank or
		// unknown key does nothing. It expects shopVouchers to have been created by
		// applyVoucherResult.
		if (!DataUtils.isBlank(key)) {
			if (shopVouchers.containsKey(key)) {
				TescoVoucherEntity voucher = shopVouchers.remove(key);
				voucherIds.remove(voucher.getVid());		//移除代金券ID
				shopCartAdapter.refreshOtherVouchers(shopView);
				double prePrice = Double.valueOf(voucher.getVoucher_price());
				usedVoucherAmount -= prePrice;
				recalculatePrice();
			}
		}
	}

	/**
	 * 收到 商家代金券
	 * @param location 店铺标识
	 * @param voucher 代金券对象
	 */
	public void addVoucher(String location, TescoVoucherEntity voucher) {
		// A blank location, or a price of 0 or less, is ignored. Otherwise the voucher is stored
		// under location and its price is added to usedVoucherAmount; shopVouchers and voucherIds
		// must already exist.
		double original = Double.valueOf(voucher.getVoucher_price());
		if (!DataUtils.isBlank(location) && original>0 ) {
			shopVouchers.put(location, voucher);
			voucherIds.add(voucher.getVid());
			shopCartAdapter.refreshOtherVouchers(shopView);
			usedVoucherAmount = usedVoucherAmount + original;
			recalculatePrice();
		}
	}

	/**
	 * 判断平台代金券能不能使用
	 */
	public boolean onChanged() {
		// True only while something is left to pay after all vouchers; a remainingPrice of exactly
		// 0 counts as nothing left.
		if (remainingPrice > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获得存放 商家代金券ID 的链表
	 * @return voucherIds
	 */
	public List<String> initRightTextView() {
		// Returns the field itself, so callers see later changes. It is null until
		// applyVoucherResult first runs.
		return voucherIds;
	}
}
