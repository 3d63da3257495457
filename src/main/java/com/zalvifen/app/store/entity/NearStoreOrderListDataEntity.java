/*
 * The data body of the order list: counts of orders awaiting payment and awaiting receipt, plus
 * the order entries. getOrder returns null when the entries are absent.
 */
package com.zalvifen.app.store.entity;

import java.util.List;

/**
 * 网购订单列表
 */

public class NearStoreOrderListDataEntity {

    /**
     * 待付款 订单数量
     */
    private int waitpay;

    /**
     * 待收货 订单数量
     */
    private int waitreceipt;

    /**
     * 网购订单数据
     */
    private List<NearStoreOrderListOrderEntity> order;

    public List<NearStoreOrderListOrderEntity> getOrder() {
        return order;
    }

    public int getWaitpay() {
        return waitpay;
    }

    public int getWaitreceipt() {
        return waitreceipt;
    }

}
