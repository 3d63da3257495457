/*
 * Holds one neighbor relation as thirteen string fields, each with a plain getter and setter.
 * Nothing is parsed or checked, so ids, flags, levels and times keep whatever text they were
 * given. With no equals or hashCode of its own, two instances holding the same values are still
 * unequal under equals.
 */
package com.zalvifen.entity;

public class FansNeighborEntity
{
	private String id;
	private String my_snsid;
	private String friend_snsid;
	private String remark;
	private String updatetime;
	/**
	 * Like ismyfriend and isyezhu below, this is a String, not a boolean. Callers must compare
	 * text, and any text the setter receives is kept as is.
	 */
	private String ismyblack;
	private String ismyfriend;
	private String member_id;
	private String nickname;
	private String isyezhu;
	/**
	 * guanjialevel and rank are text, so compareTo orders them by characters: "10" sorts before
	 * "9". Convert them to numbers before any numeric ordering.
	 */
	private String guanjialevel;
	private String m_comface;
	private String rank;

	public String getFriend_snsid()
	{
		return friend_snsid;
	}

	public String getGuanjialevel()
	{
		return guanjialevel;
	}

	public String getId()
	{
		return id;
	}

	public String getIsmyblack()
	{
		return ismyblack;
	}

	public String getIsmyfriend()
	{
		return ismyfriend;
	}

	public String getIsyezhu()
	{
		return isyezhu;
	}

	public String getM_comface()
	{
		return m_comface;
	}

	public String getMember_id()
	{
		return member_id;
	}

	public String getMy_snsid()
	{
		return my_snsid;
	}

	public String getNickname()
	{
		return nickname;
	}

	public String getRank()
	{
		return rank;
	}

	public String getRemark()
	{
		return remark;
	}

	public String getUpdatetime()
	{
		return updatetime;
	}

	public void setFriend_snsid(String friend_snsid)
	{
		this.friend_snsid = friend_snsid;
	}

	public void setGuanjialevel(String guanjialevel)
	{
		this.guanjialevel = guanjialevel;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setIsmyblack(String ismyblack)
	{
		this.ismyblack = ismyblack;
	}

	public void setIsmyfriend(String ismyfriend)
	{
		this.ismyfriend = ismyfriend;
	}

	public void setIsyezhu(String isyezhu)
	{
		this.isyezhu = isyezhu;
	}

	public void setM_comface(String m_comface)
	{
		this.m_comface = m_comface;
	}

	public void setMember_id(String member_id)
	{
		this.member_id = member_id;
	}

	public void setMy_snsid(String my_snsid)
	{
		this.my_snsid = my_snsid;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public void setRank(String rank)
	{
		this.rank = rank;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public void setUpdatetime(String updatetime)
	{
		this.updatetime = updatetime;
	}
}
