/*
 * Top level of a parsed record-detail reply, with status, tel and the info object.
 */
package com.zalvifen.app.home.entity;

public class RecordDatailsParseEntity {

	private RecordDatailsInfoEntity info;

	private String status;

	private String tel;

	public RecordDatailsInfoEntity getInfo() {
		// A missing info yields a new RecordDatailsInfoEntity that is not stored. All of its
		// getters then give "" or empty lists.
		return info == null ? new RecordDatailsInfoEntity() : info;
	}

	public String getStatus() {
		return status == null ? "" : status;
	}

	public String getTel() {
		return tel == null ? "" : tel;
	}

	@Override
	public String toString() {
		return "RecordDatailsParseEntity{" + "status='" + status + '\'' + ", tel='" + tel + '\'' + ", info=" + info + '}';
	}

}
