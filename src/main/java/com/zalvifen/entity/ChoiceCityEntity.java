/*
 * Estate chosen by QR scan; latitude and longitude stay strings and must be parsed before any
 * numeric use.
 */
package com.zalvifen.entity;

/**
 * 扫描二维码选择小区：小区名和经纬度
 */
public class ChoiceCityEntity {
	private String ename;
	private String lat;
	private String lng;

	public String getEname() {
		return ename;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}
}
