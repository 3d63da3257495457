/*
 * Serializable holder for one entry's five text fields. Amounts such as RevMoney and LeftMoney
 * stay as strings, so callers must parse them before doing arithmetic.
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;

/**
 * 收支记录
 * 
 * @category com.zalvifen.app.home.entity.AccoutListEntity.java
 */
public class AccoutListEntity implements Serializable {

	/**
	 * The fixed UID lets serialized instances match this class as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String Info;
	private String RevMoney;
	private String LeftMoney;
	private String State;
	private String Detail;

	public String getDetail() {
		return Detail;
	}

	public String getInfo() {
		return Info;
	}

	public String getLeftMoney() {
		return LeftMoney;
	}

	public String getRevMoney() {
		return RevMoney;
	}

	public String getState() {
		return State;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public void setInfo(String info) {
		Info = info;
	}

	public void setLeftMoney(String leftMoney) {
		LeftMoney = leftMoney;
	}

	public void setRevMoney(String revMoney) {
		RevMoney = revMoney;
	}

	public void setState(String state) {
		State = state;
	}

}
