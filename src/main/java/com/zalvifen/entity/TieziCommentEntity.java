/*
 * Holds one comment as kept in the list of TieziCommentListResponseEntity: ids for the comment,
 * the member and qid, the commenter's nickname and s_comface, the comment text, its time and
 * parentid. All eight fields are strings with plain getters and setters and no defaults, so a
 * field missing from the source reads as null.
 */
package com.zalvifen.entity;

public class TieziCommentEntity {
	private String id;
	private String mid;
	private String qid;
	private String nickname;
	private String s_comface;
	private String comment;
	private String cmttime;
	private String parentid;

	public String getCmttime() {
		return cmttime;
	}

	public String getComment() {
		return comment;
	}

	public String getId() {
		return id;
	}

	public String getMid() {
		return mid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getParentid() {
		return parentid;
	}

	public String getQid() {
		return qid;
	}

	public String getS_comface() {
		return s_comface;
	}

	public void setCmttime(String cmttime) {
		this.cmttime = cmttime;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public void setS_comface(String s_comface) {
		this.s_comface = s_comface;
	}

}
