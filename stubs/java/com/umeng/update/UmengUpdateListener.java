/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves here: a plain
 * stand-in written from the app's calls only. There is no update server, so every check reports
 * "no update" (status 1) to the listener.
 */
package com.umeng.update;

/** Receives the result of a check (0 = update, 1 = none, 3 = timeout). */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
