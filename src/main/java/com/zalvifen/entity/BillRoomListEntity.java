/*
 * Serializable so a room can be passed between screens. It is read only through getters.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * 缴费房间：小区id、小区名、楼栋、房号地址、小区图片
 */
public class BillRoomListEntity implements Serializable {
	/**
	 * The estate id, kept as a string. The getter returns it without a null fallback.
	 */
	private String eid;
	private String name;
	private String balcony;
	private String address;
	private String s_comface;

	/**
	 * 没有小区id时为null，调用方改用当前小区
	 */
	public String getEid() {
		return eid;
	}

	public String getName() {
		return name;
	}

	public String getBalcony() {
		return balcony;
	}

	public String getAddress() {
		return address;
	}

	public String getS_comface() {
		return s_comface;
	}
}
