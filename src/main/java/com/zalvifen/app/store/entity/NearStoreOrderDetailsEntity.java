/*
 * Holds the details of one community store order as read from a response: address, fees,
 * discounts, goods, times, totals and status. The getters return fields as stored, with two
 * exceptions. getStatus reports an unpaid order whose countdown has reached 0 as status "4".
 * isTakeTheir turns buytype into a boolean.
 */
package com.zalvifen.app.store.entity;

import java.util.List;

public class NearStoreOrderDetailsEntity {

    /**
     * 收货地址
     */
    private String address;

    private String frist_prefer;
    private String full_prefer;

    /**
     * 0：配送上门 1：自提
     */
    private String buytype;

    private String deliver;

    /**
     * 支付剩余时间
     */
    private long countdown;

    /**
     * 创建时间
     */
    private String create_time;

    /**
     * 配送时间
     */
    private String delivery_time;

    /**
     * 派费
     */
    private String freight;

    /**
     * 商品信息
     */
    private List<NearStoreOrderDetailsGoodsEntity> goods;

    /**
     * 商品总数量
     */
    private int goods_count;

    /**
     * 买家备注
     */
    private String mark;

    /**
     * 商家ID
     */
    private String merchant_id;

    /**
     * 商家名称
     */
    private String merchant_name;

    /**
     * 实付
     */
    private String payprice;

    /**
     * 支付时间
     */
    private String paytime;

    /**
     * 电话
     */
    private String phone;

    private String present_prefer;

    /**
     * 收货时间
     */
    private String receive_time;

    /**
     * 订单状态
     */
    private String status;

    /**
     * 小计
     */
    private String subtotal;

    /**
     * 收货人名字
     */
    private String user_name;

    public String getAddress() {
        return address;
    }

    public long getCountdown() {
        return countdown;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public String getFreight() {
        return freight;
    }

    public String getFrist_prefer() {
        return frist_prefer;
    }

    public String getFull_prefer() {
        return full_prefer;
    }

    public List<NearStoreOrderDetailsGoodsEntity> getGoods() {
        return goods;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public String getMark() {
        return mark;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getPayprice() {
        return payprice;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getPhone() {
        return phone;
    }

    public String getPresent_prefer() {
        return present_prefer;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public String getStatus() {
        // Derives the status without changing the field. Countdown 0 with status "0" gives "4",
        // while countdown 30 with "0" gives "0". Because of short-circuiting, status is compared
        // only when countdown is 0, and it must then be non-null.
        return countdown == 0 && status.equals("0") ? "4" : status;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getUser_name() {
        return user_name;
    }

    public boolean isTakeTheir() {
        // True only when buytype is "1" (pickup). buytype must be non-null, unlike the list
        // entity, which maps null to false.
        return buytype.equals("1");
    }

}
