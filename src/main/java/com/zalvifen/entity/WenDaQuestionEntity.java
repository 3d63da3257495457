/*
 * One question record: its identifiers, title and update time, the flag string is_duoxuan, and the
 * answer list of WenDaAnswerEntity items it holds.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

public class WenDaQuestionEntity {
	private ArrayList<WenDaAnswerEntity> answer;
	private String id;//题目ID
	/**
	 * The flag is kept as a String, so callers compare its text. Null means it was never set.
	 */
	private String is_duoxuan;//是否多选题
	private String q_id;
	private String title;
	private String updatetime;
	public ArrayList<WenDaAnswerEntity> getAnswer() {
		return answer;
	}
	public String getId() {
		return id;
	}
	public String getIs_duoxuan() {
		return is_duoxuan;
	}
	public String getQ_id() {
		return q_id;
	}
	public String getTitle() {
		return title;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setAnswer(ArrayList<WenDaAnswerEntity> answer) {
		this.answer = answer;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIs_duoxuan(String is_duoxuan) {
		this.is_duoxuan = is_duoxuan;
	}
	public void setQ_id(String q_id) {
		this.q_id = q_id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	

}
