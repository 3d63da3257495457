/*
 * Holds one registered car: id, plate, card type, status, an int type, and two "0"/"1" flags,
 * autopay and lock. The class has no setters, and within it the flags change only through the two
 * exchange methods.
 */
package com.zalvifen.app.mycar.entity;

/**
 * 单个车辆信息的实体类
 * 
 */
public class MyCarEntity {
	private String id;
	private String card;
	private String autopay;
	private String lock;
	private String status;
	private String cardtype;
	private int type;

	/**
	 * Any value other than "0" becomes "0", so "1" turns into "0" and "0" turns into "1". autopay
	 * must not be null, because equals is called on it.
	 */
	public void exchangeAutoPayStatus() {
		this.autopay = autopay.equals("0") ? "1" : "0";
	}

	/**
	 * Follows the same rule as the autopay toggle: "0" becomes "1" and anything else becomes "0".
	 * lock must be non-null.
	 */
	public void exchangeLockStatus() {
		this.lock = lock.equals("0") ? "1" : "0";
	}

	public String getAutopay() {
		return autopay;
	}

	public String getCard() {
		return card;
	}

	public String getCardtype(){
		return cardtype;
	}
	
	public String getId() {
		return id;
	}

	public String getLock() {
		return lock;
	}

	public String getStatus() {
		return status;
	}

	public int getType() {
		return this.type;
	}

	/**
	 * Lists id, card, autopay, lock, status and cardtype by name. type is left out.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MyCarEntity{");
		builder.append("id=");
		builder.append("'");
		builder.append(id);
		builder.append("'");
		builder.append(", card=");
		builder.append("'");
		builder.append(card);
		builder.append("'");
		builder.append(", autopay=");
		builder.append("'");
		builder.append(autopay);
		builder.append("'");
		builder.append(", lock=");
		builder.append("'");
		builder.append(lock);
		builder.append("'");
		builder.append(", status=");
		builder.append("'");
		builder.append(status);
		builder.append("'");
		builder.append(", cardtype='" + cardtype + "'");
		builder.append("}");
		return builder.toString();
	}
}
