/*
 * Write-only payment request holding six strings set through setters, with no getters. The values
 * are read from outside the shown code, for example by a serialiser.
 */
package com.zalvifen.app.shopping.entity;

public class TescoOrderPayBalancePayEntity {
    private String mid;
    private String pid;
    private String score;
    private String paytype;
    private String paypwd;
    private String payprice;

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setPayprice(String payprice) {
        this.payprice = payprice;
    }

    public void setPaypwd(String paypwd) {
        this.paypwd = paypwd;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
