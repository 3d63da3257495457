/*
 * Holds one response record of four string fields, built from a raw string by getInstance and read
 * back through its getters; the setters let code fill or change an instance by hand.
 */
package com.zalvifen.app.ohh.entity;

import com.zalvifen.utils.JsonUtils;

public class ControlButtonSuccessEntity {


    private String id;

    private String msg;

    private String button_id;

    private String status;

    /**
     * Passes the whole string and this class to JsonUtils.fromJson and returns that result as is,
     * with no checks of its own.
     */
    public static ControlButtonSuccessEntity getInstance(String data) {
        return JsonUtils.fromJson(data, ControlButtonSuccessEntity.class);
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setButton_id(String button_id) {
        this.button_id = button_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return this.id;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getButton_id() {
        return this.button_id;
    }

    public String getStatus() {
        return this.status;
    }
}
