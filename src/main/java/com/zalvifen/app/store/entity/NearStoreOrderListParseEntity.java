/*
 * A response wrapper for the order list: data holding counts and orders, plus page_num, which
 * reads as 0 when absent.
 */
package com.zalvifen.app.store.entity;

import com.zalvifen.app.shopping.entity.InfoResponseEntity;

/**
 * 网购订单列表
 */

public class NearStoreOrderListParseEntity extends InfoResponseEntity {

    private NearStoreOrderListDataEntity data;

    public NearStoreOrderListDataEntity getData() {
        return data;
    }

    /**
     * 当前页
     */
    private int page_num;

    public int getPage_num() {
        return page_num;
    }

}
