/*
 * Stand-in for Tencent Bugly's upgrade module (com.tencent.bugly.beta), which no registry serves
 * here: a plain stand-in written from the app's calls only. There is no upgrade server, so a check
 * finds no newer version and shows nothing.
 */
package com.tencent.bugly.beta;

public class Beta {

	private Beta() {
	}

	public static void checkUpgrade() {
	}
}
