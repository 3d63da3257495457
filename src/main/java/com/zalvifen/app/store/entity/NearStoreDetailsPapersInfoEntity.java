/*
 * A read-only picture record for a store details page: a large image, a small image and a caption.
 * There are no setters, so only whatever fills the private fields sets the values.
 */
package com.zalvifen.app.store.entity;

/**
 * 社区店-店铺详情图片Enity
 */
public class NearStoreDetailsPapersInfoEntity {

    /**
    * 图片高清大图
    */
   private String m_pic;

   /**
    * 图片描述
    */
   private String pic_name;

   /**
    * 图片小图
    */
   private String s_pic;

    public String getM_pic() {
        return m_pic;
    }

    public String getPic_name() {
        return pic_name;
    }

    public String getS_pic() {
        return s_pic;
    }

}
