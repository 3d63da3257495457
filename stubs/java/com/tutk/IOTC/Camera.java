/*
 * Stand-in for the TUTK IOTC camera SDK (com.tutk.IOTC), which no registry serves here: a plain
 * stand-in written from the app's calls only, not a rebuilt camera. A camera added by UID
 * connects (CONNECTING, then CONNECTED), its channels start, and it answers the control
 * messages the app sends (device info, streams, audio format, SD card format, event list: an
 * empty one); a shown channel delivers plain grey frames. A LAN search finds no camera.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

	/** Session mode the stand-in reports once connected: peer to peer. */
	public static final int SESSION_MODE_P2P = 0;

	private static final int FRAME_WIDTH = 320;
	private static final int FRAME_HEIGHT = 180;
	private static final long FRAME_INTERVAL_MS = 500;

	private static boolean initialized;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<IRegisterIOTCListener> listeners = new ArrayList<IRegisterIOTCListener>();
	private final Set<Integer> startedChannels = new HashSet<Integer>();
	private final Set<Integer> connectedChannels = new HashSet<Integer>();
	private final Set<Integer> shownChannels = new HashSet<Integer>();
	private String uid;
	private int sessionState = CONNECTION_STATE_NONE;
	private Bitmap lastFrame;

	public Camera() {
	}

	/** Initializes the IOTC module once per process. */
	public static synchronized void init() {
		initialized = true;
	}

	public static synchronized boolean isInitialized() {
		return initialized;
	}

	/** Searches the local network for cameras; none is on this network. */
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

	/** Reaches the device: the listeners hear CONNECTING, then CONNECTED; started channels follow. */
	public void connect(String uid) {
		this.uid = uid;
		reportSession(CONNECTION_STATE_CONNECTING);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (sessionState != CONNECTION_STATE_CONNECTING) {
					return;
				}
				reportSession(Camera.this.uid == null || Camera.this.uid.trim().length() == 0
						? CONNECTION_STATE_UNKNOWN_DEVICE : CONNECTION_STATE_CONNECTED);
				for (Integer channel : new ArrayList<Integer>(startedChannels)) {
					connectChannel(channel);
				}
			}
		});
	}

	public void disconnect() {
		sessionState = CONNECTION_STATE_NONE;
		startedChannels.clear();
		connectedChannels.clear();
		shownChannels.clear();
	}

	public String getUID() {
		return uid;
	}

	public boolean isSessionConnected() {
		return sessionState == CONNECTION_STATE_CONNECTED;
	}

	public boolean isChannelConnected(int avChannel) {
		return connectedChannels.contains(avChannel);
	}

	/** The session's mode (P2P, relay or LAN); -1 without a session. */
	public int getSessionMode() {
		return isSessionConnected() ? SESSION_MODE_P2P : -1;
	}

	/** The channel's service type bits; 0 (every service offered) once the channel is up, -1 before. */
	public long getChannelServiceType(int avChannel) {
		return isChannelConnected(avChannel) ? 0 : -1;
	}

	/** Starts a channel; it connects as soon as the session is up. */
	public void start(int avChannel, String viewAccount, String viewPassword) {
		startedChannels.add(avChannel);
		if (isSessionConnected()) {
			connectChannel(avChannel);
		}
	}

	public void stop(int avChannel) {
		startedChannels.remove(avChannel);
		connectedChannels.remove(avChannel);
		shownChannels.remove(avChannel);
	}

	/** Sends a control message on a channel; the camera answers the requests it knows. */
	public void sendIOCtrl(final int avChannel, int type, byte[] data) {
		if (!isSessionConnected()) {
			return;
		}
		final int answerType;
		final byte[] answer;
		switch (type) {
		case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ:
			answerType = AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_RESP;
			answer = AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoResp.parseContent("IPCAM", "TUTK", 1, 8, 1024, 512);
			break;
		case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ:
			answerType = AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_RESP;
			answer = AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamResp.parseContent(avChannel);
			break;
		case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ:
			answerType = AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_RESP;
			answer = AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatResp.parseContent(avChannel);
			break;
		case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_REQ:
			answerType = AVIOCTRLDEFs.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP;
			answer = AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageResp.parseContent(Packet.byteArrayToInt_Little(data, 0), 0);
			break;
		case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_REQ:
			answerType = AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_RESP;
			answer = AVIOCTRLDEFs.SMsgAVIoctrlListEventResp.parseContent(avChannel);
			break;
		default:
			// PTZ and speaker commands are carried out without an answer
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (IRegisterIOTCListener listener : new ArrayList<IRegisterIOTCListener>(listeners)) {
					listener.receiveIOCtrlData(Camera.this, avChannel, answerType, answer);
				}
			}
		});
	}

	/** Shows a channel: plain frames arrive while it is shown. */
	public void startShow(int avChannel, boolean avNoClearBuf) {
		if (shownChannels.add(avChannel)) {
			deliverFrame(avChannel);
		}
	}

	public void stopShow(int avChannel) {
		shownChannels.remove(avChannel);
	}

	public void startListening(int avChannel) {
	}

	public void stopListening(int avChannel) {
	}

	public void startSpeaking(int avChannel) {
	}

	public void stopSpeaking(int avChannel) {
	}

	/** The last frame shown on the channel; none before a frame arrived. */
	public Bitmap Snapshot(int avChannel) {
		return lastFrame == null ? null : lastFrame.copy(Bitmap.Config.ARGB_8888, false);
	}

	private void connectChannel(int avChannel) {
		connectedChannels.add(avChannel);
		for (IRegisterIOTCListener listener : new ArrayList<IRegisterIOTCListener>(listeners)) {
			listener.receiveChannelInfo(this, avChannel, CONNECTION_STATE_CONNECTED);
		}
	}

	private void deliverFrame(final int avChannel) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!shownChannels.contains(avChannel)) {
					return;
				}
				if (isChannelConnected(avChannel)) {
					Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
					frame.eraseColor(Color.DKGRAY);
					lastFrame = frame;
					for (IRegisterIOTCListener listener : new ArrayList<IRegisterIOTCListener>(listeners)) {
						listener.receiveFrameData(Camera.this, avChannel, frame);
						listener.receiveFrameInfo(Camera.this, avChannel, 0, (int) (1000 / FRAME_INTERVAL_MS), 1, 1, 0);
					}
				}
				handler.postDelayed(this, FRAME_INTERVAL_MS);
			}
		});
	}

	private void reportSession(int state) {
		sessionState = state;
		for (IRegisterIOTCListener listener : new ArrayList<IRegisterIOTCListener>(listeners)) {
			listener.receiveSessionInfo(this, state);
		}
	}
}
