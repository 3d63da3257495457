/*
 * Wraps a single-item response: getInstance gives the JSON text to JsonUtils.fromJson, and the
 * result carries status, msg and the item as a HandpickLifeInfoNewEntity. Its setters let a caller
 * build or adjust the same shape without any JSON.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

public class HandpickLifeResponseNewEntity {
	private HandpickLifeInfoNewEntity knowledge;
	private String msg;
	private String status;

	public static HandpickLifeResponseNewEntity getInstance(String json) {
		return JsonUtils.fromJson(json, HandpickLifeResponseNewEntity.class);
	}

	public HandpickLifeInfoNewEntity getKnowledge() {
		return knowledge;
	}

	public String getMsg() {
		return msg;
	}

	public String getStatus() {
		return status;
	}

	public void setKnowledge(HandpickLifeInfoNewEntity knowledge) {
		this.knowledge = knowledge;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
