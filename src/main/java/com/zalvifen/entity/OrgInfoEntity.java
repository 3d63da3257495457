/*
 * Pairs an OrgID with an OrgName and prints both in toString.
 */
package com.zalvifen.entity;

public class OrgInfoEntity {
	 
	private String OrgID;
	 
	private String OrgName;
	 
	public String getOrgID() {
		return OrgID;
	}
	 
	public void setOrgID(String OrgID) {
		this.OrgID = OrgID;
	}
	 
	public String getOrgName() {
		return OrgName;
	}
	 
	public void setOrgName(String OrgName) {
		this.OrgName = OrgName;
	}
	 
	/**
	 * With OrgID "7" and OrgName "A", this returns OrgInfoEntity{OrgID='7', OrgName='A'}, and a
	 * null field prints as null inside the quotes.
	 */
	@Override
	 public String toString() {
		return "OrgInfoEntity{" +
				"OrgID='" + OrgID + '\'' +
				", OrgName='" + OrgName + '\'' +
				'}';
	}
}
