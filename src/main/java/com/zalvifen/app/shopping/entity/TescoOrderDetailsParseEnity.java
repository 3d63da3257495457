/*
 * Response wrapper that adds one order details record to InfoResponseEntity; getData can return
 * null.
 */
package com.zalvifen.app.shopping.entity;

public class TescoOrderDetailsParseEnity extends InfoResponseEntity {
    private TescoOrderDetailsEntity data;

    public TescoOrderDetailsEntity getData() {
        return data;
    }
}
