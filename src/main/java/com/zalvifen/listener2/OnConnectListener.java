/*
 * One no-argument callback, onChanged, for implementers to receive.
 */
package com.zalvifen.listener2;

public interface OnConnectListener {

	void onChanged();
}
