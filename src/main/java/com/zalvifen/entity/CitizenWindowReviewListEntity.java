/*
 * Response wrapper holding a status string and a list of review entries. getInstance builds it
 * from JSON text. Each entry carries an id, mid, creation time, content, s_comface and nickname,
 * all as Strings.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;

public class CitizenWindowReviewListEntity implements Serializable {
	private String status;

	/**
	 * Has no initializer, so it stays null until set. getRevList returns this same list object, so
	 * changes a caller makes to it appear in this wrapper.
	 */
	private List<ReviewListEntity> revList;

	/**
	 * Hands the text and this class to JsonUtils.fromJson and returns that call's result
	 * unchanged, including whatever it yields for empty or malformed input.
	 */
	public static CitizenWindowReviewListEntity getInstance(String data) {
		return JsonUtils.fromJson(data,
				CitizenWindowReviewListEntity.class);
	}

	public String getStatus() {
		return status;
	}

	public List<ReviewListEntity> getRevList() {
		return revList;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setRevList(List<ReviewListEntity> revList) {
		this.revList = revList;
	}

	/**
	 * A non-static inner class: every instance belongs to an enclosing
	 * CitizenWindowReviewListEntity, so other code can only create one through an outer instance.
	 * It implements Serializable itself.
	 */
	public class ReviewListEntity implements Serializable {
		/**
		 * Serializing one entry also writes its hidden reference to the enclosing wrapper. That
		 * succeeds because the outer class is Serializable as well, so the whole wrapper travels
		 * with each entry.
		 */
		private String id;
		private String mid;
		private String createtime;
		private String content;
		private String s_comface;
		private String nickname;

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

		public void setContent(String content) {
			this.content = content;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setMid(String mid) {
			this.mid = mid;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setS_comface(String s_comface) {
			this.s_comface = s_comface;
		}

	}

}
