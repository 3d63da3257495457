/*
 * Holds one repair type with its id, typename, createtime and a list of RepairTypeDetailEntity
 * entries. Getters and setters pass values through unchanged, so detail stays null until set. The
 * setter stores the given list itself rather than a copy.
 */
package com.zalvifen.app.home.entity;

import java.util.ArrayList;

public class RepairTypeEntity {
	private String createtime;
	private ArrayList<RepairTypeDetailEntity> detail;
	private String id;
	private String typename;

	public String getCreatetime() {
		return createtime;
	}

	public ArrayList<RepairTypeDetailEntity> getDetail() {
		return detail;
	}

	public String getId() {
		return id;
	}

	public String getTypename() {
		return typename;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setDetail(ArrayList<RepairTypeDetailEntity> detail) {
		this.detail = detail;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

}
