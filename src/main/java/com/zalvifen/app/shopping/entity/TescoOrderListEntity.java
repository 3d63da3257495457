/*
 * Paged order list response adding orders, a page count and per-status counts to
 * InfoResponseEntity.
 */
package com.zalvifen.app.shopping.entity;

import java.util.ArrayList;
import java.util.List;

public class TescoOrderListEntity extends InfoResponseEntity {
    /**
     * Public, so it can be read directly and bypass the "0" default that getPages supplies.
     */
    public String pages;
    private List<TescoOrderEnity> data;
    private TescoOrderUnReadCountEntity status_cnt;

    /**
     * A null list yields a new empty list on each call, so additions to it are lost.
     */
    public List<TescoOrderEnity> getData() {
        return data == null ? new ArrayList<TescoOrderEnity>() : data;
    }

    public String getPages() {
        return pages == null ? "0" : pages;
    }

    /**
     * Can return null when no counts were set.
     */
    public TescoOrderUnReadCountEntity getStatus_cnt() {
        return status_cnt;
    }
}
