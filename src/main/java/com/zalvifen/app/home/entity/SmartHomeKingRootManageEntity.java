/*
 * Parses the group-management list. getInstance maps JSON onto status, msg and a list of
 * SmartHomeKingRootManageItemEntity, each with a plain accessor. The class does not extend
 * MessageResponseEntity.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/***
 * 群/group管理列表 返回对象
 * 
 * 
 */
public class SmartHomeKingRootManageEntity {
    /**
     * Three states are documented, so a check for success alone treats the no-key case "-1" the
     * same as failure "0".
     */
    private String status;// 0 失败 1：成功 -1：暂无钥匙
    private String msg;// 返回信息
    private ArrayList<SmartHomeKingRootManageItemEntity> result;

    /**
     * Returns what JsonUtils.fromJson yields. result is never created here, so check it before
     * iterating.
     */
    public static SmartHomeKingRootManageEntity getInstance(String data) {
        SmartHomeKingRootManageEntity entity = JsonUtils.fromJson(data,
                SmartHomeKingRootManageEntity.class);
        return entity;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<SmartHomeKingRootManageItemEntity> getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(
            ArrayList<SmartHomeKingRootManageItemEntity> result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
