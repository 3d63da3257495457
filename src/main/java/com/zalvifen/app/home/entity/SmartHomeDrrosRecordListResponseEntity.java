/*
 * Holds a page of smart-home authorization records: the result list and total_count, on top of
 * MessageResponseEntity's fields.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;

import java.util.ArrayList;

/***
 * 获取智能家居授权记录列表 返回对象
 * 
 * 
 */
public class SmartHomeDrrosRecordListResponseEntity extends
        MessageResponseEntity {
    private ArrayList<SmartHomeDrrosRecordItemListResponseEntity> result;
    /**
     * The total is kept as text and must be parsed before it is compared with result.size().
     */
    private String total_count;

    public ArrayList<SmartHomeDrrosRecordItemListResponseEntity> getResult() {
        return result;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setResult(
            ArrayList<SmartHomeDrrosRecordItemListResponseEntity> result) {
        this.result = result;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

}
