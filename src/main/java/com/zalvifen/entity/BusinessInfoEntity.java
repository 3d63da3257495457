package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Business detail response. It extends MessageResponseEntity, so it also carries that class's
 * inherited fields.
 */
public class BusinessInfoEntity extends MessageResponseEntity{
    private ArrayList<BusinessGoodsEntity> goods;
    private ArrayList<ImgEntity> img;
    private ArrayList<BusinessCommentEntity> pinglun;
    private BusinessVoEntity vo;

    /**
     * Delegates to JsonUtils.fromJson. No field has an initializer, so any
     * list not filled by parsing stays null.
     */
    public static BusinessInfoEntity getInstance(String strResponse) {
        return JsonUtils.fromJson(strResponse, BusinessInfoEntity.class);
    }

    /**
     * @return the goods
     */
    public ArrayList<BusinessGoodsEntity> getGoods() {
        return goods;
    }

    /**
     * @return the img
     */
    public ArrayList<ImgEntity> getImg() {
        return img;
    }

    /**
     * @return the pinglun
     */
    public ArrayList<BusinessCommentEntity> getPinglun() {
        return pinglun;
    }

    /**
     * @return the vo
     */
    public BusinessVoEntity getVo() {
        return vo;
    }

    /**
     * @param goods the goods to set
     */
    public void setGoods(ArrayList<BusinessGoodsEntity> goods) {
        this.goods = goods;
    }

    /**
     * @param img the img to set
     */
    public void setImg(ArrayList<ImgEntity> img) {
        this.img = img;
    }

    /**
     * @param pinglun the pinglun to set
     */
    public void setPinglun(ArrayList<BusinessCommentEntity> pinglun) {
        this.pinglun = pinglun;
    }

    /**
     * @param vo the vo to set
     */
    public void setVo(BusinessVoEntity vo) {
        this.vo = vo;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Nested vo and the lists print through their own toString, so the output grows with list
        // size. Inherited fields are not included.
        return "BusinessInfoEntity " +
                "vo="+vo+
                ", goods=" + goods +
                ", pinglun=" + pinglun +
                ", img=" + img +
                "]";
    }

}
