/*
 * The area name returned by login.
 */
package com.zalvifen.entity;

/**
 * 登录返回的用户所在小区（区域）名称
 */
public class LogAreaEntity {
	private String name;

	public String getName() {
		return name;
	}
}
