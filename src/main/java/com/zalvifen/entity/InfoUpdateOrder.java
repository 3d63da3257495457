/*
 * Collects order-confirmation values and a list of StoreUpdateOrder items as a plain bean. Every
 * field is stored as given except the payment password, which setPaypwd replaces with its
 * encrypted form.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.EncryptUtil;

import java.util.List;

public class InfoUpdateOrder {
	/**
	 * 确认订单 物流信息实体
	 */
	private String eid,address,name,phone,score,total_score,is_self,balance,mid,paytype,paypwd,voucher,voucherprice;
	/**
	 * Holds whatever reference was passed to setList, and starts as null.
	 */
	private List<StoreUpdateOrder> list;

	public String getAddress() {
		return address;
	}



	public String getBalance() {
		return balance;
	}



	public String getEid() {
		return eid;
	}



	public String getIs_self() {
		return is_self;
	}



	public List<StoreUpdateOrder> getList() {
		return list;
	}



	public String getMid() {
		return mid;
	}



	public String getName() {
		return name;
	}



	/**
	 * Returns the encrypted value produced in setPaypwd, never the text that was passed in.
	 */
	public String getPaypwd() {
		return paypwd;
	}



	public String getPaytype() {
		return paytype;
	}



	public String getPhone() {
		return phone;
	}



	public String getScore() {
		return score;
	}



	public String getTotal_score() {
		return total_score;
	}



	public String getVoucher() {
		return voucher;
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



	public void setEid(String eid) {
		this.eid = eid;
	}



	public void setIs_self(String is_self) {
		this.is_self = is_self;
	}



	public void setList(List<StoreUpdateOrder> list) {
		this.list = list;
	}



	public void setMid(String mid) {
		this.mid = mid;
	}



	public void setName(String name) {
		this.name = name;
	}



	/**
	 * Encrypts on every call, so a value read from getPaypwd and passed back in would be encrypted
	 * a second time. Set the password once, from the raw input.
	 */
	public void setPaypwd(String paypwd) {
		//支付密码不作明文提交
		this.paypwd = EncryptUtil.encrypt(paypwd);
	}



	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}



	public void setPhone(String phone) {
		this.phone = phone;
	}



	public void setScore(String score) {
		this.score = score;
	}



	public void setTotal_score(String total_score) {
		this.total_score = total_score;
	}


	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}


	public void setVoucherprice(String voucherprice) {
		this.voucherprice = voucherprice;
	}
	
	

}
