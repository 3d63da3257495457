/*
 * Score-shop goods record whose getters turn null text fields into "", with score_price falling
 * back to "0". score is an int rather than a string, so it has no null case and its getter builds
 * a short display label from it.
 */
package com.zalvifen.app.shopping.entity;

public class TescoScoreShopGoodEntity {
    private String buynum;
    private String avgscore;

    private String cover_img;
    private String thumbnail_url;
    private String name;
    private String price;
    private String old_price;
    private String score_price;

    /**
     * A primitive int, so an unset score is 0, and getScore then returns "0".
     */
    private int score;
    private String shop_id;
    private String cmtnum;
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
        return old_price == null ? "" : old_price;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    /**
     * Uses integer division for values of 10000 and up, then appends a fixed suffix. For example,
     * 25000 gives 2 followed by the suffix, 9999 gives "9999", and a negative score is shown as
     * is.
     */
    public String getScore() {
        return score >= 10000 ? score / 10000 + "万分+" : "" + score;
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
