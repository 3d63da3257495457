/*
 * Holds one shopping order's data as a serializable bean. It has string fields for amounts,
 * counts, status flags and contact details, two int fields, a nested ShoppingOrderDetailEntity and
 * a list of strings, each reached through a plain getter/setter pair. Two getters supply defaults:
 * getBalance yields "0" when balance is null or empty, and getPid yields "" when pid is null.
 * Every other getter returns the stored value as set, including null.
 */
package com.zalvifen.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure;
 * adding, removing or retyping a field makes previously serialized instances unreadable.
 */
public class ShoppingOrderMultiplyEntity implements Serializable {
	private String address;
	private String balance;
	private String confirm_goods;
	private String createtime;
	private String deid;
	/**
	 * Serializing an instance whose detail is non-null throws NotSerializableException unless
	 * ShoppingOrderDetailEntity implements Serializable.
	 */
	private ShoppingOrderDetailEntity detail;
	/**
	 * Amounts such as freight, payprice, price and voucherprice are kept as strings, so callers
	 * must parse them before any arithmetic and handle null or malformed text themselves.
	 */
	private String freight;
	private String goodsnum;
	/**
	 * The two int fields start at 0 when never set, while the String fields start as null.
	 */
	private int groupId;
	private String is_cmt;
	private String is_cod;
	private String is_eval;
	private String is_pay;
	private String is_self;
	private String iscancel;
	private String issend;
	private int middleLines;
	private String name;
	private String payprice;
	private String paytype;
	private ArrayList<String> paytypes;
	private String phone;
	private String pid;
	private String price;
	private String shopimg;
	private String shopname;
	private String tag;
	private String voucherprice;

	public String getAddress() {
		return address;
	}

	public String getBalance() {
		// Both null and "" become "0", so callers get a parseable number in those cases; any other
		// text, including whitespace, passes through unchanged.
		if (balance == null || "".equals(balance)) {
			return "0";
		}
		return balance;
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

	public ShoppingOrderDetailEntity getDetail() {
		return detail;
	}

	public String getFreight() {
		return freight;
	}

	public String getGoodsnum() {
		return goodsnum;
	}

	public int getGroupId() {
		return groupId;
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

	public int getMiddleLines() {
		return middleLines;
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

	/**
	 * Returns the same list the setter stored, not a copy, so changes a caller makes to it also
	 * change this entity.
	 */
	public ArrayList<String> getPaytypes() {
		return paytypes;
	}

	public String getPhone() {
		return phone;
	}

	public String getPid() {
		// Only null maps to ""; an empty or blank stored pid is returned as it is.
		return (pid == null ? "" : pid);
	}

	public String getPrice() {
		return price;
	}

	public String getShopimg() {
		return shopimg;
	}

	public String getShopname() {
		return shopname;
	}

	public String getTag() {
		return tag;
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

	public void setDetail(ShoppingOrderDetailEntity detail) {
		this.detail = detail;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public void setGoodsnum(String goodsnum) {
		this.goodsnum = goodsnum;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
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

	public void setMiddleLines(int middleLines) {
		this.middleLines = middleLines;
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

	public void setPaytypes(ArrayList<String> paytypes) {
		this.paytypes = paytypes;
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

	public void setShopimg(String shopimg) {
		this.shopimg = shopimg;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setVoucherprice(String voucherprice) {
		this.voucherprice = voucherprice;
	}

}
