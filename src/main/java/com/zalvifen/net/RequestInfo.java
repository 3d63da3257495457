/*
 * Holds one HTTP request's url and params, a flag for showing a loading dialog, an int request
 * code and an optional Bundle. The same object is passed back in the callbacks, so the caller can
 * match a reply to its request. The two-argument constructor turns the dialog on, and the request
 * id and request code share one field.
 */
package com.zalvifen.net;

import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.zalvifen.utils.DataUtils;

public class RequestInfo {

	public String url;
	public RequestParams params;
	public boolean showDialog;
	private int requestCode;
	private Bundle extras;

	public RequestInfo(String url, RequestParams params) {
		this(url, params, true);
	}

	public RequestInfo(String url, RequestParams params, boolean showDialog) {
		super();
		this.url = url;
		this.params = params;
		this.showDialog = showDialog;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	/**
	 * A request is valid only with a non-blank url and non-null params; postRequest sends nothing
	 * for an invalid request.
	 */
	public boolean isValid() {
		if (!DataUtils.isBlank(this.url) && this.params != null) {
			return true;
		}
		return false;
	}

	public void setRequestId(int requestId) {
		setRequestCode(requestId);
	}

	public int getRequestId() {
		return getRequestCode();
	}

	public int getRequestCode() {
		return requestCode;
	}

	public RequestParams getParams() {
		return params;
	}

	public Bundle getExtras() {
		return this.extras;
	}
}
