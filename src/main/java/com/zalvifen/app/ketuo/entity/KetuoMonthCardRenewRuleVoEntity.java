/*
 * Holds one renewal rule as four strings, with getters that return "" instead of null so callers
 * can use the values directly.
 */
package com.zalvifen.app.ketuo.entity;

public class KetuoMonthCardRenewRuleVoEntity {
	
	private String ruleAmount;
	private String ruleFee;
	private String ruleId;
	private String ruleType;
	
	/**
	 * Each getter maps a null field to "", so an absent value and an empty string look the same to
	 * callers; setters store the value as given, null included.
	 */
	public String getRuleAmount() {
		return ruleAmount == null ? "" : ruleAmount;
	}
	
	public String getRuleFee() {
		return ruleFee == null ? "" : ruleFee;
	}
	
	public String getRuleId() {
		return ruleId == null ? "" : ruleId;
	}
	
	public String getRuleType() {
		return ruleType == null ? "" : ruleType;
	}
	
	public void setRuleAmount(String ruleAmount) {
		this.ruleAmount = ruleAmount;
	}
	
	public void setRuleFee(String ruleFee) {
		this.ruleFee = ruleFee;
	}
	
	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}
	
	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}
}
