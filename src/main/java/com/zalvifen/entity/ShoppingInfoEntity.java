/*
 * Holds one goods line of an order as thirteen string fields with plain getters and setters. None
 * is parsed or defaulted, so numbers such as num and the two prices arrive as text, and unset
 * fields read back as null. ShoppingOrderInfoEntity keeps these lines in its detail list, and the
 * class is Serializable so a line can be passed on as a unit.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class ShoppingInfoEntity implements Serializable {

    private String id;
    private String name;
    private String picurl;//商品图片
    /**
     * Both price and s_price are text, so any total, such as num times s_price, needs the caller
     * to parse each value and handle null or malformed input.
     */
    private String price;//商品原价
    private String s_price;// 商品优惠价
    private String deid;//订单编号
    private String pid;
    private String mid;
    private String num;//商品数量
    /**
     * is_pay, is_cmt and is_score are strings, so flag checks must compare text values rather than
     * booleans.
     */
    private String is_pay;//订单状态
    private String is_cmt;//是否评论
    private String is_score;//积分
    private String sid;

    public String getDeid() {
        return deid;
    }

    public String getId() {
        return id;
    }

    public String getIs_cmt() {
        return is_cmt;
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

    public void setIs_cmt(String is_cmt) {
        this.is_cmt = is_cmt;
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
