/*
 * A response wrapper for goods search. getData returns a new empty list instead of null, so an
 * absent result iterates as zero items.
 */
package com.zalvifen.app.store.entity;

import com.zalvifen.app.shopping.entity.InfoResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 网购-搜索(商品)Enity
 */

public class NearStoreSearchGoodsParseEntity extends InfoResponseEntity {

    private List<NearStoreSearchGoodsResultEntity> data;

    public List<NearStoreSearchGoodsResultEntity> getData() {
        return data == null ? new ArrayList<NearStoreSearchGoodsResultEntity>() : data;
    }

}
