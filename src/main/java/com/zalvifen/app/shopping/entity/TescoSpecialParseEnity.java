/*
 * Paged topic list response; the topic list is stored under the field name date and may come back
 * null.
 */
package com.zalvifen.app.shopping.entity;

import java.util.List;

public class TescoSpecialParseEnity extends InfoResponseEntity {
    private String pages;
    private List<TescoTopicsEntity> date;

    public List<TescoTopicsEntity> getDate() {
        return date;
    }

    public String getPages() {
        return pages == null ? "0" : pages;
    }
}
