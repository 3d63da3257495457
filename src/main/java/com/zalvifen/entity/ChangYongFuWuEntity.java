/*
 * One frequently used service entry: full icon URL and name.
 */
package com.zalvifen.entity;

/**
 * 常用服务：图标地址和名称
 */
public class ChangYongFuWuEntity {
	// 图标完整地址
	private String url;
	private String name;

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}
}
