/*
 * Carries a notification list together with msg, status, experience and score, parsed through
 * getInstanceFromJson. score is the only field that can be changed afterwards.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationListEntity implements Serializable{

	private String experience;
	private ArrayList<NotificationEntity> informList;
	private String msg;
	private String score;
	private String status;
	/**
	 * Unlike the getInstance methods of the other response entities, this one is named
	 * getInstanceFromJson, but it likewise just returns JsonUtils.fromJson for this class.
	 */
	public static NotificationListEntity getInstanceFromJson(String json){
		return JsonUtils.fromJson(json, NotificationListEntity.class);
	}
	public String getExperience() {
		return experience;
	}
	public ArrayList<NotificationEntity> getInformList() {
		return informList;
	}
	public String getMsg() {
		return msg;
	}
	public String getScore() {
		return score;
	}
	public String getStatus() {
		return status;
	}
	public void setScore(String score) {
		this.score = score;
	}
	

	
}
