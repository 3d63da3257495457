/*
 * Serializable district record. The constructor sets only name and parent_id and leaves id and
 * grade null, which the getters return as "". For example, new DistrictEntity(n, "5") gives
 * getId() equal to "".
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;

public class DistrictEntity implements Serializable {

	/*"id": "3683",
	"parent_id": "2179",
	"name": "大洼县",
	"grade": "2",*/
	public DistrictEntity(String name,String parent_id){
		this.name = name;
		this.parent_id = parent_id;
	}
	
	private String id,parent_id,name,grade;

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
	
	
}
