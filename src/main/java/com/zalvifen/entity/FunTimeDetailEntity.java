/*
 * Holds eight strings describing one item and implements Serializable. Every field has a getter,
 * but only commentnum has a setter, so the rest cannot be changed through this class.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, Java derives one from the class shape. Adding or removing
 * members changes it, and earlier serialized copies will then fail to read back.
 */
public class FunTimeDetailEntity implements Serializable
{
	private String id;
	private String title;
	private String picurl;
	private String content;
	private String funnynum;
	private String commentnum;
	private String showtime;
	private String createtime;

	public String getCommentnum()
	{
		return commentnum;
	}

	public String getContent()
	{
		return content;
	}

	public String getCreatetime()
	{
		return createtime;
	}

	public String getFunnynum()
	{
		return funnynum;
	}

	public String getId()
	{
		return id;
	}

	public String getPicurl()
	{
		return picurl;
	}

	public String getShowtime()
	{
		return showtime;
	}

	public String getTitle()
	{
		return title;
	}

	public void setCommentnum(String commentnum)
	{
		this.commentnum = commentnum;
	}
}
