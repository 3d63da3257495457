/*
 * Holds one review's six string fields with getters only. An instance created with new has no
 * setters or constructor arguments to fill it, so every getter returns null.
 */
package com.zalvifen.entity;

public class FunTimeReviewEntity
{
	private String id;
	private String mid;
	private String nickname;
	private String s_comface;
	private String comment;
	private String cmttime;

	public String getCmttime()
	{
		return cmttime;
	}

	public String getComment()
	{
		return comment;
	}

	public String getId()
	{
		return id;
	}

	public String getMid()
	{
		return mid;
	}

	public String getNickname()
	{
		return nickname;
	}

	public String getS_comface()
	{
		return s_comface;
	}
}
