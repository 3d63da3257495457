/*
 * Parses a JSON reply into a MessageResponseEntity subtype that carries one ParkingHomeVoEntity
 * and a list of KetuoMineEntity items.
 */
package com.zalvifen.app.ketuo.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class KetuoMineResponseEntity extends MessageResponseEntity {
	
	public static KetuoMineResponseEntity getIntance(String json){
		KetuoMineResponseEntity response =
				JsonUtils.fromJson(
						json,
						KetuoMineResponseEntity.class);

		return response;
	}

	private ParkingHomeVoEntity vo;// 数据
	private ArrayList<KetuoMineEntity> volist;
	
	
	public ParkingHomeVoEntity getVo() {
		return vo;
	}

	/**
	 * Returns the list field itself, so it is null when nothing filled it, and any change a caller
	 * makes alters this response.
	 */
	public ArrayList<KetuoMineEntity> getVolist() {
		return volist;
	}
	
}
