/*
 * Wraps one NotificationDetailEntity, held in field inform, around MessageResponseEntity, and
 * builds it through JsonUtils.fromJson in getInstance.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

public class NotificationDetailResponseEntity extends MessageResponseEntity{

	private NotificationDetailEntity inform;
	public static NotificationDetailResponseEntity getInstance(String result){
		return JsonUtils.fromJson(result, NotificationDetailResponseEntity.class);
	}
	public NotificationDetailEntity getInform() {
		return inform;
	}

}
