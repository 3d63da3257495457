/*
 * getInstance builds an instance by passing the JSON string to JsonUtils.fromJson and returns that
 * result unchanged. Afterwards only score has a setter, while status and the happylist list are
 * read-only here.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class FunTimeEntityResponseEntity
{
	private String status;
	private String score;
	private ArrayList<FunTimeEntity> happylist;

	public static FunTimeEntityResponseEntity getInstance(String json)
	{
		return JsonUtils.fromJson(json, FunTimeEntityResponseEntity.class);
	}

	public ArrayList<FunTimeEntity> getHappylist()
	{
		return happylist;
	}

	public String getScore()
	{
		return score;
	}

	public String getStatus()
	{
		return status;
	}

	public void setScore(String score)
	{
		this.score = score;
	}
}
