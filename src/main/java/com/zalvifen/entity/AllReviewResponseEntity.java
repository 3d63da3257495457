/*
 * Parses the reply to posting a comment, adding the points field jifen to the inherited status.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

/**
 * 发表评论接口返回实体，jifen为评论增加的积分
 */
public class AllReviewResponseEntity extends MessageResponseEntity {

	private String jifen;

	/**
	 * Parsing is delegated to JsonUtils.fromJson.
	 */
	public static AllReviewResponseEntity getInstance(String json) {
		return JsonUtils.fromJson(json, AllReviewResponseEntity.class);
	}

	/**
	 * 没有增加积分时可为null
	 */
	public String getJifen() {
		return jifen;
	}
}
