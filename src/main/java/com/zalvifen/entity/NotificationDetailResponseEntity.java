package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

public class NotificationDetailResponseEntity extends MessageResponseEntity{

	/**
	 * No setter, so inform is only filled by getInstance and may be null.
	 */
	private NotificationDetailEntity inform;
	public static NotificationDetailResponseEntity getInstance(String result){
		NotificationDetailResponseEntity entity = JsonUtils.fromJson(result, NotificationDetailResponseEntity.class);
		return entity;
	}
	public NotificationDetailEntity getInform() {
		return inform;
	}

}
