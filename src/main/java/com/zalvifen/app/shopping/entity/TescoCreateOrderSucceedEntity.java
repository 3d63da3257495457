/*
 * Holds the result of creating an order: an id, a time limit, the amount to pay and the score.
 */
package com.zalvifen.app.shopping.entity;

public class TescoCreateOrderSucceedEntity {

	private String pid;
	private String limit_time;
	private String payprice;
	private String score;
	public String getPid() {
		return pid == null ? "" : pid;
	}
	public String getLimit_time() {
		// A missing time limit reads as "-1" rather than "0", so callers can tell an absent limit
		// from a zero one.
		return limit_time == null ? "-1" : limit_time;
	}
	public String getPayprice() {
		return payprice == null ? "0" : payprice;
	}
	public String getScore() {
		return score == null ? "0" : score;
	}



	
	
}
