/*
 * Holds an id and a mid, both set once in the constructor, and exposes no getters.
 */
package com.zalvifen.app.shopping.entity;

/**
 * 确认收货提交数据
 */
public class TescoOrderReceivingCommitEnity {
    private String id;
    private String mid;

    public TescoOrderReceivingCommitEnity(String id, String mid) {
        this.id = id;
        this.mid = mid;
    }

}
