package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Response wrapper built by getInstance via JsonUtils.parseJson; getService1 and getService2
 * expose the changyong and zhoubiantype lists and never return null.
 */
public class ServiceDataResponseEntity {
	private ArrayList<ServiceDataEntity> changyong;
	private String status;
	private ArrayList<ServiceTypeDataEntity> zhoubiantype;
	public static ServiceDataResponseEntity getInstance(String result){
		return JsonUtils.parseJson(result, ServiceDataResponseEntity.class);
	}
	public ArrayList<ServiceDataEntity> getService1() {
		// A missing list is replaced by an empty one and stored, so later calls return the same
		// list and additions to it persist.
		if (changyong == null) {
			changyong = new ArrayList<ServiceDataEntity>();
		}
		return changyong;
	}
	public ArrayList<ServiceTypeDataEntity> getService2(){
		if (zhoubiantype == null) {
			zhoubiantype = new ArrayList<ServiceTypeDataEntity>();
		}
		return zhoubiantype;
	}
	public String getStatus() {
		return status;
	}

}
