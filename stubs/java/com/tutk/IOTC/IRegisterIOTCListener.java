/*
 * Stand-in for the TUTK IOTC camera SDK (com.tutk.IOTC), which no registry serves here: a plain
 * stand-in written from the app's calls only, not a rebuilt camera. A camera added by UID
 * connects (CONNECTING, then CONNECTED), its channels start, and it answers the control
 * messages the app sends (device info, streams, audio format, SD card format, event list: an
 * empty one); a shown channel delivers plain grey frames. A LAN search finds no camera.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;

/** What a camera tells its listeners. */
public interface IRegisterIOTCListener {
	void receiveFrameData(Camera camera, int avChannel, Bitmap bmp);

	void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount,
			int incompleteFrameCount);

	void receiveSessionInfo(Camera camera, int resultCode);

	void receiveChannelInfo(Camera camera, int avChannel, int resultCode);

	void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);
}
