package com.zalvifen.entity;

/**
 * 房屋租售广告图片，与ImgEntity相同
 */
public class HouseAdsEntity extends ImgEntity {
}
