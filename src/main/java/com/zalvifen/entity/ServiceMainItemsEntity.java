/*
 * Groups ServiceItemsEntity objects under one id, istop and typename, with plain accessors; sub is
 * stored and returned as given, so it may be null and is the caller's own list.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

public class ServiceMainItemsEntity {

	private String id;
	private String istop;
	private ArrayList<ServiceItemsEntity> sub;
	private String typename;

	public String getId() {
		return id;
	}

	public String getIstop() {
		return istop;
	}

	public ArrayList<ServiceItemsEntity> getSub() {
		return sub;
	}

	public String getTypename() {
		return typename;
	}

	public void setId(String id) {

		this.id = id;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public void setSub(ArrayList<ServiceItemsEntity> sub) {
		this.sub = sub;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

}
