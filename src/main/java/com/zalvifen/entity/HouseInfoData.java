/*
 * Holds two counts as Strings, rental_cnt and sell_cnt, readable through getters only.
 */
package com.zalvifen.entity;

public class HouseInfoData {
	private String rental_cnt;
	private String sell_cnt;
	
	public String getRental_cnt() {
		return rental_cnt;
	}
	public String getSell_cnt() {
		return sell_cnt;
	}

}
