package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class FansNeighborListResponseEntity
{
	private String status;
	private String msg;
	private ArrayList<FansNeighborEntity> volist;

	/**
	 * getInstance casts whatever JsonUtils.fromJson returns to this class. There are no setters,
	 * so the fields change only through that parsing.
	 */
	public static FansNeighborListResponseEntity getInstance(String json)
	{
		return (FansNeighborListResponseEntity) JsonUtils.fromJson(json, FansNeighborListResponseEntity.class);
	}

	public String getMsg()
	{
		return msg;
	}

	public String getStatus()
	{
		return status;
	}

	public ArrayList<FansNeighborEntity> getVolist()
	{
		return volist;
	}
}
