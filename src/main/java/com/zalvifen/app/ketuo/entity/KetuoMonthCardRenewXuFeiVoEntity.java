/*
 * Plain holder for the renewal details of a month card: car type, linked card, day count, rule ID
 * and the validity window, all kept as strings.
 */
package com.zalvifen.app.ketuo.entity;

public class KetuoMonthCardRenewXuFeiVoEntity{
	
	private String carType; //车辆类型
	private String cardId; //关联的包月卡 id
	private String day; //充值天数
	private String ruleId; //包月卡记录ID
	private String validForm; //包月卡开始生效的时间
	private String validTo; //包月卡到期时间
	
	/**
	 * Unlike most entities in this package, these getters return the raw field, so a value that
	 * was never set or was absent from the JSON comes back as null and callers must check for it.
	 */
	public String getCarType() {
		return carType;
	}
	
	public String getCardId() {
		return cardId;
	}
	
	public String getDay() {
		return day;
	}
	
	public String getRuleId() {
		return ruleId;
	}
	
	public String getValidForm() {
		return validForm;
	}
	
	public String getValidTo() {
		return validTo;
	}
	
	public void setCarType(String carType) {
		this.carType = carType;
	}
	
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	
	public void setDay(String day) {
		this.day = day;
	}
	
	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}
	
	public void setValidForm(String validForm) {
		this.validForm = validForm;
	}
	
	public void setValidTo(String validTo) {
		this.validTo = validTo;
	}

}
