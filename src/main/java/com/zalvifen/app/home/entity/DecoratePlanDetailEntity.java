/*
 * Extends DecoratePlanEntity with one read-only phone value.
 */
package com.zalvifen.app.home.entity;

/**
 * 装修方案详情
 */
public class DecoratePlanDetailEntity extends DecoratePlanEntity {

	private String phone;

	public String getPhone() {
		return phone;
	}

}
