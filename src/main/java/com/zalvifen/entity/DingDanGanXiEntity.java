/*
 * Holds one order with its payment and cancel flags as strings and a list of ordered items, each a
 * DingDanGanXiTypeEntity with a name and count.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

public class DingDanGanXiEntity {

	private String catdate;
	private String cattime;
	private String createtime;
	private String id;
	
	private String paytype;
	private String is_pay;//1是已经支付 0是未支付
	private String is_cancel;//1是已经取消 0是未取消
	private String pid; //商家ID
	private String status;
	/**
	 * totalprice and balance are text; callers parse them before any arithmetic.
	 */
	private String totalprice;
	private String balance;

	private ArrayList<DingDanGanXiTypeEntity> type;
	
	
	public String getBalance() {
		return balance;
	}
	public String getCatdate() {
		return catdate;
	}
	public String getCattime() {
		return cattime;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getId() {
		return id;
	}
	public String getIs_cancel() {
		return is_cancel;
	}
	public String getIs_pay() {
		return is_pay;
	}
	public String getPaytype() {
		return paytype;
	}
	public String getPid() {
		return pid;
	}
	public String getStatus() {
		return status;
	}
	public String getTotalprice() {
		return totalprice;
	}
	public ArrayList<DingDanGanXiTypeEntity> getType() {
		// Returns the stored list itself, so changes made through it alter this order; it is null
		// if setType was never called.
		return type;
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
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIs_cancel(String is_cancel) {
		this.is_cancel = is_cancel;
	}
	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}
	public void setType(ArrayList<DingDanGanXiTypeEntity> type) {
		// Keeps the caller's list rather than a copy, so later edits by the caller show through
		// getType.
		this.type = type;
	}
	@Override
	public String toString() {
		// Prints catdate, cattime, createtime, id, is_pay, paytype, pid, status and totalprice
		// only, so balance, is_cancel and the item list do not show in its output.
		return "DingDanGanXiEntity [catdate=" + catdate + ", cattime="
				+ cattime + ", createtime=" + createtime + ", id=" + id
				+ ", is_pay=" + is_pay + ", paytype=" + paytype + ", pid="
				+ pid + ", status=" + status + ", totalprice=" + totalprice
				+ "]";
	}

}
