package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class KimsSecuritiesResponseEntity extends MessageResponseEntity {
	
	/**
	 * List form of the entity that KimsSecuritieResponseEntity returns one of; volist is returned
	 * as stored.
	 */
	private ArrayList<KimsSecuritiesEntity> volist;
	
	public static KimsSecuritiesResponseEntity getInstance(String responseData){
		return JsonUtils.fromJson(responseData, KimsSecuritiesResponseEntity.class);
	}

	public ArrayList<KimsSecuritiesEntity> getVolist() {
		return volist;
	}
}
