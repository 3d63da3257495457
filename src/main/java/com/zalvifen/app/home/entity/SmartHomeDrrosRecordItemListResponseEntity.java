/*
 * Despite the ResponseEntity suffix, this is a single record of four strings (userid, nickname,
 * gate_name and time) and holds no status or list.
 */
package com.zalvifen.app.home.entity;

/**
 * 开门记录
 */
public class SmartHomeDrrosRecordItemListResponseEntity {

	private String userid;
	private String nickname;
	private String gate_name;
	private String time;

	public String getUserid() {
		return userid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getGate_name() {
		return gate_name;
	}

	public String getTime() {
		return time;
	}

}
