/*
 * Read-only goods record with no setters, whose getters never return null. Each unset text field
 * reads back as an empty string, while the three money fields (old_price, price and score_price)
 * fall back to "0" instead.
 */
package com.zalvifen.app.shopping.entity;

public class TescoIntrgralShopEntity {
    private String buynum;
    private String avgscore;
    private String name;
    private String old_price;
    private String shop_id;
    private String price;
    private String score;
    private String cmtnum;
    private String id;

    /**
     * Unlike score, which defaults to an empty string, score_price defaults to "0" in its getter,
     * so the two must not be treated alike when empty.
     */
    private String score_price;
    private String cover_img;
    private String thumbnail_url;

    public String getAvgscore() {
        return avgscore == null ? "" : avgscore;
    }

    public String getBuynum() {
        return buynum == null ? "" : buynum;
    }

    public String getCmtnum() {
        return cmtnum == null ? "" : cmtnum;
    }

    public String getCover_img() {
        return cover_img == null ? "" : cover_img;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Defaults to "0" rather than "", matching price and score_price, so a missing value still
     * reads as a number.
     */
    public String getOld_price() {
        return old_price == null ? "0" : old_price;
    }

    public String getPrice() {
        return price == null ? "0" : price;
    }

    public String getScore() {
        return score == null ? "" : score;
    }

    public String getScore_price() {
        return score_price == null ? "0" : score_price;
    }

    public String getShop_id() {
        return shop_id == null ? "" : shop_id;
    }

    public String getThumbnail_url() {
        return thumbnail_url == null ? "" : thumbnail_url;
    }
}
