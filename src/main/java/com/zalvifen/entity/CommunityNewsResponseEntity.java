/*
 * Community news response built from JSON text by getInstance through JsonUtils.fromJson. It holds
 * status, msg, grouped news entries and a score. Only score has a setter.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class CommunityNewsResponseEntity {
    private String status;
    private String msg;
    /**
     * A list of lists, so each inner list groups several CommunityNewsEntity items. Either level
     * can be null when nothing was set, so callers check both before iterating.
     */
    private ArrayList<ArrayList<CommunityNewsEntity>> news;
    private String score;

    public static CommunityNewsResponseEntity getInstance(String data) {
        return JsonUtils.fromJson(data, CommunityNewsResponseEntity.class);
    }

    public String getMsg() {
        return msg;
    }

	public ArrayList<ArrayList<CommunityNewsEntity>> getNews() {
		return news;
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
