package com.zalvifen.utils;

import android.content.Context;

/**
 * The member's session as the service screens read it, from the UserPreferences.
 */
public class UserSession {

	private final UserPreferences prefs;

	private UserSession(Context context) {
		prefs = UserPreferences.getInstance(context);
	}

	public static UserSession getInstance(Context context) {
		return new UserSession(context);
	}

	/** Whether the chosen estate is a certified (partner) one. */
	public boolean isCertified() {
		return prefs.isTeamEstate();
	}

	public int getEid() {
		return prefs.getEstateIdInt();
	}

	public int getManageId() {
		return prefs.getMid2();
	}

	public String getLatitude() {
		return prefs.getCurrentLatitude();
	}

	public String getLongitude() {
		return prefs.getCurrentLongitude();
	}
}
