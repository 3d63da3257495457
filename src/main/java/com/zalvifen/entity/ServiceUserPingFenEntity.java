/*
 * Holds a status and a message plus three ping values, all as unchecked strings that stay null
 * until set.
 */
package com.zalvifen.entity;

public class ServiceUserPingFenEntity {

	private String status;
	private String msg;
	private String ping1;
	private String ping2;
	private String ping3;
	
    public String getMsg() {
		return msg;
	}
	public String getPing1() {
		return ping1;
	}
	public String getPing2() {
		return ping2;
	}
	public String getPing3() {
		return ping3;
	}
	public String getStatus() {
		return status;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setPing1(String ping1) {
		this.ping1 = ping1;
	}
	public void setPing2(String ping2) {
		this.ping2 = ping2;
	}
	public void setPing3(String ping3) {
		this.ping3 = ping3;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	@Override
	public String toString() {
		// The output is labelled ZhongDianGongPingFenEntity rather than with this class's name, so
		// log searches must use that label.
		return "ZhongDianGongPingFenEntity [status=" + status + ", msg=" + msg
				+ ", ping1=" + ping1 + ", ping2=" + ping2 + ", ping3=" + ping3
				+ "]";
	}
	
	
	
}
