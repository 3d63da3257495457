/*
 * Response whose leave time getter returns "0" instead of null when the field was never set.
 */
package com.zalvifen.app.selfget.entity;

import com.zalvifen.entity.MessageResponseEntity;

public class OrderLeaveTimeResponseEntity extends MessageResponseEntity {
	private String leave_time;

	public String getLeave_time() {
		return leave_time == null ? "0" : leave_time;
	}

	public void setLeave_time(String leave_time) {
		this.leave_time = leave_time;
	}
}
