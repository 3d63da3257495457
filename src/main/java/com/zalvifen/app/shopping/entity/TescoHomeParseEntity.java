/*
 * Wraps the home-page data in a field named date, which is returned as stored and may be null.
 */
package com.zalvifen.app.shopping.entity;

public class TescoHomeParseEntity extends InfoResponseEntity{

	private TescoHomeEntity date;

	public TescoHomeEntity getDate() {
		return date;
	}

	
	
}
