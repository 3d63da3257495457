/*
 * Extends the IOTC Camera with identity data fixed at construction. A random UUID is made for each
 * instance and serves as the key for finding an open session later. Name, UID and viewer
 * credentials come from the constructor. Feature checks read the channel's service-type bitmask,
 * where a cleared bit means the feature is supported.
 */
package com.zalvifen.device.cam;

import com.tutk.IOTC.Camera;

import java.util.UUID;

/**
 * 与一台摄像机的会话：在 IOTC 摄像机之上记下名称、UID、观看账号密码与本会话的UUID
 */
public class CameraSession extends Camera {

	/** 事件列表服务位：为 0 时支持 */
	private static final long SERVICE_EVENT_LIST = 0x02;
	/** SD卡格式化服务位：为 0 时支持 */
	private static final long SERVICE_FORMAT_SDCARD = 0x400;

	public int status = CONNECTION_STATE_NONE;// 连接状态
	public int resumeMode;// 返回画面时恢复的音频：0 无，1 监听，2 对讲

	private final String uuid = UUID.randomUUID().toString();
	private final String name;
	private final String uid;
	private final String viewAccount;
	private final String viewPassword;

	public CameraSession(String name, String uid, String viewAccount, String viewPassword) {
		this.name = name;
		this.uid = uid;
		this.viewAccount = viewAccount;
		this.viewPassword = viewPassword;
	}

	/** 初始化 IOTC 模块 */
	public static void init() {
		Camera.init();
	}

	public String getUUID() {
		return uuid;
	}

	@Override
	public String getUID() {
		// Prefers the UID the base Camera reports, and falls back to the constructor value while
		// the base returns null.
		return super.getUID() == null ? uid : super.getUID();
	}

	public String getName() {
		return name;
	}

	public String getViewAccount() {
		return viewAccount;
	}

	public String getViewPassword() {
		return viewPassword;
	}

	public boolean isEventListSupported(int avChannel) {
		long type = getChannelServiceType(avChannel);
		// A negative service type yields false; otherwise the bit must be clear. For example, type
		// 0x400 supports the event list but not SD card formatting.
		return type >= 0 && (type & SERVICE_EVENT_LIST) == 0;
	}

	public boolean isSdCardFormatSupported(int avChannel) {
		long type = getChannelServiceType(avChannel);
		return type >= 0 && (type & SERVICE_FORMAT_SDCARD) == 0;
	}
}
