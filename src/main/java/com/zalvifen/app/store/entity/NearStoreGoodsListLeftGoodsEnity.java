/*
 * A left-hand category entry for the goods list. It holds an id, a type name, a selection flag and
 * an int rightPosition that is paired with the entry.
 */
package com.zalvifen.app.store.entity;

import com.zalvifen.app.shopping.entity.InfoResponseEntity;

/**
 * 社区店-查看商家所有商品Enity
 */

public class NearStoreGoodsListLeftGoodsEnity extends InfoResponseEntity {

    private boolean isSelected;

    private String id;

    private String type;

    private int rightPosition;

    public NearStoreGoodsListLeftGoodsEnity(String id, String type, int rightPosition) {
        // isSelected keeps its default of false after construction; only setSelected changes it.
        this.isSelected = this.isSelected;
        this.id = id;
        this.type = type;
        this.rightPosition = rightPosition;
    }

    public String getId() {
        // A null id reads as an empty string; getType treats a null type the same way.
        return id == null ? "" : id;
    }

    public int getRightPosition() {
        return rightPosition;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
