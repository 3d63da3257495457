/*
 * Models a review-list response that getInstance parses through JsonUtils.fromJson into the item
 * detail, its reviews, status, msg and totalPage, with getters only.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class HandpickLifeReviewListResponse {
	private HandpickLifeEntity detail;
	private String msg;
	private ArrayList<HandPickLifeReview> revList;
	private String status;
	/**
	 * totalPage is a String here, while HandpickLifeListResponse keeps it as an int, so paging
	 * code must parse it first.
	 */
	private String totalPage;
	public static HandpickLifeReviewListResponse getInstance(String json) {
		return JsonUtils.fromJson(json, HandpickLifeReviewListResponse.class);
	}
	
	/**
	 * @return the detail
	 */
	public HandpickLifeEntity getDetail() {
		return detail;
	}

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @return the revList
	 */
	public ArrayList<HandPickLifeReview> getRevList() {
		return revList;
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
	public String getTotalPage() {
		return totalPage;
	}
	
}
