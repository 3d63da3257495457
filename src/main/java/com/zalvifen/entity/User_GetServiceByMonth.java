/*
 * Wrapper holding one list of WoDeShenQingListEntity rows; setList stores the list it receives
 * without copying it.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

public class User_GetServiceByMonth {

	private ArrayList<WoDeShenQingListEntity> List;

	public ArrayList<WoDeShenQingListEntity> getList() {
		return List;
	}

	public void setList(ArrayList<WoDeShenQingListEntity> list) {
		List = list;
	}
	
	
}
