/*
 * Holds one notification's detail as strings. review is the only field with a setter, so callers
 * can update it after parsing while the other fields keep their parsed values.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.TimeFormatUtils;

public class NotificationDetailEntity {

	private String content;
	private String createtime;
	private String h5content;
	private String id;
	private String isreview;
	private String m_picture;
	private String review;
	private String s_picture;
	private String title;
	public String getContent() {
		return content;
	}
	public String getCreatetime() {
		// Uses the same conversion as the news entity but with a full pattern that includes year
		// and seconds. A null or non-numeric createtime throws NumberFormatException from
		// Long.valueOf.
		return TimeFormatUtils.formatEpochSeconds(Long.valueOf(createtime), "yyyy-MM-dd HH:mm:ss");
	}
	public String getH5content() {
		return h5content;
	}
	public String getId() {
		return id;
	}
	public String getIsreview() {
		return isreview;
	}
	public String getM_picture() {
		return m_picture;
	}
	public String getReview() {
		return review;
	}
	public String getS_picture() {
		return s_picture;
	}
	public String getTitle() {
		return title;
	}

	public void setReview(String review) {
		this.review = review;
	}
}
