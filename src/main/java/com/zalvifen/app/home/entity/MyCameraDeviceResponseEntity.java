/*
 * Response made of an int code and a list of MyCameraDeviceEntity; it does not extend
 * MessageResponseEntity.
 */
package com.zalvifen.app.home.entity;

import java.util.ArrayList;

/**
 * 我的摄像头列表返回类
 */
public class MyCameraDeviceResponseEntity {

	private int code;
	private ArrayList<MyCameraDeviceEntity> data;

	public int getCode() {
		return code;
	}

	public ArrayList<MyCameraDeviceEntity> getData() {
		return data;
	}

}
