/*
 * Holds one comment as filled by Gson in Tiezi_Detail_CommentData.parse, where JSON keys are
 * matched to these field names, so renaming a field breaks that mapping. It carries the eight
 * comment fields of TieziCommentEntity plus a type string and is Serializable with a fixed
 * serialVersionUID.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class Tiezi_Detail_Comment_ItemData implements Serializable {

	/**
	 * Fixed at 1L so serialized forms stay readable after compatible edits; changing it makes
	 * instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String id;// 评论id
	private String mid;// 会员id 0代表商家回复
	private String qid;// 帖子id
	private String nickname;// 用户昵称
	private String s_comface;// 评论人头像
	private String comment;// 评论内容
	private String cmttime;// 评论时间
	private String parentid;// 回复id（0代表对帖主回复）
	private String type;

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

	public String getType() {
		return type;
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

	public void setType(String type) {
		this.type = type;
	}

}
