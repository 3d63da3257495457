/*
 * Holds an id and three ss_ string values as a serializable bean; the fixed serialVersionUID keeps
 * streams readable after compatible class changes.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class SmartSwitchUserData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The fields are public, so direct access skips these accessors, which add no checks anyway.
	 */
	public int id;
	public String ss_gateway;
	public String ss_password;
	public String ss_uid;

	public int getId() {
		return id;
	}

	public String getSs_gateway() {
		return ss_gateway;
	}

	public String getSs_password() {
		return ss_password;
	}

	public String getSs_uid() {
		return ss_uid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSs_gateway(String ss_gateway) {
		this.ss_gateway = ss_gateway;
	}

	public void setSs_password(String ss_password) {
		this.ss_password = ss_password;
	}

	public void setSs_uid(String ss_uid) {
		this.ss_uid = ss_uid;
	}
}
