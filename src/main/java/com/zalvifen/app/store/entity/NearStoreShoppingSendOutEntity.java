/*
 * Minimum delivery setting; isCanDeliery allows delivery once a cart's totalMoney reaches
 * send_out_sum.
 */
package com.zalvifen.app.store.entity;

public class NearStoreShoppingSendOutEntity {
    private String info;
    private double send_out_sum;
    private int status;

    public String getInfo() {
        return info;
    }

    public double getSend_out_sum() {
        return send_out_sum;
    }

    public int getStatus() {
        return status;
    }
}
