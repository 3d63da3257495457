/*
 * Stacks one ConfirmOrderShopView per shop entity vertically and keeps running cash and points
 * totals for the whole order. Totals are summed once while the shop views are built. After that,
 * each shop reports deltas through onMoneyChanged, and the optional OnTotalMoneyChangeListener
 * receives the new figures. One shop can also ask the others to refresh their voucher state, and
 * each shop's buyer message can be gathered, keyed by shop id.
 */
package com.zalvifen.widget.tescoview;

import android.app.Activity;
import android.widget.LinearLayout;

import com.zalvifen.app.shopping.entity.ConfirmOrderShopEntity;
import com.zalvifen.utils.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmOrderShopListView extends LinearLayout implements ConfirmOrderShopView.OnShopMoneyChangeListener {


    private List<ConfirmOrderShopView> shopViews;
    /**
     * This is a float field, so each compound addition of a double narrows the result to float.
     */
    private float totalMoney;
    private Activity activity;
    private List<ConfirmOrderShopEntity> shopEntities;
    /**
     * Summed only while the shop views are built; onMoneyChanged never changes it.
     */
    private double totalIntegral;
    private OnTotalMoneyChangeListener totalMoneyChangeListener;
    private Map<String, String> messageMap;

    public ConfirmOrderShopListView(Activity context, List<ConfirmOrderShopEntity> shopEntities) {
        super(context);
        this.shopEntities = shopEntities;
        this.activity = context;
        initShops();

    }


    private void initShops() {
        setOrientation(VERTICAL);

        if (shopViews == null) {
            shopViews = new ArrayList<>();
        }

        for (ConfirmOrderShopEntity shopEntity : shopEntities) {
            ConfirmOrderShopView orderShopView = new ConfirmOrderShopView(activity, shopEntity);
            orderShopView.setOnShopMoneyChangeListener(this);
            // Each shop adds its subtotal plus its postage; shops of 80 + 10 and 50 + 0 start the
            // total at 140.
            totalMoney += orderShopView.getTotalMoney() + orderShopView.getPostage();

            totalIntegral += orderShopView.getTotalIntegral();
            addView(orderShopView);
            shopViews.add(orderShopView);

        }
    }

    /**
     * Called with the shop whose voucher changed. Every other shop recomputes which vouchers
     * remain; the comparison is by reference, so only that one view is skipped. Passing null
     * refreshes all shops.
     */
    public void refreshOtherVouchers(ConfirmOrderShopView skipShop) {
        for (ConfirmOrderShopView orderShopView : shopViews) {
            if (skipShop != orderShopView) {
                orderShopView.refreshVoucherState();
            }
        }
    }





    /**
     * 某个店铺金额改变时调用，更新总价
     * @param changedMoney 改变的金额
     * @param necessaryPostage 增加的邮费
     */
    @Override
    public void onMoneyChanged(ConfirmOrderShopView view, double changedMoney, double necessaryPostage) {

        // Adds both deltas; a total of 140 with a change of -20 and postage of 5 gives 125.
        this.totalMoney += changedMoney;
        this.totalMoney += necessaryPostage;
        if (totalMoneyChangeListener != null) {
            totalMoneyChangeListener.onTotalChanged(totalMoney, totalIntegral);
        }

    }

    /**
     * Builds a new map on every call. Shops with a blank id are left out, and a repeated id keeps
     * the later shop's message.
     */
    public Map<String, String> getMessageMap() {
        messageMap = new HashMap<>();
        for (ConfirmOrderShopView orderShopView : shopViews) {
            String msg = orderShopView.getMessage();
            String shopId = orderShopView.getShopId();
            if (!DataUtils.isBlank(shopId)) {
                messageMap.put(shopId,msg);
            }
        }
        return messageMap;
    }

    public double getTotalIntegral() {
        return totalIntegral;
    }

    public float getTotalMoney() {
        return totalMoney;
    }

    public void setOnTotalMoneyChange(OnTotalMoneyChangeListener onTotalMoneyChange) {
        this.totalMoneyChangeListener = onTotalMoneyChange;
    }

    public interface OnTotalMoneyChangeListener {
        void onTotalChanged(double totalMoney, double totalIntegral);
    }
}
