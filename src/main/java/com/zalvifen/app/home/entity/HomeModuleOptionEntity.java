/*
 * Home module grouping a key, a title, a more value and a list of HomeOptionEntity items, each
 * with a getter and setter that pass the value through. setData stores the caller's list itself,
 * so later changes to that list show here.
 */
package com.zalvifen.app.home.entity;

import java.util.ArrayList;

public class HomeModuleOptionEntity {

	private String key;
	private String title;
	private String more;

	private ArrayList<HomeOptionEntity> data;

	public ArrayList<HomeOptionEntity> getData() {
		return data;
	}

	public String getKey() {
		return key;
	}

	public String getMore() {
		return more;
	}

	public String getTitle() {
		return title;
	}

	public void setData(ArrayList<HomeOptionEntity> data) {
		this.data = data;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
