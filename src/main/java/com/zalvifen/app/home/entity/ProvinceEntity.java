/*
 * Holds a province record with its city list. Every getter substitutes a default for null.
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ProvinceEntity implements Serializable {
	private ArrayList<CityEntity> city;
	private String grade;
	private String id;
	private String name;
	private String parent_id;

	public ArrayList<CityEntity> getCity() {
		// Returns a fresh empty list when city is null, without storing it, so items added to that
		// list are lost.
		return city == null ? new ArrayList<CityEntity>() : city;
	}

	public String getGrade() {
		return grade == null ? "" : grade;
	}

	public String getId() {
		return id == null ? "" : id;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public String getParent_id() {
		return parent_id == null ? "" : parent_id;
	}

}
