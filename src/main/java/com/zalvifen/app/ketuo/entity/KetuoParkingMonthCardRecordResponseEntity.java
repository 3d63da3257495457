/*
 * Page of month-card payment records: a list plus an int page number, with no getIntance parser of
 * its own.
 */
package com.zalvifen.app.ketuo.entity;

import com.zalvifen.entity.MessageResponseEntity;

import java.util.List;

public class KetuoParkingMonthCardRecordResponseEntity extends MessageResponseEntity {

	private List<KetuoParkingMonthCardRecordEntity> data;
	private int page;
	
	public List<KetuoParkingMonthCardRecordEntity> getData() {
		return data;
	}
	
	
	/**
	 * The field is an int, so it reads 0 when never set.
	 */
	public int getPage() {
		return page;
	}
	
}
