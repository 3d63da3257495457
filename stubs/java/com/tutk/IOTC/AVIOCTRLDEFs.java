/*
 * Stand-in for the TUTK IOTC camera SDK (com.tutk.IOTC), which no registry serves here: a plain
 * stand-in written from the app's calls only. No camera is reachable: a LAN search finds none,
 * a connection reports CONNECTING and then TIMEOUT to the listeners, and commands to an
 * unconnected camera are dropped.
 */
package com.tutk.IOTC;

import java.util.Calendar;
import java.util.TimeZone;

/** Message types, event types and message bodies of the cameras' control channel. */
public class AVIOCTRLDEFs {

	public static final int IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ = 0x328;
	public static final int IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ = 0x32A;
	public static final int IOTYPE_USER_IPCAM_DEVINFO_REQ = 0x330;
	public static final int IOTYPE_USER_IPCAM_DEVINFO_RESP = 0x331;
	public static final int IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_REQ = 0x380;
	public static final int IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP = 0x381;
	public static final int IOTYPE_USER_IPCAM_PTZ_COMMAND = 0x1001;
	public static final int IOTYPE_USER_IPCAM_EVENT_REPORT = 0x1FFF;

	public static final int AVIOCTRL_EVENT_ALL = 0;
	public static final int AVIOCTRL_EVENT_MOTIONDECT = 1;
	public static final int AVIOCTRL_EVENT_VIDEOLOST = 2;
	public static final int AVIOCTRL_EVENT_IOALARM = 3;
	public static final int AVIOCTRL_EVENT_MOTIONPASS = 4;
	public static final int AVIOCTRL_EVENT_VIDEORESUME = 5;
	public static final int AVIOCTRL_EVENT_IOALARMPASS = 6;
	public static final int AVIOCTRL_EVENT_EXPT_REBOOT = 16;
	public static final int AVIOCTRL_EVENT_SDFAULT = 17;

	public static class SMsgAVIoctrlDeviceInfoReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	public static class SMsgAVIoctrlGetSupportStreamReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	public static class SMsgAVIoctrlGetAudioOutFormatReq {
		public static byte[] parseContent() {
			return new byte[8];
		}
	}

	public static class SMsgAVIoctrlFormatExtStorageReq {
		public static byte[] parseContent(int storage) {
			byte[] content = new byte[8];
			Packet.intToByteArray_Little(storage, content, 0);
			return content;
		}
	}

	public static class SMsgAVIoctrlPtzCmd {
		public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
			return new byte[] { control, speed, point, limit, aux, channel, 0, 0 };
		}
	}

	/** A time of day as cameras send it: year (2 bytes), month, day, weekday, hour, minute, second. */
	public static class STimeDay {

		private final Calendar time = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

		public STimeDay(byte[] data) {
			int year = (data[0] & 0xff) | (data[1] & 0xff) << 8;
			time.clear();
			time.set(year, data[2] - 1, data[3], data[5], data[6], data[7]);
		}

		public long getTimeInMillis() {
			return time.getTimeInMillis();
		}
	}
}
