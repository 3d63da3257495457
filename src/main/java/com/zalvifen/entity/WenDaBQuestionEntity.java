/*
 * Response holder pairing status and content strings with a volist of WenDaQuestionEntity items,
 * each of which carries its own answer list.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

public class WenDaBQuestionEntity{
	private String status;
	private String content;
	private ArrayList<WenDaQuestionEntity> volist;
	public String getStatus() {
		return status;
	}
	public String getContent() {
		return content;
	}
	public ArrayList<WenDaQuestionEntity> getVolist() {
		return volist;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setVolist(ArrayList<WenDaQuestionEntity> volist) {
		this.volist = volist;
	}
	
	

}
