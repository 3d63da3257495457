/*
 * Wraps a paged response that lists collected goods: a status code, an info message, a page number
 * and the item list. getInstance parses a JSON string through JsonUtils, and the getters then
 * return the fields as stored. getData returns null unless the JSON or setData supplied a list,
 * because nothing substitutes an empty one.
 */
package com.zalvifen.app.store.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 商品收藏Entity
 */
public class NearStoreGoodsCollectFragmentEntity {

    private ArrayList<NearStoreGoodsCollectFragmentItemEntity> data;

    /**
     * 获取错误信息
     */
    private String info;

    /**
     * page_num is a String here, while NearStoreListEntity keeps its page number as an int.
     */
    private String page_num;

    /**
     * 状态码
     */
    private String status;

    /**
     * Returns whatever JsonUtils.fromJson yields for this class without a check; a result of another
     * type throws ClassCastException.
     */
    public static NearStoreGoodsCollectFragmentEntity getInstance(String json) {
        return JsonUtils.fromJson(json, NearStoreGoodsCollectFragmentEntity.class);
    }

    public ArrayList<NearStoreGoodsCollectFragmentItemEntity> getData() {
        return data;
    }

    public String getInfo() {
        return info;
    }

    public String getPage_num() {
        return page_num;
    }

    public String getStatus() {
        return status;
    }

    public void setData(ArrayList<NearStoreGoodsCollectFragmentItemEntity> data) {
        this.data = data;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
