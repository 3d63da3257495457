/*
 * Holds a response's numeric code and list of CameraDeviceEntity items. Only getters are declared,
 * so nothing here sets them.
 */
package com.zalvifen.app.home.entity;

import java.util.ArrayList;

/**
 * 摄像头品牌列表返回类
 */
public class CameraDeviceResponseEntity {

	private int code;
	private ArrayList<CameraDeviceEntity> data;

	public int getCode() {
		return code;
	}

	public ArrayList<CameraDeviceEntity> getData() {
		return data;
	}

}
