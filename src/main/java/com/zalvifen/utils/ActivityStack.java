package com.zalvifen.utils;

/**
 * The ActivityStackManager under the name the registration screens use.
 */
public class ActivityStack {

	public static ActivityStackManager getInstance() {
		return ActivityStackManager.getInstance();
	}
}
