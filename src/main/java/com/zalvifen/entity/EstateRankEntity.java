/*
 * One national estate ranking row; score and rank stay strings.
 */
package com.zalvifen.entity;

/**
 * 全国小区排名：小区名、分数、名次
 */
public class EstateRankEntity {
	private String name;
	private String score;
	private String rank;

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}

	public String getRank() {
		return rank;
	}
}
