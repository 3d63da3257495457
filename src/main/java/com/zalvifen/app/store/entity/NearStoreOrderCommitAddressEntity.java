/*
 * Mutable address of name, phone, area_id and address strings. Every field has a getter and a
 * setter that store the value unchanged.
 */
package com.zalvifen.app.store.entity;

/**
 * 收货人地址
 */
public class NearStoreOrderCommitAddressEntity {

    private String name;
    private String phone;
    /**
     * area_id is held apart from the free-text address, and no checks on phone or area_id happen
     * here.
     */
    private String area_id;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
