/*
 * Renders one shop's part of the confirm-order screen and tracks its money and voucher state.
 * initView inflates the layout, adds a ConfirmOrderGoodView per good with this view as its
 * listener, parses the subtotal, points and postage, and draws them through updateMoney. Good
 * views report deltas to onMoneyChanged, which rewrites the entity's cost and postage strings,
 * redraws, and forwards the same deltas to the shop listener. Voucher handling goes through the
 * host TescoConfirmOrderActivity: picking from a list, applying or removing the chosen voucher,
 * and marking vouchers whose ids the activity returns.
 */
package com.zalvifen.widget.tescoview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.app.shopping.TescoConfirmOrderActivity;
import com.zalvifen.app.shopping.TescoVoucherListActivity;
import com.zalvifen.app.shopping.entity.ConfirmOrderGoodEntity;
import com.zalvifen.app.shopping.entity.ConfirmOrderShopEntity;
import com.zalvifen.app.shopping.entity.TescoVoucherEntity;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.PriceCalculator;
import com.zalvifen.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderShopView extends RelativeLayout implements View.OnClickListener
                                                                    , ConfirmOrderGoodView.OnGoodMoneyChangeListener {


    @Bind(R.id.tv_shop_name)
    TextView tvShopName;
    @Bind(R.id.ll_good_parent)
    LinearLayout llGoodParent;
    @Bind(R.id.tv_postage)
    TextView tvPostage;
    @Bind(R.id.et_message)
    EditText etMessage;
    @Bind(R.id.tv_good_count)
    TextView tvGoodCount;
    @Bind(R.id.tv_good_money)
    TextView tvGoodMoney;
    @Bind(R.id.tv_voucher_count)
    TextView tvVoucherCount;
    @Bind(R.id.textView_voucher_state)
    TextView tvVoucherState;
    @Bind(R.id.textView_useVoucher)
    TextView tvUseVoucher;
    @Bind(R.id.relativeLayout_useVoucher)
    RelativeLayout rlUseVoucher;
    @Bind(R.id.imageView_toCheckVoucher)
    ImageView ivToCheckVoucher;
    private ConfirmOrderShopEntity shopEntity;
    private Context context;
    private DecimalFormat moneyFormat;
    private String yuanUnit;
    /**
     * Points for the shop, parsed once in initView; money updates never change it.
     */
    private long subScore;
    /**
     * The current goods subtotal, set by updateMoney and returned by getTotalMoney.
     */
    private double totalCost;
    private List<ConfirmOrderGoodEntity> goodList;
    private ArrayList<TescoVoucherEntity> voucherList;
    /**
     * selectedVoucher is the chosen voucher, and voucherSelected records whether it is applied. A
     * voucher can be chosen without being applied, and toggleVoucher and markVouchers treat those
     * two states differently.
     */
    private boolean voucherSelected;
    private TescoVoucherEntity selectedVoucher;
    /**
     * The price of the applied voucher, or 0 once it has been removed.
     */
    private double voucherDeduction;
    private double postage;
    private OnShopMoneyChangeListener onShopMoneyChangeListener;

    public ConfirmOrderShopView(Context context, ConfirmOrderShopEntity shopEntity) {
        super(context);
        this.context = context;
        this.shopEntity = shopEntity;
        initView();
    }


    //注意：下面标记字符串列表与列表内属性字符串的比较是依据字符串的equals方法
    private int markVouchers(List<String> markedVoucherIds, boolean compare) {
        // Sets each voucher's selected flag from the marked ids and returns how many vouchers stay
        // unmarked. With compare false, every listed id is marked. With compare true, the voucher
        // this shop has applied stays unmarked. For example, with three vouchers, two of them
        // listed and one of those applied here, compare true marks one and returns 2.
        int markedCount = 0;

        for (TescoVoucherEntity voucher : voucherList) {
            String vid = voucher.getVid();

            if (markedVoucherIds.contains(vid)) {
                if (compare) {
                    // With compare true, a marked voucher whose vid equals the applied
                    // voucher's vid stays unmarked, so this shop can still see it.
                    if (selectedVoucher == null || !voucherSelected || !vid.equals(selectedVoucher.getVid())) {
                        markedCount += 1;
                        voucher.setSelected(true);
                    } else {
                        voucher.setSelected(false);
                    }
                } else {
                    markedCount += 1;
                    voucher.setSelected(true);
                }

            } else {
                voucher.setSelected(false);
            }
        }

        //未勾选的已保存券若与标记列表最后一项相同，则清除该券
        if (compare && selectedVoucher != null && markedVoucherIds.size() > 0 && !voucherSelected) {
            // Clearing resets the chosen voucher and its display, so the shop shows the unused
            // state again.
            String usedVoucherId = selectedVoucher.getVid();
            String lastVid = markedVoucherIds.get(markedVoucherIds.size() - 1);
            if (usedVoucherId.equals(lastVid)) {
                clearVoucher();
            }
        }


        return voucherList.size() - markedCount;
    }

    private void updateMoney(final double totalCost, double postage) {
        this.totalCost = totalCost;
        this.postage = postage;
        // Postage of zero or less shows the free-postage text; otherwise the raw double is
        // concatenated, for example 10.0.
        if (postage <= 0) {
            tvPostage.setText(context.getString(R.string.exemption_from_postage));
        } else {
            tvPostage.setText(context.getString(R.string.postage, "" + postage));
        }

        double totalMoney = PriceCalculator.calculateTotal(totalCost, postage);

        // Needs yuanUnit and moneyFormat, so initView must set them before its first call here.
        String money = yuanUnit + moneyFormat.format(totalMoney);

        if (subScore <= 0) {
            tvGoodMoney.setText(money);
        } else {
            String string = context.getString(R.string.tesco_confirm_order_good_integral, subScore);
            tvGoodMoney.setText(string + " + " + money);
        }

        int length = tvGoodMoney.getText().toString().length();

        // Shrinks the font for long lines: 12 to 15 characters use size 14, 16 to 18 use 12, and
        // longer lines use 10. Under 12 characters the size is left as it is, so a 17-character
        // line drops to 12.
        if (length >= 12 && length <= 15) {
            tvGoodMoney.setTextSize(14);
        } else if (length == 16 || length == 17 || length == 18) {
            tvGoodMoney.setTextSize(12);
        } else if (length > 18) {
            tvGoodMoney.setTextSize(10);
        }
    }


    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_confirm_order_shop, this);
        ButterKnife.bind(this);
        tvUseVoucher.setText(R.string.merchants_kims_voucher);

        // The cast throws ClassCastException if the entity returns another List type. An empty
        // list greys the count and leaves its text unset.
        voucherList = (ArrayList<TescoVoucherEntity>) shopEntity.getVoucher();
        if (voucherList.size() == 0) {
            tvVoucherCount.setBackgroundResource(R.color.common_gray);
        } else {
            String string = context.getString(R.string.kims_volumes_can_unmber_of_sheets, voucherList.size());
            tvVoucherCount.setText(string);
        }

        rlUseVoucher.setOnClickListener(this);

        goodList = shopEntity.getGoods_list();

        // Good views are built before the format fields below are set; each good view creates its
        // own formats.
        addGoodViews();
        moneyFormat = DataUtils.createOptionalDecimalFormat();
        yuanUnit = context.getString(R.string.yuan);

        String string = context.getString(R.string.total_num, goodList.size());
        tvGoodCount.setText(string);
        tvShopName.setText("" + shopEntity.getShop_name());
        totalCost = Double.valueOf(shopEntity.getTotal_cost());
        subScore = Long.valueOf(shopEntity.getSubsocre());
        double postageDouble = Double.valueOf(shopEntity.getPostage());

        // Runs after moneyFormat, yuanUnit and subScore are set, because updateMoney reads all
        // three.
        updateMoney(totalCost, postageDouble);

        ivToCheckVoucher.setOnClickListener(this);

    }

    private void addGoodViews() {

        for (ConfirmOrderGoodEntity goodEntity : goodList) {
            ConfirmOrderGoodView orderGoodView = new ConfirmOrderGoodView(context, goodEntity);
            orderGoodView.setOnGoodMoneyChangeListener(this);
            llGoodParent.addView(orderGoodView);
        }
    }


    private void openVoucherList() {
        // With no vouchers, only a toast is shown.
        if (voucherList == null || voucherList.size() == 0) {
            ToastUtils.showToast(context, R.string.with_the_tims);
            return;
        }

        // Everything below runs only when the host context is TescoConfirmOrderActivity; any other
        // context does nothing.
        if (context instanceof TescoConfirmOrderActivity) {
            TescoConfirmOrderActivity confirmOrderActivity = (TescoConfirmOrderActivity) context;
            // When the activity's onChanged returns false, the list opens only if this shop
            // already has a voucher applied.
            if (!confirmOrderActivity.onChanged() && !voucherSelected) {
                ToastUtils.showToast(confirmOrderActivity, R.string.cannot_use_the_kims_volumes);
                return;
            }

            List<String> markedVoucherIds = confirmOrderActivity.initRightTextView();
            if (markedVoucherIds != null) {
                // Marks every voucher whose id the activity returns, including this shop's own
                // applied one, before handing the list to TescoVoucherListActivity with request
                // code 3.
                markVouchers(markedVoucherIds, false);
            }
            Intent intent = new Intent(context, TescoVoucherListActivity.class);
            intent.putExtra("voucher", voucherList);
            confirmOrderActivity.startActivityForResult(intent, 3);
            confirmOrderActivity.setShopView(this);
        }
    }

    private void clearVoucher() {
        // Drops the chosen voucher and resets its display, leaving voucherSelected and
        // voucherDeduction as they are.
        selectedVoucher = null;
        ivToCheckVoucher.setImageResource(R.drawable.shop_address_arrow);
        tvVoucherState.setText(R.string.unused);
    }

    private void toggleVoucher() {
        // With no voucher chosen, the arrow behaves like the row and opens the list.
        if (selectedVoucher == null) {
            openVoucherList();
            return;
        }

        if (!(context instanceof TescoConfirmOrderActivity)) {
            return;
        }

        double voucherPrice = Double.valueOf(selectedVoucher.getVoucher_price());

        TescoConfirmOrderActivity confirmOrderActivity = (TescoConfirmOrderActivity) context;
        confirmOrderActivity.setShopView(this);
        // An applied voucher with a non-negative price is removed from the activity and shown as
        // deductible; any other case goes to the apply branch below.
        if (voucherSelected && voucherPrice >= 0) {
            confirmOrderActivity.removeVoucher(shopEntity.getShop_id());

            ivToCheckVoucher.setImageResource(R.drawable.xuanze1);
            String string = context.getString(R.string.can_deducted_money, moneyFormat.format(voucherPrice));
            tvVoucherState.setText(string);
            voucherSelected = false;
            voucherDeduction = 0;
        } else {
            // Applying needs the activity's onChanged to return true; otherwise a toast is shown
            // and the state stays unchanged.
            if (confirmOrderActivity.onChanged()) {
                confirmOrderActivity.addVoucher(shopEntity.getShop_id(), selectedVoucher);
                String string = context.getString(R.string.has_been_deducted_money, moneyFormat.format(voucherPrice));
                tvVoucherState.setText(string);
                ivToCheckVoucher.setImageResource(R.drawable.xuanze);
                voucherSelected = true;
                voucherDeduction = voucherPrice;
            } else {
                ToastUtils.showToast(confirmOrderActivity, R.string.cannot_use_the_kims_volumes);
                return;
            }

        }

    }


    //选中抵用券，更新显示并返回店铺id
    public String selectVoucher(TescoVoucherEntity voucher) {
        // The price is parsed before the check, so a non-numeric price throws even when the views
        // are unbound. Before initView binds the views, the voucher is not stored and an empty id
        // is returned.
        double voucherPrice = Double.valueOf(voucher.getVoucher_price());
        String shopId = "";
        if (tvVoucherState != null && moneyFormat != null && ivToCheckVoucher != null) {
            String string = context.getString(R.string.has_been_deducted_money, moneyFormat.format(voucherPrice));
            tvVoucherState.setText(string);
            ivToCheckVoucher.setImageResource(R.drawable.xuanze);
            voucherSelected = true;
            selectedVoucher = voucher;
            voucherDeduction = voucherPrice;
            shopId = shopEntity.getShop_id();
        }

        return shopId;
    }

    /**
     * 与商品总价比较，超过商品总价时返回商品总价
     * @param money 金额字符串
     */
    public String clampToTotal(String money) {
        // With totalCost 30.0, "45" gives "30.0" and "20" is returned unchanged; non-numeric input
        // throws NumberFormatException.
        double moneyDouble = Double.valueOf(money);

        return moneyDouble > totalCost ? ""+totalCost : money;

    }

    public void refreshVoucherState() {
        if (voucherList == null || voucherList.size() == 0) {
            return;
        }

        if (context == null || !(context instanceof TescoConfirmOrderActivity))
            return;

        TescoConfirmOrderActivity confirmOrderActivity = (TescoConfirmOrderActivity) context;
        // Unlike openVoucherList, this passes compare as true, so a voucher this shop has applied
        // stays available.
        List<String> markedVoucherIds = confirmOrderActivity.initRightTextView();
        int remainingCount = markVouchers(markedVoucherIds, true);
        // When every voucher is marked, the count reads nothing usable and the chosen voucher is
        // dropped. Only the field is cleared; the arrow and the state text are left unchanged.
        if (remainingCount == 0) {
            String string = context.getString(R.string.nothing_usable);
            tvVoucherCount.setText(string);
            selectedVoucher = null;
            tvVoucherCount.setBackgroundResource(R.color.common_gray);

        } else {
            String string = context.getString(R.string.kims_volumes_can_unmber_of_sheets, remainingCount);
            tvVoucherCount.setText(string);
            tvVoucherCount.setBackgroundResource(R.color.common_red);
        }
    }

    /**
     * 某个商品金额改变时调用，更新总价和邮费
     *
     * @param changedMoney     改变的金额
     * @param necessaryPostage 需增加的邮费
     */
    @Override
    public void onMoneyChanged(ConfirmOrderGoodView goodView, double changedMoney, double necessaryPostage) {
        // Starts from the entity's stored cost string rather than the totalCost field and writes
        // the sum back; a stored "100" with a change of -20 stores 80.0.
        double cost = Double.valueOf(shopEntity.getTotal_cost());
        double totalCost = cost + changedMoney;
        shopEntity.setTotal_cost("" + totalCost);


        //更新邮费
        double postagePrice = Double.valueOf(shopEntity.getPostage());

        // Postage only grows; extra postage of zero or less leaves the entity's postage untouched.
        if (necessaryPostage > 0 ) {
            postagePrice += necessaryPostage;
            shopEntity.setPostage("" + postagePrice);
        }

        updateMoney(totalCost, postagePrice);

        if (onShopMoneyChangeListener != null) {
            // Forwards the same deltas unchanged, so the list view can adjust the order total.
            onShopMoneyChangeListener.onMoneyChanged(this, changedMoney, necessaryPostage);
        }
    }

    public String getMessage() {
        // The trimmed text of the message box, which the list view uses as the value in its
        // message map.
        return etMessage.getText().toString().trim();
    }


    public double getPostage() {
        // Parsed on each call, so it reflects postage added by onMoneyChanged.
        return Double.valueOf(shopEntity.getPostage());
    }

    public String getShopId(){
        // A null entity gives an empty id, which the list view leaves out of its message map.
        return shopEntity == null ? "" :shopEntity.getShop_id();
    }
    public double getTotalIntegral() {
        return subScore;
    }


    public Double getTotalMoney() {
        return totalCost;
    }

    @Override
    public void onClick(View v) {
        // Both clickable views are wired up in initView: the arrow toggles the chosen voucher, and
        // the row opens the list.
        switch (v.getId()) {

            case R.id.imageView_toCheckVoucher:
                toggleVoucher();
                break;

            case R.id.relativeLayout_useVoucher:
                openVoucherList();
                break;


        }
    }

    public void setOnShopMoneyChangeListener(OnShopMoneyChangeListener onShopMoneyChangeListener) {
        this.onShopMoneyChangeListener = onShopMoneyChangeListener;
    }

    /**
     * Receives a shop's money change as the same two deltas that the good view reported.
     */
    public interface OnShopMoneyChangeListener {
        void onMoneyChanged(ConfirmOrderShopView view, double changedMoney,
                            double necessaryPostage);
    }
}
