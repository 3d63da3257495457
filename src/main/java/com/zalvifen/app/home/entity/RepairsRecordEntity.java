/*
 * Holds one property repair order as plain string fields with a getter and setter for each, and is
 * the element type of the list in RepairsRecordResponseEntity. Being Serializable lets a whole
 * order be written with Java serialization. Every field is a String and no getter substitutes a
 * default, so any value can come back null. Status, payment and dispatch flags are kept as digit
 * strings, so they are compared as text, for example "1".equals(getStatus()), rather than as
 * numbers.
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;

/***
 * 
 * 物业报修项目 entity
 * 
 * 
 */
public class RepairsRecordEntity implements Serializable {

    /**
     * The codes are strings, so "1" must be matched with equals, and null matches none of the
     * three states.
     */
    private String status;// 0:未确认；1：已确认；2：完成
    private String id;// 报修id
    private String balcony;// 阳台类型
    private String company;// 公司名
    private String createtime;// 下单时间
    private String detail;// 报修详细事宜
    private String eid;// 工作人员id
    private String ename;// 工作人员昵称
    private String endtime;// 单子预期完成时间
    /**
     * This flag is text too; null or any value other than "0" or "1" matches neither documented
     * state.
     */
    private String ispay;// 是否付款0:未付款；1：已付款；
    private String mid;
    private String name;// 联系人
    private String otherdetail; // 其他
    /**
     * Only one code is documented here, and no value is checked when it is stored.
     */
    private String paytype;// 支付方式：1在线支付
    private String phone;// 联系人电话
    private String pid;
    /**
     * Price is never parsed in this class, so arithmetic needs a conversion that throws on empty
     * or non-numeric text.
     */
    private String price;
    /**
     * The count arrives as text, so it must be parsed before testing for zero or for a value
     * greater than zero.
     */
    private String sendnum;// 已经接受次数;0正在派单；（大于0）修理公司是何时接单
    private String stime;
    private String typename;// 类目
    private String types;
    private String workid;
    private String workname;
    private String workphone;

    /**
     * Each getter returns the stored value as is, null included, unlike ReplyInfoEnity, which
     * supplies defaults.
     */
    public String getBalcony() {
        return balcony;
    }

    public String getCompany() {
        return company;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDetail() {
        return detail;
    }

    public String getEid() {
        return eid;
    }

    public String getEname() {
        return ename;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getId() {
        return id;
    }

    public String getIspay() {
        return ispay;
    }

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getOtherdetail() {
        return otherdetail;
    }

    public String getPaytype() {
        return paytype;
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

    public String getSendnum() {
        return sendnum;
    }

    public String getStatus() {
        return status;
    }

    public String getStime() {
        return stime;
    }

    public String getTypename() {
        return typename;
    }

    public String getTypes() {
        return types;
    }

    public String getWorkid() {
        return workid;
    }

    public String getWorkname() {
        return workname;
    }

    public String getWorkphone() {
        return workphone;
    }

    /**
     * Each setter stores its argument unchanged; no code, format or null is checked.
     */
    public void setBalcony(String balcony) {
        this.balcony = balcony;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIspay(String ispay) {
        this.ispay = ispay;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherdetail(String otherdetail) {
        this.otherdetail = otherdetail;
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

    public void setSendnum(String sendnum) {
        this.sendnum = sendnum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    public void setWorkname(String workname) {
        this.workname = workname;
    }

    public void setWorkphone(String workphone) {
        this.workphone = workphone;
    }

}
