/*
 * Serializable read-only record of id, name, face, type and vaild_time, all strings.
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;

/**
 * 授权钥匙的人员
 */
public class SmartHomeKingRootManageItemEntity implements Serializable {

	private String id;
	private String name;
	private String face;
	private String type;
	private String vaild_time;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFace() {
		return face;
	}

	public String getType() {
		return type;
	}

	/**
	 * The getter name follows the field's own vaild_time spelling.
	 */
	public String getVaild_time() {
		return vaild_time;
	}

}
