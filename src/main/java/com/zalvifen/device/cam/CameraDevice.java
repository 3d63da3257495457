/*
 * Plain data holder for one camera's stored record and its live connection state; callers read and
 * write the public fields directly, with no checks or locking.
 */
package com.zalvifen.device.cam;

import android.graphics.Bitmap;

/**
 * 一台摄像机的资料：本地库编号、服务器编号、会话UUID、UID、名称、账号密码与连接状态
 */
public class CameraDevice {

	public long dbId;// 本地数据库编号
	public int serverId;// 服务器上的编号
	public String uuid;// 对应会话的UUID
	public String uid;// 摄像机UID
	public String nickname;// 昵称
	public String deviceName;// 设备名称
	public String devPassword;// 设备密码
	public String viewAccount;// 观看账号
	public String viewPassword;// 观看密码
	public String connStatus;// 连接状态文字
	public boolean online;// 是否在线
	/**
	 * Starts at -1, not 0, and stays so until a mode is assigned.
	 */
	public int sessionMode = -1;// 连接方式：点对点、中继、局域网
	public int eventNotification;// 事件通知方式
	public int cameraChannel;// 通道
	public boolean askFormatSdCard;// SD卡异常时是否提示格式化
	public Bitmap snapshot;// 截图

	public CameraDevice() {
	}

	/**
	 * Fills only the stored-record fields. serverId, deviceName, devPassword, online and
	 * askFormatSdCard keep Java defaults, and sessionMode stays -1.
	 */
	public CameraDevice(long dbId, String uuid, String nickname, String uid, String viewAccount,
			String viewPassword, String connStatus, int eventNotification, int cameraChannel, Bitmap snapshot) {
		this.dbId = dbId;
		this.uuid = uuid;
		this.nickname = nickname;
		this.uid = uid;
		this.viewAccount = viewAccount;
		this.viewPassword = viewPassword;
		this.connStatus = connStatus;
		this.eventNotification = eventNotification;
		this.cameraChannel = cameraChannel;
		this.snapshot = snapshot;
	}
}
