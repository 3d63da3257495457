/*
 * Response entity for door settings, built from JSON by getInstance; its code and message getters
 * return an empty string instead of null, so callers can compare them without null checks.
 */
package com.zalvifen.device.door.entiy;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

/**
 * 门禁设置结果实体类
 */
public class DoorSettingResponseEntity extends MessageResponseEntity {

	private String code;

	private String message;

	public static DoorSettingResponseEntity getInstance(String json) {
		return JsonUtils.fromJson(json, DoorSettingResponseEntity.class);
	}

	public String getCode() {
		return code == null ? "" : code;
	}

	public String getMessage() {
		return message == null ? "" : message;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
