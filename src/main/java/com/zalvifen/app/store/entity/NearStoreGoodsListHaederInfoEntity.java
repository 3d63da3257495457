/*
 * The read-only merchant header for a store's goods list page: images, discount amounts, collect
 * flag, contact details, notice, papers, and server status and time, all held as strings. There
 * are no setters, so values come only from whatever fills the private fields. Every getter returns
 * its field unchanged, null included.
 */
package com.zalvifen.app.store.entity;

/**
 * 社区店-查看商家所有商品Enity
 */

public class NearStoreGoodsListHaederInfoEntity {

    /**
     * 封面照片
     */
    private String cover_pic;

    /**
     * 封面缩率图
     */
    private String cover_pic_s;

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

    /**
     *  0:没有合约1：有合约
     */
    private String merchant;

    private String merchant_code;

    /**
     * 店铺id
     */
    private String merchant_id;

    /**
     * 商家名称
     */
    private String name;

    /**
     * 商家公告
     */
    private String notice_info;

    /**
     * papers_info is a single String here, while the merchant list entry keeps a list of picture
     * objects under the same name.
     */
    private String papers_info;

    /**
     * 店铺电话
     */
    private String phone;

    /**
     * 赠送单价
     */
    private String present_prefer;

    private String server_status;

    private String server_time;

    /**
     * When NearStoreGoodsListDataEntity substitutes a fresh header for a missing merchant, every
     * getter here returns null.
     */
    public String getCover_pic() {
        return cover_pic;
    }

    public String getFrist_prefer() {
        return frist_prefer;
    }

    public String getFull_prefer() {
        return full_prefer;
    }

    /**
     * The flag is returned raw, so callers compare the string themselves. Unlike the search
     * entities, there is no boolean conversion and no default for null.
     */
    public String getIs_collect() {
        return is_collect;
    }

    public String getIs_goods_code() {
        return is_goods_code;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogo_s() {
        return logo_s;
    }

    /**
     * Returns the contract flag as the raw string, with no default when it is absent.
     */
    public String getMerchant() {
        return merchant;
    }

    public String getMerchant_code() {
        return merchant_code;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getName() {
        return name;
    }

    public String getNotice_info() {
        return notice_info;
    }

    public String getPapers_info() {
        return papers_info;
    }

    public String getPhone() {
        return phone;
    }

    public String getPresent_prefer() {
        return present_prefer;
    }

    public String getServer_status() {
        return server_status;
    }

    public String getServer_time() {
        return server_time;
    }

}
