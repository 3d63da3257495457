/*
 * Order submission body made of an int mid and a list of goods id and quantity pairs. The
 * constructor and setter store the given list reference without copying it, so later changes to
 * that list show up here.
 */
package com.zalvifen.app.store.entity;

import java.util.List;

/**
 * Entity for submit orders.
 */
public class NearStoreShoppingPaySubmitEntity {
    private int mid;
    /**
     * message of goods
     */
    private List<NearStoreShoppingPayGoodMsgEntity> goods_msg;

    public NearStoreShoppingPaySubmitEntity(int mid,
                                            List<NearStoreShoppingPayGoodMsgEntity> goods_msg) {
        this.mid = mid;
        this.goods_msg = goods_msg;
    }

    public List<NearStoreShoppingPayGoodMsgEntity> getGoods_msg() {
        return goods_msg;
    }

    public int getMid() {
        return mid;
    }

    public void setGoods_msg(List<NearStoreShoppingPayGoodMsgEntity> goods_msg) {
        this.goods_msg = goods_msg;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }
}
