/*
 * Wraps a status, a msg and one CommunityNewsDetailEntity. getInstance fills it from JSON text
 * through JsonUtils.fromJson, and outside code can only read the fields, since there are getters
 * and no setters.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

public class CommunityNewsDetailResponse {
	 private String status;
	    private String msg;
	    private CommunityNewsDetailEntity news;

	    public static CommunityNewsDetailResponse getInstance(String data) {
	        return JsonUtils.fromJson(data, CommunityNewsDetailResponse.class);
	    }

		public String getMsg() {
			return msg;
		}

		public CommunityNewsDetailEntity getNews() {
			return news;
		}

		public String getStatus() {
			return status;
		}
	    
}
