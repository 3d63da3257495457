/*
 * Mutable record for one community news item. id, title, content, two picture fields, update time
 * and review are all Strings with direct accessors that neither validate nor transform.
 * CommunityNewsDetailResponse holds one instance in its news field.
 */
package com.zalvifen.entity;

public class CommunityNewsDetailEntity {
	private String id;
    private String title;
    private String content;
    /**
     * s_picurl and m_picurl are separate values. Neither getter substitutes the other when one is
     * null.
     */
    private String s_picurl;
    private String m_picurl;
    private String updatetime;
    private String review;

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getM_picurl() {
		return m_picurl;
	}

	public String getReview() {
		return review;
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

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setM_picurl(String m_picurl) {
		this.m_picurl = m_picurl;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public void setS_picurl(String s_picurl) {
		this.s_picurl = s_picurl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	
}
