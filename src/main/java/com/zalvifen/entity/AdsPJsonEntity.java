/*
 * Holds the type read from an ad's pjson parameter.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * 广告的pjson参数：type为"0"时打开网页，其他类型打开服务下单页面
 */
public class AdsPJsonEntity implements Serializable {
	private String type;

	public String getType() {
		return type;
	}
}
