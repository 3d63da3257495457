/*
 * A callback with one method that takes no arguments and returns nothing.
 */
package com.zalvifen.widget.deleteslide;

public interface VoidCallback {
	public void onAction();
}
