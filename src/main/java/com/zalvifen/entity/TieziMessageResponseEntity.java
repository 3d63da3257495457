/*
 * Holds the reply of the post-comment call, built from its JSON by getInstance through JsonUtils;
 * the nested Score carries the points result, read through its status string.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

/**
 * 发表帖子评论接口返回实体；score的status为"0"时本次评论增加了积分
 */
public class TieziMessageResponseEntity {
	private String status;
	private String msg;
	private Score score;

	public static TieziMessageResponseEntity getInstance(String json) {
		return JsonUtils.fromJson(json, TieziMessageResponseEntity.class);
	}

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public Score getScore() {
		return score;
	}

	/**
	 * 积分结果
	 */
	public static class Score {
		private String status;

		public String getStatus() {
			return status;
		}
	}
}
