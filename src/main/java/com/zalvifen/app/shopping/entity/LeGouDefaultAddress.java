/*
 * Default delivery address. The sheng, shi and qu fields are exposed as getProvince, getCity and
 * getArea.
 */
package com.zalvifen.app.shopping.entity;

import java.io.Serializable;

/**
 * 默认收货地址
 *
 */
public class LeGouDefaultAddress implements Serializable {
	private String address;
	private String name;
	private String phone;
	private String qu;
	private String sheng;
	private String shi;
	public String getAddress() {
		return address==null?"":address;
	}
	public String getArea() {
		// Unlike the other getters, getArea returns null when qu is missing.
		return qu;
	}
	public String getCity() {
		return shi==null?"":shi;
	}
	public String getName() {
		return name==null?"":name;
	}
	public String getPhone() {
		return phone==null?"":phone;
	}
	public String getProvince() {
		return sheng==null?"":sheng;
	}
	
}
