/*
 * The data body of a store's goods list response: the cart count and total, the goods, and the
 * merchant header.
 */
package com.zalvifen.app.store.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区店-查看商家所有商品Enity
 */

public class NearStoreGoodsListDataEntity {

    /**
     * 商品数量
     */
    private String cart_num;

    /**
     * 商品总价
     */
    private double cart_sum;

    /**
     * 社区店-查看商家所有商品Enity
     */
    private List<NearStoreShopsAllGoodEntity> goods;

    /**
     * 社区店-查看商家所有商品头部信息Enity
     */
    private NearStoreGoodsListHaederInfoEntity merchant;

    public String getCart_num() {
        return cart_num;
    }

    public double getCart_sum() {
        return cart_sum;
    }

    public List<NearStoreShopsAllGoodEntity> getGoods() {
        // A null goods list yields a fresh empty list, so callers can loop without a null check,
        // but items added to that list are not kept.
        return goods == null ? new ArrayList<NearStoreShopsAllGoodEntity>() : goods;
    }

    public NearStoreGoodsListHaederInfoEntity getMerchant() {
        // A null merchant yields a new header whose fields are all null, and it is not stored back
        // into this object.
        return merchant == null ? new NearStoreGoodsListHaederInfoEntity() : merchant;
    }

}
