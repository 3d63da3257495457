/*
 * Describes one order in detail as strings: price parts, payment and delivery flags, receiver and
 * shop data, courier fields and coordinates, with the goods lines in an ArrayList of
 * ShoppingInfoEntity. A few getters smooth over missing data so the values can be shown directly:
 * address, name and phone fall back to "", count falls back to "0", and getShopImg builds a full
 * image address from a server prefix. Two fields start with defaults, sprice at "0" and
 * shopaddress at "", but their setters can replace these with any value, null included.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

public class ShoppingOrderInfoEntity {

    private String deid;//订单编号
    private String createtime;//下单时间
    private String price; //商品价格
    private String voucherprice; //代金券金额
    private String payprice; //支付价格
    private String balance; //扣除余额
    private String paytype; //支付类型
    private String freight;//运费
    private ArrayList<ShoppingInfoEntity> detail;
    private String shopname;//店铺名字
    private String shopimg;// 店铺图片
    private String count;
    private String pid;
    private String is_pay;//订单状态
    private String issend; //是否发货
    private String iscancel; //是否删除
    private String confirm_goods;//是否确认收货
    private String is_self; //是否自提
    private String name; //收货人
    private String phone; //手机号
    private String address; //收货地址
    /**
     * Read through getIsQiangGou rather than through a getter spelled after the field.
     */
    private String is_qianggou; //是否抢购订单
    private String scoreprice; //积分优惠金额
    /**
     * Starts at "0" so getSprice returns a parseable value before anything is set; setSprice(null)
     * removes that guarantee.
     */
    private String sprice = "0"; //优惠价格
    private String is_cmt; //是否评论
    /**
     * Starts as "" so getShopaddress stays non-null unless setShopaddress is called with null.
     */
    private String shopaddress = "";

    private ArrayList<String> paytypes;
    private String express_way; //快递公司名称
    private String express_name; //物流名称
    private String express_no; //物流单号
    /**
     * lat and lng are text, so callers must parse them before any map or distance work and handle
     * null or non-numeric input.
     */
    private String lat;          //纬度
    private String lng;         //经度
    public String getAddress() {
        // Null becomes "" so the value can be shown or concatenated without a null check; getName
        // and getPhone follow the same rule.
        return address == null ? "" : address;
    }

    public String getBalance() {
        // Unlike getBalance in ShoppingOrderEntity, this returns balance as stored, with no "0"
        // fallback for null or empty.
        return balance;
    }

    public String getConfirm_goods() {
        return confirm_goods;
    }

    public String getCount() {
        // A null count gives "0", but an empty string is returned as "", so callers that parse it
        // as a number still need to handle that case.
        return count == null ? "0" : count;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDeid() {
        return deid;
    }

    public ArrayList<ShoppingInfoEntity> getDetail() {
        return detail;
    }

    public String getExpress_name() {
        return express_name;
    }

    public String getExpress_no() {
        return express_no;
    }

    public String getExpress_way() {
        return express_way;
    }

    public String getFreight() {
        return freight;
    }

    public String getIsQiangGou() {
        return is_qianggou;
    }

    public String getIs_cmt() {
        return is_cmt;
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

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name == null ? "" : name;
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
        return phone == null ? "" : phone;
    }

    public String getPid() {
        return pid;
    }

    public String getPrice() {
        return price;
    }

    public String getScoreprice() {
        return scoreprice;
    }

    public String getShopImg() {
        // Plain concatenation with UrlData.SERVER_IMAGE_URL, so a shopimg of "a.png" yields the
        // prefix followed by "a.png". If shopimg is unset, the result is the prefix followed by
        // the text null.
        return UrlData.SERVER_IMAGE_URL + shopimg;
    }

    public String getShopaddress() {
        return shopaddress;
    }

    public String getShopname() {
        return shopname;
    }

    public String getSprice() {
        return sprice;
    }

    public String getVoucherprice() {
        return voucherprice;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBalance(String balance) {
        this.balance = balance;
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

    public void setDetail(ArrayList<ShoppingInfoEntity> detail) {
        this.detail = detail;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public void setExpress_no(String express_no) {
        this.express_no = express_no;
    }

    public void setExpress_way(String express_way) {
        this.express_way = express_way;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setIs_cmt(String is_cmt) {
        this.is_cmt = is_cmt;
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

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayprice(String payprice) {
        this.payprice = payprice;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setScoreprice(String scoreprice) {
        this.scoreprice = scoreprice;
    }

    public void setShopaddress(String shopaddress) {
        this.shopaddress = shopaddress;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setSprice(String sprice) {
        this.sprice = sprice;
    }

    public void setVoucherprice(String voucherprice) {
        this.voucherprice = voucherprice;
    }

}
