/*
 * Read-only option of id, month and money. All three are strings, so money is not a number here.
 */
package com.zalvifen.app.mycar.entity;

/**
 * 月卡续费可选的一个时长
 */
public class MonthDataEntity {

	private String id;
	private String month;// 时长名称
	private String money;// 金额

	public String getId() {
		return id;
	}

	public String getMonth() {
		return month;
	}

	public String getMoney() {
		return money;
	}
}
