/*
 * Response wrapper whose getData never returns null. A missing data field yields a fresh
 * TescoNumEntity, whose getCnt then reads "0".
 */
package com.zalvifen.app.shopping.entity;

public class TescoShoppingCartNumEntity extends InfoResponseEntity {
    private TescoNumEntity data;

    public TescoNumEntity getData() {
        return data == null ? new TescoNumEntity() : data;
    }
}
