/*
 * Groups four id strings with a list of PhoneEntity objects as a serializable bean.
 */
package com.zalvifen.entity;

import java.io.Serializable;
import java.util.List;

public class OwnerEntity implements Serializable {

	/**
	 * Fixed at 1L so that Java serialization does not derive a version number from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;
 
	private String cttid;
 
	private String eid;
 
	private String hid;
	
	private String uid;
 
	private List<PhoneEntity> phones;
 
	public String getCttid() {
		return cttid;
	}
 
	public void setCttid(String cttid) {
		this.cttid = cttid;
	}
 
	public String getEid() {
		return eid;
	}
 
	public void setEid(String eid) {
		this.eid = eid;
	}
 
	public String getHid() {
		return hid;
	}
 
	public void setHid(String hid) {
		this.hid = hid;
	}
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public List<PhoneEntity> getPhones() {
		return phones;
	}
 
	/**
	 * Stores the given list reference without copying, so later changes to the caller's list show
	 * up here. Serializing the owner succeeds only if that list and its elements are serializable.
	 */
	public void setPhones(List<PhoneEntity> phones) {
		this.phones = phones;
	}
 
}
