/*
 * Carries a parsed response made of a status, a message, one nested StopCarTimeDetailEntity under
 * data and a list of paytype strings. getInstance turns JSON text into an instance through
 * JsonUtils, and toString prints every field for logging.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 描述：停车详情
 */
public class StopCarDetailEntity {
    private String status;
    private String message;
    private StopCarTimeDetailEntity data;
    private ArrayList<String> paytype;

    /**
     * 描 述 :从 JSON 解析实例
     */
    public static StopCarDetailEntity getInstance(String json) {
        // Parsing is left to JsonUtils.
        return JsonUtils.fromJson(json, StopCarDetailEntity.class);
    }

    public StopCarTimeDetailEntity getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<String> getPaytype() {
        return paytype;
    }

    public String getStatus() {
        return status;
    }

    public void setData(StopCarTimeDetailEntity data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPaytype(ArrayList<String> paytype) {
        this.paytype = paytype;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // data is printed through StopCarTimeDetailEntity.toString, so its eight fields appear
        // nested inside these braces; a null field prints as the text null.
        return "StopCarDetailEntity{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", paytype=" + paytype +
                '}';
    }
}
