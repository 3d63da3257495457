/*
 * One order in the order list, with merchant info, goods, amounts, delivery type and a payment
 * countdown. getCountdown multiplies countdown by 1000 on its first call, tracked by
 * isMillisecond. getOrder_status rewrites an unpaid status to "4" when countdown is 0. Both
 * getters therefore change stored state, so read order matters.
 */
package com.zalvifen.app.store.entity;

import java.util.List;

/**
 * 网购订单列表-订单列表
 */

public class NearStoreOrderListOrderEntity {

    /**
     * CID
     */
    private String cid;

    /**
     * 支付剩余时间
     */
    private long countdown;

    /**
     * Records that countdown has been scaled. setCountdown does not reset it, so a value set after
     * the first getCountdown call is returned unscaled.
     */
    private boolean isMillisecond;

    /**
     * 派费
     */
    private String freight;
    /**
     * 商品数量
     */
    private String goods_count;
    /**
     * 商品信息
     */
    private List<NearStoreOrderListGoodsEntity> goods_list;

    /**
     * 订单ID
     */
    private String id;

    /**
     * 商家logo
     */
    private String logo;

    /**
     * 商家ID
     */
    private String merchant_id;

    /**
     * 商家名称
     */
    private String merchant_name;

    /**
     * 订单状态
     */
    private String order_status;

    private String order_status_name;

    /**
     * 实付总金额
     */
    private double payprice;

    /**
     * 交易方式0：配送上门 1:自提
     */
    private String buytype;

    /**
     * 小计
     */
    private String subtotal;

    public String getCid() {
        return cid;
    }

    public long getCountdown() {
        if (!isMillisecond) {
            // For example, countdown 90 reads as 90000 on the first call and on every later call.
            countdown *= 1000;
            isMillisecond = true;
        }
        return countdown;
    }

    public String getFreight() {
        // A null freight reads as "0.00".
        return freight == null ? "0.00" : freight;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public List<NearStoreOrderListGoodsEntity> getGoods_list() {
        return goods_list;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getOrder_status() {
        // Unlike the details entity, this writes "4" into the field, so later reads keep it even
        // if countdown changes. Countdown 0 with status "0" gives "4". order_status must be
        // non-null, because equals is called before countdown is checked.
        if (order_status.equals("0") && countdown == 0) {
            order_status = "4";
        }
        return order_status;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public double getPayprice() {
        return payprice;
    }

    public boolean isTakeTheir() {
        // A null buytype counts as delivery (false); only "1" means pickup.
        return buytype == null ? false : buytype.equals("1");
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setOrder_status_name(String order_status_name) {
        this.order_status_name = order_status_name;
    }
}
