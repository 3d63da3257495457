/*
 * Holds a phone entry; phone is the only field with a setter.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.UrlData;

import java.io.Serializable;

// 电话号码
public class PhoneEntity implements Serializable {
	private String info1;
	private String info2;
	private String phone;
	private String picurl;
	private String title;

	public String getInfo1() {
		return info1;
	}

	public String getInfo2() {
		return info2;
	}

	public String getPhone() {
		return phone;
	}

	public String getPicurl() {
		// Prepends UrlData.SERVER_IMAGE_URL on every call. A null picurl yields the base followed
		// by the text null, because string concatenation renders null that way.
		return UrlData.SERVER_IMAGE_URL + picurl;
	}

	public String getTitle() {
		return title == null ? "" : title;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
