/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves here: a plain
 * stand-in written from the app's calls only. There is no update server, so every check reports
 * "no update" (status 1) to the listener.
 */
package com.umeng.update;

/** Told which button of the update dialog was pressed. */
public interface UmengDialogButtonListener {
	void onClick(int status);
}
