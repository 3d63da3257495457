/*
 * Standalone response of status and msg plus id and group_id, all strings. It does not extend
 * MessageResponseEntity.
 */
package com.zalvifen.app.ohh.entity;

/**
 * 添加控制分组的返回：分组编号与记录编号
 */
public class OhhAddControlGroupEntity {
    private String status;
    private String msg;
    private String id;
    private String group_id;

    public String getStatus() {
        return this.status;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getId() {
        return this.id;
    }

    public String getGroup_id() {
        return this.group_id;
    }
}
