/*
 * Stand-in for the Ezviz open SDK (com.videogo), which no registry serves here: a plain stand-in
 * written from the app's calls only. init and the access token are kept; the Ezviz open platform
 * itself is not reachable, so each call sent through transferAPI fails with a BaseException
 * (the device lists come from the app's own server).
 */
package com.videogo.openapi;

import android.content.Context;

import com.videogo.exception.BaseException;

public class EzvizAPI {

	/** Error code of a call the open platform never answered. */
	public static final int ERROR_SERVICE_UNREACHABLE = 99991;

	private static EzvizAPI instance;

	private final String appKey;
	private String apiUrl;
	private String authUrl;
	private String accessToken;

	private EzvizAPI(String appKey) {
		this.appKey = appKey;
	}

	public static synchronized void init(Context context, String appKey) {
		if (instance == null || !instance.appKey.equals(appKey)) {
			instance = new EzvizAPI(appKey);
		}
	}

	/** The instance init made; null before init. */
	public static synchronized EzvizAPI getInstance() {
		return instance;
	}

	public void setServerUrl(String apiUrl, String authUrl) {
		this.apiUrl = apiUrl;
		this.authUrl = authUrl;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** Sends a JSON request to the open platform at the API URL; it is not reachable here. */
	public String transferAPI(String request) throws BaseException {
		throw new BaseException("萤石开放平台无法连接: " + apiUrl, ERROR_SERVICE_UNREACHABLE);
	}
}
