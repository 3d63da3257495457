/*
 * Mutable holder of one card string, with no null default on read.
 */
package com.zalvifen.app.ketuo.entity;

/**
 * 科拓停车：我的车辆列表中的一辆车
 */
public class KetuoMineEntity {

	private String card;// 车牌号

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}
}
