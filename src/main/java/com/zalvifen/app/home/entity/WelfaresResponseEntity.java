/*
 * Parses a JSON reply into a response object whose list holds WelfaresEntity rows, exposed through
 * getList beside the MessageResponseEntity fields.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class WelfaresResponseEntity extends MessageResponseEntity {
	private ArrayList<WelfaresEntity> list;

	public static WelfaresResponseEntity getIntance(String json) {
		return JsonUtils.fromJson(json, WelfaresResponseEntity.class);
	}

	public ArrayList<WelfaresEntity> getList() {
		return list;
	}

}
