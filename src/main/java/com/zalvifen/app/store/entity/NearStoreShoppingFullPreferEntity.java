/*
 * Holds a full-reduction offer whose sections each pair a minimum order total with a reduction;
 * the merchant entity scans them in list order and takes the first one reached.
 */
package com.zalvifen.app.store.entity;

import java.util.ArrayList;

public class NearStoreShoppingFullPreferEntity {
    private double full_section;
    private double prefer_sum;
    private ArrayList<NearStoreShoppingSectionEntity> section;
    private int status;

    public double getFull_section() {
        return full_section;
    }

    public double getPrefer_sum() {
        return prefer_sum;
    }

    public ArrayList<NearStoreShoppingSectionEntity> getSection() {
        return section;
    }

    public int getStatus() {
        return status;
    }
}
