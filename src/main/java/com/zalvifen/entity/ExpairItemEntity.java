/*
 * Holds a status string, a message string and one nested ItemfoEntity through plain accessors with
 * no checks. toString prints all three, so a null field shows as the text null.
 */
package com.zalvifen.entity;

public class ExpairItemEntity {

    private String status;
    private String msg;

    /**
     * Despite its name this field is a single ItemfoEntity, not a collection.
     */
    private ItemfoEntity list;

    public ItemfoEntity getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public void setList(ItemfoEntity list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ExpairItemEntity{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", list=" + list +
                '}';
    }
}
