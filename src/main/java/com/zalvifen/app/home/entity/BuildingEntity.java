/*
 * Serializable pairing of a build label with its RoomEntity list. Both accessors pass references
 * through unchanged, so a null list stays null.
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;
import java.util.List;

public class BuildingEntity implements Serializable{


	private static final long serialVersionUID = 1L;

	private String build;

	private List<RoomEntity> list;

	public String getBuild() {
		return build;
	}

	public List<RoomEntity> getList() {
		return list;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	public void setList(List<RoomEntity> list) {
		this.list = list;
	}
	
}
