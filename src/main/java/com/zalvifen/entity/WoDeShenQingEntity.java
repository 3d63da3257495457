/*
 * Outer layer of a nested structure: a list of User_GetServiceByMonth groups, each holding its own
 * list of WoDeShenQingListEntity rows.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

public class WoDeShenQingEntity {

	private ArrayList<User_GetServiceByMonth> User_GetServiceByMonth;

	public ArrayList<User_GetServiceByMonth> getUser_GetServiceByMonth() {
		return User_GetServiceByMonth;
	}

	public void setUser_GetServiceByMonth(
			ArrayList<User_GetServiceByMonth> user_GetServiceByMonth) {
		User_GetServiceByMonth = user_GetServiceByMonth;
	}
	
	
	
}
