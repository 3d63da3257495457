/*
 * A building and its room numbers, as used when choosing a room.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

/**
 * 楼栋及其房间号列表
 */
public class BalconyRoomEntity {
	// 楼栋名称
	private String balcony;
	// 房间号
	private ArrayList<String> rooms;

	public String getBalcony() {
		return balcony == null ? "" : balcony;
	}

	/**
	 * A missing list yields a new empty ArrayList on every call, so items added to it are not
	 * kept.
	 */
	public ArrayList<String> getRooms() {
		return rooms == null ? new ArrayList<String>() : rooms;
	}
}
