/*
 * A response wrapper for order details. getData returns the parsed details, or null, with no empty
 * fallback.
 */
package com.zalvifen.app.store.entity;

import com.zalvifen.app.shopping.entity.InfoResponseEntity;

public class NearStoreOrderDetailsParseEntity extends InfoResponseEntity {

    private NearStoreOrderDetailsEntity data;

    public NearStoreOrderDetailsEntity getData() {
        return data;
    }

}
