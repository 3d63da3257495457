/*
 * Wraps a single NewsDetailEntity, held in field date, around MessageResponseEntity, and getDate
 * returns it as parsed, or null.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

public class NewsDetailResponseEntity extends MessageResponseEntity{

	private NewsDetailEntity date;

	/**
	 * 单条解析
	 */
	public static NewsDetailResponseEntity getInstance(String result){
		return JsonUtils.fromJson(result, NewsDetailResponseEntity.class);
	}
	public NewsDetailEntity getDate() {
		return date;
	}
}
