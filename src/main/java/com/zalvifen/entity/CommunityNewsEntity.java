/*
 * Summary entry for one community news item with update time, two picture fields, id, title and
 * datetime, exposed through getters only. CommunityNewsResponseEntity holds these entries grouped
 * inside its nested news lists.
 */
package com.zalvifen.entity;

/**
 * 社区动态
 *
 */
public class CommunityNewsEntity {
	private String updatetime;
    private String s_picurl;
    private String m_picurl;
    private String id;

    private String title;
    private String datetime;
	public String getDatetime() {
		return datetime;
	}
	public String getId() {
		return id;
	}
	public String getM_picurl() {
		return m_picurl;
	}
	public String getS_picurl() {
		return s_picurl;
	}
	public String getTitle() {
		return title;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	 
}
