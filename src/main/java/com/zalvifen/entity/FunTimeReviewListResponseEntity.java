/*
 * Holds a review-list response: the status, the comment count, the reviewed item's detail and its
 * comments. getInstance builds it from JSON, and the class has only getters, so its values come
 * from that parsing.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class FunTimeReviewListResponseEntity {

	private String status;//请求到的数据状态
	private String cmtcount;//评论数
	private FunTimeEntity detail;//信息详情
	private ArrayList<FunTimeReviewEntity> allcomment;//全部评论
	
	public FunTimeReviewListResponseEntity() {
	
	}
	
	/**
	 * Delegates to JsonUtils.fromJson with this class as the target type.
	 */
	public static FunTimeReviewListResponseEntity getInstance(String json){
		return JsonUtils.fromJson(json, FunTimeReviewListResponseEntity.class);
	}

	public ArrayList<FunTimeReviewEntity> getAllcomment() {
		return allcomment;
	}

	public String getCmtcount() {
		return cmtcount;
	}

	public FunTimeEntity getDetail() {
		return detail;
	}

	public String getStatus() {
		return status;
	}
	
	

}
