/*
 * Holds the edited display settings of one key: its id, a home-page display flag and the name
 * shown there, all strings with plain accessors.
 */
package com.zalvifen.app.home.entity;

/***
 * 钥匙管理item
 * 
 * 
 */
public class SmartHomeKeyEditItemEntity {

    /**
     * The grid entity documents "1" as shown and "0" as hidden for a field of the same name.
     * Compare it as text.
     */
    private String home_show;// 是否在首页显示
    private String id;
    private String name_show;// 在首页显示的名称

    public String getHome_show() {
        return home_show;
    }

    public String getId() {
        return id;
    }

    public String getName_show() {
        return name_show;
    }

    public void setHome_show(String home_show) {
        this.home_show = home_show;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName_show(String name_show) {
        this.name_show = name_show;
    }

}
