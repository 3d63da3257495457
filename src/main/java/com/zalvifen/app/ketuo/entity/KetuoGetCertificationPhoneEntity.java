/*
 * Wraps one code string.
 */
package com.zalvifen.app.ketuo.entity;

/**
 * 科拓停车：车牌认证时取回的手机号
 */
public class KetuoGetCertificationPhoneEntity {

	private String code;// 认证手机号

	public String getCode() {
		// Returns "" for a null code, so callers need no null check.
		return code == null ? "" : code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
