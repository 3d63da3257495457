package com.zalvifen.app.store.entity;

/**
 * One tier of a full-reduction offer, matched in list order.
 */
public class NearStoreShoppingSectionEntity {
    // minimum order price for this section
    private double prefer_section;
    // reduce how much money
    private double prefer_sum;

    public double getPrefer_section() {
        return prefer_section;
    }

    public double getPrefer_sum() {
        return prefer_sum;
    }
}
