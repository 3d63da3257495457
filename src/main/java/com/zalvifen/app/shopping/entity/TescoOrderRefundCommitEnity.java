/*
 * Refund status request of three strings (id, mid and status), filled either by the three-argument
 * constructor or left null by the empty one.
 */
package com.zalvifen.app.shopping.entity;

public class TescoOrderRefundCommitEnity {
    private String status;       // <!--状态-->
    private String id;
    private String mid;

    public TescoOrderRefundCommitEnity() {
    }

    public TescoOrderRefundCommitEnity(String id, String mid, String status) {
        this.id = id;
        this.mid = mid;
        this.status = status;
    }

}
