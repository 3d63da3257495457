/*
 * The top-level response for the community store list: a status, an info message, an int page
 * number, and a data object that holds merchants and slides. getInstance parses the JSON through
 * JsonUtils. The getters return fields as stored, so data is null when absent.
 */
package com.zalvifen.app.store.entity;

import com.zalvifen.utils.JsonUtils;

/**
 * 社区店Enity
 */
public class NearStoreListEntity {

    private NearStoreListItemEntity data;

    /**
     * 获取错误信息
     */
    private String info;

    /**
     * page_num is an int here, so a missing value reads as 0, not null.
     */
    private int page_num;

    /**
     * 状态码
     */
    private String status;

    /**
     * Returns the JsonUtils.fromJson result without a check; a result of another type throws
     * ClassCastException.
     */
    public static NearStoreListEntity getInstance(String json) {
        return JsonUtils.fromJson(json, NearStoreListEntity.class);
    }

    public NearStoreListItemEntity getData() {
        return data;
    }

    public String getInfo() {
        return info;
    }

    public int getPage_num() {
        return page_num;
    }

    public String getStatus() {
        return status;
    }

    public void setData(NearStoreListItemEntity data) {
        this.data = data;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
