/*
 * Read-only holder of five strings (name, phone, card, picurl and stime), each with its own
 * getter.
 */
package com.zalvifen.app.home.entity;

/**
 * 接单服务人员信息
 */
public class GrubUserInfoEntity {

	private String name;
	private String phone;
	private String card;
	private String picurl;
	private String stime;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getCard() {
		return card;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getStime() {
		return stime;
	}

}
