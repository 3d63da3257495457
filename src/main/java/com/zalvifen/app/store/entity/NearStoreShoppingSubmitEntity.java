/*
 * Cart submission body holding a mid string and a list of cart id and quantity pairs, set only
 * through the constructor.
 */
package com.zalvifen.app.store.entity;

import java.util.ArrayList;

public class NearStoreShoppingSubmitEntity {
    private String mid;
    private ArrayList<NearStoreShoppingSubmitGoodsInfoEntity> cart_msg;

    public NearStoreShoppingSubmitEntity(
            ArrayList<NearStoreShoppingSubmitGoodsInfoEntity> cart_msg, String mid) {
        this.cart_msg = cart_msg;
        this.mid = mid;
    }
}
