/*
 * Serializable holder for two lists, List and Total, each with a plain getter and setter. toString
 * prints Total before List.
 */
package com.zalvifen.entity;

import java.io.Serializable;
import java.util.List;

public class UserGetFeeEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private List<ListEntry> List;
	private List<TotalEntry> Total;
	
	public List<ListEntry> getList() {
		return List;
	}
	public List<TotalEntry> getTotal() {
		return Total;
	}
	/**
	 * The setter stores the list it receives without copying it.
	 */
	public void setList(List<ListEntry> list) {
		List = list;
	}
	public void setTotal(List<TotalEntry> total) {
		Total = total;
	}
	@Override
	public String toString() {
		return "UserGetFeeEntity{Total=" + Total + ", List=" + List + "}";
	}
	
	

}
