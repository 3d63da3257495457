/*
 * One smart-home menu item with an id, name, link and image, read-only. getImage prepends
 * UrlData.SERVER_IMAGE_URL to the stored path, and a null path yields the prefix followed by
 * "null".
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.UrlData;

/***
 * 智能家居菜单 Entity
 * 
 * 
 */
public class SmartDeviceEntity {
    private String id;
    private String name;
    private String url;
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return UrlData.SERVER_IMAGE_URL + image;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

}
