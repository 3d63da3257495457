package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Not a MessageResponseEntity. It carries its own status field instead.
 */
public class HandpickLifeListResponse {
	private String experience;

	private ArrayList<HandpickLifeEntity> kngList;
	private String score;
	private String status;
	/**
	 * totalPage is an int and defaults to 0 when absent, while HandpickLifeReviewListResponse
	 * keeps it as a String.
	 */
	private int totalPage;
	
	public static HandpickLifeListResponse getInstance(String json) {
		return JsonUtils.fromJson(json, HandpickLifeListResponse.class);
	}
	
	/**
	 * @return the experience
	 */
	public String getExperience() {
		return experience;
	}

	/**
	 * @return the kngList
	 */
	public ArrayList<HandpickLifeEntity> getKngList() {
		return kngList;
	}

	/**
	 * @return the score
	 */
	public String getScore() {
		return score;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the totalPage
	 */
	public int getTotalPage() {
		return totalPage;
	}

	/**
	 * @param score the score to set
	 */
	public void setScore(String score) {
		this.score = score;
	}

}
