/*
 * A slideshow item in the store list: an image URL plus jump_type, jump_url, goods_id and
 * merchant_id describing the tap target. Every field is read-only and returned unchanged.
 */
package com.zalvifen.app.store.entity;

/**
 * 社区店Enity-轮播图数据
 */
public class NearStoreListItemsLideEntity {

    private String createtime;

    private String goods_id;

    private String id;

    private String imgurl;

    /**
     * jump_type is the only int field, so a missing value reads as 0 rather than null.
     */
    private int jump_type;

    private String jump_url;

    private String merchant_id;

    private String name;

    /**
     * sort and status stay strings, so any numeric ordering by sort must parse them first.
     */
    private String sort;

    private String status;

    private String uid;

    private String usertype;

    private String xq_id;

    public String getCreatetime() {
        return createtime;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getName() {
        return name;
    }

    public String getSort() {
        return sort;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getXq_id() {
        return xq_id;
    }

}
