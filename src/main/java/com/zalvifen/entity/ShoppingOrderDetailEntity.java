/*
 * Holds one goods line of a ShoppingOrderEntity as twelve string fields with plain accessors.
 * Nothing is parsed, checked or defaulted, so unset fields read back as null. It has the same
 * fields as ShoppingInfoEntity except is_cmt, and unlike that class it is not Serializable.
 */
package com.zalvifen.entity;

public class ShoppingOrderDetailEntity {

    private String id;
    /**
     * num, s_price and price are all text, so a line total such as num times s_price has to be
     * computed by the caller after parsing each value.
     */
    private String num;//商品数量
    private String s_price;//商品优惠价
    private String price;//商品原价
    private String name;//商品名字
    private String picurl;//商品图片
    private String is_pay;//订单状态
    private String sid;//商品id
    private String pid;
    private String mid;
    private String deid;//订单编号

    /**
     * is_score is also a string flag, so code that reads it must compare text values and treat
     * null as unset.
     */
    private String is_score;//积分
    public String getDeid() {
        return deid;
    }

    public String getId() {
        return id;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public String getIs_score() {
        return is_score;
    }

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getPid() {
        return pid;
    }

    public String getPrice() {
        return price;
    }

    public String getS_price() {
        return s_price;
    }

    public String getSid() {
        return sid;
    }

    public void setDeid(String deid) {
        this.deid = deid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public void setIs_score(String is_score) {
        this.is_score = is_score;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setS_price(String s_price) {
        this.s_price = s_price;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

}
