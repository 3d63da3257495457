/*
 * One no-argument callback, onDisconnect, for implementers to receive.
 */
package com.zalvifen.listener2;

/**
 * 失去连接
 */
public interface OnDisconnectListener {
	void onDisconnect();
}
