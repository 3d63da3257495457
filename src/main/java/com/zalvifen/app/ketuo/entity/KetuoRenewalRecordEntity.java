/*
 * Wraps one string whose getter returns "--" instead of null, unlike the "" default the other
 * entities use.
 */
package com.zalvifen.app.ketuo.entity;

public class KetuoRenewalRecordEntity {
	
	private String testStr;

	public String getTestStr() {
		return testStr == null ? "--" : testStr;
	}

	public void setTestStr(String testStr) {
		this.testStr = testStr;
	}
	
}
