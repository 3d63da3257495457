/*
 * A checkout response that adds an address to the fields NearStoreShoppingParseEntity holds.
 * getAddress may return null.
 */
package com.zalvifen.app.store.entity;

/**
 * 社区店-网购订单结算Entity
 */

public class NearStoreOrderParseEntity extends NearStoreShoppingParseEntity {

    /**
     * 地址信息
     */
    private NearStoreOrderCommitAddressEntity address;

    public NearStoreOrderCommitAddressEntity getAddress() {
        return address;
    }

}
