/*
 * Wraps a single TotalRev string with a getter and a setter.
 */
package com.zalvifen.app.home.entity;

public class TotalEntity {
	private String TotalRev;

	public String getTotalRev() {
		return TotalRev;
	}

	public void setTotalRev(String totalRev) {
		TotalRev = totalRev;
	}
}
