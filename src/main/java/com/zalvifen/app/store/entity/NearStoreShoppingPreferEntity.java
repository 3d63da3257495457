/*
 * Groups one merchant's offer and delivery settings: freight rules, first-order discount,
 * full-reduction sections, gift offer, minimum delivery sum, and plain values such as send_info,
 * last_price and ziti_price. The merchant entity reads the freight, first-order, full-reduction
 * and send-out parts. last_price is the only field with a setter; the others are read-only once
 * set.
 */
package com.zalvifen.app.store.entity;

public class NearStoreShoppingPreferEntity {
    private NearStoreShoppingFreightEntity freight;
    private NearStoreShoppingFirstPreferEntity frist_prefer;
    private NearStoreShoppingFullPreferEntity full_prefer;
    private double last_price;
    private NearStoreShoppingPresentPreferEntity present_prefer;
    private String send_info;

    private NearStoreShoppingSendOutEntity send_out;
    private double ziti_price;

    public NearStoreShoppingFreightEntity getFreight() {
        return freight;
    }

    public NearStoreShoppingFirstPreferEntity getFrist_prefer() {
        return frist_prefer;
    }

    public NearStoreShoppingFullPreferEntity getFull_prefer() {
        return full_prefer;
    }

    public double getLast_price() {
        return last_price;
    }

    public NearStoreShoppingPresentPreferEntity getPresent_prefer() {
        return present_prefer;
    }

    public String getSend_info() {
        return send_info;
    }

    public NearStoreShoppingSendOutEntity getSend_out() {
        return send_out;
    }

    public double getZiti_price() {
        return ziti_price;
    }

    public void setLast_price(double last_price) {
        this.last_price = last_price;
    }
}
