/*
 * Parses a JSON reply into a MessageResponseEntity subtype that holds one renewal rule in vo.
 */
package com.zalvifen.app.ketuo.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

public class KetuoMonthCardRenewRuleVoResponseEntity extends MessageResponseEntity {
	
	public static KetuoMonthCardRenewRuleVoResponseEntity getIntance(
			String json) {
		KetuoMonthCardRenewRuleVoResponseEntity response = JsonUtils
				.fromJson(json, KetuoMonthCardRenewRuleVoResponseEntity.class);

		return response;
	}

	/**
	 * Has no access modifier, so it is package-private and classes in this package can assign it
	 * directly; getVo returns null when it is unset.
	 */
	KetuoMonthCardRenewRuleVoEntity vo;
	
	public KetuoMonthCardRenewRuleVoEntity getVo() {
		return vo;
	}

}
