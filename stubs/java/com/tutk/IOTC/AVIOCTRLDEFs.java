/*
 * Stand-in for the TUTK IOTC camera SDK (com.tutk.IOTC), which no registry serves here: a plain
 * stand-in written from the app's calls only, not a rebuilt camera. A camera added by UID
 * connects (CONNECTING, then CONNECTED), its channels start, and it answers the control
 * messages the app sends (device info, streams, audio format, SD card format, event list: an
 * empty one); a shown channel delivers plain grey frames. A LAN search finds no camera.
 */
package com.tutk.IOTC;

import java.util.Calendar;
import java.util.TimeZone;

/** Message types, event types and message bodies of the cameras' control channel. */
public class AVIOCTRLDEFs {

	public static final int IOTYPE_USER_IPCAM_LISTEVENT_REQ = 0x318;
	public static final int IOTYPE_USER_IPCAM_LISTEVENT_RESP = 0x319;
	public static final int IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ = 0x328;
	public static final int IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_RESP = 0x329;
	public static final int IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ = 0x32A;
	public static final int IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_RESP = 0x32B;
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

	/** Device info: model[16], vendor[16], version, channel, total and free SD card MB, reserved[8]. */
	public static class SMsgAVIoctrlDeviceInfoResp {
		public static byte[] parseContent(String model, String vendor, int version, int channel, int totalMb, int freeMb) {
			byte[] content = new byte[56];
			byte[] m = model.getBytes();
			byte[] v = vendor.getBytes();
			System.arraycopy(m, 0, content, 0, Math.min(m.length, 16));
			System.arraycopy(v, 0, content, 16, Math.min(v.length, 16));
			Packet.intToByteArray_Little(version, content, 32);
			Packet.intToByteArray_Little(channel, content, 36);
			Packet.intToByteArray_Little(totalMb, content, 40);
			Packet.intToByteArray_Little(freeMb, content, 44);
			return content;
		}
	}

	/** Supported streams: their number, then (index, channel) pairs; here one stream on the channel. */
	public static class SMsgAVIoctrlGetSupportStreamResp {
		public static byte[] parseContent(int channel) {
			byte[] content = new byte[12];
			Packet.intToByteArray_Little(1, content, 0);
			content[4] = 0;
			content[6] = (byte) channel;
			return content;
		}
	}

	/** Audio output format: channel, codec (G.711 u-law 0x8A), sample rate, bits, channels. */
	public static class SMsgAVIoctrlGetAudioOutFormatResp {
		public static byte[] parseContent(int channel) {
			byte[] content = new byte[16];
			Packet.intToByteArray_Little(channel, content, 0);
			Packet.intToByteArray_Little(0x8A, content, 4);
			content[8] = 0;
			content[9] = 0;
			content[10] = 0;
			return content;
		}
	}

	/** SD card format result: storage, then the result byte (0 = formatted). */
	public static class SMsgAVIoctrlFormatExtStorageResp {
		public static byte[] parseContent(int storage, int result) {
			byte[] content = new byte[8];
			Packet.intToByteArray_Little(storage, content, 0);
			content[4] = (byte) result;
			return content;
		}
	}

	/** Event list request: channel, start and end time (8 bytes each), event type, status. */
	public static class SMsgAVIoctrlListEventReq {
		public static byte[] parseContent(int channel, long startUtcMillis, long endUtcMillis, byte event, byte status) {
			byte[] content = new byte[24];
			Packet.intToByteArray_Little(channel, content, 0);
			System.arraycopy(STimeDay.parseContent(startUtcMillis), 0, content, 4, 8);
			System.arraycopy(STimeDay.parseContent(endUtcMillis), 0, content, 12, 8);
			content[20] = event;
			content[21] = status;
			return content;
		}
	}

	/** Event list answer: channel, total, index, end flag, count, reserved, then the events (none here). */
	public static class SMsgAVIoctrlListEventResp {
		public static byte[] parseContent(int channel) {
			byte[] content = new byte[12];
			Packet.intToByteArray_Little(channel, content, 0);
			Packet.intToByteArray_Little(0, content, 4);
			content[8] = 0;
			content[9] = 1;
			content[10] = 0;
			return content;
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

		/** The 8-byte form of a UTC time. */
		public static byte[] parseContent(long utcMillis) {
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			cal.setTimeInMillis(utcMillis);
			int year = cal.get(Calendar.YEAR);
			return new byte[] { (byte) year, (byte) (year >>> 8), (byte) (cal.get(Calendar.MONTH) + 1),
					(byte) cal.get(Calendar.DAY_OF_MONTH), (byte) (cal.get(Calendar.DAY_OF_WEEK) - 1),
					(byte) cal.get(Calendar.HOUR_OF_DAY), (byte) cal.get(Calendar.MINUTE), (byte) cal.get(Calendar.SECOND) };
		}
	}
}
