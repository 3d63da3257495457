/*
 * Read-only result of placing a top-up order: action, order number, amount as text and a
 * countdown. There are no setters; the strings may be null and countdown reads 0 when never set.
 */
package com.zalvifen.app.lifeSteward.entity;

/**
 * 功能描述：手机充值、话费充值订单中的Data
 * money 多少钱
 * countdown 倒计时
 */
public class RechargeOrderEntity {

    private String action;
    private String orderNum;
    private String money;
    private long countdown;

    public RechargeOrderEntity() {

    }

    public String getAction() {
        return action;
    }

    public long getCountdown() {
        return countdown;
    }

    public String getMoney() {
        return money;
    }

    public String getOrderNum() {
        return orderNum;
    }

}
