/*
 * Holds one follow-up post: id, qid, parent id, comment text, time, m_comface, nickname, weitype
 * and a reply list of PersonalHuiFuEntity. getInstance builds it from JSON, the full constructor
 * sets every field at once, and getReply returns a list rather than null.
 */
package com.zalvifen.entity;

import com.zalvifen.app.neighbor.entity.PersonalHuiFuEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 跟帖的原始数据<br/>
 */
public class GenTieData {

	private String id;//编号
	private String qid;//社区id
	private String parentid;
	private String comment;
	private String cmttime;
	private String m_comface;
	private String nickname;
	private String weitype;
	private ArrayList<PersonalHuiFuEntity> reply;
	
	/**
	 * The check is always true here because reply has no initializer, so every no-arg instance
	 * starts with an empty list.
	 */
	public GenTieData() {
		if (reply == null) {
			reply = new ArrayList<PersonalHuiFuEntity>();
		}
	}
	
	/**
	 * Stores reply as given, so passing null leaves it null until getReply replaces it.
	 */
	public GenTieData(String id, String qid, String parentid, String comment,
			String cmttime, String m_comface, String nickname, String weitype, ArrayList<PersonalHuiFuEntity> reply) {
		this.id = id;
		this.qid = qid;
		this.parentid = parentid;
		this.comment = comment;
		this.cmttime = cmttime;
		this.m_comface = m_comface;
		this.nickname = nickname;
		this.weitype = weitype;
		this.reply = reply;
	}
	
	public static GenTieData getInstance(String json){
		return JsonUtils.fromJson(json, GenTieData.class);
	}
	
	public String getCmttime() {
		return cmttime;
	}
	public String getComment() {
		return comment;
	}
	public String getId() {
		return id;
	}
	public String getM_comface() {
		return m_comface;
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
	public ArrayList<PersonalHuiFuEntity> getReply() {
		// Creates the list lazily, so a null from setReply or the full constructor still yields an
		// empty list. The returned list is the live field, so adding to it changes this object.
		if (reply == null) {
			reply = new ArrayList<PersonalHuiFuEntity>();
		}
		return reply;
	}
	public String getWeitype() {
		return weitype;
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
	public void setM_comface(String m_comface) {
		this.m_comface = m_comface;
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
	public void setReply(ArrayList<PersonalHuiFuEntity> reply) {
		this.reply = reply;
	}
	public void setWeitype(String weitype) {
		this.weitype = weitype;
	}
	
	
}
