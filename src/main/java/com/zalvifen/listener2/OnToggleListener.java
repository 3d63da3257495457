/*
 * One callback, onToggle, that passes whether the state is now open.
 */
package com.zalvifen.listener2;

public interface OnToggleListener {
	void onToggle(boolean isOpen);
}
