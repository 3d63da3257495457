/*
 * Holds msg, num and status for a comment response and nests TieziListEntity, a static class with
 * the same eight comment fields as TieziCommentEntity. The outer class is Serializable but keeps
 * no list of TieziListEntity, so the two are tied only by being declared together.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class TieziDetailCommentEntity implements Serializable {

	private String msg;
	private String num;
	private String status;

	public String getMsg() {
		return msg;
	}

	public String getNum() {
		return num;
	}

	public String getStatus() {
		return status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Static, so instances are made without an outer object, as new
	 * TieziDetailCommentEntity.TieziListEntity(); this class does not implement Serializable
	 * itself.
	 */
	public static class TieziListEntity {
		private String id;// 评论id
		private String mid;// 会员id 0代表商家回复
		private String qid;// 帖子id
		private String nickname;// 用户昵称
		private String s_comface;// 评论人头像
		private String comment;// 评论内容
		private String cmttime;// 评论时间
		/**
		 * Being a String, the 0 case must be tested with "0".equals(parentid), not with a numeric
		 * compare.
		 */
		private String parentid;// 回复id（0代表对帖主回复）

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

}
