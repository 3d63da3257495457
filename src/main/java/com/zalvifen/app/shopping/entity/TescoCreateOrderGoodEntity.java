/*
 * Carries one goods id for an order request, with a setter and no getter.
 */
package com.zalvifen.app.shopping.entity;

public class TescoCreateOrderGoodEntity {

	private String id;

	public void setId(String id) {
		this.id = id;
	}
	
}
