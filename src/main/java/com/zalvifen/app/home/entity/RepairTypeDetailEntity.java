/*
 * Read-only holder of a single name string.
 */
package com.zalvifen.app.home.entity;

/**
 * 维修项目明细
 */
public class RepairTypeDetailEntity {

	private String name;

	public String getName() {
		return name;
	}

}
