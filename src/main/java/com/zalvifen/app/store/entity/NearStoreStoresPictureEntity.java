/*
 * Plain holder for a store picture's three strings, m_pic, pic_name and s_pic, each with a getter
 * and setter, no checks and no defaults, so unset values read as null.
 */
package com.zalvifen.app.store.entity;

/**
 * Entity of a store picture.
 */
public class NearStoreStoresPictureEntity {
    private String m_pic;
    private String pic_name;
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

    public void setM_pic(String m_pic) {
        this.m_pic = m_pic;
    }

    public void setPic_name(String pic_name) {
        this.pic_name = pic_name;
    }

    public void setS_pic(String s_pic) {
        this.s_pic = s_pic;
    }
}
