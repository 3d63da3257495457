/*
 * Response wrapper whose data field carries the list of per-merchant carts, in addition to what
 * InfoResponseEntity provides.
 */
package com.zalvifen.app.store.entity;

import com.zalvifen.app.shopping.entity.InfoResponseEntity;

import java.util.ArrayList;

/**
 * Container for shopping cart goods entity.
 */
public class NearStoreShoppingParseEntity extends InfoResponseEntity {
    private ArrayList<NearStoreShoppingMerchantEntity> data;

    public ArrayList<NearStoreShoppingMerchantEntity> getData() {
        return data;
    }
}
