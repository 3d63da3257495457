/*
 * One store search hit. Several getters rename their fields (getFullPrefer, getGoods_cnt,
 * getLogos), and most turn null into a default.
 */
package com.zalvifen.app.store.entity;

/**
 * 社区店-搜索门店Enity
 */

public class NearStoreSearchShopEntity {

    private String id;

    private String name;

    private String full_prefer;

    private String goods_count;

    private String is_collect;

    private String merchant_id;

    private String logo_s;

    public String getFullPrefer() {
        return full_prefer == null ? "" : full_prefer;
    }

    public String getGoods_cnt() {
        // A missing goods_count reads as "0" rather than an empty string, so it can always show as
        // a count.
        return goods_count == null ? "0" : goods_count;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public boolean getIs_collect() {
        return is_collect == null ? false : is_collect.equals("1");
    }

    public String getLogos() {
        return logo_s == null ? "" : logo_s;
    }

    public String getMerchant_id() {
        // This is the only String getter that returns null unchanged.
        return merchant_id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

}
