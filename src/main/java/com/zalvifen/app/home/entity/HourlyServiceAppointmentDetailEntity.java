/*
 * Plain mutable holder for one appointment's details. Every field is a String with a matching
 * getter and setter, none of which adds defaults or conversion, so unset fields read as null. It
 * is the vo value of HourlyServiceAppointmentDetailResponseEntity.
 */
package com.zalvifen.app.home.entity;

public class HourlyServiceAppointmentDetailEntity {
	
	private String field001;//订单状态
	private String fuwutime;
	private String pid;
	private String price;//预付款
	/**
	 * sendnum also appears in HourlyEmployeeResponseEntity; both keep it as a String, so no
	 * numeric parsing happens here.
	 */
	private String sendnum;
	private String shopname;
	private String types;
	/**
	 * typename is declared further down; Java lets methods use a field declared later in the
	 * class, so this ordering has no effect.
	 */
	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	private String typename;
	private String workerid;
	private String workername;
	private String workerphone;
	private String workerpic;

	public String getField001() {
		return field001;
	}

	public void setField001(String field001) {
		this.field001 = field001;
	}

	public String getFuwutime() {
		return fuwutime;
	}

	public void setFuwutime(String fuwutime) {
		this.fuwutime = fuwutime;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSendnum() {
		return sendnum;
	}

	public void setSendnum(String sendnum) {
		this.sendnum = sendnum;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	
	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getWorkerid() {
		return workerid;
	}

	public void setWorkerid(String workerid) {
		this.workerid = workerid;
	}

	public String getWorkername() {
		return workername;
	}

	public void setWorkername(String workername) {
		this.workername = workername;
	}

	public String getWorkerphone() {
		return workerphone;
	}

	public void setWorkerphone(String workerphone) {
		this.workerphone = workerphone;
	}

	public String getWorkerpic() {
		return workerpic;
	}

	public void setWorkerpic(String workerpic) {
		this.workerpic = workerpic;
	}

}
