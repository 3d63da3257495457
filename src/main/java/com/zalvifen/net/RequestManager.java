/*
 * Sends RequestInfo requests through RequestHelper for one activity and forwards each result to a
 * single RequestListener. postRequest and getRequest both map the HTTP handler's start, success,
 * failure and finish events to listener calls. Each call passes back the same RequestInfo, so
 * callers can tell concurrent requests apart. Start and finish reach only listeners that implement
 * RequestLifecycleListener. When a request's showDialog is set, one shared loading dialog is shown
 * on start and dismissed on finish.
 */
package com.zalvifen.net;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zalvifen.net.RequestListener.RequestLifecycleListener;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.widget.dialog.LoadingDialog;

public class RequestManager {

	private Activity activity;
	private RequestListener listener;
	private LoadingDialog progressDialog;

	public RequestManager(Activity activity, RequestListener listener) {
		super();
		this.activity = activity;
		this.listener = listener;
	}

	private void notifyFailure(RequestInfo info, String response) {
		if (this.listener != null) {
			this.listener.onFailure2(info, response);
		}
	}

	private void notifySuccess(RequestInfo info, String response) {
		if (this.listener != null) {
			this.listener.onSuccess2(info, response);
		}
	}

	/**
	 * Does nothing once the activity is released or finishing; the dialog is created lazily,
	 * reused across requests, and never shown twice.
	 */
	private void showDialog() {
		if (this.activity == null || this.activity.isFinishing()) {
			return;
		}
		if (this.progressDialog == null) {
			this.progressDialog = new LoadingDialog(this.activity);
		}
		if (!this.progressDialog.isShowing()) {
			this.progressDialog.show();
		}
	}

	private void dismissDialog() {
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
	}

	private void notifyStart(RequestInfo info) {
		if (this.listener != null && this.listener instanceof RequestLifecycleListener) {
			RequestLifecycleListener temp = (RequestLifecycleListener) this.listener;
			temp.onStart(info);
		}
	}

	private void notifyFinish(RequestInfo info) {
		if (this.listener != null && this.listener instanceof RequestLifecycleListener) {
			RequestLifecycleListener temp = (RequestLifecycleListener) this.listener;
			temp.onFinish(info);
		}
	}

	/**
	 * After release, callbacks from requests still in flight find a null listener and activity, so
	 * they notify nobody and show no dialog.
	 */
	public void release() {
		this.dismissDialog();
		this.progressDialog = null;
		this.activity = null;
		this.listener = null;
	}

	public void send(RequestInfo request) {
		postRequest(request);
	}

	public void sendRequest(RequestInfo request) {
		postRequest(request);
	}

	/**
	 * Not a separate cancellation; it only calls release.
	 */
	public void cancelAll() {
		release();
	}

	public void postRequest(final RequestInfo request) {
		// An invalid request sends nothing and triggers no callback, not even start or finish.
		if (request.isValid()) {
			RequestHelper.post(this.activity, request.url, request.params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(Throwable arg0, String arg1) {
					RequestManager.this.notifyFailure(request, arg1);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					RequestManager.this.notifyFinish(request);
					if (request.showDialog) {
						RequestManager.this.dismissDialog();
					}
				}

				@Override
				public void onStart() {
					super.onStart();
					RequestManager.this.notifyStart(request);
					if (request.showDialog) {
						RequestManager.this.showDialog();
					}
				}

				@Override
				public void onSuccess(String arg0) {
					RequestManager.this.notifySuccess(request, arg0);
				}
			});
		}
	}

	public void getRequest(final RequestInfo request) {
		RequestHelper.get(this.activity, request.url, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				RequestManager.this.notifyFailure(request, arg1);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				RequestManager.this.notifyFinish(request);
				if (request.showDialog) {
					RequestManager.this.dismissDialog();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// Here the dialog is shown before onStart is notified, the reverse of postRequest;
				// only request.url goes to RequestHelper.get.
				if (request.showDialog) {
					RequestManager.this.showDialog();
				}
				RequestManager.this.notifyStart(request);
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				RequestManager.this.notifySuccess(request, arg0);
			}

		});
	}
}
