/*
 * Represents one row of a group-buy order list: twenty fields with matching getters and setters
 * and no other behaviour. Nineteen fields are Strings, including flags such as is_pay, issend,
 * iscancel and is_cmt, so a caller compares their text instead of reading a boolean. The one
 * nested value, coupon, is a GroupBuyTicketEntity holding a message and an untyped list.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class GroupBuyOrderListEntity implements Serializable{
	private String confirm_goods;
	/**
	 * Held by reference: getCoupon returns the same instance that setCoupon stored, so changes
	 * made through it are seen by every holder of that object.
	 */
	private GroupBuyTicketEntity coupon;
	private String createtime;
	private String deid;
	private String freight;
	private String goodsname;
	private String id;
	private String is_cmt;
	private String is_pay;
	private String iscancel;
	private String issend;
	private String m_picurl;
	/**
	 * num is text, not an int, so a quantity must be parsed before arithmetic, and
	 * Integer.parseInt throws NumberFormatException on a null or non-numeric value.
	 */
	private String num;
	/**
	 * payprice is stored as given, next to price, sprice and freight; this class never computes it
	 * from them, so the values are not kept consistent here.
	 */
	private String payprice;
	private String paytype;
	private String pid;
	private String price;
	private String shopname;
	private String sprice;
	private String usetype;
	public String getConfirm_goods() {
		return confirm_goods;
	}
	public GroupBuyTicketEntity getCoupon() {
		return coupon;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getDeid() {
		return deid;
	}
	public String getFreight() {
		return freight;
	}
	public String getGoodsname() {
		return goodsname;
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
	public String getIscancel() {
		return iscancel;
	}
	public String getIssend() {
		return issend;
	}
	public String getM_picurl() {
		return m_picurl;
	}
	public String getNum() {
		return num;
	}
	public String getPayprice() {
		return payprice;
	}
	public String getPaytype() {
		return paytype;
	}
	public String getPid() {
		return pid;
	}
	public String getPrice() {
		return price;
	}
	public String getShopname() {
		return shopname;
	}
	public String getSprice() {
		return sprice;
	}
	public String getUsetype() {
		return usetype;
	}
	public void setConfirm_goods(String confirm_goods) {
		this.confirm_goods = confirm_goods;
	}
	public void setCoupon(GroupBuyTicketEntity coupon) {
		this.coupon = coupon;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setDeid(String deid) {
		this.deid = deid;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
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
	public void setIscancel(String iscancel) {
		this.iscancel = iscancel;
	}
	public void setIssend(String issend) {
		this.issend = issend;
	}
	public void setM_picurl(String m_picurl) {
		this.m_picurl = m_picurl;
	}
	public void setNum(String num) {
		this.num = num;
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
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public void setSprice(String sprice) {
		this.sprice = sprice;
	}
	public void setUsetype(String usetype) {
		this.usetype = usetype;
	}
	
	
	
}
