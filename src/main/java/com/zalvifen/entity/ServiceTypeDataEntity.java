/*
 * Exposes a service type through getters that never return null: the strings fall back to "" and
 * the list is created when missing.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

public class ServiceTypeDataEntity{

	private String id;
	private String typename;
	private String createtime;
	private ArrayList<ServiceDataEntity> zhoubian;

	/**
	 * Creates and stores an empty list on the first call, so later calls return that same list and
	 * items a caller adds to it are kept.
	 */
	public ArrayList<ServiceDataEntity> getCommonService() {
		if(zhoubian==null){
			zhoubian = new ArrayList<ServiceDataEntity>();
		}
		return zhoubian;
	}

	public String getCreatetime() {
		return createtime==null? "" :createtime;
	}

	public String getId() {
		return id==null? "" :id;
	}

	public String getTypename() {
		return typename==null? "" :typename;
	}

}
