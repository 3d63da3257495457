/*
 * Wraps a parsed appointment detail. getIntance passes the response text to JsonUtils.fromJson,
 * and the result exposes a single HourlyServiceAppointmentDetailEntity in vo plus a list of
 * AppointmentHeadPicEntity items in piclist.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class HourlyServiceAppointmentDetailResponseEntity extends
		MessageResponseEntity {
	
	private HourlyServiceAppointmentDetailEntity vo;
	
	private ArrayList<AppointmentHeadPicEntity> piclist;
	
	public static HourlyServiceAppointmentDetailResponseEntity getIntance(String responseData){
		return JsonUtils.fromJson(responseData, HourlyServiceAppointmentDetailResponseEntity.class);
	}

	public HourlyServiceAppointmentDetailEntity getVo() {
		return vo;
	}


	/**
	 * Returns the stored list itself, so changes a caller makes to it are visible through this
	 * object.
	 */
	public ArrayList<AppointmentHeadPicEntity> getPiclist() {
		return piclist;
	}

	public void setVo(HourlyServiceAppointmentDetailEntity vo) {
		this.vo = vo;
	}

	public void setPiclist(ArrayList<AppointmentHeadPicEntity> piclist) {
		this.piclist = piclist;
	}

}
