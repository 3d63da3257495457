/*
 * Parses a JSON reply into a MessageResponseEntity subtype that holds payment types and one order
 * detail. Unlike the renewal response, it also has setters, so the object can be built or changed
 * in code.
 */
package com.zalvifen.app.ketuo.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class KetuoOrderPlaymentResponseEntity extends MessageResponseEntity {
	
	public static KetuoOrderPlaymentResponseEntity getIntance(
			String json) {
		KetuoOrderPlaymentResponseEntity response = JsonUtils
				.fromJson(json, KetuoOrderPlaymentResponseEntity.class);

		return response;
	}

	private ArrayList<String> paytypelist;//支付方式
	private KetuoOrderPlaymentVoEntity vo;
	

	/**
	 * Returns the field as stored, with no default, so it is null unless the JSON or
	 * setPaytypelist filled it.
	 */
	public ArrayList<String> getPaytypelist() {
		return paytypelist;
	}

	public KetuoOrderPlaymentVoEntity getVo() {
		return vo;
	}
	
	public void setPaytypelist(ArrayList<String> paytypelist) {
		this.paytypelist = paytypelist;
	}
	
	public void setVo(KetuoOrderPlaymentVoEntity vo) {
		this.vo = vo;
	}
}
