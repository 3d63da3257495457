/*
 * Pairs a list of FuWuInfoImgEntity with a list of FuWuInfoEntity. The accessors hand the same
 * list objects in and out, so changes made through a returned list show up here.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

public class FuWuInfo2Entity {
    private ArrayList<FuWuInfoImgEntity> Image;
    private ArrayList<FuWuInfoEntity> Total;

    public ArrayList<FuWuInfoImgEntity> getImage() {
        return Image;
    }

    public ArrayList<FuWuInfoEntity> getTotal() {
        return Total;
    }

    public void setImage(ArrayList<FuWuInfoImgEntity> image) {
        Image = image;
    }

    public void setTotal(ArrayList<FuWuInfoEntity> total) {
        Total = total;
    }
}
