/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves here: a plain
 * stand-in written from the app's calls only. There is no update server, so every check reports
 * "no update" (status 1) to the listener.
 */
package com.umeng.update;

/** What the update server said about a newer version. */
public class UpdateResponse {

	public final boolean hasUpdate;
	public final String version;
	public final String updateLog;

	public UpdateResponse(boolean hasUpdate, String version, String updateLog) {
		this.hasUpdate = hasUpdate;
		this.version = version;
		this.updateLog = updateLog;
	}
}
