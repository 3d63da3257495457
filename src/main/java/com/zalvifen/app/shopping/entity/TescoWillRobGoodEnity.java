/*
 * Goods record with read-only getters: unset price and old_price read as "0", and every other
 * field, score_price included, reads as "".
 */
package com.zalvifen.app.shopping.entity;

public class TescoWillRobGoodEnity {
    private String thumbnail_url;
    private String cover_img;
    private String name;
    private String buynum;
    private String avgscore;

    private String cmtnum;
    private String price;
    private String score;
    private String score_price;
    private String shop_id;
    private String old_price;

    private String id;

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

    public String getOld_price() {
        return old_price == null ? "0" : old_price;
    }

    public String getPrice() {
        return price == null ? "0" : price;
    }

    public String getScore() {
        return score == null ? "" : score;
    }

    /**
     * Unlike the other goods records, an unset score_price here reads as "", not "0", so parsing
     * it as a number needs an empty check.
     */
    public String getScore_price() {
        return score_price == null ? "" : score_price;
    }

    public String getShop_id() {
        return shop_id == null ? "" : shop_id;
    }

    public String getThumbnail_url() {
        return thumbnail_url == null ? "" : thumbnail_url;
    }
}
