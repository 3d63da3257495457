/*
 * Stand-in for the TUTK IOTC camera SDK (com.tutk.IOTC), which no registry serves here: a plain
 * stand-in written from the app's calls only, not a rebuilt camera. A camera added by UID
 * connects (CONNECTING, then CONNECTED), its channels start, and it answers the control
 * messages the app sends (device info, streams, audio format, SD card format, event list: an
 * empty one); a shown channel delivers plain grey frames. A LAN search finds no camera.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** The view that shows a channel's video: it draws each frame the attached camera delivers. */
public class Monitor extends View implements IRegisterIOTCListener {

	private Camera camera;
	private int avChannel = -1;
	private float maxZoom = 1f;
	private Bitmap frame;
	private final Rect target = new Rect();

	public Monitor(Context context) {
		super(context);
	}

	public Monitor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void attachCamera(Camera camera, int avChannel) {
		this.camera = camera;
		this.avChannel = avChannel;
		camera.registerIOTCListener(this);
	}

	public void deattachCamera() {
		if (camera != null) {
			camera.unregisterIOTCListener(this);
		}
		camera = null;
		avChannel = -1;
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (frame != null) {
			target.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(frame, null, target, null);
		}
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
		if (camera == this.camera && avChannel == this.avChannel) {
			frame = bmp;
			postInvalidate();
		}
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount,
			int incompleteFrameCount) {
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
	}
}
