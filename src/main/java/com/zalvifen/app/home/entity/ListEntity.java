/*
 * Serializable read-only holder of three strings: id, balcony and address.
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;

/**
 * 楼宇单元房间
 */
public class ListEntity implements Serializable {

	private String id;
	private String balcony;
	private String address;

	public String getId() {
		return id;
	}

	public String getBalcony() {
		return balcony;
	}

	public String getAddress() {
		return address;
	}

}
