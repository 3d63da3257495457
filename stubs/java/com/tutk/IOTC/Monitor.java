/*
 * Stand-in for the TUTK IOTC camera SDK (com.tutk.IOTC), which no registry serves here: a plain
 * stand-in written from the app's calls only. No camera is reachable: a LAN search finds none,
 * a connection reports CONNECTING and then TIMEOUT to the listeners, and commands to an
 * unconnected camera are dropped.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The view that shows a channel's video; with no camera reachable it stays blank. */
public class Monitor extends View {

	private Camera camera;
	private int avChannel = -1;
	private float maxZoom = 1f;

	public Monitor(Context context) {
		super(context);
	}

	public Monitor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void attachCamera(Camera camera, int avChannel) {
		this.camera = camera;
		this.avChannel = avChannel;
	}

	public void deattachCamera() {
		camera = null;
		avChannel = -1;
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}
}
