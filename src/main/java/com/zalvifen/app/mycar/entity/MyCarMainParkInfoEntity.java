/*
 * Holds the park info of the car main screen: a charge introduction, a parkspace value and a
 * parkspace number. All three are strings with plain getters and setters.
 */
package com.zalvifen.app.mycar.entity;

/**
 * 我的车辆主界面Bean 信息体实体类
 */
public class MyCarMainParkInfoEntity {
	private String charge_intro;
	private String parkspace;
	private String parkspaceNumber;
	public String getCharge_intro() {
		return charge_intro;
	}
	public String getParkspace() {
		return parkspace;
	}
	public String getParkspaceNumber() {
		return parkspaceNumber;
	}
	public void setCharge_intro(String charge_intro) {
		this.charge_intro = charge_intro;
	}
	public void setParkspace(String parkspace) {
		this.parkspace = parkspace;
	}
	public void setParkspaceNumber(String parkspaceNumber) {
		this.parkspaceNumber = parkspaceNumber;
	}
	
}
