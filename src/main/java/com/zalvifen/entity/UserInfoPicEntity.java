/*
 * One profile picture address; getPicurl returns an empty string instead of null.
 */
package com.zalvifen.entity;

/**
 * 个人资料中的一张图片：本地文件路径、"drawable"开头的占位，或相对SERVER_IMAGE_URL的地址
 */
public class UserInfoPicEntity {
	private String picurl;

	public String getPicurl() {
		return picurl == null ? "" : picurl;
	}
}
