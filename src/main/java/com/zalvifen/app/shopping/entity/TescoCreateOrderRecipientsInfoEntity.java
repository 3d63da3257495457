/*
 * Mutable recipient record with setters for mid, name, phone, area_id and address.
 * complete_address has a getter only.
 */
package com.zalvifen.app.shopping.entity;

/**
 * 收货人信息
 */
public class TescoCreateOrderRecipientsInfoEntity {
	private String mid;
	private String name;
	private String phone;
	private String area_id;
	private String address;
	private String complete_address;
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getArea_id() {
		return area_id;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * Nothing in this class sets complete_address.
	 */
	public String getComplete_address() {
		return complete_address;
	}
	@Override
	public String toString() {
		return "name=" + name + ", phone=" + phone + ", area_id=" + area_id + ", address=" + address;
	}
}
