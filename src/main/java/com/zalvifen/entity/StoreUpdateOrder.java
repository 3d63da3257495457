/*
 * Gathers the values sent when updating a store order: pid and deid, score and scoreprice, voucher
 * and voucherprice, buy_score, balance and my_voucher. It is a plain mutable holder with one
 * getter and setter per field, no checks and no defaults, so every value, numbers included, is
 * text that the caller formats and sets.
 */
package com.zalvifen.entity;

public class StoreUpdateOrder {
    private String pid;
    private String deid;
    private String score;
    private String scoreprice;// 积分抵费
    /**
     * Nothing in this class fills in the 0 mentioned here; a voucher left unset stays null, so the
     * caller must set "0" explicitly.
     */
    private String voucher;// 代金券，没有传0
    private String voucherprice ;// 代金券抵钱
    private String buy_score ;// 购买积分
    private String balance ; // 余额 可传0
    private String my_voucher;// 我的代金券总额


    public String getBalance() {
        return balance;
    }

    public String getBuy_score() {
        return buy_score;
    }

    public String getDeid() {
        return deid;
    }

    public String getMy_voucher() {
        return my_voucher;
    }

    public String getPid() {
        return pid;
    }

    public String getScore() {
        return score;
    }

    public String getScoreprice() {
        return scoreprice;
    }

    public String getVoucher() {
        return voucher;
    }

    public String getVoucherprice() {
        return voucherprice;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBuy_score(String buy_score) {
        this.buy_score = buy_score;
    }

    public void setDeid(String deid) {
        this.deid = deid;
    }

    public void setMy_voucher(String my_voucher) {
        this.my_voucher = my_voucher;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setScoreprice(String scoreprice) {
        this.scoreprice = scoreprice;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public void setVoucherprice(String voucherprice) {
        this.voucherprice = voucherprice;
    }
}
