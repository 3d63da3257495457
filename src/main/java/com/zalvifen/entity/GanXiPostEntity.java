/*
 * Collects the dry-clean order form sent to the server: the user, a list of GanXiJsonEntity
 * clothing lines, pickup date and time, address, contact, total price, remark, payment type,
 * balance and eid. Every scalar field is a String set one at a time through setters, and none is
 * checked here, so the caller must fill them before the object is sent.
 */
package com.zalvifen.entity;

import java.util.List;

/**
 * 提交给后台的服务的类<br/>
 */
public class GanXiPostEntity {

	private String mid;//用户名
	/**
	 * Stores whatever List the caller passes, so later changes to that list show up here.
	 */
	private List<GanXiJsonEntity> type;//提交的信息
	private String catdate;//取衣服日期
	private String cattime;//取衣服时间
	private String address;//地址
	private String username;//联系人
	private String tel;//联系电话
	/**
	 * A string set by the caller; this class does not work it out from the type lines.
	 */
	private String totalprice;//总价
	private String mark;//备注
	private String paytype;//支付方式
	private String balance;//钱卷支付
	private String eid;
	
	public String getAddress() {
		return address;
	}
	public String getBalance() {
		return balance;
	}
	public String getCatdate() {
		return catdate;
	}
	public String getCattime() {
		return cattime;
	}
	public String getEid() {
		return eid;
	}
	public String getMark() {
		return mark;
	}
	public String getMid() {
		return mid;
	}
	public String getPaytype() {
		return paytype;
	}
	public String getTel() {
		return tel;
	}
	public String getTotalprice() {
		return totalprice;
	}
	
	public List<GanXiJsonEntity> getType() {
		return type;
	}
	public String getUsername() {
		return username;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setCatdate(String catdate) {
		this.catdate = catdate;
	}
	public void setCattime(String cattime) {
		this.cattime = cattime;
	}
	public void setEid(String eid) {
		this.eid = eid;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}
	
	public void setType(List<GanXiJsonEntity> type) {
		this.type = type;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	/**
	 * Prints the fields from mid through paytype and leaves out balance and eid.
	 */
	@Override
	public String toString() {
		return "GanXiPostEntity [mid=" + mid + ", type=" + type + ", catdate=" + catdate + ", cattime=" + cattime
				+ ", address=" + address + ", username=" + username + ", tel=" + tel + ", totalprice=" + totalprice
				+ ", mark=" + mark + ", paytype=" + paytype + "]";
	}
	
}
