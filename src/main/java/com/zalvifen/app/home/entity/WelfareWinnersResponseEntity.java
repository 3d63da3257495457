/*
 * Parses a JSON reply into a response object that carries a list of WelfareWinnersEntity records
 * in addition to the MessageResponseEntity fields.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

//中奖对象
public class WelfareWinnersResponseEntity extends MessageResponseEntity {
	private ArrayList<WelfareWinnersEntity> list;

	public static WelfareWinnersResponseEntity getIntance(String json) {
		return JsonUtils.fromJson(json, WelfareWinnersResponseEntity.class);
	}

	public ArrayList<WelfareWinnersEntity> getList() {
		return list;
	}

}
