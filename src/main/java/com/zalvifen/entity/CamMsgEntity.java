/*
 * Holds a numeric camid plus status and msg strings for one camera message. Each field is read and
 * written only through its own getter and setter.
 */
package com.zalvifen.entity;

public class CamMsgEntity {
	private int camid;
	private String status;
	private String msg;
	
	
	public int getCamid() {
		return camid;
	}
	public String getMsg() {
		return msg;
	}
	public String getStatus() {
		return status;
	}
	
	
	public void setCamid(int camid) {
		this.camid = camid;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * The output shows status and msg under the label MsgEntity, and camid does not appear.
	 */
	@Override
	public String toString() {
		return "MsgEntity [status=" + status + ", msg=" + msg + "]";
	}
	
}
