/*
 * The data body of the store list response, with the merchant entries and the slideshow entries
 * kept as two separate lists. Both getters return the stored list, which is null until it is set
 * or parsed.
 */
package com.zalvifen.app.store.entity;

import java.util.ArrayList;

/**
 * 社区店Enity
 *
 */
public class NearStoreListItemEntity {

    private ArrayList<NearStoreListItemMerchantsEntity> merchants;

    private ArrayList<NearStoreListItemsLideEntity> slide;

    public ArrayList<NearStoreListItemMerchantsEntity> getMerchants() {
        return merchants;
    }

    public ArrayList<NearStoreListItemsLideEntity> getSlide() {
        return slide;
    }

    public void setMerchants(ArrayList<NearStoreListItemMerchantsEntity> merchants) {
        this.merchants = merchants;
    }

    public void setSlide(ArrayList<NearStoreListItemsLideEntity> slide) {
        this.slide = slide;
    }

}
