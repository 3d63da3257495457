/*
 * Holds one service order as flat strings, covering the order itself, the service worker's id and
 * name, timing, payment and review state, and is Serializable so one instance can be passed whole.
 * Every field is set and read through a plain setter and getter pair with no defaults, checks or
 * conversion, and toString lists most fields for logging.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class DingDanFuWuEntity implements Serializable {
    /**
     * Fixed at 1L so serialized instances keep matching this class while the field list changes.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String pid;
    private String mid;
    private String eid;
    private String nceid;
    private String ename;
    private String comp;
    private String name;
    private String userid;
    private String address;
    private String content;
    private String jzid;//服务人员ID
    private String jzname;//服务人员名字
    private String sub;
    /**
     * salary, price and balance are held as text like the other fields; nothing here parses them,
     * so callers must convert them and handle null or non-numeric values before doing arithmetic.
     */
    private String salary;
    private String jijia;
    private String picurl;
    private String old;
    private String jiguan;
    /**
     * phone is stored as given; no number format is enforced here.
     */
    private String phone;
    private String shenfenzheng;
    private String techang;
    private String pingjia;
    private String year;
    private String createtime;//创建时间
    /**
     * createtime and viewtime are not parsed, so ordering or comparing them depends on their
     * string format.
     */
    private String viewtime;//手机端查看时间
    private String is_view;//1:未查看;2:已查看
    private String mark;//评论
    private String fuwutime;
    /**
     * fuwutime and fuwuhour are kept as separate strings; nothing here combines them or checks
     * their format.
     */
    private String fuwuhour;
    private String price;
    private String balance;//余额
    private String paytype;
    /**
     * is_pay, iscancel and status carry no fixed value set in this class; whatever string was set
     * is returned, and each is null until set.
     */
    private String is_pay;
    private String iscancel;
    private String status;
    private String isping;//是不是已经评论了
    
    
	/**
	 * Getters return fields unchanged, so any field never set reads as null; unlike
	 * ConversationEntity, none of them substitutes a default.
	 */
	public String getAddress() {
		return address;
	}
	public String getBalance() {
		return balance;
	}
	public String getComp() {
		return comp;
	}
	public String getContent() {
		return content;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getEid() {
		return eid;
	}
	public String getEname() {
		return ename;
	}
	public String getFuwuhour() {
		return fuwuhour;
	}
	public String getFuwutime() {
		return fuwutime;
	}
	public String getId() {
		return id;
	}
	public String getIs_pay() {
		return is_pay;
	}
	/**
	 * Returns the raw marker; the field note gives "1" or "2", but no other value is rejected.
	 */
	public String getIs_view() {
		return is_view;
	}
	public String getIscancel() {
		return iscancel;
	}
	public String getIsping() {
		return isping;
	}
	public String getJiguan() {
		return jiguan;
	}
	public String getJijia() {
		return jijia;
	}
	public String getJzid() {
		return jzid;
	}
	public String getJzname() {
		return jzname;
	}
	public String getMark() {
		return mark;
	}
	public String getMid() {
		return mid;
	}
	public String getName() {
		return name;
	}
	public String getNceid() {
		return nceid;
	}
	public String getOld() {
		return old;
	}
	public String getPaytype() {
		return paytype;
	}
	public String getPhone() {
		return phone;
	}
	public String getPicurl() {
		return picurl;
	}
	public String getPid() {
		return pid;
	}
	public String getPingjia() {
		return pingjia;
	}
	public String getPrice() {
		return price;
	}
	public String getSalary() {
		return salary;
	}
	public String getShenfenzheng() {
		return shenfenzheng;
	}
	public String getStatus() {
		return status;
	}
	public String getSub() {
		return sub;
	}
	public String getTechang() {
		return techang;
	}
	public String getUserid() {
		return userid;
	}
	public String getViewtime() {
		return viewtime;
	}
	public String getYear() {
		return year;
	}
	/**
	 * Setters store the argument as given, null included, with no validation or trimming.
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setComp(String comp) {
		this.comp = comp;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setEid(String eid) {
		this.eid = eid;
	}
	public void setEname(String ename) {
		this.ename = ename;
	}
	public void setFuwuhour(String fuwuhour) {
		this.fuwuhour = fuwuhour;
	}
	public void setFuwutime(String fuwutime) {
		this.fuwutime = fuwutime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}
	public void setIs_view(String is_view) {
		this.is_view = is_view;
	}
	public void setIscancel(String iscancel) {
		this.iscancel = iscancel;
	}
	public void setIsping(String isping) {
		this.isping = isping;
	}
	public void setJiguan(String jiguan) {
		this.jiguan = jiguan;
	}
	public void setJijia(String jijia) {
		this.jijia = jijia;
	}
	public void setJzid(String jzid) {
		this.jzid = jzid;
	}
	public void setJzname(String jzname) {
		this.jzname = jzname;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNceid(String nceid) {
		this.nceid = nceid;
	}
	public void setOld(String old) {
		this.old = old;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public void setPingjia(String pingjia) {
		this.pingjia = pingjia;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setSalary(String salary) {
		this.salary = salary;
	}
	public void setShenfenzheng(String shenfenzheng) {
		this.shenfenzheng = shenfenzheng;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSub(String sub) {
		this.sub = sub;
	}
	public void setTechang(String techang) {
		this.techang = techang;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setViewtime(String viewtime) {
		this.viewtime = viewtime;
	}
	public void setYear(String year) {
		this.year = year;
	}
	
	@Override
	public String toString() {
		// Fields are joined in a fixed order that differs from the declarations, with comp printed
		// after jiguan; a null field prints as the word null. iscancel is not part of this string,
		// so read it through getIscancel when logging cancellation state.
		return "DingDanFuWuEntity [id=" + id + ", pid=" + pid + ", mid=" + mid
				+ ", eid=" + eid + ", nceid=" + nceid + ", ename=" + ename
				+ ", name=" + name + ", userid=" + userid + ", address="
				+ address + ", content=" + content + ", jzid=" + jzid
				+ ", jzname=" + jzname + ", sub=" + sub + ", salary=" + salary
				+ ", jijia=" + jijia + ", picurl=" + picurl + ", old=" + old
				+ ", jiguan=" + jiguan + ", comp=" + comp + ", phone=" + phone
				+ ", shenfenzheng=" + shenfenzheng + ", techang=" + techang
				+ ", pingjia=" + pingjia + ", year=" + year + ", createtime="
				+ createtime + ", viewtime=" + viewtime + ", is_view=" + is_view
				+ ", mark=" + mark + ", fuwutime=" + fuwutime + ", fuwuhour="
				+ fuwuhour + ", price=" + price + ", balance=" + balance
				+ ", paytype=" + paytype + ", is_pay=" + is_pay + ", status="
				+ status + ", isping=" + isping + "]";
	}

}
