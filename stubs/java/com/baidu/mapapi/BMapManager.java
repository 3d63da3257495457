/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves here: a plain
 * stand-in written from the app's calls only. The map view is a plain View that draws nothing
 * but keeps its state (centre, zoom, overlays) and tells the listeners of changes.
 */
package com.baidu.mapapi;

import android.content.Context;

/** The map engine of the app; destroy releases it. */
public class BMapManager {

	private static BMapManager current;

	public BMapManager(Context context) {
		current = this;
		SDKInitializer.initialize(context);
	}

	public static void destroy() {
		current = null;
	}

	public static boolean isRunning() {
		return current != null;
	}
}
