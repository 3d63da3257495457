/*
 * Groups keys under one single item or group. eid and ename identify the group, and list holds its
 * SmartHomeKeyManageGridInfoEntity keys, forming the inner level of the result in
 * SmartHomeKeyManageEntity.
 */
package com.zalvifen.app.home.entity;

import java.util.ArrayList;

/***
 * 钥匙管理Item Grid
 * 
 * 
 */
public class SmartHomeKeyManageItemGridEntity {

    private String eid;
    private String ename;// 单品/群名称
    /**
     * No list is created here, so it stays null until it is set or parsed.
     */
    private ArrayList<SmartHomeKeyManageGridInfoEntity> list;

    public String getEid() {
        return eid;
    }

    public String getEname() {
        return ename;
    }

    public ArrayList<SmartHomeKeyManageGridInfoEntity> getList() {
        return list;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setList(ArrayList<SmartHomeKeyManageGridInfoEntity> list) {
        this.list = list;
    }

}
