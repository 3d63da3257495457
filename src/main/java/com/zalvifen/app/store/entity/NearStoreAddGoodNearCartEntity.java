/*
 * Holds the four string values sent when a goods item is added to a community store cart, each
 * with a plain getter and setter.
 */
package com.zalvifen.app.store.entity;

/**
 * 社区店-商品加入购物车Entity
 */

public class NearStoreAddGoodNearCartEntity {

    private String add_style;
    private String goods_id;
    private String mid;
    /**
     * The quantity is kept as a String, so nothing here checks or parses it as a number, and a
     * non-numeric value passes through unchanged.
     */
    private String num;

    public String getAdd_style() {
        return add_style;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getMid() {
        return mid;
    }

    public String getNum() {
        return num;
    }

    public void setAdd_style(String add_style) {
        this.add_style = add_style;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
