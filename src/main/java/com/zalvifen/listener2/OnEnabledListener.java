/*
 * One callback, onEnabled, that passes a single boolean enabled state.
 */
package com.zalvifen.listener2;

public interface OnEnabledListener {

	void onEnabled(boolean enabled);

}
