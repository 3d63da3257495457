/*
 * Holds three String values read from a JSON response; instances are built by getInstance.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

public class IntegralAuctionResponseEntity {
	
	private String isadd,status,jifen;
	
	/**
	 * Bad input behaves
	 * however JsonUtils does.
	 */
	public static IntegralAuctionResponseEntity getInstance(String jsondata){
		// Passes the whole string to JsonUtils.fromJson with this class as the target type and
		// returns that result directly.
		return JsonUtils.fromJson(jsondata, IntegralAuctionResponseEntity.class);
	}

	public String getIsadd() {
		return isadd;
	}

	public String getJifen() {
		return jifen;
	}

	public String getStatus() {
		return status;
	}

	public void setIsadd(String isadd) {
		this.isadd = isadd;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	

}
