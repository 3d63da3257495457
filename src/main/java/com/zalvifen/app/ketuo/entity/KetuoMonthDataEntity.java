/*
 * Small pair of id and month strings, built through its only constructor.
 */
package com.zalvifen.app.ketuo.entity;

public class KetuoMonthDataEntity {
	
	private String id;
	private String month;
	
	public KetuoMonthDataEntity(String id, String month) {
		this.id = id;
		this.month = month;
	}

	/**
	 * A null field reads back as "", whether null came through the constructor or a setter.
	 */
	public String getId() {
		return id == null ? "" : id;
	}

	public String getMonth() {
		return month == null ? "" : month;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMonth(String month) {
		this.month = month;
	}
	
}
