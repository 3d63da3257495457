/*
 * Holds the reply for the user's estate list: an integer status, a message that reads back as an
 * empty string when null, and the estates as Android Bundle objects.
 */
package com.zalvifen.entity;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * 我的小区数据封装类
 * 包含了成功与否,提示信息,我的小区集合
 */
public class MultiEstateData {
	//返回状态
	private int status;
	//提示信息
	private String msg;
	//小区数据集合
	private ArrayList<Bundle> estate;
	//Getter
	public int getStatus() {
		// status is a primitive int, so a status that was never set reads as 0.
		return status;
	}

	public String getMsg() {
		return msg == null ? "" : msg ;
	}

	public ArrayList<Bundle> getEstate() {
		return estate;
	}

	/*
	 * Method : setter.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setEstate(ArrayList<Bundle> estate) {
		this.estate = estate;
	}
	
	/**
	 * 小区数据包装类
	 */
	class EstateData {
		//小区id
		int id;
		//头像
		String sComface;
		//微读数
		String wdtotal;
		String mComface;
		//小区名称
		String name; 
	}

}
