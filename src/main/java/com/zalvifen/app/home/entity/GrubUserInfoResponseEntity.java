/*
 * getIntance builds this response through JsonUtils.fromJson. Its single GrubUserInfoEntity sits
 * in the list field, and getList returns it unchanged, possibly null.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

public class GrubUserInfoResponseEntity extends MessageResponseEntity {

	public static GrubUserInfoResponseEntity getIntance(String json) {
		return JsonUtils.fromJson(json, GrubUserInfoResponseEntity.class);
	}

	private GrubUserInfoEntity list;

	/**
	 * @return the list
	 */
	public GrubUserInfoEntity getList() {
		return list;
	}

}
