/*
 * One item of a handpick listing, filled when HandpickResponseEntity parses the whole tree. Its
 * text getters return "" instead of null, and its date getter returns "0".
 */
package com.zalvifen.app.neighbor.entity;

import com.zalvifen.entity.UrlData;

import java.io.Serializable;

// 精选
public class HandpickDetailEntity implements Serializable {

    private String id;
    private String columnName;// 名字
    private String key;
    private String picurl;
    private String content;
    private String date;
    private String title;

    public String getColumnName() {
        return columnName == null ? "" : columnName;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getDate() {
        return date == null ? "0" : date;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    /**
     * Builds the full image address on each read by putting UrlData.SERVER_IMAGE_URL before the
     * stored path, so picurl itself stays relative.
     */
    public String getPicurl() {
        return UrlData.SERVER_IMAGE_URL + picurl;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

}
