/*
 * Mutable holder of three strings, deid, priceCut and scoreSpan, with plain getters and setters;
 * values are neither parsed nor checked, so numeric content stays text.
 */
package com.zalvifen.entity;

public class ScoreEntity {
	private String deid;
	private String priceCut;
	private String scoreSpan;
	public String getDeid() {
		return deid;
	}
	public String getPriceCut() {
		return priceCut;
	}
	public String getScoreSpan() {
		return scoreSpan;
	}
	public void setDeid(String deid) {
		this.deid = deid;
	}
	public void setPriceCut(String priceCut) {
		this.priceCut = priceCut;
	}
	public void setScoreSpan(String scoreSpan) {
		this.scoreSpan = scoreSpan;
	}
	
}
