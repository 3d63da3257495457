/*
 * Holds a merchant's freight rules: a free-delivery threshold, a flat freight charge and a status
 * string that the merchant entity sets to "1" or "0" and compares with "1".
 */
package com.zalvifen.app.store.entity;

public class NearStoreShoppingFreightEntity {
    private String freight_free;
    private double freight_free_sum;
    private double freight_sum;
    private String status;

    public String getFreight_free() {
        return freight_free;
    }

    public double getFreight_free_sum() {
        return freight_free_sum;
    }

    public double getFreight_sum() {
        return freight_sum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
