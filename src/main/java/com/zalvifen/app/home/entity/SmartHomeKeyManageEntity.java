/*
 * Parses the key-management list. getInstance maps JSON onto a status string, a message and a list
 * of SmartHomeKeyManageItemGridEntity groups, each holding its own keys. It does not extend
 * MessageResponseEntity, so status and msg are declared here.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/***
 * 获取群/group钥匙管理列表 返回对象
 * 
 * 
 */
public class SmartHomeKeyManageEntity {
    /**
     * Status is a string, so compare it as text.
     */
    private String status;
    private String msg;
    private ArrayList<SmartHomeKeyManageItemGridEntity> result;

    /**
     * Returns what JsonUtils.fromJson yields. result is never created here, so check it for null
     * before iterating.
     */
    public static SmartHomeKeyManageEntity getInstance(String data) {
        SmartHomeKeyManageEntity entity = JsonUtils.fromJson(data,
                SmartHomeKeyManageEntity.class);
        return entity;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<SmartHomeKeyManageItemGridEntity> getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(
            ArrayList<SmartHomeKeyManageItemGridEntity> result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
