/*
 * Holds isadd, msg, score and status as strings, which getInstance parses. msg, score and status
 * have setters, but isadd does not, so it keeps its parsed value.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

public class NotificationReviewResponseEntity {

	private String isadd;
	private String msg;
	private String score;
	private String status;
	public static NotificationReviewResponseEntity getInstance(String json){
		return JsonUtils.fromJson(json, NotificationReviewResponseEntity.class);
	}
	public String getIsadd() {
		return isadd;
	}
	public String getMsg() {
		return msg;
	}
	public String getScore() {
		return score;
	}
	public String getStatus() {
		return status;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	
}
