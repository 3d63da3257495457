/*
 * Has the same five fields as NearStoreOrderDetailsGoodsEntity plus cid, all read-only strings.
 */
package com.zalvifen.app.store.entity;

/**
 * 订单列表中的一件商品，cid为所属订单的id
 */
public class NearStoreOrderListGoodsEntity {

    private String cid;
    private String goods_name;
    private String sku;
    private String num;
    private String price;
    /**
     * thumbnail_url is returned as stored, with no server prefix added.
     */
    private String thumbnail_url;

    public String getCid() {
        return cid;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getSku() {
        return sku;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }
}
