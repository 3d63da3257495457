/*
 * Describes one key in a key-management grid: id, uuid and snid, a stored name and a separate
 * home-page name, an address, a display flag and a prefix shared by a group or single item. Every
 * field is a string with a plain accessor and no default, so any getter can return null.
 */
package com.zalvifen.app.home.entity;

/***
 * 钥匙Item Gridview Item
 * 
 * 
 */
public class SmartHomeKeyManageGridInfoEntity {
    private String id;
    private String name;// 钥匙名称.
    /**
     * Kept apart from name, so the home page can show a label that differs from the key's own
     * name.
     */
    private String name_show;// 首页显示.
    private String uuid;// 门锁id.
    private String address;// 钥匙地址.
    private String snid;
    /**
     * Stored as text, so test it with "1".equals(...). Null matches neither documented value.
     */
    private String home_show;// 1:显示 0：不显示.
    private String gate_name;// 群/单品公共标识前缀.

    public String getAddress() {
        return address;
    }

    public String getGate_name() {
        return gate_name;
    }

    public String getHome_show() {
        return home_show;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName_show() {
        return name_show;
    }

    public String getSnid() {
        return snid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGate_name(String gate_name) {
        this.gate_name = gate_name;
    }

    public void setHome_show(String home_show) {
        this.home_show = home_show;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_show(String name_show) {
        this.name_show = name_show;
    }

    public void setSnid(String snid) {
        this.snid = snid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
