/*
 * Parses a welfare-detail reply: getIntance passes the JSON text to JsonUtils.fromJson with this
 * class as the target. getDetail exposes the single detail object, which has no setter here.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

public class MyWelfaresDetailResponseEntity extends MessageResponseEntity {
	private MyWelfaresDetailEntity detail;

	public static MyWelfaresDetailResponseEntity getIntance(String json) {
		MyWelfaresDetailResponseEntity entity = JsonUtils
				.fromJson(json, MyWelfaresDetailResponseEntity.class);
		return entity;
	}

	public MyWelfaresDetailEntity getDetail() {
		return detail;
	}

}
