/*
 * getInstance parses a JSON string into an instance via JsonUtils.fromJson. The status string and
 * the nested FunTimeResponseDetailNewEntity also have plain setters for building or changing an
 * instance by hand.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

public class FunTimeResponseNewEntity
{
	private String status;
	private FunTimeResponseDetailNewEntity happymoment;

	public static FunTimeResponseNewEntity getInstance(String json)
	{
		return JsonUtils.fromJson(json, FunTimeResponseNewEntity.class);
	}

	public FunTimeResponseDetailNewEntity getHappymoment()
	{
		return happymoment;
	}

	public String getStatus()
	{
		return status;
	}

	public void setHappymoment(FunTimeResponseDetailNewEntity happymoment)
	{
		this.happymoment = happymoment;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}
}
