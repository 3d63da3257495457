/*
 * Pairs a goods id with a quantity as one line of an order submission; a list of these goes into
 * NearStoreShoppingPaySubmitEntity.
 */
package com.zalvifen.app.store.entity;

/**
 * Goods message for submit orders.
 */
public class NearStoreShoppingPayGoodMsgEntity {
    private int goods_id;
    private int nums;

    public NearStoreShoppingPayGoodMsgEntity(int goods_id, int nums) {
        this.goods_id = goods_id;
        this.nums = nums;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getNums() {
        return nums;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }
}
