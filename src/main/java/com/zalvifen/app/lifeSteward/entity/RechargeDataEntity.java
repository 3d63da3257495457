/*
 * Read-only pair of strings, name and money, for one selectable top-up amount. Either getter may
 * return null.
 */
package com.zalvifen.app.lifeSteward.entity;

/**
 * 功能描述：话费充值/手机充值可选面值
 *
 */
public class RechargeDataEntity {
	
	private String name;
	private String money;
	
	public RechargeDataEntity(){
		
	}

	public String getMoney() {
		return money;
	}

	public String getName() {
		return name;
	}

}
