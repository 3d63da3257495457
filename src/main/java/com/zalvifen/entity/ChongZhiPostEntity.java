/*
 * Mutable holder for four strings: mid, price, type and paytype. price is text, so any numeric
 * check or formatting of it happens in the calling code.
 */
package com.zalvifen.entity;

public class ChongZhiPostEntity {
 private String mid;
 private String price;
 private String type;
 private String paytype;
 
 


public String getMid() {
	return mid;
}
public String getPaytype() {
	return paytype;
}
public String getPrice() {
	return price;
}
public String getType() {
	return type;
}
public void setMid(String mid) {
	this.mid = mid;
}
public void setPaytype(String paytype) {
	this.paytype = paytype;
}
public void setPrice(String price) {
	this.price = price;
}
public void setType(String type) {
	this.type = type;
}


}
