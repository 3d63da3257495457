/*
 * Holds one notification list item as strings with getters only, and formats createtime on each
 * read.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.TimeFormatUtils;

public class NotificationEntity {

	private String createtime;
	private String id;
	private String isview;
	private String m_picture;
	private String review;
	private String s_picture;
	private String title;
	public String getCreatetime() {
		// In the pattern, hh is the 12-hour hour and a is the AM/PM marker. A null or non-numeric
		// createtime throws NumberFormatException.
		return TimeFormatUtils.formatEpochSeconds(Long.valueOf(createtime), "MM月dd日 ahh:mm");
	}
	public String getId() {
		return id;
	}
	public String getIsview() {
		return isview;
	}
	public String getM_picture() {
		return m_picture;
	}
	public String getReview() {
		return review;
	}
	public String getS_picture() {
		return s_picture;
	}
	public String getTitle() {
		return title;
	}
	
}
