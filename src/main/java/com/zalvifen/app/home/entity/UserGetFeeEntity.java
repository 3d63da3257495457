/*
 * Serializable pair of lists, ListEntry rows and TotalEntry totals, with plain accessors.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.ListEntry;
import com.zalvifen.entity.TotalEntry;

import java.io.Serializable;
import java.util.List;

public class UserGetFeeEntity implements Serializable{
	/**
	 * Serializing this object succeeds only if the stored lists and their ListEntry and TotalEntry
	 * elements are serializable too.
	 */
	private static final long serialVersionUID = 1L;
	private List<ListEntry> List;

	private List<TotalEntry> Total;

	public List<ListEntry> getList() {
		return List;
	}

	public List<TotalEntry> getTotal() {
		return Total;
	}

	public void setList(List<ListEntry> list) {
		List = list;
	}

	public void setTotal(List<TotalEntry> total) {
		Total = total;
	}
	
	
	
}
