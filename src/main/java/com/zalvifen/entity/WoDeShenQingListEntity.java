/*
 * Single row of the nested structure. It has five String fields whose names start with capitals,
 * plus plain accessors.
 */
package com.zalvifen.entity;

public class WoDeShenQingListEntity {

	private String AddTime;
	private String Detail;
	private String ID;
	private String ResID;
	private String State;
	public String getAddTime() {
		return AddTime;
	}
	public String getDetail() {
		return Detail;
	}
	public String getID() {
		return ID;
	}
	public String getResID() {
		return ResID;
	}
	public String getState() {
		return State;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public void setResID(String resID) {
		ResID = resID;
	}
	public void setState(String state) {
		State = state;
	}
	@Override
	public String toString() {
		// Prints Detail, AddTime, State, ID and ResID in that order, which differs from
		// declaration order. Read log output by label, not by position.
		return "WoDeShenQingListEntity [Detail=" + Detail + ", AddTime="
				+ AddTime + ", State=" + State + ", ID=" + ID + ", ResID="
				+ ResID + "]";
	}
	
	
}
