/*
 * A response wrapper for a store's goods list. getData never returns null: it substitutes an empty
 * data object whose getters also avoid null.
 */
package com.zalvifen.app.store.entity;

import com.zalvifen.app.shopping.entity.InfoResponseEntity;

/**
 * 社区店-查看商家所有商品Enity
 */

public class NearStoreGoodsListParseEnity extends InfoResponseEntity {

    /**
     * 社区店-查看商家所有商品Enity
     */
    private NearStoreGoodsListDataEntity data;

    public NearStoreGoodsListDataEntity getData() {
        return data == null ? new NearStoreGoodsListDataEntity() : data;
    }

}
