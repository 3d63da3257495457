package com.zalvifen.entity;

/**
 * count is a String; parse it before any arithmetic, and allow for null when it was never set.
 */
public class CitizenWindowReviewCountEntity {
	private String status;
	private String count;
	private String is_reply;




	public String getCount() {
		return count;
	}
	public String getIs_reply() {
		return is_reply;
	}
	public String getStatus() {
		return status;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setIs_reply(String is_reply) {
		this.is_reply = is_reply;
	}
	public void setStatus(String status) {
		this.status = status;
	}

}
