/*
 * Pairs a list of AccoutListEntity rows with a list of TotalEntity totals. Each setter stores the
 * list it is given, not a copy.
 */
package com.zalvifen.app.home.entity;

import java.util.List;

public class UserGetFeeByMonthEntity {
	private List<AccoutListEntity> List;

	private List<TotalEntity> Total;

	public List<AccoutListEntity> getList() {
		return List;
	}

	public List<TotalEntity> getTotal() {
		return Total;
	}

	public void setList(List<AccoutListEntity> list) {
		List = list;
	}

	public void setTotal(List<TotalEntity> total) {
		Total = total;
	}
}
