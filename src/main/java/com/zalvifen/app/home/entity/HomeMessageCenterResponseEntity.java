/*
 * getInstance builds this response through JsonUtils.fromJson. The nested HomeMessageCenterEntity
 * is returned unchanged by getMessage and is null when absent.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

public class HomeMessageCenterResponseEntity extends MessageResponseEntity {

	public static HomeMessageCenterResponseEntity getInstance(String json){
		return JsonUtils.fromJson(json, HomeMessageCenterResponseEntity.class);
	}

	private HomeMessageCenterEntity message;

	public HomeMessageCenterEntity getMessage() {
		return message;
	}
}
