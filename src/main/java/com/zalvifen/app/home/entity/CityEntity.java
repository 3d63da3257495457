/*
 * Serializable city record whose getters replace null with empty values. getZone returns a new
 * empty list when zone is null; that list is not stored, so anything added to it is lost.
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/*"id": "23",
"parent_id": "215",
"name": "辽宁省",
"grade": "1"*/

public class CityEntity implements Serializable{

	private String id,parent_id,name,grade;
	
	private ArrayList<DistrictEntity> zone;

	public String getGrade() {
		return grade==null?"":grade;
	}

	public String getId() {
		return id==null?"":id;
	}

	public String getName() {
		return name==null?"":name;
	}

	public String getParent_id() {
		return parent_id==null?"":parent_id;
	}

	public ArrayList<DistrictEntity> getZone() {
		return zone==null?new ArrayList<DistrictEntity>():zone;
	}
	
	
}
