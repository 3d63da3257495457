package com.zalvifen.app.store.entity;

public class NearStoreShoppingPresentPreferEntity {
    private double full_section;
    // you can get a xxx if your order price meet xxx
    private String info;
    /**
     * A double here, unlike the sibling entities' int or String status.
     */
    private double status;

    public double getFull_section() {
        return full_section;
    }

    public String getInfo() {
        return info;
    }

    public double getStatus() {
        return status;
    }
}
