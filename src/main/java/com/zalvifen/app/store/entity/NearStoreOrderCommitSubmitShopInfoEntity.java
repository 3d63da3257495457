/*
 * The per-merchant part of an order submission: merchant id, note, pickup flag and cart lines.
 */
package com.zalvifen.app.store.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区店-立即结算提交订单Enity
 */

public class NearStoreOrderCommitSubmitShopInfoEntity {

    private List<NearStoreShoppingSubmitGoodsInfoEntity> cart_ids;

    /**
     * 是否自提 0:配送上门 1:自提
     */
    private String is_ziti;

    /**
     * 商家备注
     */
    private String mark;

    /**
     * 商家ID
     */
    private int merchant_id;

    public NearStoreOrderCommitSubmitShopInfoEntity(int merchant_id, String mark, boolean istakei, List<NearStoreShoppingSubmitGoodsInfoEntity> goods) {
        this.merchant_id = merchant_id;
        this.mark = mark;
        // Copies goods into a new list, so later changes to the caller's list do not alter this
        // payload. goods must be non-null.
        this.cart_ids = new ArrayList<NearStoreShoppingSubmitGoodsInfoEntity>();
        this.cart_ids.addAll(goods);
        // The boolean becomes "1" for pickup and "0" for delivery to the door.
        this.is_ziti = istakei ? "1" : "0";
    }

}
