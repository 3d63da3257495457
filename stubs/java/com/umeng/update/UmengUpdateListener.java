/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves here: a plain
 * stand-in written from the app's calls only. There is no update server, so every check reports
 * "no update" (status 1) to the listener. Some callers use the one-letter names of an obfuscated
 * copy of the SDK: c(boolean) = setUpdateAutoPopup, a(listener) = setUpdateListener,
 * a(Context, UpdateResponse) = showUpdateDialog, a(dialog listener) = setDialogListener,
 * c(Context) = update, b(Context) = forceUpdate.
 */
package com.umeng.update;

/** Receives the result of a check (0 = update, 1 = none, 3 = timeout); callers implement either name. */
public interface UmengUpdateListener {
	default void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		a(updateStatus, updateInfo);
	}

	default void a(int updateStatus, UpdateResponse updateInfo) {
	}
}
