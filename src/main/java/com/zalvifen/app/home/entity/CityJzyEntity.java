/*
 * Serializable link from a city name to its list of XiaoQuEntity items. The getters and setters
 * store and return references unchanged.
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;
import java.util.List;

public class CityJzyEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city;

	private List<XiaoQuEntity> xList;

	public String getCity() {
		return city;
	}

	public List<XiaoQuEntity> getxList() {
		return xList;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setxList(List<XiaoQuEntity> xList) {
		this.xList = xList;
	}

}
