/*
 * Adds a list of BigSortEnity entries to the inherited response fields; getData returns the stored
 * list, which is null if absent.
 */
package com.zalvifen.app.shopping.entity;

import java.util.List;

public class SortParseEntity extends InfoResponseEntity{

	private List<BigSortEnity> date;

	public List<BigSortEnity> getData() {
		return date;
	}
	
}
