/*
 * One goods search hit: score, sales, review count, stock, prices, shop and thumbnail. Every
 * String getter maps null to an empty string, and getIs_collect turns the flag into a boolean.
 * nums, an int, reads as 0 when absent.
 */
package com.zalvifen.app.store.entity;

import com.zalvifen.app.shopping.entity.InfoResponseEntity;

/**
 * 网购-搜索(商品)Enity
 */

public class NearStoreSearchGoodsResultEntity extends InfoResponseEntity {

    /**
     * 评价分数
     */
    private String avgscore;

    /**
     * 商品销量
     */
    private String buynum;

    /**
     * 商品评价数量
     */
    private String cmtnum;

    /**
     * 商品ID
     */
    private String id;

    /**
     * 是否收藏 0不收藏 1 收藏
     */
    private String is_collect;

    /**
     * 商品名称
     */
    private String name;

    /**
     * 商品库存
     */
    private int nums;

    /**
     * 商品原价
     */
    private String old_price;

    /**
     * 商品现价
     */
    private String price;

    /**
     * 商铺id
     */
    private String shop_id;

    private String thumbnail_url;

    public String getAvgscore() {
        // The empty-string default keeps null out of display code, but an empty score cannot be
        // parsed as a number without a check.
        return avgscore == null ? "" : avgscore;
    }

    public String getBuynum() {
        return buynum == null ? "" : buynum;
    }

    public String getCmtnum() {
        return cmtnum == null ? "" : cmtnum;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public boolean getIs_collect() {
        // Only "1" means collected; null or any other value, such as "0", gives false.
        return is_collect == null ? false : is_collect.equals("1");
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getNums() {
        return nums;
    }

    public String getOld_price() {
        return old_price == null ? "" : old_price;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getShop_id() {
        return shop_id == null ? "" : shop_id;
    }

    public String getThumbnail_url() {
        return thumbnail_url == null ? "" : thumbnail_url;
    }

}
