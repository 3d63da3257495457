/*
 * One no-argument callback, onCancel, for implementers to receive.
 */
package com.zalvifen.listener2;

public interface OnCancelListener {

	void onCancel();

}
