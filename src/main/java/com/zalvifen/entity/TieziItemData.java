/*
 * A list post plus activity fields. The extra fields have setters only in this class.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

/**
 * 帖子列表中的一条帖子，另含活动帖的活动信息（非活动帖为null）
 */
public class TieziItemData extends TieziListItemData {
	// 小区id
	private String eid;
	private String etype;
	private String status;
	// 是否新帖
	private String is_new;
	// 活动时间
	private String date;
	// 报名人数
	private String can;
	// 报名人数上限
	private String can_x;
	// 活动地址
	private String address;
	// 活动链接
	private String link;
	// 活动类型
	private String htype;
	// 活动报名的用户
	private ArrayList<HuoDong_Join_UserData> join_UserDatas;

	/**
	 * Each setter stores its value as given; the activity fields stay null on a non-activity post.
	 */
	public void setEid(String eid) {
		this.eid = eid;
	}

	public void setEtype(String etype) {
		this.etype = etype;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setCan(String can) {
		this.can = can;
	}

	public void setCan_x(String can_x) {
		this.can_x = can_x;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setHtype(String htype) {
		this.htype = htype;
	}

	/**
	 * The list is stored by reference, not copied.
	 */
	public void setJoin_UserDatas(ArrayList<HuoDong_Join_UserData> join_UserDatas) {
		this.join_UserDatas = join_UserDatas;
	}
}
