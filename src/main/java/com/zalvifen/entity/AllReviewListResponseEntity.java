/*
 * Parses the full comment list response. Each NotificationReview carries one comment's text, time,
 * ids, nickname and avatar as strings.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 全部评论列表接口返回实体
 */
public class AllReviewListResponseEntity extends MessageResponseEntity {

	private ArrayList<NotificationReview> list;

	/**
	 * Converts the raw response through JsonUtils.fromJson into this class.
	 */
	public static AllReviewListResponseEntity getInstance(String result) {
		return JsonUtils.fromJson(result, AllReviewListResponseEntity.class);
	}

	/**
	 * 没有评论时为null
	 */
	public ArrayList<NotificationReview> getList() {
		return list;
	}

	/**
	 * 一条评论
	 */
	public static class NotificationReview {
		/**
		 * None of the fields has a null fallback, so callers have to check each value before using
		 * it.
		 */
		private String content;
		private String createtime;
		private String id;
		private String mid;
		private String nickname;
		private String s_comface;

		public String getContent() {
			return content;
		}

		public String getCreatetime() {
			return createtime;
		}

		public String getId() {
			return id;
		}

		public String getMid() {
			return mid;
		}

		public String getNickname() {
			return nickname;
		}

		public String getS_comface() {
			return s_comface;
		}
	}
}
