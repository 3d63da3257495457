/*
 * Serializable holder of a balcony string and a list of Reg3Entity items, each wrapping one
 * address string; the list is stored and returned as given.
 */
package com.zalvifen.entity;

import java.io.Serializable;
import java.util.List;

public class RegFloorRoomEntity implements Serializable {
	private List<Reg3Entity> address;
	private String balcony;

	public List<Reg3Entity> getAddress() {
		return address;
	}

	public String getBalcony() {
		return balcony;
	}

	public void setAddress(List<Reg3Entity> address) {
		this.address = address;
	}

	public void setBalcony(String balcony) {
		this.balcony = balcony;
	}

	/**
	 * Reg3Entity is a non-static inner class, so creating one needs an enclosing
	 * RegFloorRoomEntity instance.
	 */
	public class Reg3Entity implements Serializable {
		private String address;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

	}
}
