/*
 * Serializable read-only pair of an id and a picture string.
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;

/**
 * 家居图片
 */
public class HouseholdEntity implements Serializable {

	private String id;
	private String picture;

	public String getId() {
		return id;
	}

	public String getPicture() {
		return picture;
	}

}
