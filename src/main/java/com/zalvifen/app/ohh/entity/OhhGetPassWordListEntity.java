/*
 * Read-only pair of sid and password strings, returned as stored.
 */
package com.zalvifen.app.ohh.entity;

/**
 * 已绑定网关的序列号与密码
 */
public class OhhGetPassWordListEntity {
    private String sid;
    private String password;

    public String getSid() {
        return this.sid;
    }

    public String getPassword() {
        return this.password;
    }
}
