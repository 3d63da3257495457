/*
 * A checkout payload that pairs a merchant id with its goods list. It keeps the list reference it
 * is given and exposes nothing through methods.
 */
package com.zalvifen.app.store.entity;

import java.util.ArrayList;

/**
 * 社区店-查看商家所有商品Entity 结算列表
 */

public class NearStoreGoodsSubmitEntity {

    /**
     * 结算商品列表
     */
    private ArrayList<NearStoreShopsSubmitGoodsEntity> goods_msg;

    /**
     * 商家ID
     */
    private int mid;

    public NearStoreGoodsSubmitEntity(ArrayList<NearStoreShopsSubmitGoodsEntity> goods_msg, int mid) {
        this.goods_msg = goods_msg;
        this.mid = mid;
    }

}
