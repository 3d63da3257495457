/*
 * Serializable address record of twelve strings: id, mid, name, phone, sheng, shi, qu, address,
 * province_id, city_id, area_id and is_use. Only is_use has a setter, so it is the one field a
 * caller can change after the object exists.
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;

/**
 * 服务地址
 */
public class ServiceAddressEntity implements Serializable {

	private String id;
	private String mid;
	private String name;
	private String phone;
	private String sheng;
	private String shi;
	private String qu;
	private String address;
	private String province_id;
	private String city_id;
	private String area_id;
	private String is_use;

	public String getId() {
		return id;
	}

	public String getMid() {
		return mid;
	}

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

	public String getProvince_id() {
		return province_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getArea_id() {
		return area_id;
	}

	public String getIs_use() {
		return is_use;
	}

	/**
	 * is_use is a string, not a boolean, and whatever value is passed in is stored unchecked.
	 */
	public void setIs_use(String is_use) {
		this.is_use = is_use;
	}

}
