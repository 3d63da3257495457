/*
 * Goods id and quantity pair for submission; both fields are set only through the constructor.
 */
package com.zalvifen.app.store.entity;

/**
 * Submit goods
 */
public class NearStoreShopsSubmitGoodsEntity {
    private int goods_id;
    private int nums;

    public NearStoreShopsSubmitGoodsEntity(int goods_id, int nums) {
        this.goods_id = goods_id;
        this.nums = nums;
    }
}
