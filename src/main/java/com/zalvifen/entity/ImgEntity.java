/*
 * Serializable image holder whose path is relative to SERVER_IMAGE_URL.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * 图片（相对SERVER_IMAGE_URL的地址）
 */
public class ImgEntity implements Serializable {
	private String img;

	public String getImg() {
		return img;
	}
}
