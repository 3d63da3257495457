/*
 * One no-argument callback, onRefresh, for implementers to receive.
 */
package com.zalvifen.listener2;

public interface OnRefreshListener {

	void onRefresh();
}
