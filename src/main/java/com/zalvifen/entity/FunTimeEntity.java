/*
 * A Serializable holder of six strings. Only commentnum and funnynum have setters, and both stay
 * text, so raising a count means parsing it, adding, and setting the new string, for example "9"
 * to "10".
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class FunTimeEntity implements Serializable
{
	private String id;
	private String title;
	private String picurl;
	private String content;
	private String funnynum;
	private String commentnum;

	public String getCommentnum()
	{
		return commentnum;
	}

	public String getContent()
	{
		return content;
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

	public String getTitle()
	{
		return title;
	}

	public void setCommentnum(String commentnum)
	{
		this.commentnum = commentnum;
	}

	public void setFunnynum(String funnynum)
	{
		this.funnynum = funnynum;
	}
}
