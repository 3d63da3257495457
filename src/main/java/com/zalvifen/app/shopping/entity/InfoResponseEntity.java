/*
 * Base response with info, status and score strings, read from JSON by getInstance. Getters give
 * an empty string for a missing info or status and "0" for a missing score.
 */
package com.zalvifen.app.shopping.entity;

import com.zalvifen.utils.JsonUtils;

/**
 * 返回消息infoentity
 */
public class InfoResponseEntity {
	private String info;
	public String getInfo() {
		return info==null?"":info;
	}
	private String score;
	private String status;
	public String getScore() {
		return score==null?"0":score;
	}
	public String getStatus() {
		return status==null?"":status;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public static InfoResponseEntity getInstance(String json){
		// Static methods are not overridden, so calling this through a subclass name still builds
		// a plain InfoResponseEntity.
		return JsonUtils.fromJson(json, InfoResponseEntity.class);
	}

}
