/*
 * Common status, message and score reply, parsed from JSON by getInstance; its getters replace
 * null with defaults so callers can compare values without null checks.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

public class MessageResponseEntity{
	private String status;
	private String msg;
	private String score;
	
	//Method :获取基类实体
	public static MessageResponseEntity getInstance(String jsonStr) {
		return JsonUtils.fromJson(jsonStr,MessageResponseEntity.class);
	}
	
	public String getMsg() {
		return msg == null ? "" : msg;
	}
	public String getScore() {
		// A missing score reads as "0", while msg and status read as empty strings.
		if(score == null){
			return "0";
		}
		return score;
	}
	public String getStatus() {
		return status == null ? "" : status;
	}
	public void setScore(String score) {
		this.score = score;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	
	
}
