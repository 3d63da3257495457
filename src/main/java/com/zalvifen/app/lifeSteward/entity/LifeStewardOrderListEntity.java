/*
 * Serializable summary record of one order: address, contact, payment, image, status, appointment
 * and sub-items. Most String getters return "" in place of null, but getTip and getChild_list
 * return the raw field. complaint_call, lefttime, subscribetime and tip have no setters, so code
 * can only read them.
 */
package com.zalvifen.app.lifeSteward.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 管家订单数据
 * 
 */
public class LifeStewardOrderListEntity implements Serializable {
	
	/**
	 * 上门地址
	 */
	private String address;
	/**
	 * 细节子订单
	 */
	private ArrayList<ChildListEntity> child_list;
	/**
	 * 投诉电话
	 */
	private String complaint_call;
	/**
	 * 支付倒计时
	 */
	private long lefttime;
	/**
	 * 实付金额
	 */
	private String payprice;
	/**
	 * 手机号
	 */
	private String phone;
	/**
	 * 图片
	 */
	private String picurl;
	/**
	 * 主订单id
	 */
	private String pid;
	/**
	 * 订单状态	0：待支付/1：待验收/2：退款中/3待评价/4：完成/5：取消
	 */
	private int status;
	/**
	 * 预约时间
	 */
	private String subscribe_time;
	/**
	 * 时间戳
	 */
	private long subscribetime;
	/**
	 * No setter exists for this field, and getTip returns it without replacing null.
	 */
	private String tip;
	/**
	 * 订单（父类）业务名称
	 */
	private String typename;
	
	public LifeStewardOrderListEntity(){
		
	}

	public String getAddress() {
		if(null == address) {
			return "";
		}
		return address;
	}

	/**
	 * This may be null when no sub-items were set. The entity's own list is returned, not a copy.
	 */
	public ArrayList<ChildListEntity> getChild_list() {
		return child_list;
	}

	public String getComplaint_call() {
		if(null == complaint_call) {
			return "";
		}
		return complaint_call;
	}

	/**
	 * Returns 0 when never set, because the field is a primitive.
	 */
	public long getLefttime() {
		return lefttime;
	}

	public String getPayprice() {
		if(null == payprice) {
			return "";
		}
		return payprice;
	}

	public String getPhone() {
		if(null == phone) {
			return "";
		}
		return phone;
	}

	public String getPicurl() {
		if(null == picurl) {
			return "";
		}
		return picurl;
	}

	public String getPid() {
		if(null == pid) {
			return "";
		}
		return pid;
	}

	/**
	 * An unset status reads as 0, the same value as ORDER_STATUS_0.
	 */
	public int getStatus() {
		return status;
	}

	public String getSubscribe_time() {
		if(null == subscribe_time) {
			return "";
		}
		return subscribe_time;
	}

	/**
	 * Returns 0 when never set. It is kept apart from the subscribe_time string.
	 */
	public long getSubscribetime() {
		return subscribetime;
	}

	public String getTip() {
		return tip;
	}

	/**
	 * Returns "" when the type name is missing.
	 */
	public String getTypename() {
		if(null == typename) {
			return "";
		}
		return typename;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setChild_list(ArrayList<ChildListEntity> child_list) {
		this.child_list = child_list;
	}

	public void setPayprice(String payprice) {
		this.payprice = payprice;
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

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSubscribe_time(String subscribe_time) {
		this.subscribe_time = subscribe_time;
	}
	
	public void setTypename(String typename) {
		this.typename = typename;
	}
	
}
