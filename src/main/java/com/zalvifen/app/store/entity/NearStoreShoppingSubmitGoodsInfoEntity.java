/*
 * One cart line for submission, a cart id and quantity, set only through the constructor.
 */
package com.zalvifen.app.store.entity;

public class NearStoreShoppingSubmitGoodsInfoEntity {
    private int cart_id;
    private int nums;

    public NearStoreShoppingSubmitGoodsInfoEntity(int cart_id, int nums) {
        this.cart_id = cart_id;
        this.nums = nums;
    }
}
