/*
 * Mutable holder of four strings (address, content, op_hours, phone). Each getter returns exactly
 * what its setter stored, or null if that setter was never called.
 */
package com.zalvifen.app.home.entity;

public class SupplierEntity {
	private String address;
	private String content;
	private String op_hours;
	private String phone;
	public String getAddress() {
		return address;
	}
	public String getContent() {
		return content;
	}
	public String getOp_hours() {
		return op_hours;
	}
	public String getPhone() {
		return phone;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setOp_hours(String op_hours) {
		this.op_hours = op_hours;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	
}
