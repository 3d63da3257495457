/*
 * Stand-in for the TUTK IOTC camera SDK (com.tutk.IOTC), which no registry serves here: a plain
 * stand-in written from the app's calls only. No camera is reachable: a LAN search finds none,
 * a connection reports CONNECTING and then TIMEOUT to the listeners, and commands to an
 * unconnected camera are dropped.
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
