/*
 * Order counts per status, each held as a string and read back as an empty string rather than
 * null. wait_receipt works like the other three counts.
 */
package com.zalvifen.app.shopping.entity;

public class TescoOrderUnReadCountEntity {
    private String all;                //<!--全部-->
    private String deal_complete;     // <!--交易完成-->
    private String wait_pay;         // <!--待付款-->
    private String wait_receipt;

    public String getAll() {
        return all == null ? "" : all;
    }

    public String getDeal_complete() {
        return deal_complete == null ? "" : deal_complete;
    }

    public String getWait_pay() {
        return wait_pay == null ? "" : wait_pay;
    }

    public String getWait_receipt() {
        return wait_receipt == null ? "" : wait_receipt;
    }
}
