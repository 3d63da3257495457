/*
 * Goods row of an order details record. Each getter replaces null with a default: price falls back
 * to "0", and every other field falls back to an empty string. Fields have no setters, so the
 * values are read-only once filled.
 */
package com.zalvifen.app.shopping.entity;

public class TescoOrderDetailsGoodsEntiy {
    private String num;
    private String sku_value;
    private String score;
    private String price;
    private String goods_id;
    private String is_cmt;
    private String buy_type;
    private String goods_name;
    private String is_eval;
    private String thumbnail_url;
    private String id;
    private String status;

    public String getBuy_type() {
        return buy_type == null ? "" : buy_type;
    }

    public String getGoods_id() {
        return goods_id == null ? "" : goods_id;
    }

    public String getGoods_name() {
        return goods_name == null ? "" : goods_name;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getIs_cmt() {
        return is_cmt == null ? "" : is_cmt;
    }

    public String getIs_eval() {
        return is_eval == null ? "" : is_eval;
    }

    public String getNum() {
        return num == null ? "" : num;
    }

    /**
     * Only price defaults to "0"; score, unlike in TescoOrderDetailEnity, defaults to "".
     */
    public String getPrice() {
        return price == null ? "0" : price;
    }

    public String getScore() {
        return score == null ? "" : score;
    }

    public String getSku_value() {
        return sku_value == null ? "" : sku_value;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getThumbnail_url() {
        return thumbnail_url == null ? "" : thumbnail_url;
    }
}
