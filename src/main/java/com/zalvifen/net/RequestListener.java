/*
 * Callbacks for a request's outcome; the nested lifecycle variant also receives start and finish
 * events.
 */
package com.zalvifen.net;

public interface RequestListener {

	public void onSuccess2(RequestInfo info, String response);

	public void onFailure2(RequestInfo info, String response);

	public interface RequestLifecycleListener extends RequestListener {
		public void onStart(RequestInfo info);

		public void onFinish(RequestInfo info);
	}
}
