/*
 * Wraps one list of BoughtInOrderEntity items behind a getter and a setter. The setter keeps the
 * passed list reference itself, so changes made through either reference show in both.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

public class BounghtInOrderShopEntity {
    ArrayList<BoughtInOrderEntity> isCanUserVoucherShops;

    /**
     * @return the isCanUserVoucherShops
     */
    public ArrayList<BoughtInOrderEntity> getIsCanUserVoucherShops() {
        return isCanUserVoucherShops;
    }

    /**
     * @param isCanUserVoucherShops the isCanUserVoucherShops to set
     */
    public void setIsCanUserVoucherShops(ArrayList<BoughtInOrderEntity> isCanUserVoucherShops) {
        this.isCanUserVoucherShops = isCanUserVoucherShops;
    };

}
