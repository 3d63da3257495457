/*
 * Parses the parking home JSON into a MessageResponseEntity subtype with the list of cars and two
 * flag strings, islock and ispass.
 */
package com.zalvifen.app.ketuo.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class ParkingHomeResponseEntity extends MessageResponseEntity {
	
	public static ParkingHomeResponseEntity getIntance(String json){
		ParkingHomeResponseEntity response =
				JsonUtils.fromJson(
						json,
						ParkingHomeResponseEntity.class);

		return response;
	}

	private ArrayList<ParkingHomeCarinfoEntity> carinfo;//车辆信息
	private String islock;//是否锁车
	
	private String ispass;//是否黑白名单进入
	
	/**
	 * Returns the list reference with no default, so it is null when no cars were parsed or set;
	 * callers should check it before iterating.
	 */
	public ArrayList<ParkingHomeCarinfoEntity> getCarinfo() {
		return carinfo;
	}

	/**
	 * A flag reads as "" when absent, so a missing flag cannot be told apart from an empty one,
	 * and nothing here checks what the values mean.
	 */
	public String getIslock() {
		return islock == null ? "" : islock;
	}

	public String getIspass() {
		return ispass == null ? "" : ispass;
	}

	public void setCarinfo(ArrayList<ParkingHomeCarinfoEntity> carinfo) {
		this.carinfo = carinfo;
	}

	public void setIslock(String islock) {
		this.islock = islock;
	}
	
	public void setIspass(String ispass) {
		this.ispass = ispass;
	}
	
}
