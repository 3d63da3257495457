/*
 * Parses a paged review list response made of msg, status, totalPage and a list of
 * NotificationReview items, each a read-only group of strings.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class NotificationReviewListResponseEntity {

	private String msg;
	private ArrayList<NotificationReview> revList;
	private String status;
	/**
	 * totalPage is text, so paging code must parse it before comparing it with a page number.
	 */
	private String totalPage;
	
	public static NotificationReviewListResponseEntity getInstance(String result){
		NotificationReviewListResponseEntity entity = 
				JsonUtils.fromJson(result, NotificationReviewListResponseEntity.class);
		return entity;
	}
	public String getMsg() {
		return msg;
	}
	public ArrayList<NotificationReview> getRevList() {
		return revList;
	}
	public String getStatus() {
		return status;
	}
	public String getTotalPage() {
		return totalPage;
	}

	/**
	 * As a non-static inner class, each NotificationReview is tied to an enclosing list entity and
	 * cannot be created with a plain new without one.
	 */
	public class NotificationReview {
		
		private String content;
		private String createtime;
		private String id;
		private String mid;
		private String nickname;
		private String s_comface;
		private String type;
		
		public String getContent() {
			return content;
		}
		/**
		 * createtime is returned raw here, with no formatting.
		 */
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
		public String getType() {
			return type;
		}
	}
}
