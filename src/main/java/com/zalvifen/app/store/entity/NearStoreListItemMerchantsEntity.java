/*
 * One merchant entry in the community store list: images, delivery fee, discount amounts, contact
 * details, a picture list and status. Some string getters turn null into an empty string and
 * others return null as is, so callers must know which is which. DataSetChanged, tag and isExpand
 * are flags that have setters, unlike most of the parsed fields.
 */
package com.zalvifen.app.store.entity;

import java.util.ArrayList;

/**
 * 社区店Enity
 */
public class NearStoreListItemMerchantsEntity {

    /**
     * 封面照片
     */
    private String cover_pic;

    /**
     * 封面缩率图
     */
    private String cover_pic_s;

    /**
     * 送货费
     */
    private String freight_sum;

    /**
     * 单笔满送金额
     */
    private String frist_prefer;

    /**
     * 满送金额
     */
    private String full_prefer;

    /**
     * 是否收藏 0不收藏 1 收藏
     */
    private String is_collect;

    private String is_goods_code;

    /**
     * 头像
     */
    private String logo;

    /**
     * 头像缩略图
     */
    private String logo_s;

    private String merchant_code;

    /**
     * 店铺id
     */
    private String merchant_id;

    /**
     * 商家名称
     */
    private String name;

    private String notice_info;

    private ArrayList<NearStoreStoresPictureEntity> papers_info;

    /**
     * 店铺电话
     */
    private String phone;

    /**
     * 赠送单价
     */
    private String present_prefer;

    /**
     * 配送时间
     */
    private String send_out;

    /**
     * 合约 1有合约 商家active_off:店铺是否打烊 0关门1开门
     */
    private String server_status;

    private String server_time;

    /**
     * DataSetChanged starts as Boolean false, while tag has no initializer and stays null until
     * setTag is called.
     */
    private Boolean DataSetChanged = Boolean.valueOf(false);

    private Boolean tag;

    /**
     * isExpand defaults to false and changes only through setExpand.
     */
    private boolean isExpand;

    public String getCover_pic() {
        return cover_pic;
    }

    public Boolean getDataSetChanged() {
        return DataSetChanged;
    }

    public String getFreight_sum() {
        return freight_sum;
    }

    public String getFrist_prefer() {
        // The discount and goods-code getters return an empty string for null, unlike
        // getCover_pic, getLogo or getServer_status, which can return null.
        return frist_prefer == null ? "" : frist_prefer;
    }

    public String getFull_prefer() {
        return full_prefer == null ? "" : full_prefer;
    }

    public String getIs_goods_code() {
        return is_goods_code == null ? "" : is_goods_code;
    }

    public String getLogo() {
        return logo;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPresent_prefer() {
        return present_prefer == null ? "" : present_prefer;
    }

    public String getServer_status() {
        // Returns server_status raw; the field packs a contract flag and an open or closed
        // meaning, and callers interpret it.
        return server_status;
    }

    public String getServer_time() {
        return server_time;
    }

    /**
     * Returns the Boolean object, which is null before setTag is called, so unboxing it at that
     * point throws NullPointerException.
     */
    public Boolean getTag() {
        return tag;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setDataSetChanged(Boolean dataSetChanged) {
        DataSetChanged = dataSetChanged;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTag(Boolean tag) {
        this.tag = tag;
    }

}
