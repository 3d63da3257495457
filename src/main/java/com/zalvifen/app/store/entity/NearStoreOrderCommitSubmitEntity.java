/*
 * An order submission payload, built once in the constructor from merchant ids, per-merchant goods
 * info and the chosen address. It has no getters or setters.
 */
package com.zalvifen.app.store.entity;

import java.util.List;

/**
 * 社区店-立即结算提交订单Enity
 */

public class NearStoreOrderCommitSubmitEntity {

    /**
     * 选择的地址信息
     */
    private NearStoreOrderCommitAddressEntity address_info;

    /**
     * 商家信息
     */
    private List<NearStoreOrderCommitSubmitShopInfoEntity> goods_info;

    /**
     * 商家ID 多家商家，用"|"隔开
     */
    private String mid;

    public NearStoreOrderCommitSubmitEntity(String mid, List<NearStoreOrderCommitSubmitShopInfoEntity> goods_info, NearStoreOrderCommitAddressEntity address_info) {
        // When one order covers several merchants, mid must already be joined with "|", for
        // example "12|34".
        this.mid = mid;
        this.goods_info = goods_info;
        this.address_info = address_info;
    }

}
