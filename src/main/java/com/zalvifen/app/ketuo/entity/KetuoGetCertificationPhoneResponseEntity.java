/*
 * Response wrapper that extends MessageResponseEntity and holds one
 * KetuoGetCertificationPhoneEntity in its card field.
 */
package com.zalvifen.app.ketuo.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

public class KetuoGetCertificationPhoneResponseEntity extends
		MessageResponseEntity {

	/**
	 * Passes the JSON straight to JsonUtils.fromJson and returns its result unchanged, with no
	 * null check or validation here.
	 */
	public static KetuoGetCertificationPhoneResponseEntity getIntance(
			String json) {
		KetuoGetCertificationPhoneResponseEntity response = JsonUtils.fromJson(
				json, KetuoGetCertificationPhoneResponseEntity.class);

		return response;
	}

	private KetuoGetCertificationPhoneEntity card;

	public KetuoGetCertificationPhoneEntity getCard() {
		return card;
	}
	
}
