/*
 * Stand-in for the TUTK IOTC camera SDK (com.tutk.IOTC), which no registry serves here: a plain
 * stand-in written from the app's calls only. No camera is reachable: a LAN search finds none,
 * a connection reports CONNECTING and then TIMEOUT to the listeners, and commands to an
 * unconnected camera are dropped.
 */
package com.tutk.IOTC;

/** A camera found on the local network. */
public class st_LanSearchInfo {

	public byte[] UID = new byte[21];
	public byte[] IP = new byte[16];
	public int port;
}
