/*
 * Builds the order-confirmation list in a RecyclerView: row 0 is a consignee-address header, then
 * every merchant's goods laid out one merchant after another under sticky merchant-name headers,
 * and each merchant's last goods row also carries a footer with delivery choice, discounts,
 * subtotal and message. An order-wide amount is kept in totalPrice. It starts from each merchant's
 * prefer last price and is then adjusted step by step on quantity changes and delivery switches,
 * and each new value is pushed to the hosting activity through showRealPay. Every row control is
 * tagged during binding with its goods or merchant entity and routed to the single onClick. The
 * context must be a NearStoreOrderCommitActivity, since it is cast for callbacks. updateMessage
 * relies on an earlier message-field click having set selectedMerchant.
 */
package com.zalvifen.app.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.store.NearStoreOrderCommitActivity;
import com.zalvifen.app.store.entity.NearStoreOrderCommitAddressEntity;
import com.zalvifen.app.store.entity.NearStoreShoppingGoodsEntity;
import com.zalvifen.app.store.entity.NearStoreShoppingMerchantEntity;
import com.zalvifen.app.store.entity.NearStoreShoppingPreferEntity;
import com.zalvifen.app.store.entity.NearStoreShoppingPresentPreferEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.PriceCalculator;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.magnarecyclerviewadapter.ItemTypeCallback;
import com.zalvifen.utils.magnarecyclerviewadapter.MultiTypeAdapter;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.decoration.StickyHeaderAdapter;
import com.zalvifen.widget.decoration.StickyHeaderDecoration;
import com.zalvifen.widget.dialog.NumberInputDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreOrderCommitAdapter implements View.OnClickListener {
	/**
	 * View types; GOODS_FOOTER is used for the last goods row of each merchant, whose layout also
	 * holds that merchant's summary.
	 */
	private final int ITEM_TYPE_GOODS = 0;
	private final int ITEM_TYPE_GOODS_FOOTER = 1;
	private final int ITEM_TYPE_ADDRESS = 2;
	/**
	 * Order-wide amount payable, shown through showRealPay; the adjusting paths clamp it at zero
	 * before showing it.
	 */
	private double totalPrice = 0.0;    // 总金额

	private Context context;
	private MultiTypeAdapter<NearStoreShoppingGoodsEntity> adapter;
	private ArrayList<NearStoreShoppingGoodsEntity> goodsList;
	private RecyclerView recyclerView;
	/**
	 * Merchant id to merchant entity, filled in the constructor; binding and count changes look
	 * merchants up by a goods item's merchant id.
	 */
	private HashMap<Integer, NearStoreShoppingMerchantEntity> merchantMap;
	private LinearLayoutManager layoutManager;
	/**
	 * Latest address result handed in by setAddressIntent; hasAddressIntent marks it as not yet
	 * shown and is cleared once the header binds it.
	 */
	private Intent addressIntent;
	private boolean hasAddressIntent;
	/**
	 * Filled only when the header shows a complete address, so it stays null until then;
	 * getAddress returns it.
	 */
	private NearStoreOrderCommitAddressEntity consigneeAddress;     // 收货人地址
	private NearStoreOrderCommitAddressEntity savedAddress;         // 之前保存的收货人地址
	/**
	 * Set when a merchant's message field is tapped; updateMessage writes to this merchant.
	 */
	private NearStoreShoppingMerchantEntity selectedMerchant;
	private String userId;
	private DecimalFormat priceFormat;
	private String currencySymbol;

	public StoreOrderCommitAdapter(Context context, List<NearStoreShoppingMerchantEntity> merchantEntities, RecyclerView recyclerView, NearStoreOrderCommitAddressEntity savedAddress) {
		this.context = context;
		this.recyclerView = recyclerView;
		this.savedAddress = savedAddress;
		userId = (UserPreferences.getInstance(context).getMid2()) + "";

		// Index 0 holds a null placeholder for the address header, so goods start at position 1
		// and every callback special-cases position 0.
		goodsList = new ArrayList<>();
		// 添加头部地址布局
		goodsList.add(null);
		merchantMap = new HashMap<>();

		// 计算总金额
		for (NearStoreShoppingMerchantEntity e : merchantEntities) {
			// Goods are appended merchant by merchant, so each merchant's goods are contiguous,
			// which getItemType and the sticky headers rely on.
			goodsList.addAll(e.getGoods());
			merchantMap.put(e.getMerchant_id(), e);
			NearStoreShoppingPreferEntity prefer = e.getPrefer();
			if (null != prefer) {
				// A negative last price counts as 0; e.g. merchants with 30.5 and -2 give a
				// starting total of 30.5.
				double money = prefer.getLast_price();
				money = ((money < 0) ? 0 : money);

				totalPrice = PriceCalculator.add(totalPrice, money);
			}
		}

		// 显示实际付款
		((NearStoreOrderCommitActivity) context).showRealPay(totalPrice);

		currencySymbol = context.getString(R.string.yuan);
		priceFormat = DataUtils.createOptionalDecimalFormat();

		// Runs last because it needs goodsList and merchantMap filled; it also creates the adapter
		// that count changes later notify.
		initRecyclerView();
	}

	/**
	 * 增加商品数量
	 * @param changedVal 商品数量
	 * @param v 控件
	 */
	private void increaseGoodsCount(int changedVal, View v) {
		// The tag is the goods entity set on this control in convert.
		NearStoreShoppingGoodsEntity shoppingEntity = (NearStoreShoppingGoodsEntity) v.getTag();
		NearStoreShoppingMerchantEntity merchantEntity = merchantMap.get(shoppingEntity.getMerchant_id());
		int originCount = shoppingEntity.getCart_nums();
		double unitPrice = shoppingEntity.getPrice();
		// setCart_nums returns the resulting count; 0 is treated as the stock limit, so only a
		// toast is shown and no amounts change.
		int finalCount = shoppingEntity.setCart_nums(originCount + changedVal);     // 更改后的值

		if (0 == finalCount) {
			ToastUtils.showToast(context, R.string.has_reached_the_maximum_number_of_inventory);
		} else {
			// The returned value is used as the amount added to the merchant subtotal.
			double price = shoppingEntity.addGoods(finalCount, unitPrice);
			double originTotal = merchantEntity.getTotalPrice();         // 之前的总金额
			merchantEntity.addTotalPrice(price);

			double finalTotal = merchantEntity.getTotalPrice();     // 增加后的总金额
			adapter.notifyDataSetChanged();

			double firstPrefer = merchantEntity.getFirstPrefer();       // 满减金额
			// Example: firstPrefer 50, subtotal 40 rising by 20 to 60 adds only 10 to totalPrice.
			// If firstPrefer is 0 the whole 20 is added. If the new subtotal is still at or below
			// firstPrefer, totalPrice and recalculateTotal are left alone.
			if (finalTotal > firstPrefer) {
				// 之前的总金额未达到最低满减金额，现在的总金额已经超过最低满减，则加上现在的总已经超过的金额
				if ((firstPrefer > 0) && (originTotal < firstPrefer)) {
					price = PriceCalculator.subtract(finalTotal, firstPrefer);
				}
				totalPrice = PriceCalculator.add(price, totalPrice);

				recalculateTotal(merchantEntity);
			}
		}
	}

	/**
	 * 显示之前选择地址
	 * @param intent 传递数据
	 * @param holder ViewHolder
	 */
	private void bindSavedAddress(Intent intent, RecyclerViewHolder holder) {

		// Clearing the flag means the intent is shown once; later header binds take the other
		// branch and keep the text already shown.
		hasAddressIntent = false;
		boolean isDefault = intent.getBooleanExtra("is_default", false);
		String address_1 = intent.getStringExtra("sheng");
		// A blank "sheng" extra means no address was chosen, so the placeholder text is shown
		// instead.
		if (DataUtils.isBlank(address_1)) {
			// 没有选择收货地址
			RelativeLayout rlAddress = (RelativeLayout) holder.getView(R.id.rl_consignee_info_default);
			rlAddress.setVisibility(View.INVISIBLE);
			holder.setVisible(R.id.tv_shop_confirm_no_address, true);
		} else {
			String name = intent.getStringExtra("name");
			String phone = intent.getStringExtra("phone");
			String address_3 = intent.getStringExtra("address");
			String address_2 = intent.getStringExtra("shi");
			String address_4 = intent.getStringExtra("qu");
			String areaId = intent.getStringExtra("id");
			// Name, phone, "sheng", "shi" and "qu" must all be present, while the "address" extra
			// may be blank; otherwise the header is left unchanged.
			if (!DataUtils.isBlank(name) && !DataUtils.isBlank(phone) && !DataUtils.isBlank(address_1) && !DataUtils.isBlank(address_2) && !DataUtils.isBlank(address_4)) {

				holder.setText(R.id.tv_consignee_name, name);
				holder.setText(R.id.tv_consignee_phone, phone);
				TextView tvAddress = (TextView) holder.getView(R.id.tv_consignee_address);
				String addressInfo = address_1 + address_2 + address_4 + address_3;
				if (isDefault) {
					// For a default address, the 4-character text "icon" is replaced by the mark
					// image through an ImageSpan over indices 0 to 4, and the address is appended
					// after two spaces.
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_shop_address_mark);
					ImageSpan imageSpan = new ImageSpan(context, bitmap);
					SpannableString spannableString = new SpannableString("icon");
					spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvAddress.setText(spannableString);
					tvAddress.append("  " + addressInfo);
				} else {
					tvAddress.setText(addressInfo);
				}
				if (null == consigneeAddress) {
					consigneeAddress = new NearStoreOrderCommitAddressEntity();
				}
				// 标记已经选择收货地址
				consigneeAddress.setAddress(addressInfo);
				consigneeAddress.setName(name);
				consigneeAddress.setPhone(phone);
				consigneeAddress.setArea_id(areaId);

				TextView tvNoAddress = (TextView) holder.getView(R.id.tv_shop_confirm_no_address);
				holder.setVisible(R.id.rl_consignee_info_default, true);
				tvNoAddress.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 设置商品数量dialog
	 * @param v 控件
	 */
	private void showCountDialog(final View v) {
		NearStoreShoppingGoodsEntity shoppingGoodsEntity = (NearStoreShoppingGoodsEntity) v.getTag();
		// The count is captured when the dialog is built; the listener works out the difference
		// from it.
		final int originCount = shoppingGoodsEntity.getCart_nums();

		NumberInputDialog inputDialog = new NumberInputDialog(context);
		inputDialog.setValue(originCount + "");
		inputDialog.setCountChangeListener(new NumberInputDialog.CountChangeListener() {
			@Override
			public void onCountChanged(int value) {
				// 增加商品数量
				if (value > originCount) {
					int changedVal = (value - originCount);
					increaseGoodsCount(changedVal, v);
				} else {
					// 减少商品数量
					int changedVal = (originCount - value);
					decreaseGoodsCount(changedVal, v);
				}
			}
		});
	}

	/**
	 * 改变配送方式
	 * @param v 控件
	 * @param isSelectTakeTheir 是否选择上门自提
	 */
	private void switchDelivery(View v, boolean isSelectTakeTheir) {
		// The tag is the merchant entity set in the footer binding.
		NearStoreShoppingMerchantEntity shoppingMerchantEntity = (NearStoreShoppingMerchantEntity) v.getTag();
		double pinkage = shoppingMerchantEntity.getPinkage();        // 运费
		boolean isCurrentTakeTheir = shoppingMerchantEntity.isTakeTheir();  // 目前是否选择上门自提

		// 配送方式已经改变
		if (isSelectTakeTheir != isCurrentTakeTheir) {
			if (isSelectTakeTheir) {
				// 修改成上门自提
				if (shoppingMerchantEntity.isTakeTheir()) {
					pinkage = 0;
				}
				// Switching to pickup takes the freight off the order total; e.g. freight 8 turns
				// 100 into 92, and switching back to delivery adds 8 again.
				totalPrice = PriceCalculator.subtract(totalPrice, pinkage);
				shoppingMerchantEntity.setTakeTheir(isSelectTakeTheir);
			} else {
				// 修改成商家配送
				shoppingMerchantEntity.setTakeTheir(isSelectTakeTheir);
				if (shoppingMerchantEntity.isTakeTheir()) {
					pinkage = 0;
				}
				totalPrice = PriceCalculator.add(totalPrice, pinkage);
			}
			totalPrice = (totalPrice < 0) ? 0 : totalPrice;
			((NearStoreOrderCommitActivity) context).showRealPay(totalPrice);
			// Rebinds the footers so the selection icons and subtotal reflect the new choice.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 重新计算宝贝总金额
	 * @param merchantEntity 商家
	 */
	private void recalculateTotal(NearStoreShoppingMerchantEntity merchantEntity) {
		// These hold what the last footer bind stored; notifyDataSetChanged rebinds on a later
		// layout pass, so here they are still the values from before this change.
		double currentPrivilege = merchantEntity.getTotalPrivilege();       // 优惠的金额
		double currentFreight = merchantEntity.getTotalFreight();           // 运费
		double currentTotal = merchantEntity.getTotalPrice();               // 当前的总金额
		double finalPrivilege = 0;
		double finalFreight = merchantEntity.getPinkage();

		// 满减金额
		double[] fullPrefer = merchantEntity.getFullPrefer(currentTotal);
		if (null != fullPrefer) {
			// The new privilege is the full-reduction amount (index 0) plus any first-order
			// reduction below.
			finalPrivilege = PriceCalculator.add(0, fullPrefer[0]);
		}

		// 首单减免
		double firstOne = merchantEntity.getFirstPrefer();
		if (firstOne > 0) {
			finalPrivilege = PriceCalculator.add(finalPrivilege, firstOne);
		}

		// 上门自提
		if (merchantEntity.isTakeTheir()) {
			finalFreight = 0;
		}

		// Only the difference is applied; e.g. privilege going from 5 to 15 takes 10 off
		// totalPrice, and going from 15 to 5 adds 10.
		if (currentPrivilege > finalPrivilege) {
			// 要加上的金额
			double price = PriceCalculator.subtract(currentPrivilege, finalPrivilege);
			totalPrice = PriceCalculator.add(totalPrice, price);
		} else if (currentPrivilege < finalPrivilege) {
			// 要减去的金额
			double price = PriceCalculator.subtract(finalPrivilege, currentPrivilege);
			totalPrice = PriceCalculator.subtract(totalPrice, price);
		}

		// When freight drops, the old freight is subtracted; when it rises, the new freight is
		// added; e.g. 8 to 0 subtracts 8.
		if (currentFreight > finalFreight) {
			// 要减去的金额
			totalPrice = PriceCalculator.subtract(totalPrice, currentFreight);
		} else if (currentFreight < finalFreight) {
			// 要加上的金额
			totalPrice = PriceCalculator.add(totalPrice, finalFreight);
		}

		totalPrice = (totalPrice < 0) ? 0 : totalPrice;
		((NearStoreOrderCommitActivity) context).showRealPay(totalPrice);
	}

	private void bindAddressHeader(RecyclerViewHolder holder) {
		// Tapping the header goes through onClick to the activity's onChanged.
		holder.setOnClickListener(R.id.rl_consignee_info, this);
		// No saved address, no shown address and no pending intent: only the placeholder text is
		// shown.
		if (null == savedAddress && null == consigneeAddress && !hasAddressIntent) {
			holder.setVisible(R.id.rl_consignee_info_default, false);
			holder.setVisible(R.id.tv_shop_confirm_no_address, true);
		} else {
			// 显示之前存的地址
			if (hasAddressIntent) {
				bindSavedAddress(addressIntent, holder);
			} else {
				TextView tvAddress = (TextView) holder.getView(R.id.tv_consignee_address);
				// If the address view already has text, it is kept as is; savedAddress fills it
				// only while it is blank.
				String originAddress = tvAddress.getText().toString().trim();
				if (DataUtils.isBlank(originAddress)) {
					String addressInfo = savedAddress.getAddress();
					String areaId = savedAddress.getArea_id();
					String name = savedAddress.getName();
					String phone = savedAddress.getPhone();
					// The mark icon is shown whenever the saved address text is non-blank and name
					// and phone are present; otherwise the placeholder is shown.
					boolean isDefault = DataUtils.isBlank(addressInfo) ? false : true;

					if (!DataUtils.isBlank(name) && !DataUtils.isBlank(phone) && isDefault) {
						Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_shop_address_mark);
						ImageSpan imageSpan = new ImageSpan(context, bitmap);
						SpannableString spannableString = new SpannableString("icon");
						spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						holder.setVisible(R.id.rl_consignee_info_default, true);
						holder.setVisible(R.id.tv_shop_confirm_no_address, false);
						tvAddress.setText(spannableString);
						tvAddress.append("  " + savedAddress.getAddress());

						holder.setText(R.id.tv_consignee_name, name);
						holder.setText(R.id.tv_consignee_phone, phone);

						if (null == consigneeAddress) {
							consigneeAddress = new NearStoreOrderCommitAddressEntity();
						}
						consigneeAddress.setAddress(addressInfo);
						consigneeAddress.setName(name);
						consigneeAddress.setPhone(phone);
						consigneeAddress.setArea_id(areaId);
					} else {
						RelativeLayout rlAddress = (RelativeLayout) holder.getView(R.id.rl_consignee_info_default);
						rlAddress.setVisibility(View.INVISIBLE);
						holder.setVisible(R.id.tv_shop_confirm_no_address, true);
					}
				}
			}
		}
	}

	/**
	 * 减少商品数量
	 * @param changedVal 商品数量
	 * @param v 控件
	 */
	private void decreaseGoodsCount(int changedVal, View v) {
		NearStoreShoppingGoodsEntity shoppingEntity = (NearStoreShoppingGoodsEntity) v.getTag();
		NearStoreShoppingMerchantEntity merchantEntity = merchantMap.get(shoppingEntity.getMerchant_id());
		int currentCount = shoppingEntity.getCart_nums();
		double unitPrice = shoppingEntity.getPrice();

		// A count of 1 is the floor; the reduce button and the dialog do nothing at that count.
		if (currentCount != 1) {
			shoppingEntity.setCart_nums(currentCount - changedVal);
			// The returned value is used as the amount taken off the merchant subtotal.
			double price = shoppingEntity.removeGoods(changedVal, unitPrice);
			double originTotal = merchantEntity.getTotalPrice();         // 之前的总金额
			merchantEntity.subTotalPrice(price);

			double finalTotal = merchantEntity.getTotalPrice();     // 减少后的总金额
			adapter.notifyDataSetChanged();

			double firstPrefer = merchantEntity.getFirstPrefer();       // 满减金额
			// 原始金额大于首单减免
			if (firstPrefer < originTotal) {
				// 最后的总金额已经低于最低满减，则减去之前超过的金额
				if ((firstPrefer > 0) && (finalTotal < firstPrefer)) {
					price = PriceCalculator.subtract(originTotal, firstPrefer);
				}

				totalPrice = PriceCalculator.subtract(totalPrice, price);
				totalPrice = (totalPrice < 0) ? 0 : totalPrice;
				recalculateTotal(merchantEntity);
			}
		}
	}

	/**
	 * 初始化RecyclerView
	 */
	private void initRecyclerView() {
		// The adapter must exist before the decoration and setAdapter use it.
		createAdapter();
		StickyHeaderAdapter sectionCallback = createSectionCallback();
		StickyHeaderDecoration decor = new StickyHeaderDecoration(recyclerView, sectionCallback, false);
		decor.setType(1);
		layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(decor);
		recyclerView.setAdapter(adapter);
	}

	private StickyHeaderAdapter createSectionCallback() {
		return new StickyHeaderAdapter<NearStoreShoppingGoodsEntity>(goodsList, R.layout.item_store_order_commit_header) {
			@Override
			public long getHeaderId(int position) {
				// The address row gets header id -1 so it has no merchant header; goods rows with
				// the same merchant id share one header.
				return (position == 0) ? -1 : goodsList.get(position).getMerchant_id();
			}

			@Override
			public void bindHeader(RecyclerViewHolder holder, NearStoreShoppingGoodsEntity item, int position) {
				// Shows the merchant name for the group the item belongs to.
				NearStoreShoppingMerchantEntity merchantEntity = merchantMap.get(item.getMerchant_id());
				holder.setText(R.id.tv_shop_name, merchantEntity.getMerchant_name());
			}
		};
	}

	private ItemTypeCallback createItemTypeCallback() {
		return new ItemTypeCallback<NearStoreShoppingGoodsEntity>() {
			@Override
			public int getLayoutId(int itemType) {
				if (itemType == ITEM_TYPE_ADDRESS) {
					return R.layout.item_header_address_info;
				} else if (itemType == ITEM_TYPE_GOODS) {
					return R.layout.item_store_order_commit_good;
				}
				return R.layout.item_store_order_commit_good_contain_footer;
			}

			@Override
			public int getItemType(int position, NearStoreShoppingGoodsEntity shoppingGoodsEntity) {
				// 头部地址
				if (position == 0) {
					return ITEM_TYPE_ADDRESS;
				} else {

					// The last list item is always a footer, because no next item exists to
					// compare with.
					if (position == goodsList.size() - 1) {
						// 贴顶尾部
						return ITEM_TYPE_GOODS_FOOTER;
					} else {
						// A row becomes a footer when the next row has a different merchant; e.g.
						// [null, A, A, B] gives address, goods, footer, footer.
						NearStoreShoppingGoodsEntity nextGoods = goodsList.get(position + 1);
						int currentMerchantId = shoppingGoodsEntity.getMerchant_id();
						int nextMerchantId = nextGoods.getMerchant_id();

						// 商家id相同，表示属于同一个商家
						if (currentMerchantId == nextMerchantId) {
							return ITEM_TYPE_GOODS;
						} else {
							// 商家id不同，表示属于不同的商家
							return ITEM_TYPE_GOODS_FOOTER;
						}
					}
				}
			}

		};
	}

	private void createAdapter() {
		adapter = new MultiTypeAdapter<NearStoreShoppingGoodsEntity>(goodsList, createItemTypeCallback()) {
			@Override
			public void convert(RecyclerViewHolder holder, NearStoreShoppingGoodsEntity item, int position) {
				if (position == 0) {
					// 地址头部
					bindAddressHeader(holder);
				} else {
					// Each of the count, reduce and add controls is tagged with this goods entity
					// so onClick can find it.
					holder
							.setText(R.id.tv_good_des, item.getName())
							.setText(R.id.tv_good_sku, item.getSku())
							.setText(R.id.tv_good_price, currencySymbol + priceFormat.format(item.getPrice()))
							.setText(R.id.tv_good_count, item.getCart_nums() + "")
							.setOnClickListener(R.id.tv_good_count, StoreOrderCommitAdapter.this)
							.setTag(R.id.tv_good_count, item)
							.setOnClickListener(R.id.ib_good_reduce, StoreOrderCommitAdapter.this)
							.setTag(R.id.ib_good_reduce, item)
							.setOnClickListener(R.id.ib_good_add, StoreOrderCommitAdapter.this)
							.setTag(R.id.ib_good_add, item)
							.loadImage(R.drawable.default_icon_1, R.id.iv_good_picture, UrlData.SERVER_IMAGE_URL + item.getThumbnail_url());

					// Only a merchant's last row carries the summary section.
					int itemViewType = holder.getItemViewType();
					// 获得最后一条商品，可能有留言
					if (itemViewType == ITEM_TYPE_GOODS_FOOTER) {

						int merchantId = item.getMerchant_id();
						NearStoreShoppingMerchantEntity merchantEntity = merchantMap.get(merchantId);

						double price = 0;
						// 运费
						double pinkage = 0;
						// 是否有满赠
						boolean isFullPresent = false;
						// 是否有满减
						boolean isFullSubtract = false;
						// 是否有首单每减
						boolean isFirstOne = false;

						// 获得该商家的优惠活动信息
						NearStoreShoppingPreferEntity preferEntity = merchantEntity.getPrefer();
						// This local shadows the field and holds the merchant subtotal; the field
						// is reached below through StoreOrderCommitAdapter.this.
						double totalPrice = merchantEntity.getTotalPrice();
						// Without prefer data, pinkage and price stay 0, so all discount rows are
						// hidden and the shown amount is the plain subtotal.
						if (preferEntity != null) {

							// 是否有运费
							pinkage = merchantEntity.getPinkage();
							// The freight label shows the merchant freight before any pickup
							// adjustment below.
							if (pinkage > 0) {
								TextView tvPostage = (TextView) holder.getView(R.id.tv_postage);
								tvPostage.setText(Html.fromHtml(context.getString(R.string.delivery_cost) + " <font color='#ff5a5f'> " + currencySymbol + priceFormat.format(pinkage) + " </font> "));
							} else {
								holder.setTextRes(R.id.tv_postage, R.string.avoid_delivery_cost);
							}

							// 配送方式
							String sendInfo = preferEntity.getSend_info();
							// 只有上门自提
							if (sendInfo.equals("11")) {
								pinkage = 0;
							} else if (!sendInfo.equals("10") && merchantEntity.isTakeTheir()) {
								// 用户选择上门自提
								pinkage = 0;
							}

							// 只有商家配送
							if (sendInfo.equals("10")) {
								holder.setVisible(R.id.rl_select_take_their, false);
								holder.setVisible(R.id.rl_select_visit, true);
								holder.setImageResource(R.id.iv_select_visit, R.drawable.xuanze);
							} else if (sendInfo.equals("11")) {
								// 只有上门自提
								holder.setVisible(R.id.rl_select_take_their, true);
								holder.setVisible(R.id.rl_select_visit, false);
								holder.setImageResource(R.id.iv_select_take_their, R.drawable.xuanze);

							} else {
								// 有上门自提、商家配送
								holder.setVisible(R.id.rl_select_take_their, true);
								holder.setVisible(R.id.rl_select_visit, true);

								if (merchantEntity.isTakeTheir()) {
									// 选择上门自提
									holder.setImageResource(R.id.iv_select_take_their, R.drawable.xuanze);
									holder.setImageResource(R.id.iv_select_visit, R.drawable.xuanze1);
								} else {
									// 选择商家配送
									holder.setImageResource(R.id.iv_select_take_their, R.drawable.xuanze1);
									holder.setImageResource(R.id.iv_select_visit, R.drawable.xuanze);
								}
							}

							// 首先先隐藏
							holder.setVisible(R.id.ll_favorable_parent, false);
							holder.setVisible(R.id.view_line, false);

							// 满减金额
							double[] fullPrefer = merchantEntity.getFullPrefer(totalPrice);
							if (null != fullPrefer) {
								price = PriceCalculator.add(0, fullPrefer[0]);

								isFullSubtract = true;
								holder.setVisible(R.id.rl_full_subtract, true);
								holder.setVisible(R.id.ll_favorable_parent, true);
								holder.setVisible(R.id.view_line, true);
								holder.setText(R.id.tv_full_subtract, context.getString(R.string.privilege_full_subtract, priceFormat.format(fullPrefer[1]) + "") + priceFormat.format(fullPrefer[0]));
								holder.setText(R.id.tv_subtract_money, "-" + currencySymbol + priceFormat.format(fullPrefer[0]));
							}

							// 满赠
							NearStoreShoppingPresentPreferEntity presentPrefer = preferEntity.getPresent_prefer();
							if (null != presentPrefer) {

								// 满赠小于总共金额
								if (totalPrice >= presentPrefer.getFull_section()) {
									isFullPresent = true;
									holder.setVisible(R.id.rl_full_present, true);
									holder.setVisible(R.id.ll_favorable_parent, true);
									holder.setVisible(R.id.view_line, true);
									holder.setText(R.id.tv_full_present, presentPrefer.getInfo());
								}
							}

							// 首单每减
							double firstOne = merchantEntity.getFirstPrefer();
							if (firstOne > 0) {
								isFirstOne = true;
								price = PriceCalculator.add(price, firstOne);

								holder.setVisible(R.id.rl_first_one, true);
								holder.setVisible(R.id.ll_favorable_parent, true);
								holder.setVisible(R.id.view_line, true);
								holder.setText(R.id.tv_first_one, context.getString(R.string.vertical_reduction_single_order) + priceFormat.format(firstOne));
								holder.setText(R.id.tv_first_one_money, "-" + currencySymbol + priceFormat.format(firstOne));
							}
						}
						if (!isFullSubtract) {
							holder.setVisible(R.id.rl_full_subtract, false);
						}
						if (!isFullPresent) {
							holder.setVisible(R.id.rl_full_present, false);
						}
						if (!isFirstOne) {
							holder.setVisible(R.id.rl_first_one, false);
						}
						// Example: subtotal 100, full reduction 10 and first-order 5 give price
						// 15, so 85 is shown, or 93 with freight 8.
						if (price > 0) {
							// 因为获得优惠金额需要另外着重显示，所以避免重复，现在要减去优惠金额
							totalPrice = PriceCalculator.subtract(totalPrice, price);
							totalPrice = (totalPrice < 0) ? 0 : totalPrice;
						}
						// Privilege and freight are stored here for recalculateTotal to compare
						// against later.
						merchantEntity.setTotalPrivilege(price);

						double sendPrice = (pinkage > 0) ? PriceCalculator.add(pinkage, totalPrice) : totalPrice;
						// Stores the order-wide field, not the local merchant subtotal.
						merchantEntity.setTotalMoney(StoreOrderCommitAdapter.this.totalPrice);
						merchantEntity.setTotalFreight(pinkage);
						holder.setText(R.id.tv_good_money, currencySymbol + priceFormat.format(sendPrice));

						// Counts goods entries for the merchant, not the summed quantities.
						holder.setText(R.id.tv_good_number, context.getString(R.string.total_num, merchantEntity.getGoods().size() + ""));
						// The message field and both delivery options are tagged with the merchant
						// entity for onClick.
						holder
								.setOnClickListener(R.id.et_message, StoreOrderCommitAdapter.this)
								.setTag(R.id.et_message, merchantEntity)
								.setOnClickListener(R.id.rl_select_visit, StoreOrderCommitAdapter.this)
								.setTag(R.id.rl_select_visit, merchantEntity)
								.setOnClickListener(R.id.rl_select_take_their, StoreOrderCommitAdapter.this)
								.setTag(R.id.rl_select_take_their, merchantEntity);
						// Restores a message that was already entered, since rebinding rebuilds
						// the footer.
						String message = merchantEntity.getMessage();
						if (message != null) {
							EditText et = (EditText) holder.getView(R.id.et_message);
							et.setText(message);
						}
					}
				}
			}
		};
	}

	/**
	 * Returns the live list, including the null header placeholder at index 0.
	 */
	public ArrayList<NearStoreShoppingGoodsEntity> getGoodsList() {
		return goodsList;
	}

	/**
	 * A null intent is ignored; refreshing item 0 makes bindAddressHeader read the new intent.
	 */
	public void setAddressIntent(Intent intent) {
		if (null != intent) {
			hasAddressIntent = true;
			this.addressIntent = intent;
			adapter.notifyItemChanged(0);
		}
	}

	/**
	 * Needs a non-null message and a merchant already chosen through the message field; the list
	 * rebinds only when the text changed.
	 */
	public void updateMessage(String message) {
		if (!message.equals(selectedMerchant.getMessage())) {
			selectedMerchant.setMessage(message);
			adapter.notifyDataSetChanged();
		}
	}

	public NearStoreOrderCommitAddressEntity getAddress() {
		return consigneeAddress;
	}

	/**
	 * Returns the live map shared with the adapter.
	 */
	public HashMap<Integer, NearStoreShoppingMerchantEntity> getMerchantMap() {
		return merchantMap;
	}

	@Override
	public void onClick(View v) {
		// Each control's tag is set in convert, so a handler can read its goods or merchant entity
		// from the view.
		switch (v.getId()) {
			case R.id.rl_consignee_info:        // 选择收货人
				((NearStoreOrderCommitActivity) context).onChanged();
				break;
			case R.id.ib_good_add:          // 添加购物
				increaseGoodsCount(1, v);
				break;
			case R.id.tv_good_count:        // 设置购物数量
				showCountDialog(v);
				break;
			case R.id.ib_good_reduce:       // 减少购物
				// Lowers the count by one; nothing happens at a count of 1.
				decreaseGoodsCount(1, v);
				break;
			case R.id.rl_select_visit:      // 商家配送
				switchDelivery(v, false);
				break;
			case R.id.rl_select_take_their: // 上门自提
				switchDelivery(v, true);
				break;
			case R.id.et_message:       // 留下留言
				// The merchant is remembered so that updateMessage knows where the edited text
				// belongs.
				selectedMerchant = (NearStoreShoppingMerchantEntity) v.getTag();
				((NearStoreOrderCommitActivity) context).openRemarkEditor(selectedMerchant.getMessage());
				break;
		}
	}
}
