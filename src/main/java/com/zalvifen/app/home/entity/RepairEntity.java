/*
 * Pairs a status string with a list of TypeListEntity items. The getters return fields as stored,
 * and toString prints both, using each list item's own toString.
 */
package com.zalvifen.app.home.entity;

import java.util.ArrayList;

public class RepairEntity {
	private String status;
	private ArrayList<TypeListEntity> typelist;

	public String getStatus() {
		return status;
	}

	public ArrayList<TypeListEntity> getTypelist() {
		return typelist;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTypelist(ArrayList<TypeListEntity> typelist) {
		this.typelist = typelist;
	}

	@Override
	public String toString() {
		return "RepairEntity{" + "status='" + status + '\'' + ", typelist=" + typelist + '}';
	}

}
