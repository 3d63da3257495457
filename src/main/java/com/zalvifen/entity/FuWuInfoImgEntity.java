/*
 * Holds an image as a base64 string; decode it before display.
 */
package com.zalvifen.entity;

/**
 * 服务申请详情中的图片，data为base64编码的图片数据
 */
public class FuWuInfoImgEntity {
	private String data;

	public String getData() {
		return data;
	}
}
