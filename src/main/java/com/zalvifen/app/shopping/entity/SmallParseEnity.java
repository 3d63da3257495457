/*
 * Wraps a list of compact goods items, stored under list rather than data, over the inherited
 * response fields.
 */
package com.zalvifen.app.shopping.entity;

import java.util.ArrayList;
import java.util.List;

public class SmallParseEnity extends InfoResponseEntity{

	private List<SmallEntity> list;

	public List<SmallEntity> getList() {
		// A null list reads as a new empty list each time.
		return list == null ? new ArrayList<SmallEntity>() : list;
	}
	
}
