/*
 * Describes one car on the parking home screen, mixing a parking stay (entry, elapsed and delay
 * times, order number, amount due) with month-card data (card and rule IDs, days left, validity
 * window). All fields are strings. Every getter maps null to "" and every setter stores its
 * argument as given, so the class can be filled from JSON and also edited in code.
 */
package com.zalvifen.app.ketuo.entity;

public class ParkingHomeCarinfoEntity {
	
	private String carType; //车辆类型
	private String cardId; //关联的包月卡 id
	private String day; //剩余天数
	private String delayTime; //	超时时间
	private String elapsedTime; //逗留时间
	private String entryTime; //进场时间
	private String leave;
	private String orderNo; //	科拓订单号
	private String payTime; //付款时间
	private String payable; //应付款
	/**
	 * This field and payTime above are two distinct fields with their own getters and setters. No
	 * code here links them, so merging or renaming one changes which getter returns the value.
	 */
	private String paytime;
	private String ruleId; //	包月卡记录ID
	private String second;
	private String validForm; //包月卡开始生效的时间
	private String validTo; //包月卡到期时间
	
	/**
	 * Null becomes "" so callers can compare or display values without null checks; for example,
	 * if cardId was never set, getCardId returns "".
	 */
	public String getCarType() {
		return carType == null ? "" : carType;
	}
	
	public String getCardId() {
		return cardId == null ? "" : cardId;
	}
	public String getDay() {
		return day == null ? "" : day;
	}
	public String getDelayTime() {
		return delayTime == null ? "" : delayTime;
	}
	public String getElapsedTime() {
		return elapsedTime == null ? "" : elapsedTime;
	}
	public String getEntryTime() {
		return entryTime == null ? "" : entryTime;
	}
	public String getLeave() {
		return leave == null ? "" : leave;
	}
	public String getOrderNo() {
		return orderNo == null ? "" : orderNo;
	}
	/**
	 * Reads payTime; getPaytime below reads the lowercase paytime field, and the two can hold
	 * different values.
	 */
	public String getPayTime() {
		return payTime == null ? "" : payTime;
	}
	public String getPayable() {
		return payable == null ? "" : payable;
	}
	public String getPaytime() {
		return paytime == null ? "" : paytime;
	}
	public String getRuleId() {
		return ruleId == null ? "" : ruleId;
	}
	
	public String getSecond() {
		return second == null ? "" : second;
	}
	
	public String getValidForm() {
		return validForm == null ? "" : validForm;
	}
	
	public String getValidTo() {
		return validTo == null ? "" : validTo;
	}
	
	/**
	 * Setting null is allowed and simply makes the matching getter return "" again.
	 */
	public void setCarType(String carType) {
		this.carType = carType;
	}
	
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	
	public void setDay(String day) {
		this.day = day;
	}
	
	public void setDelayTime(String delayTime) {
		this.delayTime = delayTime;
	}
	
	public void setElapsedTime(String elapsedTime) {
		this.elapsedTime = elapsedTime;
	}
	
	public void setEntryTime(String entryTime) {
		this.entryTime = entryTime;
	}

	public void setLeave(String leave) {
		this.leave = leave;
	}
	
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	
	public void setPayable(String payable) {
		this.payable = payable;
	}
	
	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}
	
	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}
	
	public void setSecond(String second) {
		this.second = second;
	}
	
	public void setValidForm(String validForm) {
		this.validForm = validForm;
	}
	
	public void setValidTo(String validTo) {
		this.validTo = validTo;
	}
}
