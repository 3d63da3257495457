/*
 * Serializable service address. The region is split into province, city and district, with the
 * detailed address held separately.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * 服务地址（收货地址）
 */
public class ShippingAddressEntity implements Serializable {
	private String name;
	private String phone;
	// 省
	private String sheng;
	// 市
	private String shi;
	// 区县
	private String qu;
	// 详细地址
	private String address;
	// 是否默认地址："1"是
	private String is_use;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getSheng() {
		return sheng;
	}

	public String getShi() {
		return shi;
	}

	public String getQu() {
		return qu;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Never null, so a check against "1" marks the default address even when the field is missing.
	 */
	public String getIs_use() {
		return is_use == null ? "" : is_use;
	}
}
