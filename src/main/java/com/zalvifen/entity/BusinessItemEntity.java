package com.zalvifen.entity;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so the JVM derives one from the class shape.
 * Adding or removing a member changes that id, and data serialized before the change no longer
 * reads.
 */
public class BusinessItemEntity implements Serializable{
    private String address;
    private String detail_url;
    /**
     * distance, grade, lat, lng, overall_rating and price are text. Callers must parse them before
     * comparing or computing with them.
     */
    private String distance;
    private String grade;
    private String id;
    private String introduce;
    private String ishezuo;
    private String lat;
    private String lng;
    private String m_logo;
    private String mid;
    private String name;
    private String overall_rating;
    /**
     * phone is the only field with a default. It starts as "" rather than null, but setPhone(null)
     * still leaves it null.
     */
    private String phone = "";
    private String pnum;
    private String price;
    private String s_logo;
    private String shophours;
    private String tag;
    private String type;
    private String uid;


    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }
    /**
     * @return the detail_url
     */
    public String getDetail_url() {
        return detail_url;
    }

    /**
     * @return the distance
     */
    public String getDistance() {
        return distance;
    }

    /**
     * @return the grade
     */
    public String getGrade() {
        return grade;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the introduce
     */
    public String getIntroduce() {
        return introduce;
    }

    /**
     * @return the ishezuo
     */
    public String getIshezuo() {
        // Null maps to "0", while an empty string is returned unchanged. The field itself stays
        // null, so toString still prints "null".
        return ishezuo==null?"0":ishezuo;
    }

    /**
     * @return the lat
     */
    public String getLat() {
        return lat;
    }

    /**
     * @return the lng
     */
    public String getLng() {
        return lng;
    }

    /**
     * @return the m_logo
     */
    public String getM_logo() {
        return m_logo;
    }

    /**
     * @return the mid
     */
    public String getMid() {
        return mid;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the overall_rating
     */
    public String getOverall_rating() {
        return overall_rating;
    }

    /**
     * @return the phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * @return the pnum
     */
    public String getPnum() {
        return pnum;
    }

    /**
     * @return the price
     */
    public String getPrice() {
        return price;
    }

    /**
     * @return the s_logo
     */
    public String getS_logo() {
        return s_logo;
    }

    /**
     * @return the shophours
     */
    public String getShophours() {
        return shophours;
    }

    /**
     * @return the tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @param detail_url the detail_url to set
     */
    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }
    /**
     * @param distance the distance to set
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }
    /**
     * @param grade the grade to set
     */
    public void setGrade(String grade) {
        this.grade = grade;
    }
    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }
    /**
     * @param introduce the introduce to set
     */
    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
    /**
     * @param ishezuo the ishezuo to set
     */
    public void setIshezuo(String ishezuo) {
        this.ishezuo = ishezuo;
    }
    /**
     * @param lat the lat to set
     */
    public void setLat(String lat) {
        this.lat = lat;
    }
    /**
     * @param lng the lng to set
     */
    public void setLng(String lng) {
        this.lng = lng;
    }
    /**
     * @param m_logo the m_logo to set
     */
    public void setM_logo(String m_logo) {
        this.m_logo = m_logo;
    }
    /**
     * @param mid the mid to set
     */
    public void setMid(String mid) {
        this.mid = mid;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @param overall_rating the overall_rating to set
     */
    public void setOverall_rating(String overall_rating) {
        this.overall_rating = overall_rating;
    }
    /**
     * @param phone the phone to set
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }
    /**
     * @param pnum the pnum to set
     */
    public void setPnum(String pnum) {
        this.pnum = pnum;
    }
    /**
     * @param price the price to set
     */
    public void setPrice(String price) {
        this.price = price;
    }
    /**
     * @param s_logo the s_logo to set
     */
    public void setS_logo(String s_logo) {
        this.s_logo = s_logo;
    }
    /**
     * @param shophours the shophours to set
     */
    public void setShophours(String shophours) {
        this.shophours = shophours;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }
    /**
     * @param uid the uid to set
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // grade, id, m_logo, mid and s_logo are not included. ishezuo prints raw, so it shows
        // "null" where getIshezuo would return "0".
        return "BusinessItemEntity [address=" + address + ", detail_url="
                + detail_url + ", distance=" + distance + ", introduce="
                + introduce + ", ishezuo=" + ishezuo + ", lat=" + lat
                + ", lng=" + lng + ", name=" + name + ", overall_rating="
                + overall_rating + ", phone=" + phone + ", pnum=" + pnum
                + ", price=" + price + ", shophours=" + shophours + ", tag="
                + tag + ", type=" + type + ", uid=" + uid + "]";
    }




}
