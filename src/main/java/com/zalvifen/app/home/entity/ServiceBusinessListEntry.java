/*
 * Describes one merchant in a service listing: contact details, a service time window, counts,
 * rating, a picture path and a nested ShippingAddressEntity. It is the element type of
 * ServiceResponseEntity.volist, and it is the object that ServiceJsObject hands to page scripts as
 * JSON. Being Serializable lets it be written with Java serialization. Only getPicurl derives a
 * value; every other getter returns the stored string, null included.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.ShippingAddressEntity;
import com.zalvifen.entity.UrlData;

import java.io.Serializable;

/**
 * <p/>
 * 商家对象
 */
public class ServiceBusinessListEntry implements Serializable {
    private String address;
    private String createtime;
    private String detail;
    private String fuwu_etime;
    private String fuwu_stime;
    private String fuwunum;
    private String fuwutype;
    private String id;
    private String is_shangmen;
    private String name;
    private String phone;
    private String picurl;
    private String pingfen;
    private String pingnum;
    private String range;
    /**
     * Java serialization writes this nested object too, so when it is non-null
     * ShippingAddressEntity must be Serializable or writing fails with NotSerializableException.
     * It has no setter, so within this class only a deserializer that sets fields directly can
     * fill it.
     */
    private ShippingAddressEntity useraddress;
    private String xiangqing;

    public String getAddress() {
        return address;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDetail() {
        return detail;
    }

    public String getFuwu_etime() {
        return fuwu_etime;
    }

    public String getFuwu_stime() {
        return fuwu_stime;
    }

    public String getFuwunum() {
        return fuwunum;
    }

    public String getFuwutype() {
        return fuwutype;
    }

    public String getId() {
        return id;
    }

    public String getIs_shangmen() {
        return is_shangmen;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Prepends UrlData.SERVER_IMAGE_URL on every read, so "a.jpg" comes back as SERVER_IMAGE_URL +
     * "a.jpg". String concatenation turns a null path into the text "null" after the prefix, so
     * this method never returns null.
     */
    public String getPicurl() {
        return UrlData.SERVER_IMAGE_URL + picurl;
    }

    public String getPingfen() {
        return pingfen;
    }

    public String getPingnum() {
        return pingnum;
    }

    public String getRange() {
        return range;
    }

    public ShippingAddressEntity getUseraddress() {
        return useraddress;
    }

    public String getXiangqing() {
        return xiangqing;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setFuwu_etime(String fuwu_etime) {
        this.fuwu_etime = fuwu_etime;
    }

    public void setFuwu_stime(String fuwu_stime) {
        this.fuwu_stime = fuwu_stime;
    }

    public void setFuwunum(String fuwunum) {
        this.fuwunum = fuwunum;
    }

    public void setFuwutype(String fuwutype) {
        this.fuwutype = fuwutype;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_shangmen(String is_shangmen) {
        this.is_shangmen = is_shangmen;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Store only the relative path, because getPicurl adds the server base on each read and a full
     * URL would get it twice.
     */
    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setPingfen(String pingfen) {
        this.pingfen = pingfen;
    }

    public void setPingnum(String pingnum) {
        this.pingnum = pingnum;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setXiangqing(String xiangqing) {
        this.xiangqing = xiangqing;
    }
}
