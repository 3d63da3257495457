/*
 * Stand-in for the TUTK IOTC camera SDK (com.tutk.IOTC), which no registry serves here: a plain
 * stand-in written from the app's calls only. No camera is reachable: a LAN search finds none,
 * a connection reports CONNECTING and then TIMEOUT to the listeners, and commands to an
 * unconnected camera are dropped.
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
