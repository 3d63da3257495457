/*
 * A response wrapper for store search. getData swaps a null list for a new empty one, so callers
 * can iterate without checks.
 */
package com.zalvifen.app.store.entity;

import com.zalvifen.app.shopping.entity.InfoResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区店-搜索门店Enity
 */

public class NearStoreSearchShopParseEntity extends InfoResponseEntity {

    private List<NearStoreSearchShopEntity> data;

    public List<NearStoreSearchShopEntity> getData() {
        return data == null ? new ArrayList<NearStoreSearchShopEntity>() : data;
    }

}
