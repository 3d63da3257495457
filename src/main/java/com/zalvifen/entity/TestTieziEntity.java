/*
 * Plain holder for three text fields, cretatime, man and num, each with a getter and setter and no
 * checks or defaults, so unset fields read as null.
 */
package com.zalvifen.entity;

public class TestTieziEntity {
	private String cretatime;
	private String man;
	private String num;

	public String getCretatime() {
		return cretatime;
	}

	public String getMan() {
		return man;
	}

	public String getNum() {
		return num;
	}

	public void setCretatime(String cretatime) {
		this.cretatime = cretatime;
	}

	public void setMan(String man) {
		this.man = man;
	}

	public void setNum(String num) {
		this.num = num;
	}

}
