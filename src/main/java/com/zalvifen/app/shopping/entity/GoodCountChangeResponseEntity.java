/*
 * Adds a data payload to the status, info and score fields of InfoResponseEntity. getData returns
 * null when data is absent.
 */
package com.zalvifen.app.shopping.entity;

public class GoodCountChangeResponseEntity extends InfoResponseEntity {

	private GoodCountChangeEntity data;
	public GoodCountChangeEntity getData() {
		return data;
	}
	public void setData(GoodCountChangeEntity data) {
		this.data = data;
	}
	
}
