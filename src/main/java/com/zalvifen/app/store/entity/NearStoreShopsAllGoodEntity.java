/*
 * One goods category with its id, type and goods list. The getters never return null: a missing id
 * or type gives "", and a missing list gives a new empty list that is not stored, so items added
 * to it are lost.
 */
package com.zalvifen.app.store.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity for goods type list
 */
public class NearStoreShopsAllGoodEntity {
    /**
     * all goods list
     */
    private List<NearStoreGoodsListGoodsEntity> list;
    private String id;
    private String type;

    public String getId() {
        return id == null ? "" : id;
    }

    public List<NearStoreGoodsListGoodsEntity> getList() {
        return list == null ? new ArrayList<NearStoreGoodsListGoodsEntity>() : list;
    }

    public String getType() {
        return type == null ? "" : type;
    }
}
