/*
 * Holds the response for the car main screen: status and message, a list of per-car entries and
 * one park info object. Every field has a plain getter and setter with no checks, and any unset
 * field reads null.
 */
package com.zalvifen.app.mycar.entity;

import java.util.ArrayList;

/**
 * 我的车辆主界面Bean
 */
public class MyCarMainEntity {

	private String status;
	private String msg;
	private ArrayList<MyCarMainListEntity> data;
	private MyCarMainParkInfoEntity parkinfo;

	public ArrayList<MyCarMainListEntity> getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public MyCarMainParkInfoEntity getParkinfo() {
		return parkinfo;
	}

	public String getStatus() {
		return status;
	}

	public void setData(ArrayList<MyCarMainListEntity> data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setParkinfo(MyCarMainParkInfoEntity parkinfo) {
		this.parkinfo = parkinfo;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
