/*
 * Holds one ordered item's name and chosen count as strings.
 */
package com.zalvifen.entity;

public class DingDanGanXiTypeEntity {
	private String ClothName;
	private String number;//订单中选的件数
	public String getClothName() {
		return ClothName;
	}
	public String getNumber() {
		return number;
	}
	public void setClothName(String clothName) {
		// The field is capitalized ClothName, so this assignment needs no this prefix; toString
		// labels it clothName.
		ClothName = clothName;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	@Override
	public String toString() {
		return "DingDanGanXiTypeEntity [clothName=" + ClothName + ", number="
				+ number + "]";
	}

}
