/*
 * Stand-in for the TUTK IOTC camera SDK (com.tutk.IOTC), which no registry serves here: a plain
 * stand-in written from the app's calls only. No camera is reachable: a LAN search finds none,
 * a connection reports CONNECTING and then TIMEOUT to the listeners, and commands to an
 * unconnected camera are dropped.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** One camera session: connect to a device by UID, then start channels on it. */
public class Camera {

	public static final int CONNECTION_STATE_NONE = 0;
	public static final int CONNECTION_STATE_CONNECTING = 1;
	public static final int CONNECTION_STATE_CONNECTED = 2;
	public static final int CONNECTION_STATE_DISCONNECTED = 3;
	public static final int CONNECTION_STATE_UNKNOWN_DEVICE = 4;
	public static final int CONNECTION_STATE_WRONG_PASSWORD = 5;
	public static final int CONNECTION_STATE_TIMEOUT = 6;
	public static final int CONNECTION_STATE_UNSUPPORTED = 7;
	public static final int CONNECTION_STATE_CONNECT_FAILED = 8;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<IRegisterIOTCListener> listeners = new ArrayList<IRegisterIOTCListener>();
	private String uid;
	private int sessionState = CONNECTION_STATE_NONE;

	public Camera() {
	}

	/** Searches the local network for cameras; none is reachable here. */
	public static st_LanSearchInfo[] SearchLAN() {
		return new st_LanSearchInfo[0];
	}

	public boolean registerIOTCListener(IRegisterIOTCListener listener) {
		if (listener == null || listeners.contains(listener)) {
			return false;
		}
		return listeners.add(listener);
	}

	public boolean unregisterIOTCListener(IRegisterIOTCListener listener) {
		return listeners.remove(listener);
	}

	/** Tries to reach the device: the listeners hear CONNECTING, then TIMEOUT. */
	public void connect(String uid) {
		this.uid = uid;
		reportSession(CONNECTION_STATE_CONNECTING);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (sessionState == CONNECTION_STATE_CONNECTING) {
					reportSession(CONNECTION_STATE_TIMEOUT);
				}
			}
		});
	}

	public void disconnect() {
		sessionState = CONNECTION_STATE_NONE;
	}

	public String getUID() {
		return uid;
	}

	public boolean isSessionConnected() {
		return sessionState == CONNECTION_STATE_CONNECTED;
	}

	public boolean isChannelConnected(int avChannel) {
		return false;
	}

	/** The session's mode (P2P, relay or LAN); -1 without a session. */
	public int getSessionMode() {
		return -1;
	}

	/** Starts a channel once the session is up; without a session nothing starts. */
	public void start(int avChannel, String viewAccount, String viewPassword) {
	}

	public void stop(int avChannel) {
	}

	/** Sends a control message on a channel; dropped while no session is connected. */
	public void sendIOCtrl(int avChannel, int type, byte[] data) {
	}

	public void startShow(int avChannel, boolean avNoClearBuf) {
	}

	public void stopShow(int avChannel) {
	}

	public void startListening(int avChannel) {
	}

	public void stopListening(int avChannel) {
	}

	public void startSpeaking(int avChannel) {
	}

	public void stopSpeaking(int avChannel) {
	}

	/** The last frame shown on the channel; none without a connection. */
	public Bitmap Snapshot(int avChannel) {
		return null;
	}

	private void reportSession(int state) {
		sessionState = state;
		for (IRegisterIOTCListener listener : new ArrayList<IRegisterIOTCListener>(listeners)) {
			listener.receiveSessionInfo(this, state);
		}
	}
}
