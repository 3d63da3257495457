/*
 * Topic or banner record whose getters default to "" apart from id and show_type. id returns null
 * when unset, and show_type falls back to "0".
 */
package com.zalvifen.app.shopping.entity;

public class TescoTopicsEntity {
    private String id;
    private String show_type;
    private String special_pic;   // 专题图片
    private String cover_pic;     // 首页展位图
    private String title;
    private String target_url;
    private String style;

    public String getCover_pic() {
        return cover_pic == null ? "" : cover_pic;
    }

    /**
     * The only getter with no default, so it can return null.
     */
    public String getId() {
        return id;
    }

    /**
     * An unset show_type reads as "0", not "", so callers that compare it to a number string get a
     * value.
     */
    public String getShow_type() {
        return show_type == null ? "0" : show_type;
    }

    public String getSpecial_pic() {
        return special_pic == null ? "" : special_pic;
    }

    public String getStyle() {
        return style == null ? "" : style;
    }

    public String getTarget_url() {
        return target_url == null ? "" : target_url;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }
}
