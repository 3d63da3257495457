package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class FansNeighborListResponseEntity
{
	private String status;
	private String msg;
	private ArrayList<FansNeighborEntity> volist;

	/**
	 * getInstance returns whatever JsonUtils.fromJson returns. There are no setters,
	 * so the fields change only through that parsing.
	 */
	public static FansNeighborListResponseEntity getInstance(String json)
	{
		return JsonUtils.fromJson(json, FansNeighborListResponseEntity.class);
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
