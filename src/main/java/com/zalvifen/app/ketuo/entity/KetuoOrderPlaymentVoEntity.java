/*
 * Carries the details of one parking order: times, order number, car park and amount due, all as
 * strings. It implements Serializable, so an instance can go through Java serialization, and every
 * field is a String, which is serializable too.
 */
package com.zalvifen.app.ketuo.entity;

import java.io.Serializable;

public class KetuoOrderPlaymentVoEntity implements Serializable  {
	
	private String delayTime;//延时时间
	private String elapsedTime;//停车时间
	private String entryTime;// 进场时间
	private String imgName;//图片名称
	private String orderNo;// 订单号
	private String parkId;//车场id
	private String parkName;//停车场名称
	private String payTime;// 付款时间
	private String payable;//应付款
	
	/**
	 * Every getter here turns a null field into "", so a value the JSON omitted and one a setter
	 * cleared with null both read back as an empty string; callers cannot tell the two apart.
	 */
	public String getDelayTime() {
		return delayTime == null ? "" : delayTime;
	}
	
	public String getElapsedTime() {
		return elapsedTime == null ? "" : elapsedTime;
	}
	
	public String getEntryTime() {
		return entryTime == null ? "" : entryTime;
	}
	
	public String getImgName() {
		return imgName == null ? "" : imgName;
	}
	
	public String getOrderNo() {
		return orderNo == null ? "" : orderNo;
	}
	
	public String getParkId() {
		return parkId == null ? "" : parkId;
	}
	
	public String getParkName() {
		return parkName == null ? "" : parkName;
	}
	
	public String getPayTime() {
		return payTime == null ? "" : payTime;
	}
	
	/**
	 * Here a missing amount reads as "", not the "0" that KetuoOrderPayResponseEntity.getPayable
	 * gives, so numeric parsing of this value needs its own empty check.
	 */
	public String getPayable() {
		return payable == null ? "" : payable;
	}
	
	/**
	 * Setters store their argument unchanged, null included; the empty-string default is applied
	 * only when a value is read.
	 */
	public void setDelayTime(String delayTime) {
		this.delayTime = delayTime;
	}
	
	public void setElapsedTime(String elapsedTime) {
		this.elapsedTime = elapsedTime;
	}
	
	public void setEntryTime(String entryTime) {
		this.entryTime = entryTime;
	}
	
	public void setImgName(String imgName) {
		this.imgName = imgName;
	}
	
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	
	public void setParkId(String parkId) {
		this.parkId = parkId;
	}
	
	public void setParkName(String parkName) {
		this.parkName = parkName;
	}
	
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	
	public void setPayable(String payable) {
		this.payable = payable;
	}
	
}
