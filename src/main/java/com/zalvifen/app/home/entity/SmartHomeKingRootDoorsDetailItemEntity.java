/*
 * Read-only record of six strings: name, phone, type, snids, start_time and end_time.
 */
package com.zalvifen.app.home.entity;

/**
 * 授权钥匙详情
 */
public class SmartHomeKingRootDoorsDetailItemEntity {

	private String name;
	private String phone;
	private String type;
	private String snids;
	private String start_time;
	private String end_time;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getType() {
		return type;
	}

	public String getSnids() {
		return snids;
	}

	/**
	 * The times stay strings, so any parsing or comparison of start_time against end_time is left
	 * to the caller.
	 */
	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

}
