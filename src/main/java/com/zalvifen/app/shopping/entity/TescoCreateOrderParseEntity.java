/*
 * Wraps the created-order result; getData returns it as stored, possibly null.
 */
package com.zalvifen.app.shopping.entity;

public class TescoCreateOrderParseEntity extends InfoResponseEntity{

	private TescoCreateOrderSucceedEntity data;

	public TescoCreateOrderSucceedEntity getData() {
		return data;
	}
	
}
