/*
 * Launch ad fields read from JSON. Every getter turns a missing value into "".
 */
package com.zalvifen.entity;

/**
 * 启动页广告：图片地址（相对SERVER_IMAGE_URL）、跳转类型、跳转地址、标题、更新时间
 */
public class AdsResponseListEntity {
	private String img;
	private String jumpType;
	private String jump;
	private String title;
	private String updateTime;

	/**
	 * Returning "" lets callers test length or concatenate without null checks.
	 */
	public String getImg() {
		return img == null ? "" : img;
	}

	public String getJumpType() {
		return jumpType == null ? "" : jumpType;
	}

	public String getJump() {
		return jump == null ? "" : jump;
	}

	public String getTitle() {
		return title == null ? "" : title;
	}

	public String getUpdateTime() {
		return updateTime == null ? "" : updateTime;
	}
}
