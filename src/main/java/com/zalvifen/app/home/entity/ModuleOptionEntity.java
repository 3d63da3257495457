/*
 * Groups a list of HomeOptionEntity items under an id and name, with a display flag that has a
 * getter but no setter.
 */
package com.zalvifen.app.home.entity;

import java.util.ArrayList;

public class ModuleOptionEntity {
	
	private String id;
	
	private String name;
	
	private ArrayList<HomeOptionEntity> list;
	
	private String display;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * The concatenation never returns null: a missing display reads as the text "null", so a null
	 * check on the result never fires.
	 */
	public String getDisplay() {
		return ""+ display;
	}
	
	public ArrayList<HomeOptionEntity> getList() {
		return list;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setList(ArrayList<HomeOptionEntity> list) {
		this.list = list;
	}

}
