/*
 * Page of parking records: a list of KetuoParkingRecordEntity and an int page that defaults to 0;
 * it has no getIntance parser.
 */
package com.zalvifen.app.ketuo.entity;

import com.zalvifen.entity.MessageResponseEntity;

import java.util.List;

public class KetuoParkingRecordResponseEntity extends MessageResponseEntity {

	private List<KetuoParkingRecordEntity> data;
	private int page;
	
	/**
	 * Returns the list reference itself, which is null when not filled.
	 */
	public List<KetuoParkingRecordEntity> getData() {
		return data;
	}
	
	public int getPage() {
		return page;
	}
	
}
