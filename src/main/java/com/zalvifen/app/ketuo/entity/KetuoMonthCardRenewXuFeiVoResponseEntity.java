/*
 * Parses a JSON reply into a MessageResponseEntity subtype with a list of payment types and one
 * renewal detail object.
 */
package com.zalvifen.app.ketuo.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class KetuoMonthCardRenewXuFeiVoResponseEntity extends MessageResponseEntity {
	
	public static KetuoMonthCardRenewXuFeiVoResponseEntity getIntance(String json) {
		KetuoMonthCardRenewXuFeiVoResponseEntity response = JsonUtils
				.fromJson(json, KetuoMonthCardRenewXuFeiVoResponseEntity.class);

		return response;
	}

	private ArrayList<String> paytypelist;//支付方式
	private KetuoMonthCardRenewXuFeiVoEntity vo;
	
	/**
	 * Returns the stored list reference, which is null if never filled; there is no setter, so the
	 * list changes only through deserialization or through this reference.
	 */
	public ArrayList<String> getPaytypelist() {
		return paytypelist;
	}
	
	public KetuoMonthCardRenewXuFeiVoEntity getVo() {
		return vo;
	}

}
