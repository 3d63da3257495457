/*
 * One citizen window type: id and name.
 */
package com.zalvifen.entity;

/**
 * 市民窗口类型：类型id和名称
 */
public class CitizenWindowTypeEntity {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
