package com.zalvifen.utils;

import android.content.Context;

/**
 * Called when the member logs in or out or changes estate: drops the cached answers that belong
 * to the previous member or estate, so the screens load them again.
 */
public class SessionManager {

	private static SessionManager instance;
	private final AppCache cache;

	private SessionManager(Context context) {
		cache = AppCache.getInstance(context.getApplicationContext());
	}

	public static synchronized SessionManager getInstance(Context context) {
		if (instance == null) {
			instance = new SessionManager(context);
		}
		return instance;
	}

	public void clear() {
		cache.setUserInfo("");
		cache.setHomeAds("");
		cache.setServiceAds("");
		cache.setServiceItems("");
		cache.setTabHomeModule("");
		cache.setTabCommunityStewardModule("");
		cache.setTabHomeButton("");
		cache.setOrderNum("");
		cache.setNeighborHandpick("");
		cache.setTescoData("");
	}

	public void onLogin() {
		clear();
	}

	public void onLogout() {
		clear();
	}

	public void init() {
		clear();
	}

	public void start() {
		clear();
	}

	public void refresh() {
		clear();
	}

	public void reset() {
		clear();
	}
}
