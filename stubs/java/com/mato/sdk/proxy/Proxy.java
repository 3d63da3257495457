/*
 * Stand-in for the Mato network-acceleration SDK (com.mato.sdk.proxy), which no registry serves
 * here: a plain stand-in written from the app's calls only. There is no acceleration proxy, so
 * WebViews load their pages directly.
 */
package com.mato.sdk.proxy;

import android.content.Context;

public class Proxy {

	private Proxy() {
	}

	/** Would route the WebViews of this context through the proxy; returns whether it does (never). */
	public static boolean supportWebview(Context context) {
		return false;
	}
}
