/*
 * Stand-in for the TUTK IOTC camera SDK (com.tutk.IOTC), which no registry serves here: a plain
 * stand-in written from the app's calls only, not a rebuilt camera. A camera added by UID
 * connects (CONNECTING, then CONNECTED), its channels start, and it answers the control
 * messages the app sends (device info, streams, audio format, SD card format, event list: an
 * empty one); a shown channel delivers plain grey frames. A LAN search finds no camera.
 */
package com.tutk.IOTC;

/** Reads numbers out of the cameras' little-endian messages. */
public class Packet {

	private Packet() {
	}

	public static int byteArrayToInt_Little(byte[] data, int offset) {
		return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16
				| (data[offset + 3] & 0xff) << 24;
	}

	static void intToByteArray_Little(int value, byte[] data, int offset) {
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >>> 8);
		data[offset + 2] = (byte) (value >>> 16);
		data[offset + 3] = (byte) (value >>> 24);
	}
}
