/*
 * Describes one shop order: its amounts, flags and receiver details are plain strings, and its
 * goods lines sit in a List of ShoppingOrderDetailEntity. Most accessors hand back fields as
 * stored, so unset values read as null, and getBalance is the one getter that substitutes a
 * default. The class does no arithmetic, so payprice is taken as given rather than derived from
 * price, voucherprice, balance and freight.
 */
package com.zalvifen.entity;

import java.util.ArrayList;
import java.util.List;

public class ShoppingOrderEntity {

    private String deid;//订单编号
    private String createtime;//下单时间
    private String price; //商品价格
    private String voucherprice; //代金券金额
    private String payprice; //支付价格
    private String balance; //扣除余额
    private String paytype; //支付类型
    private String freight;//运费
    /**
     * Declared as the List interface, so any List implementation can be set here. getDetail
     * returns this same reference, so changes a caller makes to it change this order.
     */
    private List<ShoppingOrderDetailEntity> detail;
    private String shopname;
    private String shopimg;
    private String goodsnum;
    private String pid;
    private String is_pay;//订单状态
    private String issend; //是否发货
    private String is_cod; //是否货到付款
    private String iscancel; //是否删除
    private String confirm_goods;//是否确认收货
    private String is_self; //是否自提
    private String name; //收货人
    private String phone; //手机号
    private String address; //收货地址
    private String is_eval; //是否确认评价

    private String is_cmt; //是否评论
    /**
     * Holds a list of strings separate from the single paytype value, and this class does not keep
     * the two in step.
     */
    private ArrayList<String> paytypes;

    public String getAddress() {
        return address;
    }

    public String getBalance() {
        // Maps both null and the empty string to "0" so callers can parse the result as a number.
        // For example, null gives "0", "" gives "0", and "12.50" is returned unchanged, while
        // other text such as a string of spaces passes through as is.
        return (balance == null || "".equals(balance)) ? "0" : balance;
    }

    public String getConfirm_goods() {
        return confirm_goods;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDeid() {
        return deid;
    }

    public List<ShoppingOrderDetailEntity> getDetail() {
        return detail;
    }

    public String getFreight() {
        return freight;
    }

    public String getGoodsnum() {
        return goodsnum;
    }

    public String getIs_cmt() {
        return is_cmt;
    }

    public String getIs_cod() {
        return is_cod;
    }

    public String getIs_eval() {
        return is_eval;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public String getIs_self() {
        return is_self;
    }

    public String getIscancel() {
        return iscancel;
    }

    public String getIssend() {
        return issend;
    }

    public String getName() {
        return name;
    }

    public String getPayprice() {
        return payprice;
    }

    public String getPaytype() {
        return paytype;
    }

    public ArrayList<String> getPaytypes() {
        return paytypes;
    }

    public String getPhone() {
        return phone;
    }

    public String getPid() {
        return pid;
    }

    public String getPrice() {
        return price;
    }

    public String getShopimg() {
        // Returns the raw shopimg value with no server prefix, unlike getShopImg in
        // ShoppingOrderInfoEntity, which prepends UrlData.SERVER_IMAGE_URL.
        return shopimg;
    }

    public String getShopname() {
        return shopname;
    }

    public String getVoucherprice() {
        return voucherprice;
    }

    public void setConfirm_goods(String confirm_goods) {
        this.confirm_goods = confirm_goods;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDeid(String deid) {
        this.deid = deid;
    }

    public void setDetail(List<ShoppingOrderDetailEntity> detail) {
        this.detail = detail;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setGoodsnum(String goodsnum) {
        this.goodsnum = goodsnum;
    }

    public void setIs_cmt(String is_cmt) {
        this.is_cmt = is_cmt;
    }

    public void setIs_cod(String is_cod) {
        this.is_cod = is_cod;
    }

    public void setIs_eval(String is_eval) {
        this.is_eval = is_eval;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public void setIs_self(String is_self) {
        this.is_self = is_self;
    }

    public void setIscancel(String iscancel) {
        this.iscancel = iscancel;
    }

    public void setIssend(String issend) {
        this.issend = issend;
    }

    public void setPayprice(String payprice) {
        this.payprice = payprice;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShopimg(String shopimg) {
        this.shopimg = shopimg;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

}
