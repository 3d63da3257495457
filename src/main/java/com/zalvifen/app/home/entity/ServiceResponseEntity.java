/*
 * Holds a service response: an int status, a message, one GuanJiaInfoEntity and a list of
 * ServiceBusinessListEntry merchants, each with a plain getter and setter. It does not extend
 * MessageResponseEntity, and its status is an int rather than a string.
 */
package com.zalvifen.app.home.entity;

import java.util.List;

/**
 * <p/>
 * 获取到管家服务请求对象
 */
public class ServiceResponseEntity {
    private int status;
    private String msg;
    private GuanJiaInfoEntity guanjia;
    /**
     * No list is created here, so callers must check for null before iterating.
     */
    private List<ServiceBusinessListEntry> volist;

    public GuanJiaInfoEntity getGuanjia() {
        return guanjia;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public List<ServiceBusinessListEntry> getVolist() {
        return volist;
    }

    public void setGuanjia(GuanJiaInfoEntity guanjia) {
        this.guanjia = guanjia;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVolist(List<ServiceBusinessListEntry> volist) {
        this.volist = volist;
    }
}
