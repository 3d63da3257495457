/*
 * Serializable record of eight text fields with plain getters and setters; toString lists all
 * eight, each value in single quotes. The fields keep capitalized names, so setters assign them
 * without this, and any mapping done by field name has to use those exact capitalized keys.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class ListEntry implements Serializable {
	/**
	 * Fixed at 1L so instances serialized earlier still read back after compatible field changes;
	 * changing it makes previously stored data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String RepYears;
	private String RevMoney;
	private String PaidMoney;
	private String Info;
	private String State;
	private String ResID;
	private String ResName;
	private String CttID;

	public String getCttID() {
		return CttID;
	}

	public String getInfo() {
		return Info;
	}

	public String getPaidMoney() {
		return PaidMoney;
	}

	public String getRepYears() {
		return RepYears;
	}

	public String getResID() {
		return ResID;
	}

	public String getResName() {
		return ResName;
	}

	public String getRevMoney() {
		return RevMoney;
	}

	public String getState() {
		return State;
	}

	public void setCttID(String cttID) {
		CttID = cttID;
	}

	public void setInfo(String info) {
		Info = info;
	}

	public void setPaidMoney(String paidMoney) {
		PaidMoney = paidMoney;
	}

	public void setRepYears(String repYears) {
		RepYears = repYears;
	}

	public void setResID(String resID) {
		ResID = resID;
	}

	public void setResName(String resName) {
		ResName = resName;
	}

	public void setRevMoney(String revMoney) {
		RevMoney = revMoney;
	}

	public void setState(String state) {
		State = state;
	}

	@Override
	public String toString() {
		return "ListEntry{" + "RepYears='" + RepYears + '\'' + ", RevMoney='"
				+ RevMoney + '\'' + ", PaidMoney='" + PaidMoney + '\''
				+ ", Info='" + Info + '\'' + ", State='" + State + '\''
				+ ", ResID='" + ResID + '\'' + ", ResName='" + ResName + '\''
				+ ", CttID='" + CttID + '\'' + '}';
	}
}
