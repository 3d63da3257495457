/*
 * Pairs a status string with a list of ServiceTypeEntity items, and is serializable as a whole
 * because ArrayList and its element type both are.
 */
package com.zalvifen.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceTypeBEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private ArrayList<ServiceTypeEntity> sub;
	
	public String getStatus() {
		return status;
	}
	public ArrayList<ServiceTypeEntity> getSub() {
		return sub;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSub(ArrayList<ServiceTypeEntity> sub) {
		this.sub = sub;
	}
	
	@Override
	public String toString() {
		// The list part is printed by ArrayList.toString, which calls ServiceTypeEntity.toString
		// on each item; a null list prints as null.
		return "ServiceTypeBEntity [status=" + status + ", sub=" + sub + "]";
	}
	
}
