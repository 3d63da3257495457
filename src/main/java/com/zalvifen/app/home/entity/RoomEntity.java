/*
 * Serializable read-only pair of an id and a name string.
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;

/**
 * 房间
 */
public class RoomEntity implements Serializable {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
