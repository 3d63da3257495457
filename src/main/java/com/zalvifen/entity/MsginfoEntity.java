/*
 * Wraps a reply's status and message together with an EinfoEntity and an id; every accessor passes
 * its value through unchanged.
 */
package com.zalvifen.entity;

public class MsginfoEntity {
	private String status;
	private String msg;
	private EinfoEntity einfo;
	private String id;

	public EinfoEntity getEinfo() {
		return einfo;
	}

	public String getId() {
		return id;
	}

	public String getMsg() {
		return msg;
	}

	public String getStatus() {
		return status;
	}

	public void setEinfo(EinfoEntity einfo) {
		this.einfo = einfo;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Quotes the string fields and prints einfo through its own toString, so a null einfo or
		// null field appears as the text null.
		return "MsginfoEntity{" +
				"status='" + status + '\'' +
				", msg='" + msg + '\'' +
				", einfo=" + einfo +
				", id='" + id + '\'' +
				'}';
	}

}
