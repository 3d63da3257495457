/*
 * Parses a JSON reply into a response object that carries a list of WuyeRepairRecordListEntity
 * records. getList returns the stored list itself.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class WuyeRepairsRecordEntity extends MessageResponseEntity{
	private ArrayList<WuyeRepairRecordListEntity> list;
	
	public static WuyeRepairsRecordEntity getIntance(String json){
		return JsonUtils.fromJson(json, WuyeRepairsRecordEntity.class);
	}

	public ArrayList<WuyeRepairRecordListEntity> getList() {
		return list;
	}
}
